package com.ibm.ua.util;

/**
 * Provides methods to get and set windows registry values. This class will load
 * the library needed by this class. The library is IcJNativeUtil.dll.
 */
public final class IcJNativeUtil {
  static {
    // Runs on first use of the class. If the library is not on java.library.path,
    // UnsatisfiedLinkError is thrown and the class stays unusable.
    System.loadLibrary("IcJNativeUtil");
  }

  public static final String ERROR = "ERROR";

  public native static String setRegValue(String regKey, String name,
      String type, String value, int padding);

  public native static String getRegValue(String regKey, String name,
      String padding);

  public native static String deleteRegKey(String regKey, String name);

  public native static String browseForFolder(String title, String padding);

  public native static String setWindowAlwaysOnTop(String windowTitle,
      boolean alwaysOnTop);

  public native static String mapDrive(String drive, int persistent,
      String path, String padding);

  public native static String unmapDrive(String drive);

}
