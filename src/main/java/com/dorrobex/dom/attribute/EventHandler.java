/*
 * Handles onclick and onlongclick on any view. Each sets a listener that sends an event message
 * with the attribute's value, using the view that was clicked.
 */
package com.dorrobex.dom.attribute;

import android.view.View;

import com.dorrobex.dom.NodeContext;

/**
 * onclick、onlongclick：事件名和属性值交给页面脚本
 */
public class EventHandler extends AttributeHandler {

	public EventHandler(NodeContext context) {
		super(context);
	}

	@Override
	protected boolean take(View view, String key, final Object value) {
		switch (key) {
		case "onclick":
			// A View holds only one click listener, so this replaces any earlier one.
			view.setOnClickListener(v -> send(v, "event", "click", value));
			return true;
		case "onlongclick":
			view.setOnLongClickListener(v -> {
				send(v, "event", "longclick", value);
				// Returning true consumes the long press, so no click follows it.
				return true;
			});
			return true;
		default:
			return false;
		}
	}
}
