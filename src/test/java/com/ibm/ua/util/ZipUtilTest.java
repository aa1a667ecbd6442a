/*
 * Tests the zip and jar helpers on files in a temporary folder. Archives are built from parallel
 * arrays of entry names and files, or from a table of names to files. They are then updated in
 * place, sized by entry content and extracted, and reading entries and extracted files back
 * confirms the content. Other checks cover extraction refusing an entry that would land outside
 * its target, and a jar update keeping the manifest.
 */
package com.ibm.ua.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 8 and 9: zip archives and jar update. */
public class ZipUtilTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private File text(String name, String text) throws Exception {
    File f = new File(tmp.getRoot(), name);
    // Parent folders are created so that names such as out/c.txt and pack/sub/b.txt can be
    // written.
    f.getParentFile().mkdirs();
    Files.writeString(f.toPath(), text);
    return f;
  }

  private static String entry(ZipFile zip, String name) throws IOException {
    // Reads the whole entry and decodes it with the platform default charset.
    return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes());
  }

  @Test public void createsANewZipUpdatesAndExtractsIt() throws Exception {
    File a = text("a.txt", "alpha");
    File zip = new File(tmp.getRoot(), "new.zip");
    // Names and files are paired by index, so x/a.txt holds the content of a.txt.
    ZipUtil.create(zip, new String[] { "x/a.txt", "x/b.txt" }, new File[] { a, text("b.txt", "beta") });
    File c = text("c.txt", "gamma!");
    // An existing name gets new content, a new name is added, and one file may back two entries.
    ZipUtil.update(zip, new String[] { "x/b.txt", "c.txt" }, new File[] { c, c });
    // The sizes sum to 17: alpha (5) in x/a.txt, gamma! (6) replacing beta in x/b.txt, and gamma!
    // (6) in c.txt.
    assertEquals(5 + 6 + 6, ZipUtil.size(zip));

    File out = tmp.newFolder("out");
    try (ZipFile zf = new ZipFile(zip)) {
      ZipUtil.extractAll(zf, out, true);
      assertEquals("alpha", Files.readString(new File(out, "x/a.txt").toPath()));
      assertEquals("gamma!", Files.readString(new File(out, "x/b.txt").toPath()));

      // without overwrite a file newer than its entry is kept
      File kept = text("out/c.txt", "mine");
      // The modification time is set an hour ahead so the file is newer than its entry.
      kept.setLastModified(System.currentTimeMillis() + 3600000L);
      ZipUtil.extractAll(zf, out, false);
      assertEquals("mine", Files.readString(kept.toPath()));

      // A bare file name finds the entry stored under a folder, here x/a.txt.
      ZipEntry e = ZipUtil.getEntry(zf, "a.txt");
      assertEquals("x/a.txt", e.getName());
      assertNull(ZipUtil.getEntry(zf, "missing"));
      File single = new File(tmp.getRoot(), "single.txt");
      // The entry is written to the given file rather than under its own name.
      ZipUtil.extractFile(zf, e, single);
      assertEquals("alpha", Files.readString(single.toPath()));
    }
  }

  @Test public void zipsAFolderAndExtractsTheZipsInAFolder() throws Exception {
    text("pack/a.txt", "a");
    text("pack/sub/b.txt", "b");
    Hashtable h = new Hashtable();
    // Names run from the folder name down through subfolders with / separators, each mapped to its
    // file.
    ZipUtil.loadZipEntries(new File(tmp.getRoot(), "pack"), "", h);
    assertEquals(Set.of("pack/a.txt", "pack/sub/b.txt"), h.keySet());

    File dir = tmp.newFolder("zips");
    new File(dir, "deep").mkdir();
    // The zip sits in a subfolder to show that extractDirectory searches below the top level.
    ZipUtil.create(new File(dir, "deep/q.zip"), h);
    ZipUtil.extractDirectory(dir, true);
    // The zip is extracted next to itself, so its pack/sub/b.txt lands under deep.
    assertEquals("b", Files.readString(new File(dir, "deep/pack/sub/b.txt").toPath()));
  }

  @Test public void refusesAnEntryOutsideTheTargetAndAnEmptyTable() throws Exception {
    File zip = new File(tmp.getRoot(), "evil.zip");
    try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
      // The entry name climbs one level above the extraction folder.
      zos.putNextEntry(new ZipEntry("../evil.txt"));
      zos.write("x".getBytes());
    }
    try (ZipFile zf = new ZipFile(zip)) {
      ZipUtil.extractAll(zf, tmp.newFolder("target"), true);
      fail("extracted an entry outside the target");
    } catch (IOException expected) {
      // The IOException must come before any file appears in the parent folder.
      assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }
    try {
      // An empty table of names and files is refused with an IOException.
      ZipUtil.create(new File(tmp.getRoot(), "empty.zip"), new String[0], new File[0]);
      fail("created a zip from an empty table");
    } catch (IOException expected) {
    }
  }

  @Test public void updatesAJarKeepingItsManifest() throws Exception {
    File jar = new File(tmp.getRoot(), "t.jar");
    Manifest m = new Manifest();
    m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    m.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "demo.Main");
    // The jar is written with a manifest naming a main class, followed by two entries.
    try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(jar), m)) {
      jos.putNextEntry(new JarEntry("a.txt"));
      jos.write("old".getBytes());
      jos.putNextEntry(new JarEntry("keep.txt"));
      jos.write("kept".getBytes());
    }
    Hashtable h = new Hashtable();
    h.put("a.txt", text("new.txt", "new"));
    h.put("b.txt", text("added.txt", "added"));
    // The table maps entry names to replacement or new files.
    JarUtil.update(jar, h);
    try (JarFile jf = new JarFile(jar)) {
      assertEquals("demo.Main", jf.getManifest().getMainAttributes().getValue(Attributes.Name.MAIN_CLASS));
      assertEquals("new", entry(jf, "a.txt"));
      assertEquals("kept", entry(jf, "keep.txt"));
      assertEquals("added", entry(jf, "b.txt"));
      // The four entries are the manifest, the replaced a.txt, the untouched keep.txt and the
      // added b.txt.
      assertEquals(4, jf.size());
    }
  }
}
