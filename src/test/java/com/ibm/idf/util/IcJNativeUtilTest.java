/*
 * Calls setRegValue and then getRegValue on both IcJNativeUtil classes, expecting an empty string
 * from each set and the stored value from each get; the ua call also passes a null value name.
 */
package com.ibm.idf.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 11: both IcJNativeUtil classes load their native library (the stand-in here). */
public class IcJNativeUtilTest {

  @Test public void bothClassesRoundTripARegistryValue() {
    assertEquals("", IcJNativeUtil.setRegValue("HKCU", "Software\\IBM\\Test", "name", "idf", 1));
    assertEquals("idf", IcJNativeUtil.getRegValue("HKCU", "Software\\IBM\\Test", "name"));
    assertEquals("", com.ibm.ua.util.IcJNativeUtil.setRegValue("HKLM", "Software\\IBM\\Test", null, "ua", 1));
    assertEquals("ua", com.ibm.ua.util.IcJNativeUtil.getRegValue("HKLM", "Software\\IBM\\Test", null));
  }
}
