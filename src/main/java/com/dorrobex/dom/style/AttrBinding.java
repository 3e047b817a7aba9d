/*
 * Holds the attributes of one style rule in three parts: plain values, static values and values
 * stored by index. Every map gets the rule's owner, so handlers reached from them can find the
 * NodeContext. merge folds in another rule, and that rule's entries win when keys are equal.
 */
package com.dorrobex.dom.style;

import com.dorrobex.dom.ValueMap;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条样式规则的属性：动态属性、静态属性和按索引的属性
 */
public class AttrBinding {

	private final Object owner;
	private final ValueMap values = new ValueMap();
	private final ValueMap staticValues = new ValueMap();
	/**
	 * Index maps exist only after setValuesAt or merge, so getValuesAt returns null for an index
	 * that was never set.
	 */
	private final Map<Integer, ValueMap> indexed = new HashMap<Integer, ValueMap>();

	AttrBinding(Object owner) {
		this.owner = owner;
		values.setOwner(owner);
		staticValues.setOwner(owner);
	}

	public ValueMap getValues() {
		return values;
	}

	public ValueMap getStaticValues() {
		return staticValues;
	}

	public ValueMap getValuesAt(int index) {
		return indexed.get(index);
	}

	/**
	 * Stores the caller's map by reference and sets its owner to this rule's owner.
	 */
	public void setValuesAt(int index, ValueMap value) {
		value.setOwner(owner);
		indexed.put(index, value);
	}

	/**
	 * For an index that is new here, a fresh map is made and filled, so the other rule's map is
	 * never shared or changed. Merging {1:{color=a}} and then {1:{color=b}} leaves {1:{color=b}}.
	 */
	void merge(AttrBinding other) {
		values.putAll(other.values);
		staticValues.putAll(other.staticValues);
		for (Map.Entry<Integer, ValueMap> e : other.indexed.entrySet()) {
			if (!indexed.containsKey(e.getKey())) {
				setValuesAt(e.getKey(), new ValueMap());
			}
			indexed.get(e.getKey()).putAll(e.getValue());
		}
	}
}
