/*
 * Rewrites a jar in place: entries whose names are keys of the map are dropped, the mapped files
 * are appended under those names, and every other entry is copied. The new archive is built in
 * memory, and f is opened for writing only after reading ends.
 */
package com.ibm.idf.util;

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

/**
 * 
 * Utility class used to read, create and update Jar files.
 * 
 */
public class JarUtil extends ZipUtil {

	/**
	 * Updates a jar file by adding or replacing a file
	 * 
	 * @param f
	 *            File to write to
	 * @param replaceFile
	 *            Files to add or replace
	 * 
	 * @throws IOException
	 *             If an I/O error occurs
	 */
	public static void update(File f, Hashtable replaceFile) throws IOException {
		JarInputStream inputStream = null;
		JarOutputStream outputStream = null;
		ByteArrayOutputStream bao = null;
		FileOutputStream fileOut = null;
		FileInputStream tmpIn = null;
		byte[] data = new byte[1024];
		int count;
		JarEntry entry;

		try {
			tmpIn = new FileInputStream(f);
			inputStream = new JarInputStream(tmpIn);

			// A jar without a manifest gets an empty one, so the output stream can still be
			// created with one.
			Manifest m = inputStream.getManifest();
			if (m == null) {
				m = new Manifest();
			}
			bao = new ByteArrayOutputStream();

			// The output goes to a memory buffer because opening f for writing would truncate the
			// archive that is still being read.
			outputStream = new JarOutputStream(bao, m);

			entry = (JarEntry) inputStream.getNextEntry();
			while (entry != null) {
				// Replaced names are skipped here so that each one appears once, written from its
				// file below.
				if (!replaceFile.containsKey(entry.getName())) {
					outputStream.putNextEntry(new ZipEntry(entry.getName()));
					count = inputStream.read(data);
					while (count > -1) {
						outputStream.write(data, 0, count);
						count = inputStream.read(data);
					}
				}
				entry = (JarEntry) inputStream.getNextEntry();
			}

			// Keys are entry names and values are File objects; a name not already in the jar
			// becomes a new entry.
			Enumeration e = replaceFile.keys();
			String key;
			while (e.hasMoreElements()) {
				key = (String) e.nextElement();
				outputStream.putNextEntry(new JarEntry(key));
				tmpIn = new FileInputStream((File) replaceFile.get(key));
				count = tmpIn.read(data);
				while (count > -1) {
					outputStream.write(data, 0, count);
					count = tmpIn.read(data);
				}
				tmpIn.close();
			}
			outputStream.finish();
			inputStream.close();
			// An exception before this point leaves f unchanged.
			fileOut = new FileOutputStream(f);
			fileOut.write(bao.toByteArray());

		} finally {

			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
			if (bao != null) {
				bao.close();
			}
			if (tmpIn != null) {
				tmpIn.close();
			}
			if (fileOut != null) {
				fileOut.close();
			}
		}
	}

}
