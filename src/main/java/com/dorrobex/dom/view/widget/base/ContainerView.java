package com.dorrobex.dom.view.widget.base;

import android.view.View;

/** Implemented by the engine's own widgets. */
public interface ContainerView {
	void removeChildView(View view);

	/**
	 * Count of the children this container holds.
	 */
	int getChildViewCount();
}
