package com.ibm.idf.util;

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
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Provides convenience functions for reading and writing
 * from and to text files.
 *
 */

public class FileUtil {

  /**
   * System property key for the operating system name.
   */
  public static final String osname = "os.name";

  public static final String oswin = "WINDOW";

  /**
   * System property key for the platform default encoding, read by writeforScript.
   */
  public static final String fileencoding = "file.encoding";

  /**
   * Writes a list of strings to the given file
   *
   * @param f             File to write to.
   * @param writeList     List of strings to write.
   * @param append        Append data to an existing file
   * @param encoding      encoding in which to write the data (UTF8, 8859_1,...)
   * @param writeLnBreaks Write line breaks
   *
   * @throws IOException           If an I/O Error occurs
   * @throws FileNotFoundException If the file is not found
   */
  public static void write(File f, List writeList, boolean append, String encoding, boolean writeLnBreaks) throws IOException, FileNotFoundException {
    FileOutputStream fo = null;
    try {
      fo = new FileOutputStream(f, append);
      // The empty first element makes the writer emit a line break before the new lines, so
      // appended text starts on a fresh line; earlier writes leave no trailing break. This changes
      // the caller's list, so the list must be mutable.
      if((append == true) && (writeLnBreaks == true)) {
        writeList.add(0, "");
      }
      write(fo, writeList, encoding, writeLnBreaks);
    } finally {
      if(fo != null) {
        fo.close();
      }
    }
  }

  /**
   * Writes a list of strings to the given Output Stream
   *
   * @param fo            Output Stream to write to.
   * @param writeList     List of strings to write.
   * @param encoding      Encoding in which to write the data (UTF8, 8859_1,...)
   * @param writeLnBreaks Write line breaks
   *
   * @throws IOException If an I/O Error occurs
   */
  public static void write(OutputStream fo, List writeList, String encoding, boolean writeLnBreaks) throws IOException {
    OutputStreamWriter osw = null;
    try {
      // A null encoding uses the platform default. An unknown encoding name is logged, and the
      // method then returns normally with nothing written.
      if(encoding != null) {
        osw = new OutputStreamWriter(fo, encoding);
      } else {
        osw = new OutputStreamWriter(fo);
      }
      FileUtil.write(osw, writeList, writeLnBreaks);
    } 
    catch(UnsupportedEncodingException exp){		//an unsupported encoding; other I/O errors reach the caller
        LogUtil.info("system default encoding failed!");
    }
    finally {
      if(osw != null) {
        osw.close();
      }
    }
  }
  
	/**
	 * Writes a list of strings to the given Output Stream (for the Script files)
	 *
	 * @param fo            Output Stream to write to.
	 * @param writeList     List of strings to write.
	 * @param encoding      Not used; the system encoding is always used for Script files.
	 * @param writeLnBreaks Write line breaks
	 *
	 * @throws IOException If an I/O Error occurs
	 */	
	public static void writeforScript(OutputStream fo, List writeList, String encoding, boolean writeLnBreaks) throws IOException {
		OutputStreamWriter osw = null;
		try {
			// The encoding argument is ignored. If the property is unset, the null charset name
			// raises a NullPointerException, which is caught and logged below.
			osw = new OutputStreamWriter(fo, System.getProperty(fileencoding));
			FileUtil.write(osw, writeList, writeLnBreaks);
		}
		catch(RuntimeException exp){		//To Handle case of System.getProperty(fileencoding) throws some exception; I/O errors reach the caller
		     LogUtil.info("system default encoding failed!");
		}
		finally {
		     if(osw != null) {
		        osw.close();
		     }
		}
	}
		
	/**
	 * Writes a list of strings to the given file (for the Script files)
	 *
	 * @param f             File to write to.
	 * @param writeList     List of strings to write.
	 * @param append        Append data to an existing file
	 * @param encoding      encoding in which to write the data (UTF8, 8859_1,...)
	 * @param writeLnBreaks Write line breaks
	 *
	 * @throws IOException           If an I/O Error occurs
	 * @throws FileNotFoundException If the file is not found
	 */
	public static void writeforScript(File f, List writeList, boolean append, String encoding, boolean writeLnBreaks) throws IOException, FileNotFoundException {
		FileOutputStream fo = null;
		try {
			fo = new FileOutputStream(f, append);
			if((append == true) && (writeLnBreaks == true)) {
				writeList.add(0, "");
			}
			writeforScript(fo, writeList, encoding, writeLnBreaks);
		} finally {
			if(fo != null) {
				fo.close();
			}
		}
	}

