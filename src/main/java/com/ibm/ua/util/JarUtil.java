/*
 * Rewrites a jar in place the same way ZipUtil.update does, but keeps the archive's manifest.
 * Entries named in the table replace same-named entries, and all other entries are copied. The new
 * jar is built in memory and then written over the original file.
 */
package com.ibm.ua.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

public class JarUtil extends ZipUtil {
  /**
   * A static method is bound at compile time, so the inherited array form of update still calls
   * ZipUtil.update, not this method.
   */
  public static void update(File file, Hashtable h) throws IOException {
    JarInputStream jarInputStream = null;
    JarOutputStream jarOutputStream = null;
    ByteArrayOutputStream baos = null;
    FileOutputStream fos = null;
    FileInputStream fis = null;
    byte[] buffer = new byte[1024];
    try {
      fis = new FileInputStream(file);
      jarInputStream = new JarInputStream(fis);
      // JarInputStream reads the manifest itself rather than returning it as an entry; a jar
      // without one gets an empty Manifest so JarOutputStream can still write one.
      Manifest man = jarInputStream.getManifest();
      if (man == null) {
        man = new Manifest();
      }
      baos = new ByteArrayOutputStream();
      jarOutputStream = new JarOutputStream(baos, man);
      JarEntry je = (JarEntry) jarInputStream.getNextEntry();
      int count = -1;
      while (je != null) {
        if (h.containsKey(je.getName()) == false) {
          jarOutputStream.putNextEntry(new ZipEntry(je.getName()));
          count = jarInputStream.read(buffer);
          while (count > -1) {
            jarOutputStream.write(buffer, 0, count);
            count = jarInputStream.read(buffer);
          }
        }
        je = (JarEntry) jarInputStream.getNextEntry();
      }
      String zipEntryName = null;
      // Replacement and new entries are appended after all kept entries, in the Hashtable's
      // enumeration order.
      for (Enumeration e = h.keys(); e.hasMoreElements();) {
        zipEntryName = (String) e.nextElement();
        je = new JarEntry(zipEntryName);
        jarOutputStream.putNextEntry(je);
        fis = new FileInputStream((File) h.get(zipEntryName));
        count = fis.read(buffer);
        while (count > -1) {
          jarOutputStream.write(buffer, 0, count);
          count = fis.read(buffer);
        }
        fis.close();
      }
      jarOutputStream.finish();
      // The input is closed before the same path is reopened for writing, since opening it
      // truncates the jar being read.
      jarInputStream.close();
      fos = new FileOutputStream(file);
      fos.write(baos.toByteArray());
    } finally {
      if (jarInputStream != null) {
        jarInputStream.close();
        jarInputStream = null;
      }
      if (jarOutputStream != null) {
        jarOutputStream.close();
        jarOutputStream = null;
      }
      if (baos != null) {
        baos.close();
        baos = null;
      }
      if (fis != null) {
        fis.close();
        fis = null;
      }
      if (fos != null) {
        fos.close();
        fos = null;
      }
    }
  }
}
