/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding under a fixed 8-byte key,
 * and the ciphertext travels as single-line Base64 text. Text is UTF-8 in both directions. Every
 * exception, including one from null input, is logged and turned into an empty string.
 */
package com.example.qt_jiangxisj.util.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存密码用的 DES 加解密，密文为 Base64 文本
 */
public class EncryptedDES {

	// 8 字节密钥，只用于本机保存的密码
	private static final byte[] KEY = "qtJxSj16".getBytes(StandardCharsets.UTF_8);
	/**
	 * PKCS5 padding always adds 1 to 8 bytes: 5 bytes of text become 8 bytes (12 Base64
	 * characters), and 8 bytes become 16 (24 characters).
	 */
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	/**
	 * 加密；出错时返回 ""
	 */
	public static String encode(String text) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DES"));
			byte[] bytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			// NO_WRAP keeps the result on one line, and decode reads it with the same flag.
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e("EncryptedDES", "加密失败", e);
			return "";
		}
	}

	/**
	 * 解密；无法解密时返回 ""
	 */
	public static String decode(String text) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DES"));
			// Malformed Base64, a length that is not a multiple of 8, or bad padding each throw
			// here, and the catch below handles them.
			byte[] bytes = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(bytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			Log.e("EncryptedDES", "解密失败", e);
			return "";
		}
	}
}
