package com.raltetix.rs.log;

/**
 * 키 생성의 기본이 되는 SALT와 PASSWORD, IV 문자열을 제공합니다.
 */
final class CryptoSecrets {
	
	/**
	 * 키 생성 시 사용되는 SALT입니다.
	 */
	static String secretSalt;
	
	/**
	 * 키 생성에 사용되는 PASSWORD입니다.
	 */
	static String secretPassword;
	
	/**
	 * 키 생성에 사용되는 IV입니다.
	 */
	static String secretIv;
}
