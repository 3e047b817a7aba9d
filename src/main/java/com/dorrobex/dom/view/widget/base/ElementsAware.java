package com.dorrobex.dom.view.widget.base;

import com.dorrobex.dom.ValueMap;

/** Implemented by the engine's own widgets. */
public interface ElementsAware {
	/**
	 * elements is a ValueMap, so its owner comes along with it.
	 */
	void setElements(ValueMap elements);
}
