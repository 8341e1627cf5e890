package com.cyvalix.mobile.faciliocore;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reads the login payload the server sends back in cyvalix://login?token=...: the URL-safe
 * Base64 (without padding) of the UTF-8 JSON {"token","baseUrl","homePath"}.
 */
public class TokenDecoder {

    public String decode(String payload) {
        byte[] json = Base64.decode(payload.trim(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return new String(json, StandardCharsets.UTF_8);
    }
}
