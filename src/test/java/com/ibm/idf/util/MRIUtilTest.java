/*
 * Checks the message resource helpers: looking up an array of keys in a resource bundle, taking a
 * language and country code out of a properties file name, checking and expanding language codes,
 * and finding out whether a folder holds a messages file for a given locale.
 */
package com.ibm.idf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Locale;
import java.util.PropertyResourceBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 14: message resource helpers. */
public class MRIUtilTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void loadsMessagesAndResolvesLanguages() throws Exception {
    PropertyResourceBundle bundle = new PropertyResourceBundle(new StringReader("title=Titre\nok=D'accord\n"));
    assertArrayEquals(new String[] { "Titre", "D'accord" }, MRIUtil.loadMRI(bundle, new String[] { "title", "ok" }));
    // With a null bundle, each key comes back unchanged.
    assertArrayEquals(new String[] { "title" }, MRIUtil.loadMRI(null, new String[] { "title" }));
    assertEquals("fr_FR", MRIUtil.resolveLanguage("mri/messages_fr_FR.properties"));
    assertTrue(MRIUtil.isValidLanguageCode("zh_TW"));
    // A bare language code is expanded to language_COUNTRY, here pt to pt_PT and de to de_DE.
    assertEquals("pt_PT", MRIUtil.getLanguageCode("pt"));
    assertEquals("de_DE", MRIUtil.getLanguageCode("de"));

    tmp.newFile("messages_fr.properties");
    tmp.newFile("messages_de_DE.properties");
    // FRANCE is fr_FR, but only messages_fr exists, so a file for the language alone also counts;
    // ITALY has neither file and is not found.
    assertTrue(MRIUtil.findLocaleInMRI(tmp.getRoot(), "messages", Locale.FRANCE));
    assertTrue(MRIUtil.findLocaleInMRI(tmp.getRoot(), "messages", Locale.GERMANY));
    assertFalse(MRIUtil.findLocaleInMRI(tmp.getRoot(), "messages", Locale.ITALY));
  }

  @Test public void unknownCodesAndKeys() throws Exception {
    assertNull(MRIUtil.resolveLanguage("messages_xx_XX.properties"));
    // A name with no code in it gives null, as does an unrecognized code.
    assertNull(MRIUtil.resolveLanguage("msg"));
    // en without a country is not a valid code, unlike zh_TW.
    assertFalse(MRIUtil.isValidLanguageCode("en"));
    // An unknown code comes back unchanged rather than as null.
    assertEquals("xx", MRIUtil.getLanguageCode("xx"));
    // a missing key stays as it is, and the keys after it are still looked up
    PropertyResourceBundle bundle = new PropertyResourceBundle(new StringReader("title=Titre\nok=D'accord\n"));
    assertArrayEquals(new String[] { "Titre", "gone", "D'accord" }, MRIUtil.loadMRI(bundle, new String[] { "title", "gone", "ok" }));
  }
}
