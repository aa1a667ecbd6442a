/*
 * Writes text to a file through a PrintWriter layered over an OutputStreamWriter and a
 * FileOutputStream. open sets up all three layers, print and printline write through them, and
 * close flushes, closes and then reports any error the PrintWriter held. Strings at least
 * stringBufSize characters long are written in chunks of that size.
 */
package com.ibm.ua.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class FileWriterManager {

  FileOutputStream fileOutputStream;
  OutputStreamWriter outputStreamWriter;
  File file;
  PrintWriter printWriter;
  /**
   * Chunk length in characters; printInChunks advances by this amount, so it has to be greater
   * than zero.
   */
  int stringBufSize = 160;

  public FileWriterManager() {
    super();
  }

  public FileWriterManager(int newStringBufferSize) {
    super();
    stringBufSize = newStringBufferSize;
  }

  public void open(String filename) throws IOException {
    file = new File(filename);
    try {
      fileOutputStream = new FileOutputStream(file);
      outputStreamWriter = new OutputStreamWriter(fileOutputStream);
      printWriter = new PrintWriter(outputStreamWriter);
    } catch (IOException e) {
      throw e;
    }
  }

  /**
   * If the encoding is rejected, the stream already opened on the file is closed before the
   * exception is rethrown.
   */
  public void open(String filename, String encoding) throws IOException {
    file = new File(filename);
    try {
      fileOutputStream = new FileOutputStream(file);
      outputStreamWriter = new OutputStreamWriter(fileOutputStream, encoding);      
      printWriter = new PrintWriter(outputStreamWriter);
    } catch (IOException e) {
      if (fileOutputStream != null) {
        fileOutputStream.close();
      }
      throw e;
    }
  }

  public void close() throws Exception {
    try {
      printWriter.flush();
      printWriter.close();
      outputStreamWriter.close();
      fileOutputStream.close();
      // checked once the file is closed, so an error does not leave it open
      if (printWriter.checkError()) {
        throw new IOException("Error occurred while writing to file: " + file.getAbsolutePath());
      }
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * The chunked path ends with its own println, so the output is the same as the single-call path.
   */
  public void printline(String string) {
    if (string.length() < stringBufSize) {
      printWriter.println(string);
    } else {
      printInChunks(string);
      printWriter.println();
    }
  }

  public void print(String string) {
    if (string.length() < stringBufSize) {
      printWriter.print(string);
    } else {
      printInChunks(string);
    }
  }

  /**
   * With size 160 and a 400-character string, this prints [0,160), [160,320) and then the
   * remainder [320,400).
   */
  private void printInChunks(String string) {
    int length = string.length();
    int beginVal = 0;
    for (int endVal = stringBufSize; endVal < length; endVal += stringBufSize) {
      printWriter.print(string.substring(beginVal, endVal));
      beginVal = endVal;
    }
    printWriter.print(string.substring(beginVal));
  }

  public File getFile() {
    return file;
  }

  public FileOutputStream getFileOutputStream() {
    return fileOutputStream;
  }

  public PrintWriter getPrintWriter() {
    return printWriter;
  }

  public OutputStreamWriter getOutputStreamWriter() {
    return outputStreamWriter;
  }

}
