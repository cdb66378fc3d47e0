/*
 * Fills the seven shared crypto strings in AlgorithmHolder, CryptoSecrets and CryptoParams when
 * any of them is missing. This lets KeyDerivation, TextEncryptor and TextDecryptor call
 * ensureInitialized before each use.
 */
package com.raltetix.rs.log;

/**
 * 암/복호화에 쓰이는 문자열을 한 번 디코딩해 둡니다.
 */
final class CryptoInit {
	public static void ensureInitialized() {
		// If even one of the seven fields is null, all seven are decoded again.
		boolean mustInit = (AlgorithmHolder.keyAlgorithm == null
				|| AlgorithmHolder.keySpecAlgorithm == null
				|| CryptoSecrets.secretSalt == null
				|| CryptoSecrets.secretPassword == null
				|| CryptoSecrets.secretIv == null
				|| CryptoParams.saltAlgorithm == null
				|| CryptoParams.charsetName == null);
		if (mustInit) {
			StaticStringLoader load = new StaticStringLoader();
			// Fields are assigned one at a time. If a decode throws midway, the later fields stay
			// null, and the next call decodes all seven again.
			AlgorithmHolder.keyAlgorithm = util
					.decodeA(EncodedKeyDataA.values);
			AlgorithmHolder.keySpecAlgorithm = util
					.decodeB(EncodedKeyDataD.values);
			CryptoSecrets.secretSalt = util
					.decodeA(EncodedKeyDataE.values);
			CryptoSecrets.secretPassword = util
					.decodeA(EncodedKeyDataC.values);
			CryptoSecrets.secretIv = util
					.decodeB(EncodedKeyDataB.values);
			CryptoParams.saltAlgorithm = util
					.decodeA(EncodedSaltData.values);
			CryptoParams.charsetName = util
					.decodeB(EncodedCharsetData.values);
		}
	}
}
