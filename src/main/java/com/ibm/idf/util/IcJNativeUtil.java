package com.ibm.idf.util;

/**
 * Provides capabilities to script creation classes to interact with native
 * windows id classes.
 *
 */
public final class IcJNativeUtil {

    /**
     * Static block to ensure the library is loaded
     */
    static
    {
        // Runs once, when the class is initialised. If the library is not on java.library.path, an
        // UnsatisfiedLinkError is raised and none of the native methods can be used.
        System.loadLibrary("IcJNativeUtil");
    }

    /**
     * Marker string that callers compare against the results of the native calls.
     */
    public final static String ERROR = "ERROR";

    /**
     * Sets a value in the windows registry
     * @param hklm_or_hkcu root key, beginning with
     *      HKLM, HKEY_LOCAL_MACHINE, HKCU or HKEY_CURRENT_USER.
     *      Examples: HKCU or HKEY_CURRENT_USER
     * @param key
     *      Path to the key object which holds the 'name' values.
     *      An example path is: Software\\Vendor\\Product
     * @param name
     *      This field can be null indicating that the "(default)" value is wanted.
     * @param value The value to place at the location specifed by key and name
     * @param type The type of value to place in the above location.
     *      This Integer is the enum number that specifes the type of the value.
     *      Listed below is a mapping of the Enum to Type.
     *          ""  - 0  -> None
     *          ""  - 1  -> String
     *          ""  - 2  -> Expanded String
     *          ""  - 3  -> Binary
     *          DWORD or REG_DWORD - 4  -> 32-bit number
     *          DWORD or REG_DWORD_LITTLE_ENDIAN - 4 -> 32-bit number (same as REG_DWORD)
     *          DWORD or REG_DWORD_BIG_ENDIAN - 5  -> 32-bit number
     *          ""  - 6  -> Symbolic Link
     *          ""  - 7  -> Multiple String
     *          ""  - 8  -> Resource list
     *          ""  - 9  -> Full resource descriptor
     *          ""  - 10  -> Resource Requirements List
     *          REG_QWORD_LITTLE_ENDIAN - 11 -> 64-bit number
     *          REG_QWORD - 11 -> 64-bit number (same as REG_QWORD_LITTLE_ENDIAN)
     * @return Error code string.  If the call was succesful this will be ""
     *      If not, this will be "ERROR"
     */
    public static native String setRegValue (String hklm_or_hkcu, String key, String name, String value, int type);

    /**
     * Returns a value from the windows registry
     * @param root root key, e.g. HKCU or HKEY_CURRENT_USER
     * @param key
     *      Path to the key object which holds the 'name' values you will be getting.
     *      An example path is: Software\\Vendor\\Product
     * @param name
     *      This field can be null indicating that the "(default)" value is wanted.
     * @return
     *      Windows reg value represented as a string
     */
    public static native String getRegValue (String root, String key, String name);

    /**
     * Deletes a key (and all of it's children!!) from the Windows Registry.
     * @param hklm_or_hkcu root key, beginning with
     *      HKLM, HKEY_LOCAL_MACHINE, HKCU or HKEY_CURRENT_USER.
     *      Examples: HKCU or HKEY_CURRENT_USER
     * @param key Path to key which we will be deleting.
     *      An example path is: Software\\Vendor\\Product
     * @return Error code string.  If the call was succesful this will be ""
     *      If not, it will begin with "ERROR"
     */
    public static native String deleteRegKey(String hklm_or_hkcu, String key);

    /**
     * A common Dialog box for browsing to a directory.
     * @param message
     *      String of text to display at top of dialog box.
     * @param initialDir
     *      Directory path as to where the file chooser will be open up in.
     * @return
     *      Absolute path to selected directory.
     */
    public static native String browseForFolder (String message, String initialDir);

    /**
     * Sets or clears the always-on-top state of a window.
     * @param title Title of frame to locate.
     * @param alwaysTop true to make the window always on top, false to clear it.
     * @return "ERROR" if a failure has occurred, "" otherwise.
     */
    public native static String setWindowAlwaysOnTop(String title, boolean alwaysTop);

    /**
     * To map a typically network shared resource to a local "resource" (in windows
     * we will assume its another drive name).
     * @return "ERROR" if a failure has occurred, "" otherwise.
     */
    public static native String mapDrive(String remoteResource, int typeOfResource, String localResource, String pass);

    /**
     * Removes a mapping created by mapDrive.
     * @param localNetworkName the local name of the mapped resource.
     * @return "ERROR" if a failure has occurred, "" otherwise.
     */
    public static native String unmapDrive(String localNetworkName);
}
