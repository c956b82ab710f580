// Stand-in for the LiteAV SDK's VOD player, reduced to the HLS key encryption that the plug-in
// calls. The real SDK encrypts with its own secret; this one answers the SHA-256 digest of the
// key's bytes as a hex string, so the answer is computed from the input.
package com.tencent.rtmp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TXVodPlayer {

    public static String getEncryptedPlayKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
