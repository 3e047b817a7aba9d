/*
 * Exposes the synthesizer to script through jsmethod_ entries. init rebuilds the engine, authCheck
 * verifies credentials, speak, synthesize and batchSpeak queue text, and pause, resume, stop and
 * release control playback. Every entry except init and addListener first checks isInited and
 * answers "has no init" when it is false. Each such entry then stores its context in
 * callbackContext, so later SDK errors reach the latest caller. The immediate answer comes from
 * the int the synthesizer returns, where 0 is success, while playback events go to the context
 * stored by addListener.
 */
package com.dorrobex.bdtts;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.dorrobex.bdtts.control.MySyntherizer;
import com.dorrobex.bdtts.utils.MouleUtil;
import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.TtsMode;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UZBdTTsMoudle extends BaseMoule {


    public UZBdTTsMoudle(UZWebView webView) {
        super(webView);
    }

    /**
     * Always tears down any existing engine first, so init can be repeated to change mode, voice
     * or parameters. Missing options default to voiceModule 0, volume 5, speed 5 and pitch 5.
     */
    public void jsmethod_init(UZModuleContext moduleContext) {
        callbackContext = moduleContext;
        // Must be cleared first, or BaseMoule.init would refuse with "init Already".
        MySyntherizer.isInitied = false;
        if (synthesizer != null) {
            synthesizer.release();
            synthesizer = null;
        }
        init(moduleContext.optString("mode"), moduleContext.optInt("voiceModule", 0), moduleContext.optInt("volume", 5), moduleContext.optInt("speed", 5), moduleContext.optInt("pitch", 5), moduleContext.optString("sn"), moduleContext);

    }

    public void jsmethod_authCheck(UZModuleContext moduleContext) {
        String mode = moduleContext.optString("mode");
        AuthInfo authInfo;

        if (isInited()) {
            callbackContext = moduleContext;

            // Any mode other than "ONLINE", "OFFLINE" included, is checked as MIX.
            if (TextUtils.equals(mode, "ONLINE")) {
                authInfo = synthesizer.authCheck(TtsMode.ONLINE);
            } else {
                authInfo = synthesizer.authCheck(TtsMode.MIX);
            }

            // A null AuthInfo is reported as the plain message authError, with no code.
            if (authInfo != null) {
                if (authInfo.isSuccess()) {
                    MouleUtil.succes(moduleContext);
                } else {
                    //失败的话，错误信息
                    int errorCode = authInfo.getTtsError().getCode();
                    String errorMsg = authInfo.getTtsError().getMessage();
                    errorCallBack(moduleContext, errorCode, errorMsg);
                }

            } else {
                MouleUtil.error(moduleContext, "authError");
            }
        } else {
            MouleUtil.error(moduleContext, "has no init");
        }


    }

    public void jsmethod_speak(UZModuleContext moduleContext) {
        String str = moduleContext.optString("text");
        // Defaults to "0"; listener events echo this id back.
        String utteranceId = moduleContext.optString("utteranceId", "0");
        Log.i("jdoe", "utteranceId = " + utteranceId);
        if (isInited()) {
            callbackContext = moduleContext;

            int result = synthesizer.speak(str, utteranceId);
            // 0 only means the text was accepted; playback progress and errors arrive later
            // through the listener.
            if (result == 0) {
                MouleUtil.succes(moduleContext);
            } else {
                errorCallBack(moduleContext, result, null);
            }
        } else {
            MouleUtil.error(moduleContext, "has no init");
        }


    }

    public void jsmethod_synthesize(UZModuleContext moduleContext) {
        String str = moduleContext.optString("text");
        String utteranceId = moduleContext.optString("utteranceId", "0");
        if (isInited()) {
            callbackContext = moduleContext;
            // Success is delivered later by onSynthesizeFinish with the file path; here only an
            // immediate nonzero result is reported, and no file is then pending.
            synContext = moduleContext;
            int result = synthesizer.synthesize(str, utteranceId);
            if (result != 0) {
                synContext = null;
                errorCallBack(moduleContext, result, null);
            }
        } else {
            MouleUtil.error(moduleContext, "has no init");
        }


    }

    /**
     * Each element's message and position become a (text, id) pair; position goes through optInt,
     * so a missing or non-numeric value becomes "0". For example, [{message: "hi", position: 2}]
     * gives ("hi", "2").
     */
    public void jsmethod_batchSpeak(UZModuleContext moduleContext) {
        JSONArray jsonArray = moduleContext.optJSONArray("texts");
        if (isInited()) {
            callbackContext = moduleContext;
            // texts is checked only after isInited, so an uninitialised module answers "has no
            // init" even when texts is missing.
            if (jsonArray == null) {
                MouleUtil.error(moduleContext, "texts is null");
                return;
            }
            List<Pair<String, String>> texts = new ArrayList<>();
            // An element that is not a JSON object throws ClassCastException, which this catch
            // does not handle.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    texts.add(new Pair<>(item.optString("message"), String.valueOf(item.optInt("position"))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            int result = synthesizer.batchSpeak(texts);
            if (result == 0) {
                MouleUtil.succes(moduleContext);
            } else {
                errorCallBack(moduleContext, result, null);
            }
        } else {
            MouleUtil.error(moduleContext, "has no init");
        }


    }

    public void jsmethod_speakResume(UZModuleContext moduleContext) {
        if (isInited()) {
            callbackContext = moduleContext;
            int result = synthesizer.resume();
            if (result == 0) {
                MouleUtil.succes(moduleContext);
            } else {
                errorCallBack(moduleContext, result, null);
            }
        } else {
            MouleUtil.error(moduleContext, "has no init");
        }


    }

    public void jsmethod_speakPause(UZModuleContext moduleContext) {
        if (isInited()) {
            callbackContext = moduleContext;
            int result = synthesizer.pause();
            if (result == 0) {
                MouleUtil.succes(moduleContext);
            } else {
                errorCallBack(moduleContext, result, null);
            }
        } else {
            MouleUtil.error(moduleContext, "has no init");
        }


    }

    public void jsmethod_stop(UZModuleContext moduleContext) {
        if (isInited()) {
            callbackContext = moduleContext;
            int result = synthesizer.stop();
            if (result == 0) {
                MouleUtil.succes(moduleContext);
            } else {
                errorCallBack(moduleContext, result, null);
            }
        } else {
            MouleUtil.error(moduleContext, "has no init");
        }


    }

    /**
     * Nulling the synthesizer turns isInited false, so later calls answer "has no init" until
     * jsmethod_init runs again.
     */
    public void jsmethod_release(UZModuleContext moduleContext) {
        if (isInited()) {
            callbackContext = moduleContext;
            synthesizer.release();
            synthesizer = null;
            MouleUtil.succes(moduleContext);
        } else {
            MouleUtil.error(moduleContext, "has no init");
        }


    }


    /**
     * Stores only the latest context; a new call replaces the previous listener, and there is no
     * call that removes it.
     */
    public void jsmethod_addListener(UZModuleContext moduleContext) {
        speakListenerCon = moduleContext;
    }


}
