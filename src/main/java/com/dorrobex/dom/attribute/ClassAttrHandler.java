/*
 * Applies three style keys. color and font-size change only TextViews but are marked as taken for
 * every view, so later handlers never see them. background-color applies to any view.
 */
package com.dorrobex.dom.attribute;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.dom.NodeContext;

/**
 * 样式值：color、background-color、font-size（dp）
 */
public class ClassAttrHandler extends AttributeHandler {

	public ClassAttrHandler(NodeContext context) {
		super(context);
	}

	@Override
	protected boolean take(View view, String key, Object value) {
		switch (key) {
		case "color":
			// Color.parseColor throws IllegalArgumentException on text it cannot read, and the
			// exception passes out of apply.
			if (view instanceof TextView) {
				((TextView) view).setTextColor(Color.parseColor(value.toString()));
			}
			return true;
		case "background-color":
			view.setBackgroundColor(Color.parseColor(value.toString()));
			return true;
		// The number is taken as dp, so "14" gives 14dp and ignores the user's font scale.
		// Float.parseFloat throws on text such as "14px".
		case "font-size":
			if (view instanceof TextView) {
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(value.toString()));
			}
			return true;
		default:
			return false;
		}
	}
}
