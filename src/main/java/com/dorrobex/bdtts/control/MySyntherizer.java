/*
 * Wraps one SpeechSynthesizer. The constructor configures it from an InitConfig, runs initTts
 * straight away and reports the result through InitListener before it returns. The other methods
 * hand their arguments to the engine and return its int codes unchanged. The static isInitied flag
 * is shared by all instances; it is set on a successful init and nothing in this class sets it
 * back, including release.
 */
package com.dorrobex.bdtts.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 合成引擎的封装：按InitConfig设置并初始化SpeechSynthesizer，其余调用直接转给它
 */
public class MySyntherizer {

    public static boolean isInitied = false;

    /**
     * Each wrapper creates its own engine, so building a new MySyntherizer also builds a new
     * SpeechSynthesizer.
     */
    private final SpeechSynthesizer mSpeechSynthesizer = new SpeechSynthesizer();

    public interface InitListener {
        void success();

        void error(int code, String msg);
    }

    /**
     * Every setting is applied before initTts. The InitListener is called inside the constructor,
     * so it runs before the caller receives the new object.
     */
    public MySyntherizer(Context context, InitConfig config, InitListener listener) {
        mSpeechSynthesizer.setContext(context);
        mSpeechSynthesizer.setSpeechSynthesizerListener(config.getListener());
        mSpeechSynthesizer.setAppId(config.getAppId());
        mSpeechSynthesizer.setApiKey(config.getAppKey(), config.getSecretKey());
        for (Map.Entry<String, String> e : config.getParams().entrySet()) {
            mSpeechSynthesizer.setParam(e.getKey(), e.getValue());
        }
        // Set after the general params, so a non-empty sn replaces any PARAM_AUTH_SN entry that
        // came in through the params map.
        if (!TextUtils.isEmpty(config.getSn())) {
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUTH_SN, config.getSn());
        }
        int result = mSpeechSynthesizer.initTts(config.getTtsMode());
        // Only 0 counts as success. Any other code goes to error unchanged, so a result of -1
        // calls error(-1, "initTts failed").
        if (result == 0) {
            isInitied = true;
            listener.success();
        } else {
            listener.error(result, "initTts failed");
        }
    }

    public int speak(String text, String utteranceId) {
        return mSpeechSynthesizer.speak(text, utteranceId);
    }

    public int synthesize(String text, String utteranceId) {
        return mSpeechSynthesizer.synthesize(text, utteranceId);
    }

    /**
     * Each Pair becomes one bag, with first and second passed to the bag constructor in that order
     * and the list order kept. An empty list sends an empty batch.
     */
    public int batchSpeak(List<Pair<String, String>> texts) {
        List<SpeechSynthesizeBag> bags = new ArrayList<>();
        for (Pair<String, String> pair : texts) {
            bags.add(new SpeechSynthesizeBag(pair.first, pair.second));
        }
        return mSpeechSynthesizer.batchSpeak(bags);
    }

    public int pause() {
        return mSpeechSynthesizer.pause();
    }

    public int resume() {
        return mSpeechSynthesizer.resume();
    }

    public int stop() {
        return mSpeechSynthesizer.stop();
    }

    public void release() {
        mSpeechSynthesizer.release();
    }

    /**
     * Asks the engine for an AuthInfo for the given mode; isInitied is not touched.
     */
    public AuthInfo authCheck(TtsMode mode) {
        return mSpeechSynthesizer.auth(mode);
    }
}
