// Stand-in for the native TTEncrypt library: no cipher here, the body passes as it is.
package com.bytedance.frameworks.core.encrypt;

public final class TTEncryptUtils {
    public static byte[] encrypt(byte[] data, int length) {
        byte[] out = new byte[length];
        System.arraycopy(data, 0, out, 0, length);
        return out;
    }
}
