/*
 * Copies the first 16 bytes of the decoded password and IV strings into KeyMaterialStore.keySpec
 * and CipherStore.ivCipher.
 */
package com.raltetix.rs.log;

import com.raltetix.rs.crypto.IvSpec;
import com.raltetix.rs.log.crypto.KeyMaterial;

/**
 * 비밀번호와 IV 문자열의 앞 16바이트로 키와 IV를 만듭니다.
 */
final class KeyInitializer {

	final CryptoContext owner;

	KeyInitializer(CryptoContext owner) {
		this.owner = owner;
	}

	/**
	 * Does not call CryptoInit.ensureInitialized. secretPassword and secretIv must already be set,
	 * or getBytes throws a NullPointerException.
	 */
	public static void initKeys() {
		byte[] byte16_keyArray = CryptoSecrets.secretPassword.getBytes();
		byte[] byte16_ivArray = CryptoSecrets.secretIv.getBytes();

		byte[] keyBytes = new byte[16];
		byte[] byte16_CipherKey = new byte[16];

		// A string under 16 bytes throws ArrayIndexOutOfBoundsException. A longer one is cut
		// short, so a 20-byte password keeps only bytes 0 to 15.
		for (int i = 0; i < keyBytes.length; i++) {
			keyBytes[i] = byte16_keyArray[i];
		}
		for (int i = 0; i < byte16_CipherKey.length; i++) {
			byte16_CipherKey[i] = byte16_ivArray[i];
		}
		KeyMaterialStore.keySpec = new KeyMaterial(keyBytes,
				CryptoParams.saltAlgorithm);
		CipherStore.ivCipher = new IvSpec(byte16_CipherKey);
	}
}
