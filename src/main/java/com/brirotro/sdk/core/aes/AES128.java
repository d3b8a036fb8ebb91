/*
 * Declares native AES-128 setup, encrypt and decrypt; the Java side only forwards the strings and
 * byte arrays.
 */
package com.brirotro.sdk.core.aes;

import app.nativelib.NativeLibrary;

public class AES128 extends NativeLibrary {
    public native static void aes128_init(String ecb, String encrypt);

    public native static byte[] aes128_Encrypt(byte[] input);

    public native static byte[] aes128_Decrypt(byte[] input);
}
