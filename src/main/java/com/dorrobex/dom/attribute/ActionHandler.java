/*
 * Handles the action attribute on an EditText. It turns the action name into an IME action code,
 * sets it as the IME option and sends every editor action to the page script, together with the
 * current text.
 */
package com.dorrobex.dom.attribute;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dorrobex.dom.NodeContext;

import java.util.Arrays;
import java.util.List;

/**
 * action：EditText 的输入法动作（done、go、next、search、send），触发时交给页面脚本
 */
public class ActionHandler extends AttributeHandler {

	/**
	 * The two leading empty entries keep each name at the index of its code. An empty value finds
	 * index 0 and an unknown name finds -1, and the check below refuses both.
	 */
	private static final List<String> ACTIONS = Arrays.asList("", "", "go", "search", "send", "next", "done");

	public ActionHandler(NodeContext context) {
		super(context);
	}

	@Override
	protected boolean take(View view, String key, Object value) {
		// EditorInfo.IME_ACTION_GO is 2 ... IME_ACTION_DONE is 6, the index in ACTIONS.
		final int action = ACTIONS.indexOf(String.valueOf(value));
		if (!"action".equals(key) || !(view instanceof EditText) || action < EditorInfo.IME_ACTION_GO) {
			return false;
		}
		EditText edit = (EditText) view;
		edit.setImeOptions(action);
		// The listener ignores the actionId it receives and always sends the configured name. It
		// returns true, so the editor action counts as handled.
		edit.setOnEditorActionListener((v, actionId, event) -> {
			send(v, "action", ACTIONS.get(action), v.getText().toString());
			return true;
		});
		return true;
	}
}
