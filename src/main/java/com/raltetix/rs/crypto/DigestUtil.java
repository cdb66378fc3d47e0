package com.raltetix.rs.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil 
{
	public static final String algorithmOne = "U0hBMjU2";
	public static final String algorithmTwo = "TUQ1";
	public static final String algorithmThree = "U0hBLTE=";
	
	private static String hexDigestFromStream(InputStream is, String alg) throws IOException 
	{
		byte[] digest = digest(is, alg);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < digest.length; i++)
			sb.append( Integer.toString((digest[i] & 0xFF) + 0x100, 16).substring(1));

		return sb.toString();
	}
	
	private static String digestToHex(InputStream is, String alg) throws IOException 
	{
		byte[] digest = digest(is, alg);
		String result = null;
		if(digest != null)
		{
			StringBuffer sb = new StringBuffer();
			for (byte b : digest) 
			{
				sb.append( Integer.toString((b & 0xf0) >> 4, 16));
				sb.append( Integer.toString(b & 0x0f, 16));
			}
			result = sb.toString();
		}
		return result;
	}
	
	// Digests the whole stream and always closes it; returns null for an unknown algorithm
	public static byte[] digest(InputStream is, String algorithm) throws IOException 
	{
      final byte [] buffer = new byte [8192];
      byte [] result = null ;
      try 
      {
        MessageDigest md = MessageDigest.getInstance( algorithm );
        try 
        {
          int count ;
          while ((count = is.read(buffer)) > 0 ) 
          {
            md.update(buffer, 0 , count);
          }
        } 
        finally 
        {
        	is.close();
        }
        result = md.digest();
      } 
      catch (NoSuchAlgorithmException e) 
      {
    	  is.close();
    	  result = null;
      }
      return result;
    }
	
	private static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for(int i = 0; i < bytes.length; i++) 
        	result.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
        return result.toString();
     } 
	
	public static String toHex(byte[] digest)
	{
		String result = null;
		if(digest != null){
			StringBuffer sb = new StringBuffer();
			for (byte b : digest) 
			{
				sb.append( Integer.toString((b & 0xf0) >> 4, 16));
				sb.append( Integer.toString(b & 0x0f, 16));
			}
			result = sb.toString();
		}
		return result;
	}//toHex
}
