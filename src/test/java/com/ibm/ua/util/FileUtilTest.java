/*
 * Checks FileUtil's text writing and reading, its copying, listing, naming and deleting, and the
 * FileWriterManager and FileReaderManager pair, which writes text in pieces and reads it back line
 * by line in a set encoding. All files are made in a per-test temporary folder.
 */
package com.ibm.ua.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 6 and 7: text files with FileUtil and the reader and writer managers, and file operations. */
public class FileUtilTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Creates any missing parent folders first; Files.writeString always encodes as UTF-8.
   */
  private File write(File f, String text) throws Exception {
    f.getParentFile().mkdirs();
    Files.writeString(f.toPath(), text);
    return f;
  }

  @Test public void writesAndReadsTextFiles() throws Exception {
    File f = new File(tmp.getRoot(), "t.txt");
    // With the last flag true, the expected text shows lines separated by \n with none after the
    // last line, and the append still starts a new line.
    FileUtil.write(f, new ArrayList(Arrays.asList("caf\u00e9", "two")), false, "UTF-8", true);
    FileUtil.write(f, new ArrayList(Arrays.asList("three")), true, "UTF-8", true);
    assertEquals("caf\u00e9\ntwo\nthree", Files.readString(f.toPath()));
    assertEquals(Arrays.asList("caf\u00e9 ", "two ", "three "), FileUtil.read(f, "UTF-8"));
    // With the last flag false, the lines are joined with no separator, and in ISO-8859-1 the é is
    // a single byte.
    FileUtil.write(f, new ArrayList(Arrays.asList("caf\u00e9", "two")), false, "ISO-8859-1", false);
    assertArrayEquals("caf\u00e9two".getBytes("ISO-8859-1"), Files.readAllBytes(f.toPath()));
    // An empty list leaves an empty file, even with the line flag on.
    FileUtil.write(f, new ArrayList(), false, "UTF-8", true);
    assertEquals("", Files.readString(f.toPath()));

    // a stream with nothing buffered yet, like a pipe, is read to its end
    InputStream pipe = new InputStream() {
      private final InputStream in = new ByteArrayInputStream("a\nb\n".getBytes());
      // Only the single-byte read is overridden, so available() keeps InputStream's default of 0,
      // and read must still go on to the end with a null encoding.
      public int read() throws IOException { return in.read(); }
    };
    assertEquals(Arrays.asList("a ", "b "), FileUtil.read(pipe, null));
  }

  @Test public void writerManagerPrintsInChunksAndReaderManagerReadsLines() throws Exception {
    // 21 characters ending in é, so both the line length and the ISO-8859-1 encoding are
    // exercised.
    String longLine = "0123456789abcdefghij\u00e9";
    File f = new File(tmp.getRoot(), "m.txt");
    // The expected bytes below show that lines much longer than the argument 4 still come out
    // whole and in order.
    FileWriterManager writer = new FileWriterManager(4);
    writer.open(f.getPath(), "ISO-8859-1");
    writer.printline(longLine);
    writer.print("ab");
    writer.print(longLine);
    // printline with an empty string only ends the current line, so ab and the long line form a
    // single line.
    writer.printline("");
    writer.close();
    // Each printline ends with \n, and print adds nothing.
    assertArrayEquals((longLine + "\nab" + longLine + "\n").getBytes("ISO-8859-1"), Files.readAllBytes(f.toPath()));

    FileReaderManager reader = new FileReaderManager();
    reader.setEncoding("ISO-8859-1");
    reader.open(f);
    assertEquals(longLine, reader.readLine());
    assertEquals("ab" + longLine, reader.readLine());
    // null marks the end of the file.
    assertNull(reader.readLine());
    reader.close();
  }

  @Test public void copiesListsNamesAndDeletes() throws Exception {
    File src = tmp.newFolder("src");
    File a = write(new File(src, "a.txt"), "abc");
    File b = write(new File(src, "b.XML"), "12345");
    File sub = new File(src, "sub");
    write(new File(sub, "c.txt"), "x");
    // The copy goes into sub, so sub holds two files when src is deleted.
    FileUtil.copyFile(a, new File(sub, "d"));
    assertEquals("abc", Files.readString(new File(sub, "d").toPath()));

    // The extension match ignores case, and neither a.txt nor sub is listed.
    assertArrayEquals(new File[] { b }, FileUtil.listFiles(src, "xml"));
    assertEquals("b", FileUtil.getFileNameWOExtension(b));
    assertEquals("XML", FileUtil.getFileExtension(b));
    assertEquals("d", FileUtil.getFileNameWOExtension(new File(sub, "d")));
    assertEquals("", FileUtil.getFileExtension(new File(sub, "d")));
    assertEquals("", FileUtil.getFileNameWOExtension(sub));

    // deleteDir returns false for a plain file, and true for src, which it removes together with
    // sub and the files in it.
    assertFalse(FileUtil.deleteDir(a));
    assertTrue(FileUtil.deleteDir(src));
    assertFalse(src.exists());
  }
}
