package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

/**
 * Stand-in for the app engine's module base class, which can't be had here. The app's feature
 * settings are read from the system property "feature.param".
 */
public class UZModule {

    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public Context context() {
        return webView.getContext();
    }

    public Context getContext() {
        return webView.getContext();
    }

    public String getFeatureValue(String feature, String param) {
        return System.getProperty(feature + "." + param);
    }
}
