/*
 * Builds the two extra request fields "ts" and "sign" from a parameter list; the caller adds the
 * returned map to its request.
 */
package com.bytedance.android.livesdk.livecommerce.util;

import com.bytedance.android.livesdk.livecommerce.api.RequestParam;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Signs the request parameters: the sorted name=value pairs are hashed (MD5) into "sign", sent
 * with a timestamp "ts".
 */
public final class RequestSigner {
    private RequestSigner() {
    }

    /**
     * Each name and value are joined into "name=value" and the whole strings are sorted, then each
     * is followed by "&" and "ts=" comes last. For params b=2, a=1 at time T this gives
     * "a=1&b=2&ts=T". The result is a new map holding just ts and sign. An empty list hashes only
     * "ts=T".
     */
    public static Map<String, String> sign(List<RequestParam> params) {
        // Seconds, not milliseconds; the same value goes into both the hashed text and the
        // returned "ts", so the two always match.
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        List<String> pairs = new ArrayList<>();
        for (RequestParam param : params) {
            pairs.add(param.name + "=" + param.value);
        }
        Collections.sort(pairs);
        StringBuilder text = new StringBuilder();
        for (String pair : pairs) {
            text.append(pair).append('&');
        }
        text.append("ts=").append(ts);
        Map<String, String> signed = new HashMap<>();
        signed.put("ts", ts);
        signed.put("sign", md5(text.toString()));
        return signed;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The formatter treats a negative byte as unsigned, so -1 becomes "ff"; the result
                // is always 32 lowercase hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Both the digest lookup and the UTF-8 encoding throw checked exceptions, so they are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
