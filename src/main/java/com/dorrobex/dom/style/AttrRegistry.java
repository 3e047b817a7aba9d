/*
 * Stores style rules by selector: a tag name, "." plus a class name, or "#" plus an id. Tag lookup
 * is direct. Class lookup merges every matching class, and id lookup tries the dynamic id before
 * the plain one. parse reads an inline style string, and toStandardUnit converts pixels to dp
 * using the system density.
 */
package com.dorrobex.dom.style;

import android.content.res.Resources;

import com.dorrobex.dom.ValueMap;

import java.util.HashMap;
import java.util.Map;

/**
 * 样式规则表，选择器为标签名、".class" 或 "#id"
 */
public class AttrRegistry {

	private final Object owner;
	private final Map<String, AttrBinding> bindings = new HashMap<String, AttrBinding>();

	public AttrRegistry(Object owner) {
		this.owner = owner;
	}

	/** Adds an empty rule for the selector, for the caller to fill. */
	public AttrBinding add(String selector) {
		AttrBinding binding = new AttrBinding(owner);
		bindings.put(selector, binding);
		return binding;
	}

	/** "color:#f00;font-size:14" gives {color=#f00, font-size=14}. */
	public static ValueMap parse(String style) {
		// Items without a colon, or with a colon at index 0, are skipped, and only the first colon
		// splits, so "bg:url(a:b)" gives {bg=url(a:b)}. An empty string gives an empty map.
		ValueMap map = new ValueMap();
		for (String item : style.split(";")) {
			int colon = item.indexOf(':');
			if (colon > 0) {
				map.put(item.substring(0, colon).trim(), item.substring(colon + 1).trim());
			}
		}
		return map;
	}

	/** Pixels to dp. */
	public static int toStandardUnit(int px) {
		// Uses the system display density, so 30px at density 3.0 gives 10, and 5px at density 2.0
		// gives 2.5, rounded to 3.
		return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Only the tag name is used for the lookup.
	 */
	public AttrBinding findTagBinding(String viewId, String tagName) {
		return bindings.get(tagName);
	}

	/**
	 * Classes are merged in array order, so for ["a","b"] that both set color, b's color wins. The
	 * stored rules are left unchanged, since the merges go into a new binding, and null is
	 * returned when no class matches.
	 */
	public AttrBinding findClassBinding(String viewId, String[] classNames) {
		AttrBinding merged = null;
		for (String className : classNames) {
			AttrBinding binding = bindings.get("." + className);
			if (binding != null) {
				if (merged == null) {
					merged = new AttrBinding(owner);
				}
				merged.merge(binding);
			}
		}
		return merged;
	}

	/**
	 * A rule for the dynamic id takes priority; the plain id is tried only when there is none. A
	 * null dynamicId looks up "#null".
	 */
	public AttrBinding findIdBinding(String dynamicId, String id) {
		AttrBinding binding = bindings.get("#" + dynamicId);
		return binding != null ? binding : bindings.get("#" + id);
	}
}
