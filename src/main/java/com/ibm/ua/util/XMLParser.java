package com.ibm.ua.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>
 * The <code>XMLParser</code> is a utility class used to parse XML
 * data into a DOM document.  Insignificant whitespace is removed
 * from the resulting tree.
 * </p>
 *
 * <p>
 * THIS CLASS IS NOT THREAD SAFE.  <code>XMLParser</code> objects should
 * be pooled and one <code>XMLParser</code> instantiated per thread.
 * </p>
 *
 */
public class XMLParser {

//*****************************************************
// Constants
//*****************************************************
    public static String USASCII="ASCII";
    public static String UTF8="UTF-8";
    public static String encoding_default = UTF8;

/**
 * Default Constructor for the parser
 */
public XMLParser() {
}

/**
 * This method returns an XML encoding scheme from the file that it was
 * passed in.  The method assumes that the XML declaration is
 * in the first line of the file.
 *
 * This method is intended to determine the correct encoding scheme for
 * an input XML document, such that the correct InputStreamReader can be
 * used.
 *
 * Any case variant of UTF-8 is returned as "UTF-8".  If no encoding is
 * found or the file cannot be read, null is returned.
 */
public static String getEncoding(File file) throws IOException {
    String encoding = null;
    // A missing file throws here, outside the try. Failures once the file is open are logged and
    // not thrown, including an empty file whose first line is null.
    FileInputStream fileInputStream = new FileInputStream(file);
    InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
    try {
      String line=bufferedReader.readLine();
      // Only the first line is examined, and it is read with the platform default charset. The
      // character after "encoding=" is taken as the opening quote, single or double, and the value
      // runs to the next matching quote. For example, encoding='utf-8' gives "utf-8", which is
      // normalized to "UTF-8" below.
      int index = line.indexOf("encoding=");
      if (index!=-1) {
        encoding=line.substring(index+"encoding=\"".length());
        index=encoding.indexOf(line.charAt(index+"encoding=".length()));
        encoding=encoding.substring(0,index);
      }

      // Convert any encodings that were returned that were for UTF-8 to a single
      // UTF-8 return type.
      if (encoding!=null && encoding.equalsIgnoreCase(UTF8)) {
        encoding=UTF8;
      }
    }
    catch (Exception e) {
        LogUtil.error(e);
    }
    finally {
      // Closing the BufferedReader also closes the reader and stream beneath it, so the later
      // closes have no further effect.
      if (bufferedReader!=null) { bufferedReader.close(); }
      if (inputStreamReader!=null) { inputStreamReader.close(); }
      if (fileInputStream!=null) { fileInputStream.close(); }
    }
    return encoding;

  }

/**
 * This method is used to parse an XML document from a file and
 * return the DOM representation of the document.  Validation is
 * turned on or off based on the flag that is passed in, and
 * insignificant whitespace is removed.
 */
public Document parse(File file, boolean validate, String encoding)
    throws SAXException, IOException {

    FileInputStream fileInputStream = null;
    Document document=null;

    try {
        fileInputStream = new FileInputStream(file);
        document=parse(fileInputStream,validate,encoding);

    }
    finally {
        // The stream is closed even when parsing throws.
        if (fileInputStream!=null) { fileInputStream.close(); }
    }

    return document;
}


/**
 * This method is used to parse an XML document from an input stream.
 * The XML is parsed according to the specified encoding and with
 * validation turned on or off based on the flag that is passed in.
 */
public Document parse(InputStream inputStream, boolean validate, String encoding)
    throws SAXException, IOException {

    InputSource inputSource = null;
    Document document=null;
    // Parse the input source using the input stream and the specified
    // encoding.
    //
    inputSource = new InputSource(inputStream);
    // The given encoding is used to decode the byte stream; with null the parser detects the
    // encoding itself.
    inputSource.setEncoding(encoding);

    // Create the DOMParser and specify the type of parser to use.
    // This is currently an instance of the Apache Xerces DOMParser.
    //
    DOMParser parser = new DOMParser();
    parser.setFeature("http://xml.org/sax/features/validation", validate);
    // Without validation the external DTD is not loaded.
    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",validate);
    // Do not resolve external entities; external parameter entities are
    // only needed when the external DTD is loaded for validation.
    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", validate);
    parser.parse(inputSource);


    document=parser.getDocument();

    // Remove the non-significant whitespace from the tree
    //
    DOMUtil.removeWhiteSpace(document);

    return document;
}


}
