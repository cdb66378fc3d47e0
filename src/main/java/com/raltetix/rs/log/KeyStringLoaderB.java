package com.raltetix.rs.log;

/**
 * 비밀번호, IV, 키 스펙 알고리즘과 문자셋 문자열을 디코딩합니다.
 */
final class KeyStringLoaderB {
	private static void loadKeyStringsB() {
		CryptoSecrets.secretPassword = util
				.decodeA(EncodedKeyDataC.values);
		CryptoSecrets.secretIv = util.decodeB(EncodedKeyDataB.values);
		CryptoParams.saltAlgorithm = util.decodeA(EncodedSaltData.values);
		CryptoParams.charsetName = util.decodeB(EncodedCharsetData.values);
	}
}
