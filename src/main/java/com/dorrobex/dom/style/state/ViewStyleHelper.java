/*
 * applyState adds a state value to the view's node, or removes it, and then asks the view to
 * refresh its drawable state. applyAt runs a value map through an AttributeApplier built from that
 * map's owner.
 */
package com.dorrobex.dom.style.state;

import android.view.View;

import com.dorrobex.dom.NodeContext;
import com.dorrobex.dom.ValueMap;
import com.dorrobex.dom.attribute.AttributeApplier;
import com.dorrobex.dom.view.ViewAttrs;

import java.util.Set;

public class ViewStyleHelper {

	public static void applyState(NodeContext context, View view, boolean active, int stateValue) {
		Set<Integer> states = ViewAttrs.getNode(view).getStyleStates();
		if (active) {
			// The set ignores duplicates, so activating a state twice and deactivating it once
			// removes it.
			states.add(stateValue);
		} else {
			states.remove(stateValue);
		}
		view.refreshDrawableState();
	}

	public static void applyAt(View view, int index, ValueMap value) {
		// The map's owner must be a NodeContext, as AttrBinding sets it; any other owner makes the
		// cast throw.
		new AttributeApplier((NodeContext) value.getOwner()).apply(view, value);
	}
}
