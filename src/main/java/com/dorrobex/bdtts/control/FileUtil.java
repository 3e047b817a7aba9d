/*
 * Keeps the offline model files in a "baiduTTS" folder under the app's private files directory and
 * copies asset files into it. copyFromAssets overwrites a destination that already exists only
 * when isCover is true.
 */
package com.dorrobex.bdtts.control;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * 离线模型文件所在的目录，在应用的私有文件目录下
     */
    public static String createTmpDir(Context context) {
        File dir = new File(context.getFilesDir(), "baiduTTS");
        // mkdirs returns false when the folder already exists, and that result is ignored, so the
        // path is returned in every case.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void copyFromAssets(AssetManager assets, String source, String dest, boolean isCover) throws IOException {
        File file = new File(dest);
        // With isCover false, an existing file is kept as it is, even if it is empty.
        if (isCover || !file.exists()) {
            // Try-with-resources closes both streams even when transferTo throws, and the
            // IOException then reaches the caller.
            try (InputStream in = assets.open(source); OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
        }
    }
}
