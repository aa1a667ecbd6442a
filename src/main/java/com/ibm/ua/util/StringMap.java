package com.ibm.ua.util;

import java.util.Enumeration;

/**
 * Allows a hierarchy of String values to be stored.
 */
public interface StringMap {
	public Enumeration getKeys();
	/**
	 * StringMapImpl returns null for a key with no value.
	 */
	public String getValue(String keyName);
	public void remove(String keyName);
	public void setValue(String keyName, String value);
	public int size();
}
