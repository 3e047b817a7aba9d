package com.baidu.tts.client;

/** Stand-in for the speech SDK, which can't be had here: where speech is made. */
public enum TtsMode {
    ONLINE, OFFLINE, MIX
}
