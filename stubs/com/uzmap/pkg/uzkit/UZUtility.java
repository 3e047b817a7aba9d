package com.uzmap.pkg.uzkit;

import android.os.Environment;

/** Stand-in for the app engine's utility class, which can't be had here. */
public class UZUtility {

    public static String getExternaStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }
}
