package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app engine's call context, which can't be had here: the JSON arguments of one
 * script call, and the listener that the engine hands each callback to.
 */
public class UZModuleContext {

    public interface Listener {
        void onCallback(JSONObject ret, JSONObject err, boolean delete);
    }

    private final JSONObject args;
    private final Listener listener;

    public UZModuleContext(JSONObject args, Listener listener) {
        this.args = args;
        this.listener = listener;
    }

    public String optString(String name) {
        return args.optString(name);
    }

    public String optString(String name, String fallback) {
        return args.optString(name, fallback);
    }

    public int optInt(String name, int fallback) {
        return args.optInt(name, fallback);
    }

    public JSONArray optJSONArray(String name) {
        return args.optJSONArray(name);
    }

    public boolean empty() {
        return args.length() == 0;
    }

    public void success(JSONObject ret, boolean delete) {
        listener.onCallback(ret, null, delete);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        listener.onCallback(ret, err, delete);
    }
}
