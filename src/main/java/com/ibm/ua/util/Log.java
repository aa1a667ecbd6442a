/*
 * Collects log lines in one static in-memory list shared by every caller, until writeLog writes
 * them out through FileUtil and starts a new list. Each line joins a seven-character label, a
 * timestamp from TimeUtil and the message with two spaces. An error with an exception also adds
 * its message and one indented line per stack frame.
 */
package com.ibm.ua.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Log
{
   private static ArrayList log = new ArrayList();
   // MRI strings
   private static String mriError       = "Error  ";
   private static String mriInformation = "Message";
   private static String mriWarning     = "Warning";

   public static final String SEPARATOR = "  ";
   
   public static void info(String value) {
      String line = mriInformation+SEPARATOR+TimeUtil.getTimeStamp()+SEPARATOR+value;
      log.add(line);
   }

   public static void warning(String value) {
      String line = mriWarning+SEPARATOR+TimeUtil.getTimeStamp()+SEPARATOR+value;
      log.add(line);
   }

   public static void error(String value, Exception e) {
      String line = mriError+SEPARATOR+TimeUtil.getTimeStamp()+SEPARATOR+value;
      log.add(line);
      log.add("   "+e.getMessage());
      StackTraceElement[] elements = e.getStackTrace();
      for (int j = 0; j < elements.length; ++j) {
         log.add("   "+elements[j].toString());
      }
   }
   
   public static void error(String value) {
      String line = mriError+SEPARATOR+TimeUtil.getTimeStamp()+SEPARATOR+value;
      log.add(line);
   }
   
   public static void writeLog(File logFile) throws IOException, FileNotFoundException {
      FileUtil.write(logFile,log, true, XMLParser.UTF8, true);
      // The list is replaced rather than cleared, so a list got earlier from getLog keeps the
      // written lines and gets no new ones.
      log = new ArrayList();
   }
   
   public static List getLog() {
      return log;
   }
}
