package com.sybase.management.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts bytes with AES under the key built into this class: decrypt(encrypt(b))
 * gives b back. It hides stored properties from a casual reader; it is no protection against
 * anyone who has this class.
 */
public class CryptUtil {

    /**
     * The 16 bytes of this text make a 128-bit AES key.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("WBEM.utils.Crypt".getBytes(), "AES");

    public static byte[] encrypt(byte[] clear) throws Exception {
	return run(Cipher.ENCRYPT_MODE, clear);
    }

    public static byte[] decrypt(byte[] cipher) throws Exception {
	return run(Cipher.DECRYPT_MODE, cipher);
    }

    private static byte[] run(int mode, byte[] bytes) throws Exception {
	// A new Cipher is made on each call, so no cipher state is shared between calls or threads.
	Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
	c.init(mode, KEY);
	// PKCS5 padding rounds the output up to the next multiple of 16 bytes: 20 bytes give 32, and
	// 16 give 32. Decrypting bytes with the wrong length or padding throws.
	return c.doFinal(bytes);
    }
}
