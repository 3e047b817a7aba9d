/*
 * A map of attribute names to values that keeps insertion order and offers typed getters. The
 * owner field carries the NodeContext, so code that only has the map can still reach its context;
 * createEmpty passes the owner on.
 */
package com.dorrobex.dom;

import com.deepe.common.convert.ValueConverter;

import java.util.LinkedHashMap;

/**
 * 有序的属性表；owner 为所属的 NodeContext
 */
public class ValueMap extends LinkedHashMap<String, Object> {

	private Object owner;

	public Object getOwner() {
		return owner;
	}

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	public ValueMap createEmpty() {
		ValueMap map = new ValueMap();
		map.setOwner(owner);
		return map;
	}

	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	/**
	 * A Number is cut down by intValue, so 3.9 gives 3. Any other value is read as trimmed text,
	 * so " 12 " gives 12, while a missing key reads as "null" and returns the fallback.
	 */
	public int getInt(String key, int fallback) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * The conversion is left entirely to ValueConverter, and its boxed result is returned as is.
	 */
	public Boolean getBoolean(String key) {
		return ValueConverter.toBoolean(get(key));
	}

	/**
	 * Only a nested ValueMap counts; any other kind of Map under the key returns null.
	 */
	public ValueMap getMap(String key) {
		Object value = get(key);
		return value instanceof ValueMap ? (ValueMap) value : null;
	}
}
