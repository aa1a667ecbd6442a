/*
 * Keeps String values under String keys in a Hashtable, with each StringMap method passing
 * straight through to it.
 */
package com.ibm.ua.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class StringMapImpl implements StringMap {
	private Hashtable data = new Hashtable();
	
	public Enumeration getKeys() {
		return data.keys();
	}
	
	public String getValue(String keyName) {
		// Hashtable throws NullPointerException for a null key or a null value. A missing key
		// returns null.
		if(data.containsKey(keyName) == false) {
			return null;
		}
		
		return (String)data.get(keyName);
	}
	
	public void remove(String keyName) {
		data.remove(keyName);
	}
	
	public void setValue(String keyName, String value) {
		data.put(keyName, value);
	}
	
	public int size() {
		return data.size();
	}
}
