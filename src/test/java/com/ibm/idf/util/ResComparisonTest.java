/*
 * Loads two properties files through ResComparison.loadResource and checks both comparisons.
 * diffValues reports keys present in both tables whose values differ, and diffKeys reports keys
 * found only in the newer table. The key gone, which only the old table has, appears in neither
 * report.
 */
package com.ibm.idf.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 2: comparing two message resource files, joined as ResComparison.main joins them. */
public class ResComparisonTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Each call needs a distinct name, because TemporaryFolder.newFile fails if the file already
   * exists.
   */
  private Hashtable load(ResComparison rc, String name, String text) throws Exception {
    File f = tmp.newFile(name);
    Files.writeString(f.toPath(), text);
    return rc.loadResource(f);
  }

  @Test public void reportsChangedValuesAndNewKeys() throws Exception {
    ResComparison rc = new ResComparison();
    Hashtable oldRes = load(rc, "mri_old.properties", "greeting=Hello\nbye=Goodbye\ngone=x\n");
    Hashtable newRes = load(rc, "mri_new.properties", "greeting=Hello there\nbye=Goodbye\nadded=Fresh\n");

    assertEquals(Arrays.asList("CHANGED_VALUE:  OLD(Hello) NEW(Hello there)"), rc.diffValues(newRes, oldRes));
    assertEquals(Arrays.asList("NEW_RESOURCE:  new key   - added"), rc.diffKeys(newRes, oldRes));
  }
}
