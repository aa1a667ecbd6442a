package com.ibm.ua.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * <p>The <code>ZipUtil</code> class contains static methods that enable
 * Zip create/update, extract, and size.</p>
 *
 */
public class ZipUtil {

//**************************************************
// Constructor(s).
//**************************************************

    public ZipUtil(){
    }

//**************************************************
// Public Methods
//**************************************************

    /**
     * Generates a new zip file, containing the provided set of files, into the
     * specified zip file.
     *
     * @param zipFile File - the zip file to create.
     * @param zipEntryNames String[] - the names to give each of the zip entries (allows you to point to a file but
     *                                 specify it is located in a different path)
     * @param inputFiles File[] - the files containing the zip entries
     */
    public static void create(File zipFile, String[] zipEntryNames, File[] inputFiles) throws IOException {

        Hashtable files = new Hashtable();
        for (int i=0; i<zipEntryNames.length; i++) {
          // A duplicate name keeps the last file. Hashtable rejects null names or files, and
          // inputFiles must be at least as long as zipEntryNames.
          files.put(zipEntryNames[i],inputFiles[i]);
        }

        ZipUtil.create(zipFile,files);
    }

    /**
     * Generates a new zip file, containing the provided set of files, into the
     * specified zip file.
     *
     * @param zipFile File - the zip file to create
     * @param files Hashtable - the set of entries to place into this zip file.  The key should be
     *              the zip entry name, and the value should be the java.io.File to read the data
     *              from.
     */
    public static void create(File zipFile, Hashtable files) throws IOException {

        // An empty table throws before the zip file is created or written.
        if (files.size()==0) {
            throw new IOException("No files to Create the Zip File with!");
        }
        else {
            zipFile.createNewFile();
        }

        ZipOutputStream zos = null;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        byte[] byteBuffer = new byte[1024];

        try {
            fos = new FileOutputStream(zipFile);
            zos = new ZipOutputStream(fos);
            ZipEntry zipEntry = null;
            String zipEntryName=null;
            int size=0;

            // Entries are written in Hashtable key order, not in the order given.
            Enumeration enumeration = files.keys();
            while (enumeration.hasMoreElements()) {
                zipEntryName=(String) enumeration.nextElement();
                zipEntry= new ZipEntry(zipEntryName);
                zos.putNextEntry(zipEntry);
                fis = new FileInputStream((File)files.get(zipEntryName));
                for (size = fis.read(byteBuffer);
                     size > -1;
                     size=fis.read(byteBuffer)) {

                    zos.write(byteBuffer,0,size);

                }
                fis.close();
                zos.closeEntry();
            }

            zos.finish();
        }
        finally {
            // fis holds only the last file opened; earlier ones are closed in the loop, and
            // closing an already closed stream has no effect.
            if (fis!=null) { fis.close(); }
            if (fos!=null) { fos.close(); }
            if (zos!=null) { zos.close(); }
        }
    }

    /**
     * Updates the information contained within this zip file.  If a file contained
     * within the zip already has this same local path, it will be overwritten.
     *
     * @param zipFile File - the zip file to update
     * @param localPaths String[] - the localPaths of the entries to be placed into the zip file
     * @param files File[] - the files containing the zip entries (order must match localPaths indexes)
     */
    public static void update(File zipFile, String[] localPaths, File[] files) throws IOException {
        //
        // Place the data into a table so the update can be processed
        //
        Hashtable fileTable = new Hashtable();
        // As in create, a repeated path keeps its last file.
        for (int i=0; i<localPaths.length; i++) {
          fileTable.put(localPaths[i],files[i]);
        }

        ZipUtil.update(zipFile,fileTable);
    }

