/*
 * Tests the message resource helpers with bundles read from inline properties text. loadMRI maps
 * keys to bundle strings and falls back to the key itself, and the language helpers accept some
 * codes and reject others.
 */
package com.ibm.ua.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.PropertyResourceBundle;

import org.junit.Test;

/** Job 14: message resource helpers. */
public class MRIUtilTest {

  @Test public void loadsMessagesAndResolvesLanguages() throws Exception {
    PropertyResourceBundle bundle = new PropertyResourceBundle(new StringReader("title=Titel\nok=Gut\n"));
    assertArrayEquals(new String[] { "Titel", "Gut" }, MRIUtil.loadMRI(bundle, new String[] { "title", "ok" }));
    // With no bundle, each key is returned unchanged.
    assertArrayEquals(new String[] { "title" }, MRIUtil.loadMRI(null, new String[] { "title" }));
    // The language is read from the file name ending in _de_CH.xml.
    assertEquals("de_CH", MRIUtil.resolveLanguage("path/locatab1_de_CH.xml"));
    assertTrue(MRIUtil.isValidLanguageCode("zh-TW"));
  }

  @Test public void unknownCodesAndKeys() throws Exception {
    // An unrecognised code, or a name with no code at all, gives null.
    assertNull(MRIUtil.resolveLanguage("locatab1_xx_XX.xml"));
    assertNull(MRIUtil.resolveLanguage("x"));
    assertFalse(MRIUtil.isValidLanguageCode("en"));
    PropertyResourceBundle bundle = new PropertyResourceBundle(new StringReader("title=Titel\nok=Gut\n"));
    // A missing key stays in its own slot, so the result still lines up with the key array.
    assertArrayEquals(new String[] { "Titel", "gone", "Gut" }, MRIUtil.loadMRI(bundle, new String[] { "title", "gone", "ok" }));
  }
}
