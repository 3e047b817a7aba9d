/*
 * Each page gets one NodeContext, which creates its own style rule table and view registry along
 * with it. The AttrRegistry receives this context as its owner, so maps built from its rules point
 * back here. Handlers deliver every message through getListener().onMessage.
 */
package com.dorrobex.dom;

import android.view.View;

import com.dorrobex.dom.style.AttrRegistry;

/**
 * 一个页面的节点上下文：样式规则、视图注册表，以及把事件、动作、绑定和脚本交给页面脚本的监听器
 */
public class NodeContext {

	public interface Listener {
		void onMessage(View view, String type, String name, Object value);
	}

	private final AttrRegistry attrRegistry = new AttrRegistry(this);
	private final ViewRegistry viewRegistry = new ViewRegistry();
	/**
	 * AttributeHandler.send calls this without a null check, so a null listener makes every send
	 * throw.
	 */
	private final Listener listener;

	public NodeContext(Listener listener) {
		this.listener = listener;
	}

	public AttrRegistry getAttrRegistry() {
		return attrRegistry;
	}

	public ViewRegistry getViewRegistry() {
		return viewRegistry;
	}

	public Listener getListener() {
		return listener;
	}
}
