/*
 * Runs shell commands through RuntimeUtil while System.out is replaced by a buffer. The original
 * stream is restored in finally even if an assertion fails. The test needs sh.
 */
package com.ibm.ua.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 13: running commands, their output copied to the console and their exit code returned. */
public class RuntimeUtilTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void runsCommandsCopiesTheirOutputAndReturnsTheirExitCode() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream console = new ByteArrayOutputStream();
    System.setOut(new PrintStream(console, true));
    try {
      // Both the standard output and the error stream of the command are expected on the console.
      assertEquals(0, RuntimeUtil.runCommand(new String[] { "sh", "-c", "echo to-out; echo to-err >&2" }));
      Files.writeString(new File(tmp.getRoot(), "exit.sh").toPath(), "exit $CODE\n");
      // The command runs in the temporary folder with CODE=3 in its environment, so the relative
      // script path resolves there and the script's exit code 3 is returned.
      assertEquals(3, RuntimeUtil.runCommand("sh exit.sh", new String[] { "CODE=3" }, tmp.getRoot()));
    } finally {
      System.setOut(out);
    }
    assertTrue(console.toString().contains("to-out\n"));
    assertTrue(console.toString().contains("to-err\n"));
  }
}
