package com.baidu.tts.client;

/** Stand-in for the speech SDK, which can't be had here: one item of a batch. */
public class SpeechSynthesizeBag {

    final String text;
    final String utteranceId;
    boolean speak = true;
    int done;

    public SpeechSynthesizeBag(String text, String utteranceId) {
        this.text = text;
        this.utteranceId = utteranceId;
    }
}
