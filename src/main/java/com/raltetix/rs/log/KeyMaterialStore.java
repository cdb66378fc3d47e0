package com.raltetix.rs.log;

import com.raltetix.rs.log.crypto.KeyMaterial;

/**
 * 키 값을 제공하는 클래스
 */
final class KeyMaterialStore {
	protected static KeyMaterial keySpec = null;
}