  /**
   * Writes a List of Strings to a Buffered Writer
   *
   * @param osw           Output Stream Writer
   * @param writeList     List of strings to write.
   * @param writeLnBreaks Write line breaks
   *
   * @throws IOException If an I/O Error occurs
   */
  public static void write(OutputStreamWriter osw, List writeList, boolean writeLnBreaks) throws IOException {
    BufferedWriter bw = null;
    try {
      // Closing the BufferedWriter also closes osw and the stream under it, so callers cannot
      // reuse their stream after this returns.
      bw = new BufferedWriter(osw);
      FileUtil.write(bw, writeList, writeLnBreaks);
    } finally {
      if(bw != null) {
        bw.close();
      }
    }
  }

  /**
   * Writes a List of Strings to a Buffered Writer
   *
   * @param bw            Buffered Writer
   * @param writeList     List of strings to write.
   * @param writeLnBreaks Write line breaks
   *
   * @throws IOException IOException If an I/O Error occurs
   */
  public static void write(BufferedWriter bw, List writeList, boolean writeLnBreaks) throws IOException {
    // Lines are joined with the platform line separator and get no break after the last one.
    // Example: ["a","b"] gives "a", a break, then "b". An empty list writes nothing.
    if(writeLnBreaks == true) {
      int last = writeList.size() - 1;
      for(int i = 0; i < last; ++i) {
        bw.write((String)writeList.get(i));
        bw.newLine();
      }
      if(last >= 0) {
        bw.write((String)writeList.get(last));
      }
      bw.flush();
    } else {
      // Without line breaks the strings are concatenated as they are. This branch relies on the
      // caller's close to flush.
      int len = writeList.size();
      for(int i = 0; i < len; ++i) {
        bw.write((String)writeList.get(i));
      }
    }
  }

  /**
   * Read a file into a list of Strings
   *
   * @param f        File to read.
   * @param encoding Encoding in which to read the data (UTF8, 8859_1,...)
   *
   * @return List of strings.
   *
   * @throws IOException If an I/O Error occurs
   */
  public static List read(File f, String encoding) throws IOException {
    FileInputStream fis = null;
    List read = null;
    try {
      fis = new FileInputStream(f);
      read = read(fis, encoding);
    } finally {
      if(fis != null) {
        fis.close();
      }
    }
    return read;
  }

  /**
   * Read a file into a list of Strings
   *
   * @param fis      Input Stream to read.
   * @param encoding Encoding in which to read the data (UTF8, 8859_1,...)
   *
   * @return List of strings.
   *
   * @throws IOException If an I/O Error occurs
   */
  public static List read(InputStream fis, String encoding) throws IOException {
    InputStreamReader isr = null;
    List list = null;
    try {
      // A null or blank encoding falls back to the platform default.
      if(encoding == null || encoding.trim().equals("")) {
        isr = new InputStreamReader(fis);
      } else {
        isr = new InputStreamReader(fis, encoding);
      }
      list = read(isr);
    } finally {
      if(isr != null) {
        isr.close();
      }
    }
    return list;
  }

  /**
   * Read a file into a list of Strings
   *
   * @param isr      Input Stream Reader
   *
   * @return List of strings.
   *
   * @throws IOException If an I/O Error occurs
   */
  public static List read(InputStreamReader isr) throws IOException {
    BufferedReader br = null;
    List list = null;
    try {
      br = new BufferedReader(isr);
      list = read(br);
    } finally {
      if(br != null) {
        br.close();
      }
    }
    return list;
  }

  /**
   * Read a file into a list of Strings
   *
   * @param br        Buffered Reader
   *
   * @return List of strings.
   *
   * @throws IOException If an I/O Error occurs
   */
  public static List read(BufferedReader br) throws IOException {
  	Vector readList = new Vector();
    String line;
    while((line = br.readLine()) != null) {
      // Line terminators are dropped, and every line gets a trailing space. Example: "abc" is
      // stored as "abc ". Callers comparing lines need to trim.
      readList.addElement(line + " ");
    }
    return readList;
  }

  /**
   * Copies one file to another
   *
   * @param srcf       Source File to copy
   * @param destf     Destination for the copied file
   *
   * @throws IOException If an I/O Error occurs
   */
  public static void copyFile(File srcf, File destf) throws IOException, FileNotFoundException {
    FileInputStream tmpSrc = null;
    FileOutputStream tmpDest = null;

    try {
      tmpSrc = new FileInputStream(srcf);
      // The destination is created or truncated. If opening it fails, the source is still closed
      // in the finally block.
      tmpDest = new FileOutputStream(destf);
      copyFile(tmpSrc, tmpDest);
    } finally {
      if(tmpSrc != null) {
        tmpSrc.close();
        tmpSrc = null;
      }
      if(tmpDest != null) {
        tmpDest.close();
        tmpDest = null;
      }
    }
  }

