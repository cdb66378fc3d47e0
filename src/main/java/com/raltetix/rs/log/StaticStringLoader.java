/*
 * Decodes all seven crypto strings with the same table-to-decoder pairing as CryptoInit, but
 * without its null check.
 */
package com.raltetix.rs.log;

/**
 * 암호화에 쓰이는 문자열들을 디코딩합니다.
 */
public final class StaticStringLoader {

	/**
	 * Overwrites every field on each call, whatever values they already hold.
	 */
	private static void loadStrings() {
		AlgorithmHolder.keyAlgorithm = util.decodeA(EncodedKeyDataA.values);
		AlgorithmHolder.keySpecAlgorithm = util
				.decodeB(EncodedKeyDataD.values);
		CryptoSecrets.secretSalt = util.decodeA(EncodedKeyDataE.values);
		CryptoSecrets.secretPassword = util.decodeA(EncodedKeyDataC.values);
		CryptoSecrets.secretIv = util.decodeB(EncodedKeyDataB.values);
		CryptoParams.saltAlgorithm = util.decodeA(EncodedSaltData.values);
		CryptoParams.charsetName = util.decodeB(EncodedCharsetData.values);
	}

	/**
	 * Returns a new instance; the class keeps no state of its own.
	 */
	private static StaticStringLoader createInstance() {
		return new StaticStringLoader();
	}
}
