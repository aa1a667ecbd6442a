/*
 * Builds, rewrites, unpacks and measures zip archives with the java.util.zip classes. create and
 * update take a Hashtable mapping entry names to the files whose bytes become those entries;
 * loadZipEntries fills such a table from a directory tree. update rebuilds the whole archive in
 * memory and then writes it back over the original file. extractAll checks every entry name
 * through resolveEntry before writing, and extractDirectory applies extractAll to each zip found
 * in a directory.
 */
package com.ibm.idf.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
  /**
   * Pairs names[i] with files[i] and delegates to the Hashtable form; a repeated name keeps only
   * its last file, and files must have at least as many elements as names.
   */
  public static void create(File file, String[] names, File[] files)
      throws IOException {
    Hashtable<String, File> h = new Hashtable<String, File>();
    for (int i = 0; i < names.length; i++) {
      h.put(names[i], files[i]);
    }
    create(file, h);
  }

  /**
   * Each key of h becomes an entry holding the bytes of its mapped file; an empty table throws
   * before the target file is touched.
   */
  public static void create(File file, Hashtable h) throws IOException {
    if (h.size() == 0) {
      throw new IOException("No files to Create the Zip File with!");
    }
    file.createNewFile();
    ZipOutputStream zos = null;
    FileOutputStream fos = null;
    FileInputStream fis = null;
    byte[] buffer = new byte[1024];
    try {
      fos = new FileOutputStream(file);
      zos = new ZipOutputStream(fos);
      int count = -1;
      String key = null;
      // Entries are written in the Hashtable's enumeration order, which no code here defines, so
      // the order inside the archive can't be relied on.
      for (Enumeration e = h.keys(); e.hasMoreElements();) {
        key = (String) e.nextElement();
        zos.putNextEntry(new ZipEntry(key));
        fis = new FileInputStream((File) h.get(key));
        count = fis.read(buffer);
        while (count > -1) {
          zos.write(buffer, 0, count);
          count = fis.read(buffer);
        }
        fis.close();
        zos.closeEntry();
      }
      // finish writes the archive's central directory; the streams are closed in the finally block
      // even when a copy fails.
      zos.finish();
    } finally {
      if (fis != null) {
        fis.close();
        fis = null;
      }
      if (fos != null) {
        fos.close();
        fos = null;
      }
      if (zos != null) {
        zos.close();
        zos = null;
      }
    }
  }

  /**
   * Same index pairing as the array form of create: a repeated name keeps only its last file.
   */
  public static void update(File file, String[] names, File[] files)
      throws IOException {
    Hashtable<String, File> h = new Hashtable<String, File>();
    for (int i = 0; i < names.length; i++) {
      h.put(names[i], files[i]);
    }
    update(file, h);
  }

  /**
   * Entries named in h replace same-named entries, other existing entries are kept, and new names
   * are added. The output goes to a byte buffer first because it will overwrite the file it is
   * read from.
   */
  public static void update(File file, Hashtable h) throws IOException {
    ZipInputStream zis = null;
    ZipOutputStream zos = null;
    ByteArrayOutputStream baos = null;
    FileOutputStream fos = null;
    FileInputStream fis = null;
    byte[] buffer = new byte[1024];
    try {
      zis = new ZipInputStream(new FileInputStream(file));
      baos = new ByteArrayOutputStream();
      zos = new ZipOutputStream(baos);
      ZipEntry ze = zis.getNextEntry();
      int count = -1;
      while (ze != null) {
        if (h.containsKey(ze.getName()) == false) {
          // A fresh entry is built from the old name only, so attributes of the original entry
          // besides its name are not carried over.
          zos.putNextEntry(new ZipEntry(ze.getName()));
          count = zis.read(buffer);
          while (count > -1) {
            zos.write(buffer, 0, count);
            count = zis.read(buffer);
          }
        }
        ze = zis.getNextEntry();
      }
      String key = null;
      // Replacement and new entries come after all kept entries; putNextEntry closes the previous
      // entry, so no closeEntry call is needed.
      for (Enumeration e = h.keys(); e.hasMoreElements();) {
        key = (String) e.nextElement();
        ze = new ZipEntry(key);
        zos.putNextEntry(ze);
        fis = new FileInputStream((File) h.get(key));
        count = fis.read(buffer);
        while (count > -1) {
          zos.write(buffer, 0, count);
          count = fis.read(buffer);
        }
        fis.close();
      }
      zos.finish();
      // The input is closed before the same path is reopened for writing, since opening it
      // truncates the file the input was reading.
      zis.close();
      fos = new FileOutputStream(file);
      fos.write(baos.toByteArray());
    } finally {
      if (zis != null) {
        zis.close();
        zis = null;
      }
      if (zos != null) {
        zos.close();
        zos = null;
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

  /**
   * Scans the immediate files of directory, and its subdirectories when expandDirectories is true,
   * and unpacks every file ending in ".zip" next to it.
   */
  public static void extractDirectory(File directory, boolean expandDirectories)
      throws IOException {
    if (!directory.isDirectory()) {
      throw new FileNotFoundException(directory.getPath());
    }
    File[] files = directory.listFiles();
    for (int i = 0; i < files.length; i++) {
      File file = files[i];
      if (expandDirectories == true && file.isDirectory()) {
        extractDirectory(file, expandDirectories);
      } else {
        if (file.getName().endsWith(".zip")) {
          ZipFile zipFile = new ZipFile(file);
          try {
            // Extracts into the directory that holds the zip, with overwrite set, so existing
            // files are always replaced.
            extractAll(zipFile, directory, true);
          } finally {
            zipFile.close();
          }
        }
      }

    }
  }

  /**
   * Copies one entry's bytes into file, deleting any existing file first; the caller supplies the
   * open ZipFile and closes it afterwards.
   */
  public static void extractFile(ZipFile zipFile, ZipEntry ze, File file)
      throws IOException {
    InputStream inputStream = null;
    FileOutputStream fos = null;
    byte[] buffer = new byte[1024];
    try {
      if (file.exists()) {
        file.delete();
      }
      inputStream = zipFile.getInputStream(ze);
      fos = new FileOutputStream(file);
      int count = inputStream.read(buffer);
      while (count > -1) {
        fos.write(buffer, 0, count);
        count = inputStream.read(buffer);
      }
    } finally {
      if (inputStream != null) {
        inputStream.close();
        inputStream = null;
      }
      if (fos != null) {
        fos.close();
        fos = null;
      }
    }
  }

  /**
   * With overwrite false, an entry is written only when its stored time is newer than the target's
   * last-modified time.
   */
  public static void extractAll(ZipFile zipFile, File directory,
      boolean overwrite) throws IOException {
    InputStream inputStream = null;
    FileOutputStream fos = null;
    byte[] buffer = new byte[1024];
    try {
      int count = -1;
      ZipEntry ze = null;
      File file = null;
      for (Enumeration e = zipFile.entries(); e.hasMoreElements();) {
        ze = (ZipEntry) e.nextElement();
        file = resolveEntry(directory, ze.getName());
        // If the entry is a directory create the directories
        if (ze.isDirectory()) {
          file.mkdirs();
        } else {
          // File.lastModified returns 0 for a missing file, so a missing target is written
          // whenever the entry has a positive time.
          if (overwrite || (ze.getTime() > file.lastModified())) {
            // mkdirs on the entry's own path also creates its parent directories; the empty
            // directory it leaves at that path is removed by the delete below before the file is
            // opened.
            file.mkdirs();
            if (file.exists()) {
              file.delete();
            }
            inputStream = zipFile.getInputStream(ze);
            fos = new FileOutputStream(file);
            count = inputStream.read(buffer);
            while (count > -1) {
              fos.write(buffer, 0, count);
              count = inputStream.read(buffer);
            }
            inputStream.close();
            fos.close();
          }
        }
      }
    } finally {
      if (inputStream != null) {
        inputStream.close();
        inputStream = null;
      }
      if (fos != null) {
        fos.close();
        fos = null;
      }
    }
  }

  /**
   * Rejects entry names that resolve outside directory. For example, with directory /out the name
   * "../x" resolves to /x, which doesn't start with "/out/", so an IOException is thrown.
   */
  private static File resolveEntry(File directory, String name)
      throws IOException {
    File file = new File(directory, name);
    String base = directory.getCanonicalPath();
    String target = file.getCanonicalPath();
    // The trailing separator keeps a sibling such as /outside from passing the prefix test meant
    // for /out.
    String prefix = base.endsWith(File.separator) ? base : base
        + File.separator;
    if (!target.equals(base) && !target.startsWith(prefix)) {
      throw new IOException("Zip entry is outside of the target directory: "
          + name);
    }
    return file;
  }

  /**
   * Matches by substring, not equality, and returns the first entry in archive order. For example,
   * "a.xml" matches "dir/data.xml" because "data.xml" contains it; null means nothing matched.
   */
  public static ZipEntry getEntry(ZipFile zip, String name) {
    ZipEntry entry = null;
    for (Enumeration e = zip.entries(); e.hasMoreElements();) {
      entry = (ZipEntry) e.nextElement();
      if (entry.getName().indexOf(name) != -1) {
        return entry;
      }
    }
    return null;
  }

  /**
   * Maps "/"-joined paths to files, depth first. Starting with prefix "" at directory conf that
   * holds a.txt gives "conf/a.txt"; an empty directory adds nothing.
   */
  public static void loadZipEntries(File currentFile, String entryPrefix,
      Hashtable h) {
    String zipEntryName = null;
    if (entryPrefix.equals("")) {
      zipEntryName = currentFile.getName();
    } else {
      zipEntryName = entryPrefix + "/" + currentFile.getName();
    }
    if (currentFile.isDirectory()) {
      File[] files = currentFile.listFiles();
      for (int i = 0; i < files.length; i++) {
        loadZipEntries(files[i], zipEntryName, h);
      }
    } else {
      h.put(zipEntryName, currentFile);
    }
  }

  /**
   * Adds up the uncompressed sizes reported by the entries, not the size of the archive file.
   */
  public static long size(File zip) throws IOException {
    ZipFile zipFile = new ZipFile(zip);
    ZipEntry ze = null;
    long size = 0;
    for (Enumeration e = zipFile.entries(); e.hasMoreElements();) {
      ze = (ZipEntry) e.nextElement();
      size += ze.getSize();
    }
    zipFile.close();
    return size;
  }

}
