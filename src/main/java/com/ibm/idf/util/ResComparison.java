/*
 * Compares two properties files that have been loaded into hashtables. It reports keys found only
 * in the newer table and shared keys whose values differ. main loads both files with loadResource,
 * then runs diffValues before diffKeys. That order matters because diffKeys removes each new key
 * from the old table it is given. Each diff method returns its report lines and prints them along
 * with a count.
 */
package com.ibm.idf.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

public class ResComparison
{
	public static void main ( String[] args )
	{
		String oldName = "C:\\Development\\eclipse\\Install\\com\\ibm\\ua\\install\\mri\\mri_old.properties";
		String newName = "C:\\Development\\eclipse\\Install\\com\\ibm\\ua\\install\\mri\\mri_new.properties";
		File oldFile = new File( oldName );
		File newFile = new File( newName );
		try
		{
			ResComparison rc = new ResComparison();
			Hashtable oldRes = rc.loadResource( oldFile );
			Hashtable newRes = rc.loadResource( newFile );
			
			// This must run before diffKeys, which strips from oldRes every key it shares with
			// newRes.
			rc.diffValues( newRes, oldRes );
			rc.diffKeys( newRes, oldRes );
		}
		catch ( Exception e )
		{
			LogUtil.error( e );
		}
	}
	
	public List diffKeys( Hashtable newRes, Hashtable oldRes )
	{
		List result = new ArrayList();
		Enumeration enumNew = newRes.keys();
		while ( enumNew.hasMoreElements() )
		{
			String newKey = (String)enumNew.nextElement();
			
			if ( oldRes.containsKey( newKey ) == false )
			{
				result.add( "NEW_RESOURCE:  new key   - " + newKey );
				System.out.println( "NEW_RESOURCE:  new key   - " + newKey );
			}
			// Every new key is removed, matched or not, so oldRes ends up holding only keys absent
			// from newRes, and the caller's table is changed.
			oldRes.remove( newKey );
		}
		
		Enumeration enumOld = oldRes.keys();
		while ( enumOld.hasMoreElements() )
		{
			String oldKey = (String)enumOld.nextElement();
			if ( newRes.containsKey( oldKey ) == false )
			{
			}
		}
		
		
		System.out.println( "--Changes: " + result.size() );
		
		return result;
	}
	
	public List diffValues( Hashtable newRes, Hashtable oldRes )
	{
		List result = new ArrayList();
		Enumeration enumNew = newRes.keys();
		while ( enumNew.hasMoreElements() )
		{
			String newKey = (String)enumNew.nextElement();
		
			if ( oldRes.containsKey( newKey ) )
			{
				String newValue = (String)newRes.get( newKey );
				String oldValue = (String)oldRes.get( newKey );
				
				// Values loaded through Properties are never null, so equals cannot throw here.
				// For old "a" and new "b" the list stores CHANGED_VALUE:  OLD(a) NEW(b), but only
				// the new value is printed.
				if ( newValue.equals( oldValue ) == false )
				{
					result.add( "CHANGED_VALUE:  OLD(" + oldValue + ") NEW(" + newValue + ")" );
					System.out.println( "CHANGED_VALUE:  " + 
						"NEW(" + newValue + ")" );
				}
			}
		}
		
		System.out.println( "--Changes: " + result.size() );
		return result;
	}
	
	public Hashtable loadResource( File propFile ) throws Exception
	{
		FileInputStream fis = null;
		Hashtable result = new Hashtable();
		
		try
		{
			// The stream is closed in finally even if load throws, and the exception still reaches
			// the caller.
			fis = new FileInputStream( propFile );
			Properties newProps = new Properties();
			newProps.load( fis );
			
			Enumeration keys = newProps.keys();
			while ( keys.hasMoreElements() )
			{
				String curKey = (String)keys.nextElement();
				String curValue = newProps.getProperty( curKey );
				
				result.put( curKey, curValue );
			}
		}
		finally
		{
			if ( fis != null )
			{
				fis.close();
			}
		}
		return result;
	}


}
