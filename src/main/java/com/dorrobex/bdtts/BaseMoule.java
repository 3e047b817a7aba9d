/*
 * Wraps the speech synthesizer for script calls and routes its events back to script callbacks.
 * init creates one shared SpeechSynthesizerListener, picks the engine mode, and builds speaker,
 * volume, speed, pitch and offline model paths in getParams. It then constructs MySyntherizer,
 * whose InitListener answers the init call. SDK events return through the listener to three stored
 * contexts: speakListenerCon gets playback events via listenerCallback, callbackContext gets
 * errors, and synContext gets the path of the file written during a pending synthesis. Subclasses
 * set these contexts before starting work and call isInited first.
 */
package com.dorrobex.bdtts;

import android.text.TextUtils;
import android.util.Log;

import com.dorrobex.bdtts.control.InitConfig;
import com.dorrobex.bdtts.control.MySyntherizer;
import com.dorrobex.bdtts.control.OfflineResource;
import com.dorrobex.bdtts.utils.MouleUtil;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BaseMoule extends UZModule {

    /**
     * Built by init and nulled by the subclass on release; null means no engine exists, which
     * makes isInited false.
     */
    protected MySyntherizer synthesizer = null;
    /**
     * Context for playback events; while it is null, listenerCallback drops every event.
     */
    protected UZModuleContext speakListenerCon;
    /**
     * Context that onError reports to; the subclass replaces it on each call.
     */
    protected UZModuleContext callbackContext;
    /**
     * Non-null only while a synthesize call waits for its file; onSynthesizeFinish and onError
     * each clear it, so each call is answered at most once.
     */
    protected UZModuleContext synContext;
    /**
     * Starts as MIX; init sets it again on every call.
     */
    TtsMode mode = TtsMode.MIX;
    /**
     * Credentials are read from the bdTTS feature config when the module is constructed, and
     * passed unchanged to InitConfig.
     */
    protected String appId = getFeatureValue("bdTTS", "appId_android");
    protected String apiKey = getFeatureValue("bdTTS", "apiKey_android");
    protected String secretKey = getFeatureValue("bdTTS", "secretKey_android");
    /**
     * Created by the first init and reused afterwards, so the SDK keeps reporting to the same
     * instance, together with the fileName and filePath it holds.
     */
    private SpeechSynthesizerListener synthesizerListener;

    public BaseMoule(UZWebView webView) {
        super(webView);
    }

    /**
     * Answers uzModuleContext at once when the module is already initialised or the offline
     * resource fails; otherwise it answers later through the InitListener. mode is matched exactly
     * and case-sensitively.
     */
    protected void init(String mode, int voice, int volume, int speed, int pitch, String sn, final UZModuleContext uzModuleContext) {

        if (synthesizerListener == null) {
            synthesizerListener = new SpeechSynthesizerListener() {

                // Renamed at each synthesis start to the current milliseconds plus ".pcm", so the
                // chunks of one utterance go to one file and the next utterance starts a new file.
                String fileName = "filename";
                // Path returned by the last append; it is not reset per utterance, so a finish
                // with no new data reports the previous path, or an empty one if nothing was ever
                // written.
                private String filePath = "";

                @Override
                public void onSynthesizeStart(String utteranceId) {
                    fileName = System.currentTimeMillis() + ".pcm";
                    // -1 makes listenerCallback leave newLength out of the event.
                    listenerCallback("startWorking", utteranceId, -1);
                    Log.i("xDebug", "onSynthesizeStart: " + utteranceId);

                }

                @Override
                public void onSynthesizeFinish(String utteranceId) {
                    // With no pending synthesize call, nothing is reported.
                    if (synContext != null) {
                        HashMap<String, Object> paramMap = new HashMap<>();
                        paramMap.put("path", filePath);
                        MouleUtil.succes(synContext, paramMap, true);
                        // Cleared so a later finish cannot answer the same call a second time.
                        synContext = null;
                    }
                    Log.i("xDebug", "onSynthesizeFinish: " + utteranceId);

                }

                @Override
                public void onSpeechStart(String utteranceId) {
                    //{"eventType":"speechStart","utteranceId":"0"}
                    listenerCallback("speechStart", utteranceId, -1);
                    Log.i("xDebug", "onSpeechStart: " + utteranceId);

                }

                @Override
                public void onSpeechProgressChanged(String utteranceId, int newLength) {
                    // newLength is the SDK's progress value; listenerCallback forwards it only
                    // when it is zero or more.
                    listenerCallback("speakLengthChanged", utteranceId, newLength);
                    Log.i("xDebug", "onSpeechProgressChanged: " + utteranceId);
                }

                @Override
                public void onSpeechFinish(String utteranceId) {
                    listenerCallback("speechEnd", utteranceId, -1);
                    Log.i("xDebug", "onSpeechFinish: " + utteranceId);
                }

                @Override
                public void onError(String utteranceId, SpeechError speechError) {
                    // Errors are sent to whichever JS call last set callbackContext, not necessarily
                    // the call that caused them; a pending synthesize gets no file after one.
                    synContext = null;
                    if (callbackContext != null) {
                        errorCallBack(callbackContext, speechError.code, speechError.description);
                        Log.i("xDebug", "onError: " + utteranceId);
                    }

                }

                @Override
                public void onSynthesizeDataArrived(String utteranceId, byte[] bytes, int progress, int length) {
                    // Chunks that arrive with no pending synthesize call are not written.
                    if (synContext != null) {
                        //收到数据时，写入缓存，当finish时走成功回调
                        filePath = MouleUtil.appendFile(bytes, fileName);
                    }

                    Log.i("xDebug", "onSynthesizeDataArrived: " + utteranceId);
                }
            };
        }


        // "ONLINE" and "OFFLINE" pick their mode; any other value means MIX.
        this.mode = TtsMode.MIX;
        if (TextUtils.equals(mode, "ONLINE")) {
            this.mode = TtsMode.ONLINE;
        }
        if (TextUtils.equals(mode, "OFFLINE")) {
            this.mode = TtsMode.OFFLINE;
        }


        // jsmethod_init clears this flag before calling init, so this branch fires only if init is
        // reached some other way while the flag is still set.
        if (MySyntherizer.isInitied) {
            errorCallBack(uzModuleContext, -1, "init Already");
            return;
        }
        //初始化管理类
        Map<String, String> params = getParams(voice, volume, speed, pitch, mode);
        if (params == null) {
            errorCallBack(uzModuleContext, -1, "offline resource load failed");
            return;
        }
        InitConfig initConfig = new InitConfig(appId, apiKey, secretKey, this.mode, params, synthesizerListener, sn);

        //2.初始化类
        synthesizer = new MySyntherizer(context(), initConfig, new MySyntherizer.InitListener() {
            @Override
            public void success() {
                MouleUtil.succes(uzModuleContext);
            }

            @Override
            public void error(int code, String msg) {
                errorCallBack(uzModuleContext, code, msg);
            }
        });
    }

    /**
     * Both parts are needed: the synthesizer field is nulled on release while the static flag is
     * not, and the flag can be false while a synthesizer object exists.
     */
    protected boolean isInited() {

        return synthesizer != null && MySyntherizer.isInitied;

    }


    //初始化参数
    private Map<String, String> getParams(int voice, int volume, int speed, int pitch, String mode) {
        Map<String, String> params = new HashMap<String, String>();

        // voiceModule becomes a speaker id: 1 to "1", 2 to "3", 3 to "4", 4 to "2", and 0 or any
        // other value to "0"; for example, voice 3 sends "4".
        switch (voice) {

            case 1:
                params.put(SpeechSynthesizer.PARAM_SPEAKER, "1");
                break;
            case 2:
                params.put(SpeechSynthesizer.PARAM_SPEAKER, "3");
                break;
            case 3:
                params.put(SpeechSynthesizer.PARAM_SPEAKER, "4");
                break;
            case 4:
                params.put(SpeechSynthesizer.PARAM_SPEAKER, "2");
                break;
            default:
                params.put(SpeechSynthesizer.PARAM_SPEAKER, "0");
                break;
        }
        // Sent as decimal strings with no range check; jsmethod_init defaults each to 5.
        params.put(SpeechSynthesizer.PARAM_VOLUME, String.valueOf(volume));
        params.put(SpeechSynthesizer.PARAM_SPEED, String.valueOf(speed));
        params.put(SpeechSynthesizer.PARAM_PITCH, String.valueOf(pitch));
        // The mixed-mode strategy is set for OFFLINE, MIX and unrecognised modes alike.
        if (!TextUtils.equals(mode, "ONLINE")) {
            params.put(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        }


        // The offline resource is always "F"; if loading throws, there are no params.
        OfflineResource offlineResource = createOfflineResource("F");
        if (offlineResource == null) {
            return null;
        }
        // 合成前生成离线引擎所需参数，并设置模型文件路径。

        params.put(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, offlineResource.getTextFilename());
        params.put(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, offlineResource.getModelFilename());

        return params;
    }

    /**
     * Returns null instead of throwing when the resource cannot be opened; the IOException is only
     * printed.
     */
    protected OfflineResource createOfflineResource(String voiceType) {
        OfflineResource offlineResource = null;
        try {
            offlineResource = new OfflineResource(context(), voiceType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return offlineResource;
    }

    /**
     * Sends {errorCode, msg}; msg may be null, which is what callers pass for nonzero synthesizer
     * results.
     */
    protected void errorCallBack(UZModuleContext uzModuleContext, int errorCode, String msg) {
        HashMap<String, Object> ret = new HashMap<>();
        ret.put("errorCode", errorCode);
        ret.put("msg", msg);
        MouleUtil.error(uzModuleContext, ret, false);
    }

    /**
     * Builds {eventType, utteranceId, newLength}, leaving out a null utteranceId and a negative
     * position. For example, progress 12 on utterance "0" gives {eventType: speakLengthChanged,
     * utteranceId: "0", newLength: 12}.
     */
    private void listenerCallback(String event, String utteranceId, int position) {
        if (speakListenerCon != null) {
            HashMap<String, Object> ret = new HashMap<>();
            ret.put("eventType", event);
            if (utteranceId != null) {
                ret.put("utteranceId", utteranceId);
            }
            if (position >= 0) {
                ret.put("newLength", position);
            }
            MouleUtil.succes(speakListenerCon, ret, false);
        }
    }
}
