/*
 * Formats entries as type, timestamp, class, method, line number and message joined by "|". Each
 * entry goes to standard output and/or an appended log file, as the public static switches allow.
 * The level methods check their ignore flag and call output, which takes the source location from
 * a stack trace: the logging caller's frame, or the exception's top frame when one is given. With
 * the default switches, entries are built but neither shown nor written.
 */
package com.ibm.idf.util;

import java.io.File;
import java.util.ArrayList;

/**
 * Provides functions for creating a log of messages, errors, and
 * warnings.
 *
 */
public class LogUtil {

    // constants for parsing strack trace EG:
    //<TAB>at com.example.classes.Loader.<init>(Loader.java:49)
    public static final String CLASS_START = "at ";
    public static final String CLASS_END = ".<";
    public static final String LINE_NUMBER_START = "java:";
    public static final String LINE_NUMBER_END = ")";

    public static final String SEPARATOR = "|";

    public static final String WARNING = "WAR";
    public static final String MESSAGE = "MSG";
    public static final String ERROR   = "ERR";
    public static final String DEBUG   = "DBG";

    /**
     * Debug entries are dropped by default; the other three levels pass unless switched off.
     */
    public static boolean ignoreDebug    = true;
    public static boolean ignoreInfo     = false;
    public static boolean ignoreErrors   = false;
    public static boolean ignoreWarnings = false;

    /**
     * Both destinations start off, so nothing appears until a caller turns one on.
     */
    public static boolean displayConsole = false;
    public static boolean displayLog     = false;

    public static File logFile = new File("c:\\debug.log");

    public static boolean showStackTrace = false;

    // prints the line to the console when console output is enabled
    public static void console(String s) {
        if (displayConsole){
            System.out.println(s);
        }
    }

    // appends the line to the log file when file logging is enabled
    public static void log(String s) {
        if (displayLog){
            ArrayList l = new ArrayList(1);
            l.add(s);

            try {
                // Each call opens the file, appends one line and closes it. Because append and
                // line breaks are on, FileUtil.write puts a break before the line, giving one
                // entry per line.
                FileUtil.write(logFile, l, true, "UTF-8", true);
            } catch(Exception e) {
                 // Any write failure is rethrown unchecked, naming the file path and the original
                 // exception text.
                 throw new RuntimeException("Unable to write to the log.  File("+
                                            logFile.getPath()+") Exception("+e.toString()+")");
            }
        }
    }


    // formats an entry with the location where it was raised and writes it out
    private static void output(String type, String message, Throwable th){

        String className  = null;
        String methodName = null;
        String lineNumber = "-1";

        StackTraceElement[] stackTrace = null;
        StackTraceElement cause        = null;

        int causeIndex = 0;

        if (th == null){
            // Frame 0 is output itself and frame 1 is the public method such as info, so frame 2
            // is the code that logged. This holds only while output is called directly from those
            // methods.
            stackTrace = new Throwable().getStackTrace();

            // skip this method and the public logging method
            causeIndex = 2;
        } else {
            // Frame 0 of an exception is where it was created, so the entry reports that place
            // rather than the logging call.
            stackTrace = th.getStackTrace();

            // use the top frame of the exception
            causeIndex = 0;
        }

        if (stackTrace.length > 0){

            cause = stackTrace[causeIndex];
            className  = cause.getClassName();
            methodName = cause.getMethodName();
            lineNumber = cause.getLineNumber()+"";

            // class name comes back like this:
            //    <TAB>at com.example.classes.Loader.<init>(Loader.java:49)
            if (className.indexOf(CLASS_START) != -1){

                // trim the string to make it easier to deal with
                String trace = className.trim();
                className = trace;

                // reset these -- they will always be the same
                methodName = null;
                lineNumber = "-1";

                // For "at com.example.classes.Loader.<init>(Loader.java:49)", start is 3 and end
                // is the index of ".<", which gives "com.example.classes.Loader". The line part
                // below yields "49", and the method name stays null.
                int start = trace.indexOf(CLASS_START)+CLASS_START.length();
                int end   = trace.indexOf(CLASS_END);
                if (start < end){
                    className  = trace.substring(start,end);
                }

                start      = trace.lastIndexOf(LINE_NUMBER_START)+LINE_NUMBER_START.length();
                end        = trace.lastIndexOf(LINE_NUMBER_END);
                if (start < end){
                    lineNumber = trace.substring(start,end);
                }
            }
        }

        // E.g. "WAR|<timestamp>|com.example.Foo|run|42|disk low"; a null method name appears as
        // "null".
        StringBuffer temp = new StringBuffer();
        temp.append(type);
        temp.append(SEPARATOR);
        temp.append(TimeUtil.getTimeStamp());
        temp.append(SEPARATOR);
        temp.append(className);
        temp.append(SEPARATOR);
        temp.append(methodName);
        temp.append(SEPARATOR);
        temp.append(lineNumber);
        temp.append(SEPARATOR);
        temp.append(message);

        console(temp.toString());
        log(temp.toString());

        if (th != null){
            // A null message becomes "   null", which is not blank and is therefore printed.
            message = "   " + th.getMessage();
            if (!message.trim().equals("")){
                console(message);
                log(message);
            }

            // The localized message is printed only when it differs from the plain one, so the
            // same text does not appear twice.
            message = "   " + th.getLocalizedMessage();
            if (!message.trim().equals("") && !message.equals("   " + th.getMessage())){
                console(message);
                log(message);
            }

            // Every frame from causeIndex on is printed, which for an exception is the whole
            // trace.
            for (int i = causeIndex; i < stackTrace.length; ++i){
                message = "   " + stackTrace[i].toString();

                console(message);
                log(message);
            }
        }
    }

    public static void debug(String message) {
        if (ignoreDebug == false) output(DEBUG, message, null);
    }


    public static void error(Exception e) {
        if (ignoreErrors == false) output(ERROR, e.getMessage(), e);
    }

    public static void error(String message, Exception e) {
        if (ignoreErrors == false) output(ERROR, message, e);
    }

    public static void info(String message){
        if (ignoreInfo == false) output(MESSAGE, message, null);
    }

    public static void warning(String message){
        if (ignoreWarnings == false) output(WARNING, message, null);
    }

}
