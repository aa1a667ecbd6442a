/*
 * Holds a path as three parallel lists giving the node name, attribute name and attribute value
 * for each step. The lists stay the same length because every add and set touches all three at one
 * index.
 */
package com.ibm.idf.util;

import java.util.ArrayList;

public class XMLPath
{
	ArrayList nodePath = new ArrayList();
	ArrayList nodeAttribute = new ArrayList();
	ArrayList attributeValue = new ArrayList();
	
	public void setPathItem( int index, String node, String attribute, String value )
	{
		// This only replaces an existing step, and an index at or beyond length() throws
		// IndexOutOfBoundsException.
		nodePath.set( index, node );
		nodeAttribute.set( index, attribute );
		attributeValue.set( index, value );
	}
	
	/**
	 * 
	 * @param node
	 * @param attribute
	 * @param value
	 */
	public void addPathItem( String node, String attribute, String value )
	{
		nodePath.add( node );
		nodeAttribute.add( attribute );
		attributeValue.add( value );
	}


	public String getNode( int index )
	{
		return (String)nodePath.get( index );
	}
	
	public String getAttribute( int index )
	{
		return (String)nodeAttribute.get( index );
	}
	
	public String getValue( int index )
	{
		return (String)attributeValue.get( index );
	}
	
	public int length()
	{
		return nodePath.size();
	}
}
