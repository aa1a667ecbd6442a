package com.ibm.idf.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XMLParser is a utility that parses xml into a DOM document.
 */
public class XMLParser
{
	/*-------- public constants --------*/

	/** 'ASCII'	*/
	public static String USASCII    = "ASCII";
	/** 'UTF-8'	*/
	public static String UTF8       = "UTF-8";

	/** The default encoding used when encoding binary data into something readable.	*/
	public static String encoding_default = UTF8;


	/*-------- public methods --------*/

	/**
	 * This method attempts to find the encoding type of the file by looking
	 * for encoding="" in the xml header.  It is currently expected that the
	 * xml file be encoded in UTF-8, or AscII.  This method will NOT assume
	 * a default value.
	 *
	 */
	public static String getEncoding( File xmlFile ) throws IOException
	{
		// Returns null when the first line has no encoding=, when the file is empty (the failure
		// is logged), or when reading fails.
		String result = null;
		FileInputStream fis = new FileInputStream( xmlFile );
		InputStreamReader isr = new InputStreamReader( fis );
		BufferedReader br = new BufferedReader( isr );

		try
		{
			// Only the first line is read, using the platform default charset.
			String firstLine = br.readLine();

			//look for the encoding=
			int start = firstLine.indexOf( "encoding=" );
			
			if ( start != -1 )
			{
				result = firstLine.substring( start + ( "encoding=" + "\"" ).length() );
				// The quote character right after encoding= decides where the value ends, so
				// encoding='UTF-8' and encoding="UTF-8" both give UTF-8.
				result = result.substring( 0, result.indexOf( firstLine.charAt( start + "encoding=".length() ) ) );
			}

			//make sure if the result is UTF-8 that the return value is UTF-8 and not utf-8 or Utf-8 or UTf-8 
			if ( ( result != null ) && ( result.equalsIgnoreCase( UTF8 ) ) )
			{
				// Only UTF-8 is normalized to the constant; any other name is returned as written.
				result = UTF8;
			}
		}
		catch ( Exception e )
		{
			LogUtil.error( e );
		}
		finally
		{
			if ( br != null )
			{
				br.close();
			}
			if ( isr != null )
			{
				isr.close();
			}
			if ( fis != null )
			{
				fis.close();
			}
		}

		return result;
	}

	/**
	 * This method reads xml file & returns a dom document object.
	 *
	 */
	public static Document parse( File xmlFile, boolean validate, String encoding ) throws SAXException, IOException
	{
		Document result = null;
		FileInputStream fis = null;
		
		try
		{
			fis = new FileInputStream( xmlFile );
			// The file stream is closed here even when parsing fails.
			result = parse( fis, validate, encoding );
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

	/**
	 * This method reads xml from a URL & returns a dom document object.
	 */
	public static Document parse( URL xmlFile, boolean validate, String encoding ) throws SAXException, IOException
	{
		Document result = null;
		InputStream is = null;
		
		try
		{
			is = xmlFile.openStream();
			result = parse( is, validate, encoding );
		}
		finally
		{
			if ( is != null )
			{
				is.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Parses the data stored in a stream and returns
	 * a DOM Document object representing the parsed data.  Does not assume
	 * the type of encoding for the data.
	 *
	 */
	public static Document parse( InputStream xmlFile, boolean validate, String encoding ) throws SAXException, IOException
	{
		Document result = null;

		// The caller keeps ownership of this stream; it is not closed here. A null encoding leaves
		// detection to the parser.
		InputSource is = new InputSource( xmlFile );
		is.setEncoding( encoding );

		DOMParser parser = new DOMParser();
	
		//turn validation on, implies a DTD is present
		parser.setFeature( "http://xml.org/sax/features/validation", validate );
		// The same flag also controls DTD loading, so a non-validating parse does not fetch an
		// external DTD.
		parser.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", validate );
		//never resolve external general entities
		parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		parser.parse( is );
		
		//always return the normalized document
		result = parser.getDocument();
		
		//normalize()
		DOMUtil.removeWhiteSpace( result );
		
		return result;
	}
}
