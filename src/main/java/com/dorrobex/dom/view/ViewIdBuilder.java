/*
 * Reads the node's scope each time build runs: scope "list" with id "row" gives "list/row", and no
 * scope gives the id alone, which is null if setId was never called.
 */
package com.dorrobex.dom.view;

/**
 * 带作用域的 id："scope/id"，没有作用域时就是 id
 */
public class ViewIdBuilder {

	private final ViewAttrs.Node node;
	private String id;

	ViewIdBuilder(ViewAttrs.Node node) {
		this.node = node;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String build() {
		String scope = node.getScope();
		return scope == null ? id : scope + "/" + id;
	}
}
