/*
 * Handles model on any TextView. It adds a TextWatcher that, after each change, sends the
 * attribute value as the model name along with the new text.
 */
package com.dorrobex.dom.attribute;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.dom.NodeContext;

/**
 * model：文字变化时把模型名和新文字交给页面脚本
 */
public class BindingHandler extends AttributeHandler {

	public BindingHandler(NodeContext context) {
		super(context);
	}

	@Override
	protected boolean take(final View view, String key, final Object value) {
		// Each accepted call adds a new watcher and none is ever removed, so applying model twice
		// sends two messages for each change.
		if (!"model".equals(key) || !(view instanceof TextView)) {
			return false;
		}
		((TextView) view).addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged also runs when the text is set in code, so text or value set by
				// other handlers also sends a model message.
				send(view, "model", String.valueOf(value), s.toString());
			}
		});
		return true;
	}
}
