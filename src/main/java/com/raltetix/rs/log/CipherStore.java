package com.raltetix.rs.log;

import com.raltetix.rs.crypto.CipherWrapper;
import com.raltetix.rs.crypto.IvSpec;

/**
 * cipher 정보 저장 클래스
 */
final class CipherStore {

	/**
	 * IV를 보관합니다.
	 */
	protected static IvSpec ivCipher = null;

	/**
	 * 암/복호화를 수행하는 cipher입니다.
	 */
	protected static CipherWrapper cipherEngine = null;

}
