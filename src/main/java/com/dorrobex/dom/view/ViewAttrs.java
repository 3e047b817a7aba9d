/*
 * Keeps a view's DOM state in a Node stored as a view tag under R.id.dom_node, created the first
 * time getNode is called. The static setters write into that node, while the view's key comes from
 * ViewTagUtil, where ViewRegistry.register puts it.
 */
package com.dorrobex.dom.view;

import android.view.View;

import com.dorrobex.dom.ValueMap;
import com.dorrobex.dom.attribute.ViewTagUtil;
import com.uizjs.cfe.R;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 视图的 DOM 状态，保存在视图的 tag 中
 */
public class ViewAttrs {

	/**
	 * Name, scope and elements have no setters on Node itself; they are written only through the
	 * static methods below, each of which goes through getNode.
	 */
	public static class Node {
		private String name;
		private String scope;
		private ValueMap elements;
		private ViewIdBuilder idBuilder;
		/**
		 * Starts at 0 until setVisibilityState is called.
		 */
		private int visibilityState;
		private final ValueMap data = new ValueMap();
		/**
		 * Keeps states in insertion order with no duplicates; ViewStyleHelper changes it in place
		 * through the reference getStyleStates returns.
		 */
		private final Set<Integer> styleStates = new LinkedHashSet<Integer>();

		public String getName() {
			return name;
		}

		public String getScope() {
			return scope;
		}

		public ValueMap getData() {
			return data;
		}

		public int getVisibilityState() {
			return visibilityState;
		}

		public void setVisibilityState(int visibilityState) {
			this.visibilityState = visibilityState;
		}

		public Set<Integer> getStyleStates() {
			return styleStates;
		}
	}

	public static Node getNode(View view) {
		// Whatever is stored under this key is cast to Node, so a different object there makes the
		// cast throw.
		Node node = (Node) view.getTag(R.id.dom_node);
		if (node == null) {
			node = new Node();
			view.setTag(R.id.dom_node, node);
		}
		return node;
	}

	public static String getKey(View view) {
		return ViewTagUtil.getViewId(view);
	}

	public static void setElements(View view, ValueMap elements) {
		getNode(view).elements = elements;
	}

	public static void setData(View view, String name, Object value) {
		// A second value for the same name replaces the first.
		getNode(view).data.put(name, value);
	}

	public static void setName(View view, String name) {
		getNode(view).name = name;
	}

	public static void setScope(View view, String scope) {
		getNode(view).scope = scope;
	}

	/**
	 * Created once per node and kept. The builder reads the scope when build runs, so a later
	 * setScope changes the ids it produces.
	 */
	public static ViewIdBuilder getIdBuilder(View view) {
		Node node = getNode(view);
		if (node.idBuilder == null) {
			node.idBuilder = new ViewIdBuilder(node);
		}
		return node.idBuilder;
	}
}
