/*
 * Provides one shared instance whose EncryptMsg and DecryptMsg undo each other. Both run the same
 * XOR over UTF-8 bytes, and Base64 turns the result into text.
 */
package com.brivazo.tt;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 消息内容的加密: UTF-8 字节与共享密钥逐字节异或, 再做 Base64 (无换行).
 * 发送方和接收方用同一个密钥; 消息服务器不解读内容, 原样转发.
 */
public class Security {

    private static final Charset UTF8 = Charset.forName("utf-8");
    private static final byte[] KEY = "brivazo-tt-msg".getBytes(UTF8);

    private static Security instance = null;

    public static synchronized Security getInstance() {
        if (instance == null) {
            instance = new Security();
        }
        return instance;
    }

    private Security() {
    }

    /**
     * 明文 -> 密文 (Base64 的 ASCII 字节)
     */
    public byte[] EncryptMsg(String msg) {
        // null is treated like the empty string, which encodes to an empty array.
        byte[] data = xor((msg == null ? "" : msg).getBytes(UTF8));
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * 密文 -> 明文; 不是合法 Base64 时抛 IllegalArgumentException
     */
    public String DecryptMsg(String encrypted) {
        byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
        return new String(xor(data), UTF8);
    }

    /**
     * Each byte is XORed with the key byte at i modulo the key length. Applying it twice returns
     * the input, so one method serves both directions.
     */
    private static byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }
}
