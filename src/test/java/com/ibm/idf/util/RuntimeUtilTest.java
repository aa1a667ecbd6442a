/*
 * Runs real shell commands through the RuntimeUtil overloads and checks the exit codes they
 * return. It also checks that output sent to a file leaves that file closed afterwards, and that
 * both standard output and standard error are copied to System.out.
 */
package com.ibm.idf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 13: running commands, their output copied and their exit code returned. */
public class RuntimeUtilTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void runsCommandsAndReturnsTheirExitCode() throws Exception {
    File out = new File(tmp.getRoot(), "out.txt");
    assertEquals(0, RuntimeUtil.runCommand("echo hello", null, tmp.getRoot(), out));
    assertEquals("hello\n", Files.readString(out.toPath()));
    // /proc/self/fd lists every descriptor this JVM has open, and none of them may still point to
    // the output file once runCommand returns.
    for (File fd : new File("/proc/self/fd").listFiles()) {
      assertNotEquals("the output file is closed", out.getCanonicalPath(), fd.getCanonicalPath());
    }
    assertEquals(3, RuntimeUtil.runCommand(new String[] { "sh", "-c", "exit 3" }));
    assertEquals(1, RuntimeUtil.runCommand("false", null, tmp.getRoot()));
    // The environment array sets CODE for the child process, so the shell exits with 2.
    assertEquals(2, RuntimeUtil.runCommand(new String[] { "sh", "-c", "exit $CODE" }, new String[] { "CODE=2" }, tmp.getRoot()));
  }

  @Test public void copiesTheOutputToTheConsole() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream console = new ByteArrayOutputStream();
    System.setOut(new PrintStream(console, true));
    try {
      // Both streams are expected on System.out in whichever order they arrive, which is why the
      // checks use contains.
      assertEquals(0, RuntimeUtil.runCommand(new String[] { "sh", "-c", "echo to-out; echo to-err >&2" }));
    } finally {
      System.setOut(out);
    }
    assertTrue(console.toString().contains("to-out\n"));
    assertTrue(console.toString().contains("to-err\n"));
  }
}