    /**
     * Updates the information contained within this zip file.  If a file contained
     * within the zip already has this same local path, it will be overwritten.
     *
     * @param zipFile File - the zip file to update
     * @param files Hashtable - the set of entries to place into this zip file.  The key should be
     *              the local path, and the value should be the java.io.File to read the data
     *              from.
     */
    public static void update(File zipFile, Hashtable files) throws IOException {

        ZipInputStream zis = null;
        ZipOutputStream zos = null;
        ZipEntry zipEntry= null;
        String currentZipEntryName=null;
        byte[] byteBuffer = new byte[1024];
        int size=0;

        ByteArrayOutputStream bos = null;
        FileOutputStream fos = null;
        FileInputStream fis = null;


        //
        // Process the source zip file into the ZipOutputStream so that the
        // information can be updated and the ZipOutputStream written to a file.
        // When the source zip file is processed, if an entry exists with the same
        // local path as what is being updated, then the original entry will not
        // be written to the ZipOutputStream (the updated one will be written later)
        //
        try {
            zis = new ZipInputStream(new FileInputStream(zipFile));
            bos = new ByteArrayOutputStream();
            zos = new ZipOutputStream(bos);

            for (zipEntry = zis.getNextEntry();
                 zipEntry != null;
                 zipEntry = zis.getNextEntry()) {

                if (!files.containsKey(zipEntry.getName())) {
                    // Copied entries keep only their name; the original modification time and
                    // other entry metadata are not carried over. Entries named in files are
                    // skipped here and written after all kept entries.
                    zos.putNextEntry(new ZipEntry(zipEntry.getName()));
                    //
                    // Now cycle through and write the contents of the zip entry to the ZipOutputStream
                    //
                    for (size = zis.read(byteBuffer);
                         size > -1;
                         size=zis.read(byteBuffer)) {
                        zos.write(byteBuffer,0,size);
                    }
                }
            }

            // Now that the original zip file has been processed, all that is left is
            // to write the new file descriptions into the ZipOutputStream
            //

            Enumeration enumeration = files.keys();
            while (enumeration.hasMoreElements()) {
                currentZipEntryName=(String) enumeration.nextElement();
                zipEntry= new ZipEntry(currentZipEntryName);
                // putNextEntry closes the previous entry, so no closeEntry call is needed between
                // entries.
                zos.putNextEntry(zipEntry);
                fis = new FileInputStream((File)files.get(currentZipEntryName));
                for (size = fis.read(byteBuffer);
                     size > -1;
                     size=fis.read(byteBuffer)) {

                    zos.write(byteBuffer,0,size);
                }
                fis.close();
            }

            // The input is closed before the same file is reopened for writing below. Until then
            // the whole new archive is held in memory, so memory use grows with the archive size.
            zis.close();  // All interaction with OUTPUT zip file is through ByteArrayOutputStream

            // Complete the archive so the central directory is in the buffer
            zos.finish();

            //
            // Now that the ZipOutputStream has been written to the ByteArrayOutputStream, flush
            // the data into the file system
            //
            fos = new FileOutputStream(zipFile);
            byte[] outBytes = bos.toByteArray();
            fos.write(outBytes);
            //
            // Close all i/o objects
            //
        }
        finally {
            if (zis!=null) { zis.close(); }
            if (zos!=null) { zos.close(); }
            if (bos!=null) { bos.close(); }
            if (fis!=null) { fis.close(); }
            if (fos!=null) { fos.close(); }
        }
    }


        /**
         * Method that extracts the zip files found in a directory.
         *
         * @param directory File - the directory to search for
         * @param deep boolean - true = search all subdirectories; false = only process top
         *               level directory
         */
        public static void extractDirectory(File directory, boolean deep) throws IOException {

            if (!directory.isDirectory()) {
                throw new FileNotFoundException(directory.getPath());
            }

            // The listing is taken once, so zip files extracted from an archive here are not
            // themselves extracted in this call.
            File[] files = directory.listFiles();

            for (int i=0; i<files.length; i++) {
                File file = files[i];
                if (deep && file.isDirectory()) {
                    ZipUtil.extractDirectory(file,deep);
                }
                else {
                    if (file.getName().endsWith(".zip")) {
                        ZipFile zipFile = new ZipFile(file);
                        try {
                            // Each archive is extracted into the directory that holds it, always
                            // overwriting existing files.
                            ZipUtil.extractAll(zipFile,directory,true);
                        }
                        finally {
                            zipFile.close();
                        }
                    }
                }
            }
    }

    /**
     * Extracts the contents of the specified zip entry to the specified file
     */
    public static void extractFile(ZipFile zipFile,ZipEntry zipEntry,File destination) throws IOException {

        InputStream is = null;
        FileOutputStream fos = null;
        byte[] byteBuffer = new byte[1024];
        int size=0;

        try {
            // The destination is deleted and rewritten, and its parent directory must already
            // exist.
            if (destination.exists()) {
                destination.delete();
            }
            is=zipFile.getInputStream(zipEntry);
            fos = new FileOutputStream(destination);
            for (size = is.read(byteBuffer);
                 size > -1;
                 size=is.read(byteBuffer)) {

                fos.write(byteBuffer,0,size);

            }
        }
        finally {
            if (is!=null) { is.close(); }
            if (fos!=null) { fos.close(); }
        }
    }

