/*
 * Walks a view tree depth-first, visiting each view before its children and the children in index
 * order. The callback receives only views of its type, but the walk goes down through every
 * ViewGroup.
 */
package com.dorrobex.dom.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 遍历视图及其所有子视图
 */
public class ViewVisitor {

	public abstract static class ViewCallback<T> {

		private final Class<T> type;

		public ViewCallback(Class<T> type) {
			this.type = type;
		}

		public abstract void onVisit(T view);
	}

	public static <T> void visit(View view, ViewCallback<T> callback) {
		// The starting view itself is checked and can be visited.
		if (callback.type.isInstance(view)) {
			callback.onVisit(callback.type.cast(view));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// The child count is read on every pass, so children added or removed by the callback
			// change which indices are visited.
			for (int i = 0; i < group.getChildCount(); i++) {
				visit(group.getChildAt(i), callback);
			}
		}
	}
}
