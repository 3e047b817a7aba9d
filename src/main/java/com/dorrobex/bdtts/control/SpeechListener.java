/*
 * Implements every synthesizer callback as an empty method, so start, data, progress, finish and
 * error events are all ignored; it can be passed wherever a listener is required, and subclassed
 * to override only the events of interest.
 */
package com.dorrobex.bdtts.control;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

public class SpeechListener implements SpeechSynthesizerListener {

    public SpeechListener() {

    }

    @Override
    public void onSynthesizeStart(String utteranceId) {

    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] bytes, int progress, int length) {

    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {

    }

    @Override
    public void onSpeechStart(String utteranceId) {

    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {

    }

    @Override
    public void onSpeechFinish(String utteranceId) {

    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {

    }
}
