/*
 * Handles text on a TextView and sets the value as plain text; other views leave the key in the
 * returned map.
 */
package com.dorrobex.dom.attribute;

import android.view.View;
import android.widget.TextView;

import com.dorrobex.dom.NodeContext;

/**
 * text：TextView 的文字
 */
public class TextHandler extends AttributeHandler {

	public TextHandler(NodeContext context) {
		super(context);
	}

	@Override
	protected boolean take(View view, String key, Object value) {
		// An EditText is a TextView, so text also replaces an EditText's content; a null value
		// shows as "null".
		if (!"text".equals(key) || !(view instanceof TextView)) {
			return false;
		}
		((TextView) view).setText(String.valueOf(value));
		return true;
	}
}
