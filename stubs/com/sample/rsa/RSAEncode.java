package com.sample.rsa;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Stand-in for the RSA wrapping library that the hospital backend shares with the app: real RSA
 * (PKCS#1 v1.5) on a key pair made for the stand-ins. The app holds the public key; the backend
 * stand-in (stubs/backend) holds the private one. Texts are cut into blocks and travel as Base64.
 */
public class RSAEncode {

	static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDNErlAm8N2ZGFFsGHP69cf9sNpXOKRpzoF/7dRg4aPwiGHeTu3lNbktWx7/D+tDXZqbi0qqUJ8rLqtN65kljdhkPe4wMicGH1bFfW+wtJMDRNZ0BcYXrNYAllFCd+u5jCEn3827YRQmjLLbR/YrukIxc9jnXGuUEJEpu30VUft6QIDAQAB";

	/** Encrypts a request body with the public key. */
	public static String encryptRSA(String plain) throws Exception {
		return Base64.getEncoder().encodeToString(
				crypt(Cipher.ENCRYPT_MODE, publicKey(), plain.getBytes(StandardCharsets.UTF_8), 117));
	}

	/** Decrypts a reply that the backend encrypted with its private key. */
	public static String decodeRSA(String cipher) throws Exception {
		return new String(crypt(Cipher.DECRYPT_MODE, publicKey(), Base64.getDecoder().decode(cipher.trim()), 128),
				StandardCharsets.UTF_8);
	}

	static Key publicKey() throws Exception {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
	}

	/** Runs the cipher over the data in blocks of the given size. */
	public static byte[] crypt(int mode, Key key, byte[] data, int block) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += block) {
			out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return out.toByteArray();
	}
}
