/*
 * Base class for the attribute handlers. apply walks a ValueMap in insertion order and offers each
 * entry to take. Entries that take refuses are gathered into a new map with the same owner, so the
 * result can go on to the next handler. Subclasses override take and use send to pass messages to
 * the NodeContext listener.
 */
package com.dorrobex.dom.attribute;

import android.view.View;

import com.dorrobex.dom.NodeContext;
import com.dorrobex.dom.ValueMap;
import com.dorrobex.dom.view.ViewAttrs;

import java.util.Map;

/**
 * 属性处理器：处理自己认识的属性，返回剩下的（没有剩下时为 null）
 */
public class AttributeHandler {

	protected NodeContext context;

	public AttributeHandler(NodeContext context) {
		this.context = context;
	}

	public NodeContext getOwner() {
		return context;
	}

	protected ViewAttrs.Node getNode(View view) {
		return ViewAttrs.getNode(view);
	}

	/** Offers each key to take; the keys it does not take are returned, null when none are left. */
	public ValueMap apply(View view, ValueMap value) {
		ValueMap rest = value.createEmpty();
		for (Map.Entry<String, Object> entry : value.entrySet()) {
			if (!take(view, entry.getKey(), entry.getValue())) {
				rest.put(entry.getKey(), entry.getValue());
			}
		}
		// Returns null instead of an empty map, so a caller passing the result on must check for
		// null. For example, {text=a, onclick=f} run through TextHandler on a TextView gives
		// {onclick=f}.
		return rest.isEmpty() ? null : rest;
	}

	/**
	 * Refuses every key, so apply on this base class returns a copy of all entries, or null for an
	 * empty map.
	 */
	protected boolean take(View view, String key, Object value) {
		return false;
	}

	protected void send(View view, String type, String name, Object value) {
		// The listener is looked up when the message is sent, not when the handler is built.
		context.getListener().onMessage(view, type, name, value);
	}
}
