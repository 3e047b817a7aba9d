package com.dorrobex.dom.view.widget.base;

/** Implemented by the engine's own widgets. */
public interface LeafView {
}
