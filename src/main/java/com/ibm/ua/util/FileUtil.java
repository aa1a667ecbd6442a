/*
 * Reads and writes text files as lists of strings and copies, lists, deletes and names files. Each
 * write and read overload wraps the stream or writer it is given in the next layer (file, stream,
 * encoded writer, buffered writer) and closes that layer when done, so the innermost call does the
 * actual work. Closing a wrapper also closes what it wraps, so the streams passed in can't be used
 * afterwards.
 */
package com.ibm.ua.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FileUtil {

  @SuppressWarnings("unchecked")
  public static void write(File file, List dataList, boolean append, String lineEncoding, boolean recordsDelimitedByLine) throws IOException, FileNotFoundException {
    FileOutputStream outStream = null;
    try {
      outStream = new FileOutputStream(file, append);
      if (append) {
        if (recordsDelimitedByLine) {
          // a copy, so the caller's list is left as it is
          dataList = new ArrayList(dataList);
          dataList.add(0, "");
        }
      }
      write(outStream, dataList, lineEncoding, recordsDelimitedByLine);
    } finally {
      if (outStream != null) {
        outStream.close();
      }
    }
  }

  @SuppressWarnings("unchecked")
  public static void write(OutputStream outStream, List stringList, String encoding, boolean newLine) throws IOException {
    OutputStreamWriter outStreamWriter = null;
    try {
      if (encoding != null) {
        outStreamWriter = new OutputStreamWriter(outStream, encoding);
      } else {
        outStreamWriter = new OutputStreamWriter(outStream);
      }
      write(outStreamWriter, stringList, newLine);
    } finally {
      if (outStreamWriter != null) {
        outStreamWriter.close();
      }
    }
  }

  @SuppressWarnings("unchecked")
  public static void write(OutputStreamWriter outStreamWriter, List stringList, boolean newLine) throws IOException {
    BufferedWriter writer = null;
    try {
      writer = new BufferedWriter(outStreamWriter);
      write(writer, stringList, newLine);
    } finally {
      if (writer != null) {
        writer.close();
      }
    }
  }

  @SuppressWarnings("unchecked")
  public static void write(BufferedWriter writer, List stringList, boolean newLine) throws IOException {
    String element = null;
    if (newLine) {
      int size = stringList.size() - 1;
      for (int ii=0; ii<size; ii++) {
        element = (String) stringList.get(ii);
        writer.write(element);
        writer.newLine();
      }
      if (size >= 0) {
        writer.write((String) stringList.get(size));
      }
      writer.flush();
    } else {
      int size = stringList.size();
      for (int ii=0; ii<size; ii++) {
        element = (String) stringList.get(ii);
        writer.write(element);
      }     
    }
  }

  public static List read(File file, String encoding) throws IOException {
    FileInputStream inputStream = null;
    List returnList = null;
    try {
      inputStream = new FileInputStream(file);
      returnList = read(inputStream, encoding);
    } finally {
      if (inputStream != null) {
        inputStream.close();
      }
    }
    return returnList;
  }

  /**
   * A null or blank encoding selects the platform default charset.
   */
  public static List read(InputStream inputStream, String encoding) throws IOException {
    InputStreamReader inputStreamReader = null;
    List returnList = null;
    try {
      if (encoding == null || encoding.trim().equals("")) {
        inputStreamReader = new InputStreamReader(inputStream);
      } else {
        inputStreamReader = new InputStreamReader(inputStream, encoding);
      }
      returnList = read(inputStreamReader);
    } finally {
      if (inputStreamReader != null) {
        inputStreamReader.close();
      }
    }
    return returnList;
  }

  public static List read(InputStreamReader inputStreamReader) throws IOException {
    BufferedReader bufferedReader = null;
    List returnList = null;
    try {
      bufferedReader = new BufferedReader(inputStreamReader);
      returnList = read(bufferedReader);
    } finally {
      if (bufferedReader != null) {
        bufferedReader.close();
      }
    }
    return returnList;
  }

  /**
   * Each line gets one trailing space appended, so "abc" is stored as "abc "; the result is a
   * Vector in file order, empty for empty input.
   */
  public static List read(BufferedReader bufferedReader) throws IOException {
    Vector fileVector = new Vector();
    StringBuffer tempLine = null;
    String line = null;
    while ((line = bufferedReader.readLine()) != null) {
      tempLine = new StringBuffer();
      tempLine.append(line);
      tempLine.append(" ");
      fileVector.addElement(tempLine.toString());
    }
    return fileVector;
  }

  public static void copyFile(File source, File destination) throws IOException, FileNotFoundException {
    FileInputStream fileInputStream = null;
    FileOutputStream fileOutputStream = null;
    try {
      fileInputStream = new FileInputStream(source);
      fileOutputStream = new FileOutputStream(destination);
      copyFile(fileInputStream, fileOutputStream);
    } finally {
      if (fileInputStream != null) {
        fileInputStream.close();
        fileInputStream = null;
      }
      if (fileOutputStream != null) {
        fileOutputStream.close();
        fileOutputStream = null;
      }
    }
  }

  /**
   * Copies until end of stream, 1024 bytes at a time; neither stream is closed here.
   */
  public static void copyFile(InputStream source, OutputStream destination) throws IOException {
    byte[] buf = new byte[1024];
    int length = 0;
    while ((length = source.read(buf)) != -1) {
      destination.write(buf, 0, length);
    }
  }

  /**
   * The extension is compared without its dot and ignoring case; a non-directory gives an empty
   * array. Since getFileExtension returns "" for directories and dotless files, an extension of ""
   * matches both.
   */
  public static File[] listFiles(File dir, String extension) {
    ArrayList fileList = new ArrayList();
    if (dir.isDirectory()) {
      File[] files = dir.listFiles();
      for (int i = 0; i < files.length; i++) {
        File file = files[i];
        String fileExt = FileUtil.getFileExtension(file);
        if (extension.equalsIgnoreCase(fileExt)) {
          fileList.add(file);
        }
      }
    }
    File[] returnFiles = new File[fileList.size()];
    returnFiles = (File[]) fileList.toArray(returnFiles);
    return returnFiles;
  }

  /**
   * Deletes depth first and returns false at the first failure, leaving the remaining entries in
   * place; a path that is not a directory also gives false.
   */
  public static boolean deleteDir(File dir) {
    if (dir.isDirectory()) {
      String[] children = dir.list();
      for (int i = 0; i < children.length; i++) {
        // list() returns bare names, so resolve each one against dir
        File file = new File(dir, children[i]);
        if (file.isFile()) {
          if (!file.delete()) {
            return false;
          }
        } else {
          if (!deleteDir(file)) {
            return false;
          }
        }
      }
      return (dir.delete());
    }
    return (false);
  }

  public static void deleteDirOnExit(File dir) {
    if (dir.isDirectory()) {
      // registered first, so it is deleted last, after its files
      dir.deleteOnExit();
      String[] children = dir.list();
      for (int i = 0; i < children.length; i++) {
        // list() returns bare names, so resolve each one against dir
        File file = new File(dir, children[i]);
        if (file.isFile()) {
          file.deleteOnExit();
        } else {
          deleteDirOnExit(file);
        }
      }
    }
  }

  /**
   * Cuts at the last dot: "a.tar.gz" gives "a.tar" and ".profile" gives "". Anything that is not
   * an existing file gives "".
   */
  public static String getFileNameWOExtension(File file) {
    String filename = "";
    if (file.isFile()) {
      filename = file.getName();
      int location = filename.lastIndexOf(".");
      if (location != -1) {
        return filename.substring(0, location);
      }
    }
    return filename;
  }

  /**
   * Takes the text after the last dot: "a.tar.gz" gives "gz". A dotless name or anything that is
   * not an existing file gives "".
   */
  public static String getFileExtension(File file) {
    String extension = "";
    if (file.isFile()) {
      String filename = file.getName();
      int location = filename.lastIndexOf(".");
      if (location != -1) {
        return filename.substring(location + 1);
      }
    }
    return extension;
  }

}