  /**
   * Copies one file to another
   *
   * @param srcf       Source Stream
   * @param destf      Destination Stream
   *
   * @throws IOException If an I/O Error occurs
   */
  public static void copyFile(InputStream srcf, OutputStream destf) throws IOException {
    // Copies in 1024-byte chunks until end of stream. Neither stream is closed here, because the
    // caller owns both.
    byte[] buffer = new byte[1024];
    int len;

    while((len = srcf.read(buffer)) != -1) {
      destf.write(buffer, 0, len);
    }
  }

  /**
   * Copies a folder, and any files and subfolders in it, to a given destination
   *
   * @param srcf       Source Folder to copy
   * @param destf      Destination for the copied Folder
   *
   * @throws IOException If an I/O Error occurs
   */
  public static void copyFolder(File srcf, File destf) throws IOException, FileNotFoundException {
    // The mkdir result is not checked. An existing destination is merged into, and files with the
    // same name are overwritten. srcf must be a readable directory, since list() returns null
    // otherwise.
    destf.mkdir();
    String[] children = srcf.list();
    for(int i = 0; i < children.length; i++) {
      String item = children[i];
      File srciFile = new File(srcf, item);
      File desFile = new File(destf, item);
      if(srciFile.isDirectory()) {
        copyFolder(srciFile, desFile);
      } else {
        desFile.createNewFile();
        FileUtil.copyFile(srciFile, desFile);
      }
    }
  }

  /**
   * Returns an Array of Files in the given diectory with the given extension
   *
   * @param dir          Directory to look in
   * @param extension    Extension of files to look for
   *
   * @return Array of File Objects with the given extension
   */
  public static File[] listFiles(File dir, String extension) {
    List l = new ArrayList();
    // Only direct children are checked. The match ignores case and has no leading dot. Because
    // directories report an extension of "", passing "" returns extensionless files and
    // subdirectories. A non-directory gives an empty array.
    if(dir.isDirectory() == true) {
      File[] fs = dir.listFiles();
      for(int i = 0; i < fs.length; ++i) {
        File f = fs[i];
        if(extension.equalsIgnoreCase(getFileExtension(f))) {
          l.add(f);
        }
      }
    }
    return (File[])l.toArray(new File[l.size()]);
  }

  /**
   * Deletes a directory and any of the files in it.
   *
   * @param dir Directory to delete
   */
	public static boolean deleteDir(File dir) {
		// Deletes depth first and stops at the first failure, which can leave part of the tree
		// behind. A plain file or a missing path returns false.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				File file = new File(dir, children[i]);
				if (file.isFile()){
					if(!file.delete()) return false;
				} else if (!deleteDir(file)) {
					return false;
				}
			}
			return dir.delete();
		} else {
			return false;
		}		
	}
  
  /**
   * Schedules a directory and any of the files in it to be deleted on exit
   *
   * @param dir Directory to delete
   */
  public static void deleteDirOnExit(File dir) {
    // Does nothing when dir is not a directory.
    if(dir.isDirectory()) {
      // registered first, so it is deleted last, after its files
      dir.deleteOnExit();
      String[] fs = dir.list();
      for(int i = 0; i < fs.length; ++i) {
        File file = new File(dir, fs[i]);
        if(file.isFile()) {
          file.deleteOnExit();
        } else {
          deleteDirOnExit(file);
        }
      }
    }
  }

  /**
   * Get the Size (in bytes) of a file or a directory
   *
   * @param f File to get the size of
   *
   * @return Size (in bytes) of the file or the data in the directory
   */
  public static long getSize(File f) {
    // Directory sizes are the recursive sum of their contents. A path whose listing is null, such
    // as a missing or unreadable one, adds 0.
    if(f.isFile()) return f.length();
    else {
      long l = 0;
      String[] fs = f.list();
      if(fs != null) {
        for(int i = 0; i < fs.length; ++i) {
          File file = new File(f, fs[i]);
          l += getSize(file);
        }
      }
      return l;
    }
  }

  /**
   * Gets a filename without the file extension
   *
   * @param f File to get the filename from
   *
   * @return The filename without a file extension
   */
  public static String getFileNameWOExtension(File f) {
    String name = "";
    // Only existing files are handled; directories and missing paths give "". Example: "a.tar.gz"
    // gives "a.tar", and ".profile" gives "".
    if(f.isFile()) {
      name = f.getName();
      int i = name.lastIndexOf(".");
      if(i == -1) {
        return name;
      } else {
        return name.substring(0, i);
      }
    }
    return name;
  }

  /**
   * Gets a files extension
   *
   * @param f File to get the extension from
   *
   * @return The file extension.  If the file has no extansion or
   *  passed in file is a directory this will return "".
   */
  public static String getFileExtension(File f) {
    // Example: "a.tar.gz" gives "gz", and "name." gives "".
    if(f.isFile()) {
      String name = f.getName();
      int i = name.lastIndexOf(".");
      if(i != -1) {
        return name.substring(i + 1);
      }
    }
    return "";
  }
}
