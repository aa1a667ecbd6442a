/*
 * Declares a map with string keys and string values, supporting enumeration, lookup, removal and
 * size.
 */
package com.ibm.idf.util;

import java.util.Enumeration;

public interface StringMap
{
	public Enumeration getKeys();
	
	public String getValue( String key );
	
	public void remove( String key );
	
	public void setValue( String key, String value );
	
	public int size();
}
