/*
 * Builds the callback payloads for the module context. On success the caller's map plus status
 * true is sent as one JSON object. On error a fixed {"status":false} is sent as ret and the
 * caller's map as err. appendFile appends raw bytes to a named file in a bdTTS folder on external
 * storage.
 */
package com.dorrobex.bdtts.utils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 回调工具类：成功回调 ret {"status":true,...}，失败回调 ret {"status":false} 和 err
 */
public class MouleUtil {

    public static void succes(UZModuleContext moduleContext) {
        succes(moduleContext, new HashMap<String, Object>(), true);
    }

    /**
     * The map is copied before status is added, so the caller's map is left unchanged and any
     * "status" key in it is replaced by true; delete is passed straight to the context.
     */
    public static void succes(UZModuleContext moduleContext, HashMap<String, Object> map, boolean delete) {
        HashMap<String, Object> ret = new HashMap<>(map);
        ret.put("status", true);
        moduleContext.success(new JSONObject(ret), delete);
    }

    /**
     * ret carries only the status and every detail goes in err, so error(ctx, "x") sends ret
     * {"status":false} with err {"msg":"x"}.
     */
    public static void error(UZModuleContext moduleContext, HashMap<String, Object> map, boolean delete) {
        HashMap<String, Object> ret = new HashMap<>();
        ret.put("status", false);
        moduleContext.error(new JSONObject(ret), new JSONObject(map), delete);
    }

    /**
     * Always passes delete as true.
     */
    public static void error(UZModuleContext moduleContext, String msg) {
        HashMap<String, Object> err = new HashMap<>();
        err.put("msg", msg);
        error(moduleContext, err, true);
    }

    /**
     * 把数据追加到外部存储的 bdTTS/fileName，返回文件路径
     */
    public static String appendFile(byte[] data, String fileName) {
        // The storage path is joined directly to "bdTTS/", so it must end with a separator for the
        // file to land inside it.
        File file = new File(UZUtility.getExternaStoragePath() + "bdTTS/" + fileName);
        file.getParentFile().mkdirs();
        // Append mode: calls with the same fileName extend the file, so three 320-byte chunks make
        // a 960-byte file.
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
