/*
 * Holds one DES key and encrypts or decrypts whole byte arrays with it; each call gets its own
 * Cipher.
 */
package com.neusoft.mid.encryp;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密工具，密钥取key的字节(前8个字节有效)，licence文件即为DES加密后的字节.
 */
public class DesUtils {
	private final SecretKey key;

	public DesUtils(String key) throws Exception {
		// DESKeySpec needs at least 8 bytes and throws InvalidKeyException for fewer; the bytes
		// come from the platform charset.
		this.key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes()));
	}

	public byte[] encrypt(byte[] bytes) throws Exception {
		return run(Cipher.ENCRYPT_MODE, bytes);
	}

	public byte[] decrypt(byte[] bytes) throws Exception {
		return run(Cipher.DECRYPT_MODE, bytes);
	}

	private byte[] run(int mode, byte[] bytes) throws Exception {
		// Plain "DES" takes the provider's default mode and padding.
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(mode, key);
		return cipher.doFinal(bytes);
	}
}
