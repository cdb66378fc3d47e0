package com.raltetix.rs.log;

/**
 * 키 스펙 알고리즘 명과 문자셋 명을 제공합니다.
 */
final class CryptoParams {
	
	/**
	 * 키 스펙에 쓰이는 알고리즘의 이름입니다.
	 */
	static String saltAlgorithm;
	
	/**
	 * 문자셋 이름입니다.
	 */
	static String charsetName;
}
