/*
 * Exercises FileUtil against real files in a per-test temporary folder: writing and appending text
 * in a chosen encoding, reading it back as lines, and copying, sizing, listing, naming and
 * deleting files and folders. The writes to /dev/full go outside that folder, because that device
 * accepts opening but fails every write. The last test starts a second JVM on a small source
 * program, so deleteDirOnExit can be checked only after that JVM has ended.
 */
package com.ibm.idf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 6 and 7: text files, and file and folder operations. */
public class FileUtilTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Creates any missing parent folders first, so a nested path such as sub/c.txt can be written in
   * one call; Files.writeString always encodes as UTF-8.
   */
  private File write(File f, String text) throws Exception {
    f.getParentFile().mkdirs();
    Files.writeString(f.toPath(), text);
    return f;
  }

  @Test public void writesAndReadsTextFiles() throws Exception {
    File f = new File(tmp.getRoot(), "t.txt");
    // With the last flag true, the expected text below shows the lines separated by a single \n
    // with none after the last line, yet the appended line still lands on a line of its own.
    FileUtil.write(f, new ArrayList(Arrays.asList("caf\u00e9", "two")), false, "UTF-8", true);
    FileUtil.write(f, new ArrayList(Arrays.asList("three")), true, "UTF-8", true);
    assertEquals("caf\u00e9\ntwo\nthree", Files.readString(f.toPath()));
    // read returns one entry per line, and each entry has a trailing space added.
    assertEquals(Arrays.asList("caf\u00e9 ", "two ", "three "), FileUtil.read(f, "UTF-8"));

    // With the last flag false, the lines are joined with no separator, and in ISO-8859-1 the é is
    // a single byte.
    FileUtil.write(f, new ArrayList(Arrays.asList("caf\u00e9", "two")), false, "ISO-8859-1", false);
    assertArrayEquals("caf\u00e9two".getBytes("ISO-8859-1"), Files.readAllBytes(f.toPath()));

    // The expected bytes use the platform default charset, not the ISO-8859-1 named in the call.
    FileUtil.writeforScript(f, new ArrayList(Arrays.asList("echo caf\u00e9", "exit")), false, "ISO-8859-1", true);
    assertArrayEquals("echo caf\u00e9\nexit".getBytes(Charset.defaultCharset()), Files.readAllBytes(f.toPath()));

    // a full disk is reported to the caller
    File full = new File("/dev/full");
    // Both methods must pass the IOException on rather than swallow it; the second call also shows
    // that a null encoding is accepted.
    assertThrows(IOException.class, () -> FileUtil.write(full, new ArrayList(Arrays.asList("x")), false, "UTF-8", true));
    assertThrows(IOException.class, () -> FileUtil.writeforScript(full, new ArrayList(Arrays.asList("x")), false, null, true));

    // a stream with nothing buffered yet, like a pipe, is read to its end
    InputStream pipe = new InputStream() {
      private final InputStream in = new ByteArrayInputStream("a\nb\n".getBytes());
      // Only the single-byte read is overridden, so available() keeps InputStream's default of 0
      // for the whole stream.
      public int read() throws IOException { return in.read(); }
    };
    assertEquals(Arrays.asList("a ", "b "), FileUtil.read(pipe, null));
  }

  @Test public void copiesListsSizesNamesAndDeletes() throws Exception {
    File src = tmp.newFolder("src");
    File a = write(new File(src, "a.txt"), "abc");
    File b = write(new File(src, "b.XML"), "12345");
    write(new File(src, "sub/c.txt"), "x");
    File copy = new File(tmp.getRoot(), "copy");
    FileUtil.copyFolder(src, copy);
    // 9 is the 3 bytes of a.txt plus the 5 of b.XML plus the 1 of sub/c.txt, so getSize counts
    // files in subfolders too.
    assertEquals(9, FileUtil.getSize(copy));
    assertEquals("x", Files.readString(new File(copy, "sub/c.txt").toPath()));
    FileUtil.copyFile(a, new File(copy, "d"));
    assertEquals("abc", Files.readString(new File(copy, "d").toPath()));

    // The extension match ignores case, so xml finds b.XML, while d, sub and sub's contents are
    // not listed.
    assertArrayEquals(new File[] { new File(copy, "b.XML") }, FileUtil.listFiles(copy, "xml"));
    assertEquals("b", FileUtil.getFileNameWOExtension(b));
    assertEquals("XML", FileUtil.getFileExtension(b));
    // A name with no dot keeps its whole name and has an empty extension, while the folder copy
    // gives an empty name.
    assertEquals("d", FileUtil.getFileNameWOExtension(new File(copy, "d")));
    assertEquals("", FileUtil.getFileExtension(new File(copy, "d")));
    assertEquals("", FileUtil.getFileNameWOExtension(copy));

    // deleteDir returns false for a plain file, and true for the copied tree, which it removes
    // with everything inside it.
    assertFalse(FileUtil.deleteDir(a));
    assertTrue(FileUtil.deleteDir(copy));
    assertFalse(copy.exists());
  }

  /** The folders, subfolders too, stay until the program ends, and go then. */
  @Test public void deleteDirOnExitRemovesTheFolderWhenTheProgramEnds() throws Exception {
    File idf = tmp.newFolder("idf");
    File ua = tmp.newFolder("ua");
    for (File dir : new File[] { idf, ua }) {
      write(new File(dir, "a.txt"), "a");
      write(new File(dir, "sub/b.txt"), "b");
    }
    // The java launcher runs this source file directly. It calls both deleteDirOnExit methods and
    // then exits with 3 if either subfolder file is already gone, which would mean the delete ran
    // too early.
    File program = write(new File(tmp.getRoot(), "Exit.java"), "public class Exit { public static void main(String[] a) {"
        + " com.ibm.idf.util.FileUtil.deleteDirOnExit(new java.io.File(a[0]));"
        + " com.ibm.ua.util.FileUtil.deleteDirOnExit(new java.io.File(a[1]));"
        + " if (!new java.io.File(a[0], \"sub/b.txt\").exists() || !new java.io.File(a[1], \"sub/b.txt\").exists()) System.exit(3); } }");
    // The child's classpath is the location the FileUtil class was loaded from.
    String classes = new File(FileUtil.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes,
        program.getPath(), idf.getPath(), ua.getPath()).inheritIO().start();
    // Exit code 0 shows the files were still there while the program ran, and the two checks after
    // it show the folders were gone once it ended.
    assertEquals(0, p.waitFor());
    assertFalse(idf.exists());
    assertFalse(ua.exists());
  }
}
