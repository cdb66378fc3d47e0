/*
 * Builds the secret key that TextEncryptor and TextDecryptor hand to the cipher. A password-based
 * key is generated from the decoded password and salt. Its encoded bytes are then rewrapped as a
 * KeyMaterial tagged with CryptoParams.saltAlgorithm. Every call repeats the whole derivation.
 */
package com.raltetix.rs.log;

import com.raltetix.rs.crypto.KeyFactoryHolder;
import com.raltetix.rs.crypto.KeyHolder;
import com.raltetix.rs.log.crypto.KeyMaterial;
import com.raltetix.rs.crypto.PbeKeySpec;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * 암호화/복호화 과정에 사용되는 키를 생성합니다.
 */
final class KeyDerivation {
	static KeyHolder deriveSecretKey() throws NoSuchAlgorithmException,
			InvalidKeySpecException {
		CryptoInit.ensureInitialized();
		// getBytes with no charset uses the platform default, so the salt bytes follow the
		// device's default charset.
		byte[] byte_Seed = CryptoSecrets.secretSalt.getBytes();
		KeyFactoryHolder keyFactory = new KeyFactoryHolder();
		keyFactory.setKeyFactory(keyFactory
				.getKeyFactory(AlgorithmHolder.keySpecAlgorithm));
		KeyHolder secretKey = new KeyHolder();
		KeyHolder derivedKey = new KeyHolder();
		secretKey.setSecretKey(keyFactory.generateKey(new PbeKeySpec(
				CryptoSecrets.secretPassword.toCharArray(), byte_Seed)));
		// Only the raw bytes of the generated key are carried forward; the intermediate KeyHolder
		// is not returned.
		byte[] encoded = secretKey.getSecretKey().getEncoded();
		derivedKey.setSecretKey(new KeyMaterial(encoded,
				CryptoParams.saltAlgorithm, (byte) 0));
		return derivedKey;
	}
}
