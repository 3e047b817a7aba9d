package com.uzmap.pkg.uzcore;

import android.content.Context;

/**
 * Stand-in for the app engine's web view, which can't be had here: it only holds the Context that
 * the modules run in.
 */
public class UZWebView {

    private final Context context;

    public UZWebView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
