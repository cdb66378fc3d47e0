package com.raltetix.rs.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class KeyFactoryHolder {

	private SecretKeyFactory keyFactory;

	public KeyFactoryHolder()
	{
	}

	// Returns the configured factory, or a new, uncached instance when none is set
	public SecretKeyFactory getKeyFactory(String algorithm) throws NoSuchAlgorithmException
	{
		if(keyFactory == null)
			return SecretKeyFactory.getInstance(algorithm);

		return keyFactory;
	}

	public void setKeyFactory(SecretKeyFactory keyFactory)
	{
		this.keyFactory = keyFactory;
	}

	public SecretKey generateKey(PBEKeySpec pbeKeySpec) throws InvalidKeySpecException
	{
		return keyFactory.generateSecret(pbeKeySpec);
	}

}
