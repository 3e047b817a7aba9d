/*
 * A ValueMap subtype that adds nothing; createEmpty on it still returns a plain ValueMap.
 */
package com.dorrobex.dom.view.data;

import com.dorrobex.dom.ValueMap;

public class AttributeMap extends ValueMap {
}