    /**
     * Extracts all entries from the zip file into files within the specified
     * directory.
     *
     * @param zipFile ZipFile - the zip file to extract
     * @param toDirectory File - the directory to extract the entries out to
     * @param overwriteNewer boolean - if true, entries will always be extracted.  If false,
     *                                 an entry will only be extracted when it is newer than
     *                                 the existing file.
     */
    public static void extractAll(ZipFile zipFile,
                                  File toDirectory,
                                  boolean overwriteNewer) throws IOException {

        InputStream is = null;
        FileOutputStream fos = null;
        byte[] byteBuffer = new byte[1024];
        int size=0;
        Enumeration files =null;
        ZipEntry zipEntry=null;
        File newFile = null;

        try {
            files = zipFile.entries();
            while (files.hasMoreElements()) {
                zipEntry = (ZipEntry) files.nextElement();
                newFile = new File(toDirectory,zipEntry.getName());
                // Any entry whose name resolves outside toDirectory, such as "../x", stops
                // extraction with an IOException. Entries already written remain on disk.
                if (!isWithinDirectory(toDirectory,newFile)) {
                    throw new IOException("Zip entry is outside of the target directory: "+zipEntry.getName());
                }
                if (zipEntry.isDirectory()) {
                  newFile.mkdirs();
                }
                else {
                    // With overwriteNewer false, an entry is extracted only when its time is later
                    // than the file's. A missing file has lastModified 0, so it is extracted, but
                    // an entry with no recorded time (-1) never is. The written file gets the
                    // current time, not the entry's.
                    if ((overwriteNewer)||
                        (zipEntry.getTime()>newFile.lastModified())) {

                        // mkdirs on the file's own path creates its parents and also the path
                        // itself as an empty directory. The delete then removes that directory so
                        // the file can be created there. An existing regular file at the path is
                        // deleted instead.
                        newFile.mkdirs();
                        if (newFile.exists()) {
                            newFile.delete();
                        }
                        is=zipFile.getInputStream(zipEntry);
                        fos = new FileOutputStream(newFile);
                        for (size = is.read(byteBuffer);
                             size > -1;
                             size=is.read(byteBuffer)) {

                            fos.write(byteBuffer,0,size);

                        }
                        is.close();
                        fos.close();
                    }
                }
            }
        }
        finally {
            if (is!=null) { is.close(); }
            if (fos!=null) { fos.close(); }
        }
    }

    /**
     * Returns true when the specified file resolves to a location inside
     * the specified directory.
     */
    private static boolean isWithinDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        String path = file.getCanonicalPath();
        // The separator is appended so that a sibling such as "/data/outside" is not accepted for
        // the base "/data/out". Canonical paths resolve ".", ".." and symbolic links before the
        // comparison.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * Finds the first entry whose name contains the specified string.
     *
     * @param zipFile ZipFile - the zip file to search
     * @param name String - the string the zip entry name must contain
     */
    public static ZipEntry getEntry(ZipFile zipFile, String name) {

        ZipEntry zipEntry = null;
        Enumeration zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            zipEntry=(ZipEntry) zipEntries.nextElement();
            // Matching is by substring, and the first match in archive order wins, so "a.xml"
            // matches "data.xml". Returns null when nothing matches.
            if (zipEntry.getName().indexOf(name)!=-1) {
                return zipEntry;
            }
        }

        return null;
    }

    /**
     * Places the zip entries (and their associated files) into the provided hashtable.
     * The 'zipEntry' argument refers to the path to place on each zip entry, with the name
     * being displayed as prependedPath + separator + file.getName()
     *
     * @param file File - the temporary directory or single file with zip entries beneath it
     * @param zipEntry String - the static path prepended to each zip entry
     * @param files Hashtable - the list of paths and associated files within the directory
     */
    public static void loadZipEntries(File file, String zipEntry, Hashtable files) {

        // An empty prefix makes the file's own name the first segment, and entries always use "/"
        // whatever the platform separator. A directory "conf" holding "a.xml" gives "conf/a.xml",
        // or "lib/conf/a.xml" with prefix "lib". Empty directories add no entry.
        if (zipEntry.equals("")) {
            zipEntry=file.getName();
        }
        else {
            zipEntry=zipEntry+"/"+file.getName();
        }

        if (file.isDirectory()) {
            File[] list = file.listFiles();
            for (int i=0; i<list.length; i++) {
                ZipUtil.loadZipEntries(list[i],zipEntry,files);
            }
        }
        else {
            files.put(zipEntry,file);
        }
    }

    /**
     * Returns the total uncompressed size of the entries in a zip file.
     *
     * @param file        the zip file
     * @return            the sum of the uncompressed sizes of all entries
     * @exception         IOException when the zip file cannot be read
     */
    public static long size(File file) throws IOException {
        ZipFile zipFile = new ZipFile(file);
        long size = 0;

        Enumeration entries = zipFile.entries();
        while (entries.hasMoreElements()) {
           ZipEntry entry = (ZipEntry) entries.nextElement();
           // getSize() is -1 when the size is unknown, which lowers the total by one for each such
           // entry.
           size += entry.getSize();
        }

        zipFile.close();
        return size;
    }

}
