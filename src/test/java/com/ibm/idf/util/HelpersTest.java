/*
 * Checks three small helpers: StringMapImpl as a key-to-value store with replace and remove, the
 * format of TimeUtil's stamp against SimpleDateFormat, and StringUtil.pad.
 */
package com.ibm.idf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Job 15: StringMap, TimeUtil and StringUtil. */
public class HelpersTest {

  @Test public void stringMapStoresReplacesAndRemovesValues() {
    StringMap map = new StringMapImpl();
    map.setValue("a", "1");
    map.setValue("b", "2");
    // Setting a key that already exists replaces its value without adding a second entry, so one
    // key is left after a is removed.
    map.setValue("a", "3");
    assertEquals("3", map.getValue("a"));
    assertNull(map.getValue("z"));
    map.remove("a");
    assertEquals(1, map.size());
    assertEquals(List.of("b"), Collections.list(map.getKeys()));
  }

  @Test public void timeUtilGivesTheDateTimeAndStamp() {
    String before = new SimpleDateFormat("MM-dd-yyyy_HH:mm").format(new Date());
    String stamp = TimeUtil.getTimeStamp();
    String after = new SimpleDateFormat("MM-dd-yyyy_HH:mm").format(new Date());
    // The minute may turn between before and after, so the stamp must equal whichever of the two
    // it matches.
    assertEquals(stamp, stamp.equals(before) ? before : after);
    // The stamp is the date string and the time string joined by an underscore.
    assertEquals(stamp, TimeUtil.getDateString() + "_" + TimeUtil.getTimeString());
  }

  @Test public void padAppendsSpacesUpToTheLength() {
    assertEquals("ab  ", StringUtil.pad("ab", 4));
    // A string already longer than the length comes back whole, not cut.
    assertEquals("abcd", StringUtil.pad("abcd", 2));
  }
}
