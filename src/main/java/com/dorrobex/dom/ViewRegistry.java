/*
 * Maps ids to views for one page. register also writes the id onto the view through ViewTagUtil,
 * which is where ViewAttrs.getKey reads it.
 */
package com.dorrobex.dom;

import android.view.View;

import com.dorrobex.dom.attribute.ViewTagUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 id 查找视图
 */
public class ViewRegistry {

	private final Map<String, View> views = new HashMap<String, View>();

	public void register(String id, View view) {
		ViewTagUtil.setViewId(view, id);
		// Registering an id a second time replaces the earlier view.
		views.put(id, view);
	}

	public <T> T find(String id, Class<T> type) {
		View view = views.get(id);
		// isInstance is false for null, so both an unknown id and a view of another type give
		// null.
		return type.isInstance(view) ? type.cast(view) : null;
	}
}
