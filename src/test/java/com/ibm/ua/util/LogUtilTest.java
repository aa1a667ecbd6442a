/*
 * Tests LogUtil's static switches and the in-memory Log. LogUtil's flags are static and shared
 * across tests, so each test's changes are undone afterwards, and System.out is restored from the
 * stream saved when the test instance was built. Console output is captured by replacing
 * System.out with a buffer before any logging.
 */
package com.ibm.ua.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 12: LogUtil to console and log file, and Log in memory. */
public class LogUtilTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private final PrintStream out = System.out;

  /**
   * Resets the level and output switches to debug off, the other levels on, console on and file
   * output off.
   */
  @After public void restore() {
    System.setOut(out);
    LogUtil.ignoreDebug = true;
    LogUtil.ignoreInfo = false;
    LogUtil.ignoreErrors = false;
    LogUtil.ignoreWarnings = false;
    LogUtil.displayConsole = true;
    LogUtil.displayLog = false;
  }

  @Test public void writesEntriesToConsoleAndLogFileByItsSwitches() throws Exception {
    ByteArrayOutputStream console = new ByteArrayOutputStream();
    System.setOut(new PrintStream(console, true));
    LogUtil.logFile = new File(tmp.getRoot(), "debug.log");
    LogUtil.displayLog = true;

    LogUtil.info("hello");
    LogUtil.debug("hidden debug");
    LogUtil.warning("careful");
    LogUtil.error("failed", new IOException("disk full"));
    LogUtil.ignoreDebug = false;
    LogUtil.debug("traced");
    LogUtil.ignoreInfo = true;
    LogUtil.ignoreWarnings = true;
    LogUtil.ignoreErrors = true;
    LogUtil.info("hidden info");
    LogUtil.warning("hidden warning");
    LogUtil.error(new IOException("hidden error"));

    String log = Files.readString(LogUtil.logFile.toPath());
    // The file is expected to hold the same entries as the console, joined with "\n" and starting
    // with a newline, whatever the platform line separator is.
    assertEquals("\n" + console.toString().replace(System.lineSeparator(), "\n").trim(), log);
    String[] lines = log.trim().split("\n");
    // An entry reads level|date_time|class|method|number|message, where the class and method are
    // those of the calling test.
    assertTrue(lines[0], lines[0].matches("MSG\\|[0-9-]+_[0-9:]+\\|" + getClass().getName()
        + "\\|writesEntriesToConsoleAndLogFileByItsSwitches\\|\\d+\\|hello"));
    assertTrue(lines[1], lines[1].startsWith("WAR|") && lines[1].endsWith("|careful"));
    assertTrue(lines[2], lines[2].startsWith("ERR|") && lines[2].endsWith("|failed"));
    // The exception's message follows its entry on a separate line, indented by three spaces.
    assertEquals("   disk full", lines[3]);
    assertTrue(log.endsWith("|traced"));
    // Entries logged while their level was ignored reach neither output.
    assertFalse(log.contains("hidden"));

    LogUtil.displayLog = false;
    LogUtil.ignoreInfo = false;
    LogUtil.info("console only");
    // With file output off, the file stays unchanged while the console still receives the entry.
    assertEquals(log, Files.readString(LogUtil.logFile.toPath()));
    assertTrue(console.toString().contains("|console only"));
  }

  /**
   * Log keeps entries until writeLog appends them to the file and empties the list. The second
   * writeLog appends, so the later error ends the file.
   */
  @Test public void logCollectsMessagesAndAppendsThemToAFile() throws Exception {
    File f = new File(tmp.getRoot(), "log.txt");
    Log.info("started");
    Log.warning("slow");
    Log.error("broken", new IOException("disk"));
    Log.writeLog(f);
    assertTrue(Log.getLog().isEmpty());
    Log.error("again");
    Log.writeLog(f);

    List<String> lines = Files.readAllLines(f.toPath());
    assertEquals("", lines.get(0));
    assertTrue(lines.get(1), lines.get(1).matches("Message  [0-9-]+_[0-9:]+  started"));
    assertTrue(lines.get(2).startsWith("Warning  ") && lines.get(2).endsWith("  slow"));
    // Labels are padded to one width: "Message" and "Warning" get two spaces, "Error" gets four.
    assertTrue(lines.get(3).startsWith("Error    ") && lines.get(3).endsWith("  broken"));
    assertEquals("   disk", lines.get(4));
    assertTrue(lines.get(lines.size() - 1).endsWith("  again"));
  }
}
