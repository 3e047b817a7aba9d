package com.baidu.tts.auth;

/** Stand-in for the speech SDK, which can't be had here: the answer of a licence check. */
public class AuthInfo {

    public static class TtsError {
        private final int code;
        private final String message;

        public TtsError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    private final TtsError ttsError;

    public AuthInfo(TtsError ttsError) {
        this.ttsError = ttsError;
    }

    public boolean isSuccess() {
        return ttsError == null;
    }

    public TtsError getTtsError() {
        return ttsError;
    }
}
