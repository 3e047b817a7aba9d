/*
 * Sends the script attribute's value to the page listener while apply is running, on any view
 * type.
 */
package com.dorrobex.dom.attribute;

import android.view.View;

import com.dorrobex.dom.NodeContext;

/**
 * script：交给页面脚本执行
 */
public class ScriptHandler extends AttributeHandler {

	public ScriptHandler(NodeContext context) {
		super(context);
	}

	@Override
	protected boolean take(View view, String key, Object value) {
		if (!"script".equals(key)) {
			return false;
		}
		// The message goes out before later entries in the same map are offered to take.
		send(view, "script", "script", value);
		return true;
	}
}
