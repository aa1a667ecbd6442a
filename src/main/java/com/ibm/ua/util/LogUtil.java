/*
 * Builds one line per debug, info, warning or error call, tagged with the class, method and source
 * line of the caller or of the exception's origin. Each public level method checks its ignore flag
 * and then calls output. output builds a "|"-separated line and hands it to console and log, which
 * each check their own display flag. For errors, the exception's message, a differing localized
 * message and its stack frames follow, each indented three spaces. All flags and the file are
 * shared static fields, read on every call.
 */
package com.ibm.ua.util;

import java.io.File;
import java.util.ArrayList;

public class LogUtil
{
   public static final String CLASS_START       = "at ";
   public static final String CLASS_END         = ".<";
   public static final String LINE_NUMBER_START = "java:";
   public static final String LINE_NUMBER_END   = ")";
   public static final String SEPARATOR         = "|";
   /**
    * Debug is the only level that starts suppressed.
    */
   public static boolean  ignoreDebug    = true;  // Allow Debug
   public static boolean  ignoreInfo     = false; // Allow Info
   public static boolean  ignoreErrors   = false; // Allow Errors
   public static boolean  ignoreWarnings = false; // Allow Warnings
   public static boolean  displayConsole = true;  // Display output to console (stdout println)
   public static boolean  displayLog     = false; // Display output to log file
   public static File     logFile        = new File("c:\\debug.log");
   public static boolean  showStackTrace = false;

// Internal methods   
   // Generic method
   private static void output(String type, String message, Throwable throwable) {
      String className = null;
      String methodName = null;
      String lineNumber = "-1";
      
      StackTraceElement[] st = null;
      int stackTraceStart = 0;
      if (throwable == null) {
         // Skip this method and the public logging method to reach the caller
         Throwable t = new Throwable();
         st = t.getStackTrace();
         // In this fresh trace, index 0 is output and index 1 is the public debug, info or warning
         // method, so index 2 is the code that logged.
         stackTraceStart = 2;
      } else {
         // Grab original stack trace
         st = throwable.getStackTrace();
         stackTraceStart = 0;
      }
      
      // An empty trace leaves class and method null, printed as "null", with line -1.
      if (st.length > 0) {
         StackTraceElement ste = st[stackTraceStart];
         className = ste.getClassName();
         methodName = ste.getMethodName();
         lineNumber = ""+ste.getLineNumber();
         
         // Check for Jit compiler output
         if (className.indexOf(CLASS_START) != -1) {
            String line = className.trim();
            className = line;
            methodName = null;
            lineNumber = "-1";
            int start = line.indexOf(CLASS_START) + CLASS_START.length();
            int end = line.indexOf(CLASS_END);
            // When ".<" is absent, end is -1 and the whole trimmed line stays as the class name.
            if (start < end) {
               className = line.substring(start, end);
            }
            start = line.lastIndexOf(LINE_NUMBER_START) + LINE_NUMBER_START.length();
            end = line.lastIndexOf(LINE_NUMBER_END);
            if (start < end) {
               lineNumber = line.substring(start, end);
            }
         }
      }
      
      // For example, "ERR|timestamp|a.B|run|42|text".
      String line = type+SEPARATOR+TimeUtil.getTimeStamp()+SEPARATOR+className+SEPARATOR+methodName+SEPARATOR+lineNumber+SEPARATOR+message;
      console(line);
      log(line);
      
      if (throwable != null) {
         // Error message
         line = "   "+throwable.getMessage();
         // A null message becomes "   null", which is not blank, so it prints as "null".
         if (!line.trim().equals("")) {
            console(line);
            log(line);
         }
         
         // Error message
         line = "   "+throwable.getLocalizedMessage();
         // Throwable's default getLocalizedMessage returns getMessage, so this line usually
         // repeats it and is skipped.
         if (!line.trim().equals("") && !line.equals("   "+throwable.getMessage())) {
            console(line);
            log(line);
         }
         
         // Stack trace to log
         for (int i = stackTraceStart; i < st.length; ++i) {
            line = "   "+st[i].toString();
            console(line);
            log(line);
         }
      }
   }

   public static void console(String input) {
      if (displayConsole) {
         System.out.println(input);
      }
   }
   
   public static void log(String input) {
	   
      // Each line is written alone as a one-element list. Any failure becomes an unchecked
      // RuntimeException naming the file, which stops the logging caller.
      if (displayLog) {
         ArrayList list = new ArrayList(1);
         list.add(input);
         try {
            FileUtil.write(logFile, list, true, "UTF-8", true);
         } catch (Exception e) {
            throw new RuntimeException("Unable to write to the log.  File("+logFile.getPath()+") Exception("+e.toString()+")");
         }
      }
   }
      
   public static void debug(String message) {
      if (!ignoreDebug) {
         // Debug and info both use "MSG", so their lines look alike.
         output("MSG", message, null);
      }
   }
   
   public static void error(Exception exception) {
      if (!ignoreErrors) {
         output("ERR", exception.getMessage(), exception);
      }
   }
   
   public static void error(String message, Exception exception) {
      if (!ignoreErrors) {
         output("ERR", message, exception);
      }
   }
   
   public static void info(String message) {
      if (!ignoreInfo) {
         output("MSG", message, null);
      }
   }
   
   public static void warning(String message) {
      if (!ignoreWarnings) {
         output("WAR", message, null);
      }
   }
}
