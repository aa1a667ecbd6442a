/*
 * Backs StringMap with a Hashtable, so a null key or value makes put throw.
 */
package com.ibm.idf.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class StringMapImpl implements StringMap
{
	private Hashtable data = new Hashtable();
	
	public Enumeration getKeys()
	{
		return data.keys();
	}
	
	public String getValue( String key )
	{
		// An absent key returns null before the cast is reached.
		if ( data.containsKey( key ) == false )
		{
			return null;
		}
		
		return (String)data.get( key );
	}
	
	public void remove( String key )
	{
		data.remove( key );
	}
	
	public void setValue( String key, String value )
	{
		data.put( key, value );
	}
	
	public int size()
	{
		return data.size();
	}

}
