package com.nl.base.utils.codec;

/**
 * Encodes with the standard Base64 alphabet and '=' padding.
 */
public class Base64Encoder 
{
	/**
	 * <p>
	 * Encode a byte array using Base64 encoding.
	 * A space is appended after every 60 output characters (45 input bytes).
	 * </p>
	 * 
	 * @param bs
	 *            The bytes to encode.
	 * @return The String consisted of Base64 characters.
	 */
	public static String encode(byte[] bs) 
	{
		// A null array throws NullPointerException here; an empty one skips every branch and
		// returns "".
		int len = bs.length;
		StringBuffer outStr = new StringBuffer(((bs.length*3/2)));
		int i = 0;
	    while (i <= len-3)
	    {
	    	// Masking with 0x00FF stops sign extension, so byte -1 adds 255, not -1.
	    	int n = ((bs[i] & 0x00FF) << 16) +
		    	    ((bs[i+1]& 0x00FF) << 8) +
		    	    (bs[i+2]& 0x00FF);
		    // Example: "Man" (77, 97, 110) gives n = 0x4D616E and indices 19, 22, 5, 46, so
		    // "TWFu".
		    outStr.append(alphabet[(n>>18) & 0x3F]);
		    outStr.append(alphabet[(n>>12) & 0x3F]);
		    outStr.append(alphabet[(n>>6) & 0x3F]);
		    outStr.append(alphabet[n & 0x3F]);
		    i += 3;
		    
		    if(i % 45 == 0)
		    {
		    	outStr.append(" ");
		    }
	    }

	    if (i == len - 2) 
	    {
	      int n = ((bs[i] & 0x00FF) << 16) + ((bs[i + 1] & 0x00FF) << 8);
	      outStr.append(alphabet[(n >> 18) & 0x3F]);
	      outStr.append(alphabet[(n >> 12) & 0x3F]);
	      outStr.append(alphabet[(n >> 6) & 0x3F]);
	      outStr.append('=');
	    } 
	    else if (i == len - 1) 
	    {
	      int n = (bs[i] & 0x00FF) << 16;
	      outStr.append(alphabet[(n >> 18) & 0x3F]);
	      outStr.append(alphabet[(n >> 12) & 0x3F]);
	      outStr.append("==");
	    }

	    return outStr.toString();
	}
	  /** * Emits a character array. There are 64 characters in this array. * This array is indexed by a six-bit binary number. */
	  private static final char[] alphabet =  "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
}
