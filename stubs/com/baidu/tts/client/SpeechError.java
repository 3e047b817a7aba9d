package com.baidu.tts.client;

/** Stand-in for the speech SDK, which can't be had here: an error of one utterance. */
public class SpeechError {

    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
