/*
 * Wraps a BufferedReader for line reading with an optional charset: setEncoding, if used, must
 * come before open, and open must come before readLine or close.
 */
package com.ibm.ua.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class FileReaderManager {

  String encoding;
  BufferedReader bufRead;

  public String getEncoding() {
    return encoding;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  /**
   * A null encoding uses the platform default charset; an unknown one throws before any reader is
   * created.
   */
  public void open(InputStream in) throws UnsupportedEncodingException {
    if (encoding == null) {
      bufRead = new BufferedReader(new InputStreamReader(in));
    } else {
      bufRead = new BufferedReader(new InputStreamReader(in, encoding));
    }
  }

  public void open(File file) throws FileNotFoundException,
      UnsupportedEncodingException {
    open(new FileInputStream(file));
  }

  public void open(String filename) throws FileNotFoundException,
      UnsupportedEncodingException {
    open(new FileInputStream(filename));
  }
  
  /**
   * Returns null at end of input.
   */
  public String readLine() throws IOException {
   return bufRead.readLine(); 
  }
  
  public void close() throws IOException {
    bufRead.close();
  }

}
