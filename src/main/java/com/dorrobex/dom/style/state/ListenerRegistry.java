/*
 * A list of index listeners held in a static field, so it is shared by every page. Listeners are
 * never removed, and dispatch calls each one in the order it was registered.
 */
package com.dorrobex.dom.style.state;

import java.util.ArrayList;
import java.util.List;

/**
 * 按索引应用的样式：规则绑定时注册，索引变化时由调用方分发
 */
public class ListenerRegistry {

	public interface IndexListener {
		void onIndex(int index);
	}

	private static final List<IndexListener> listeners = new ArrayList<IndexListener>();

	public static void register(IndexListener listener) {
		listeners.add(listener);
	}

	public static void dispatch(int index) {
		// Iterates over a copy, so a listener that registers another one during dispatch causes no
		// ConcurrentModificationException; the new listener is first called on the next dispatch.
		for (IndexListener listener : new ArrayList<IndexListener>(listeners)) {
			listener.onIndex(index);
		}
	}
}
