package com.ibm.idf.util;

public class StringUtil
{
	/**
	 * Appends spaces to the string until it is maxLen characters long.
	 */
	public static String pad( String base, int maxLen )
	{
		// A base already maxLen or longer comes back unchanged, never cut.
		int length = base.length();
		
		for ( int i = length ; i < maxLen ; i++ )
		{
			base = base + " ";
		}
		
		return base;
	}
}
