/*
 * Handles value. An EditText gets the text, a CompoundButton gets its checked state, and any other
 * view leaves the key for later handlers.
 */
package com.dorrobex.dom.attribute;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.deepe.common.convert.ValueConverter;
import com.dorrobex.dom.NodeContext;

/**
 * value：EditText 的文字，或 CompoundButton 的选中状态
 */
public class ValueHandler extends AttributeHandler {

	public ValueHandler(NodeContext context) {
		super(context);
	}

	@Override
	protected boolean take(View view, String key, Object value) {
		if (!"value".equals(key)) {
			return false;
		}
		if (view instanceof EditText) {
			((EditText) view).setText(String.valueOf(value));
			return true;
		}
		if (view instanceof CompoundButton) {
			((CompoundButton) view).setChecked(Boolean.TRUE.equals(ValueConverter.toBoolean(value)));
			return true;
		}
		return false;
	}
}
