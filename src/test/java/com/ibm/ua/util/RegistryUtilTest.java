/*
 * Tests the registry helper against its real file under the first file-system root, so the test
 * touches files outside any temporary folder. Before the class runs, it records whether the file
 * existed and the topmost missing parent directory. Afterwards it deletes that directory tree, or
 * only the file when the directories existed but the file did not. Otherwise the file remains,
 * with the test's values deleted by the test itself.
 */
package com.ibm.ua.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 10: the pure-Java registry file, removed again (or just the values set) after the test. */
public class RegistryUtilTest {

  private static final File REGISTRY = new File(File.listRoots()[0], "opt/IBM/pjr/do_not_remove/registry_data.pjr");
  private static final String NAME = "junit.ua.RegistryUtilTest";
  private static boolean existed;
  private static File created;

  @BeforeClass public static void remember() {
    existed = REGISTRY.exists();
    // Walks up from the parent until it reaches an existing directory. created ends as the highest
    // missing directory, or stays null when the parent already exists.
    for (File f = REGISTRY.getParentFile(); !f.exists(); f = f.getParentFile()) {
      created = f;
    }
  }

  @AfterClass public static void cleanUp() throws Exception {
    if (created != null) {
      // Reverse order deletes children before their directories, since a non-empty directory
      // cannot be deleted.
      Files.walk(created.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
    } else if (!existed) {
      REGISTRY.delete();
    }
  }

  /**
   * The same name gets a different value under each of the three keys, which shows the keys are
   * stored separately.
   */
  @Test public void setsGetsListsAndDeletesValuesUnderEachKey() throws Exception {
    int[] keys = { RegistryUtil.SYSTEM_DATA_KEY, RegistryUtil.USER_DATA_KEY, RegistryUtil.DYNAMIC_DATA_KEY };
    for (int i = 0; i < keys.length; i++) {
      RegistryUtil.setRegValue(keys[i], NAME, "value" + i);
    }
    assertTrue(REGISTRY.isFile());
    for (int i = 0; i < keys.length; i++) {
      assertEquals("value" + i, RegistryUtil.getRegValue(keys[i], NAME));
      assertEquals("value" + i, RegistryUtil.getRegValues(keys[i]).get(NAME));
    }
    RegistryUtil.deleteRegValue(RegistryUtil.DYNAMIC_DATA_KEY, NAME);
    assertNull(RegistryUtil.getRegValue(RegistryUtil.DYNAMIC_DATA_KEY, NAME));
    // Deleting under one key leaves the same name under another key.
    assertEquals("value1", RegistryUtil.getRegValue(RegistryUtil.USER_DATA_KEY, NAME));
    // The remaining values are removed so that an existing registry keeps none of the test's
    // entries.
    RegistryUtil.deleteRegValue(RegistryUtil.SYSTEM_DATA_KEY, NAME);
    RegistryUtil.deleteRegValue(RegistryUtil.USER_DATA_KEY, NAME);
  }

  @Test public void refusesAnUnknownKeyType() throws Exception {
    try {
      RegistryUtil.getRegValues(-1);
      fail("listed values under an unknown key type");
    } catch (Exception expected) {
      // The message names the rejected key number.
      assertEquals("The key is not recognized: -1", expected.getMessage());
    }
  }
}
