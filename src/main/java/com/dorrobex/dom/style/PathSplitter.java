/*
 * Trims a selector path and splits it on runs of whitespace, so " div  .a " gives ["div", ".a"]
 * and a blank path gives one empty string.
 */
package com.dorrobex.dom.style;

public class PathSplitter {

	public static String[] split(String path) {
		return path.trim().split("\\s+");
	}
}
