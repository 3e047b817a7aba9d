package com.dorrobex.bdtts;

public final class R {
    private R() {
    }
}
