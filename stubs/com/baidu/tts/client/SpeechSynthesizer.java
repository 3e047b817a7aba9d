package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.tts.auth.AuthInfo;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the speech SDK, whose engine, cloud and licence service can't be had here. Each
 * utterance is worked on the main looper one character a tick, giving 16-bit PCM samples made from
 * the character and the speaker, pitch and volume params. There is no licence server: auth always
 * refuses.
 */
public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";
    public static final String PARAM_AUTH_SN = "auth_sn";
    public static final int ERROR_TEXT_EMPTY = -101;
    public static final int ERROR_NO_CREDENTIALS = -102;
    public static final int ERROR_NO_AUTH_SERVER = -103;

    private final Map<String, String> params = new HashMap<>();
    private final ArrayDeque<SpeechSynthesizeBag> queue = new ArrayDeque<>();
    private final Runnable tick = this::tick;
    private Handler handler;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private TtsMode mode;
    private SpeechSynthesizeBag current;
    private boolean paused;

    public void setContext(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * This stub drops the secret key and, in online mode, only checks that the app id and api key
     * are non-empty, unlike the SDK, which uses both keys to get online credentials.
     */
    public void setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Always returns 0 and loads no models in this stub, unlike the SDK, which returns a nonzero
     * code when initialisation fails.
     */
    public int initTts(TtsMode mode) {
        this.mode = mode;
        return 0;
    }

    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(new AuthInfo.TtsError(ERROR_NO_AUTH_SERVER, "no licence server can be reached"));
    }

    public int speak(String text, String utteranceId) {
        return batchSpeak(List.of(new SpeechSynthesizeBag(text, utteranceId)));
    }

    public int synthesize(String text, String utteranceId) {
        SpeechSynthesizeBag bag = new SpeechSynthesizeBag(text, utteranceId);
        bag.speak = false;
        return batchSpeak(List.of(bag));
    }

    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        for (SpeechSynthesizeBag bag : bags) {
            if (TextUtils.isEmpty(bag.text)) {
                return ERROR_TEXT_EMPTY;
            }
        }
        queue.addAll(bags);
        schedule();
        return 0;
    }

    public int pause() {
        paused = true;
        handler.removeCallbacks(tick);
        return 0;
    }

    public int resume() {
        paused = false;
        schedule();
        return 0;
    }

    public int stop() {
        queue.clear();
        current = null;
        handler.removeCallbacks(tick);
        return 0;
    }

    public void release() {
        stop();
        listener = null;
    }

    private int param(String key, int fallback) {
        String value = params.get(key);
        return value == null ? fallback : Integer.parseInt(value);
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        if (!paused && (current != null || !queue.isEmpty())) {
            handler.postDelayed(tick, 300 / (param(PARAM_SPEED, 5) + 1));
        }
    }

    private void tick() {
        SpeechSynthesizeBag bag = current;
        if (bag == null) {
            bag = queue.poll();
            if (mode == TtsMode.ONLINE && (TextUtils.isEmpty(appId) || TextUtils.isEmpty(apiKey))) {
                listener.onError(bag.utteranceId, new SpeechError(ERROR_NO_CREDENTIALS, "online mode needs an app id and an api key"));
                schedule();
                return;
            }
            current = bag;
            listener.onSynthesizeStart(bag.utteranceId);
            if (bag.speak) {
                listener.onSpeechStart(bag.utteranceId);
            }
        }
        String id = bag.utteranceId;
        int length = bag.text.length();
        listener.onSynthesizeDataArrived(id, samples(bag.text.charAt(bag.done++)), bag.done, length);
        if (bag.speak) {
            listener.onSpeechProgressChanged(id, bag.done);
        }
        if (bag.done == length) {
            current = null;
            listener.onSynthesizeFinish(id);
            if (bag.speak) {
                listener.onSpeechFinish(id);
            }
        }
        schedule();
    }

    /** 10 ms of a tone at 16 kHz, little-endian 16-bit. */
    private byte[] samples(char c) {
        double frequency = 120 + 20 * param(PARAM_SPEAKER, 0) + 15 * param(PARAM_PITCH, 5) + 5 * (c % 64);
        double amplitude = 32767.0 * Math.min(param(PARAM_VOLUME, 5), 15) / 15;
        byte[] data = new byte[320];
        for (int i = 0; i < 160; i++) {
            short sample = (short) (amplitude * Math.sin(2 * Math.PI * frequency * i / 16000));
            data[2 * i] = (byte) sample;
            data[2 * i + 1] = (byte) (sample >> 8);
        }
        return data;
    }
}
