/*
 * Collects log lines in one static list, each as a label, a timestamp and the message joined by
 * two spaces, e.g. "Warning  <timestamp>  disk low". writeLog appends the lines to a file and
 * starts a new list.
 */
package com.ibm.idf.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides functions for creating a log of messages, errors, and
 * warnings.
 * 
 */
public class Log
{
	private static ArrayList log = new ArrayList();

	private static String mriError = "Error  ";
	private static String mriWarning = "Warning";
	private static String mriInformation = "Message";

	public static final String SEPARATOR = "  ";

	public static void info(String message)
	{
		String temp = "";
		temp += mriInformation + SEPARATOR;
		temp += TimeUtil.getTimeStamp() + SEPARATOR;
		temp += message;
		log.add(temp);
	}

	public static void warning(String message)
	{
		String temp = "";
		temp += mriWarning + SEPARATOR;
		temp += TimeUtil.getTimeStamp() + SEPARATOR;
		temp += message;
		log.add(temp);
	}

	public static void error(String message, Exception e)
	{
		String temp = "";
		temp += mriError + SEPARATOR;
		temp += TimeUtil.getTimeStamp() + SEPARATOR;
		temp += message;
		log.add(temp);
		// The exception's message and each stack frame follow as separate lines, indented three
		// spaces.
		log.add("   " + e.getMessage());
		StackTraceElement[] messages = e.getStackTrace();
		for (int i = 0; i < messages.length; ++i)
		{
			log.add("   " + messages[i].toString());
		}
	}

	public static void error(String message)
	{
		String temp = "";
		temp += mriError + SEPARATOR;
		temp += TimeUtil.getTimeStamp() + SEPARATOR;
		temp += message;
		log.add(temp);
	}

	public static void writeLog(File f) throws IOException, FileNotFoundException
	{
		// With append and line breaks on, FileUtil.write inserts an empty first element, so the
		// batch starts on a new line. The list is replaced only if the write succeeds.
		FileUtil.write(f, log, true, XMLParser.UTF8, true);
		log = new ArrayList();
	}

	public static List getLog()
	{
		// Returns the live list, which writeLog later replaces.
		return log;
	}

}
