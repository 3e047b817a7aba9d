/*
 * Handles content on a TextView: the value is parsed as HTML in legacy mode and the styled result
 * is set as the text. On other views the key is left for later handlers.
 */
package com.dorrobex.dom.attribute;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.dom.NodeContext;

/**
 * content：TextView 的富文本（HTML）
 */
public class ContentHandler extends AttributeHandler {

	public ContentHandler(NodeContext context) {
		super(context);
	}

	@Override
	protected boolean take(View view, String key, Object value) {
		// String.valueOf turns a null value into the text "null" before it is parsed.
		if (!"content".equals(key) || !(view instanceof TextView)) {
			return false;
		}
		((TextView) view).setText(Html.fromHtml(String.valueOf(value), Html.FROM_HTML_MODE_LEGACY));
		return true;
	}
}
