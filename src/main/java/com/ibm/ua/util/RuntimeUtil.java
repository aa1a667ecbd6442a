package com.ibm.ua.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * This class is used to read the process streams and send them to the output desired.  
 * If the output of the process is not consumed while it runs, the process may block 
 * and never finish executing.
 *
 */
public class RuntimeUtil implements Runnable
{
   private InputStream  iIn;
   private OutputStream iOut;

   /**
    * Instantiate a stream handler that copies one stream to another.
    *
    * @param inIn The input stream to be read.
    * @param inOut The output stream that will get the input stream contents written to it.
    */
   private RuntimeUtil(InputStream inIn, OutputStream inOut)
   {
      super();
      iIn = inIn;
      iOut = inOut;
   }

   /**
    * Read the process stream and send the output to the desired output.
    */
   public void run()
   {
      try {
         while (true) {
            // Copies one byte per call; -1 marks end of stream, once the process closes its side.
            int lInCh = iIn.read();

            if (lInCh == -1) {
               break;
            }
            // Output is neither flushed nor closed here; both copiers share System.out, so stdout
            // and stderr bytes can interleave.
            iOut.write(lInCh);
         }
      } catch (IOException e) {
         // A read or write failure ends this copy and is only logged.
         LogUtil.error(e);
      }
   }
   
   /**
    * This method will run a command and wait for the output stream and error stream to be flushed and will ensure it is written 
    * to the appropriate stream.
    * <p>
    * @param command String[] The command parts, since this is an array ensure that the first string is the command and subsequent strings are the command arguments.
    * @return int The exit code of the process.  If Runtime generates an IOException this raw exception will be thrown.
    * @exception IOException If the IOException is thrown by java.lang.Runtime.exec() it will be thrown to the caller.  An InterruptedIOException is thrown if the calling thread is interrupted while waiting.
    */
   public static int runCommand(String[] command) throws IOException
   {
      // Execute the cmd, this will start the output of this command to be loaded in the output system
      Process process = Runtime.getRuntime().exec(command);

      try {
         // Both pipes are drained before waitFor, so a process filling a pipe buffer cannot stall.
         RuntimeUtil s1 = new RuntimeUtil(process.getInputStream(), System.out);
         Thread t1 = new Thread(s1);
         t1.start();
         RuntimeUtil s2 = new RuntimeUtil(process.getErrorStream(), System.out);
         Thread t2 = new Thread(s2);
         t2.start();

         process.waitFor();
         // the output is all copied once both copies have ended
         t1.join();
         t2.join();
         // Closing all three streams releases the pipes; nothing is ever written to the process
         // input.
         process.getInputStream().close();
         process.getErrorStream().close();
         process.getOutputStream().close();
      } catch (InterruptedException e) {
         // The child process is not destroyed here and the copy threads keep running.
         LogUtil.error(e);
         // keep the interrupt for the caller: the process has no exit code yet
         Thread.currentThread().interrupt();
         throw new InterruptedIOException("Interrupted while waiting for the command");
      }
      // Reached only after waitFor returned, so the exit value is available.
      int value = process.exitValue();
      
      return value;
   }
   
   /**
    * This method will run a command and wait for the output stream and error stream to be flushed and will ensure it is written 
    * to the appropriate stream.
    * <p>
    * @param command String The command parts
    * @param envp String[] Environment variables to set for running this command
    * @param dir File The directory to run the command in
    * @return int The exit code of the process.  If Runtime generates an IOException this raw exception will be thrown.
    * @exception IOException If the IOException is thrown by java.lang.Runtime.exec() it will be thrown to the caller.  An InterruptedIOException is thrown if the calling thread is interrupted while waiting.
    */
   public static int runCommand(String command, String[] envp, File dir) throws IOException
   {
      // Execute the cmd, this will start the output of this command to be loaded in the output system
      Process process = Runtime.getRuntime().exec(command,envp,dir);

      // Runtime.exec split the command string at whitespace; a null envp inherits this environment
      // and a null dir uses the current directory.
      try {
         RuntimeUtil s1 = new RuntimeUtil(process.getInputStream(), System.out);
         Thread t1 = new Thread(s1);
         t1.start();
         RuntimeUtil s2 = new RuntimeUtil(process.getErrorStream(), System.out);
         Thread t2 = new Thread(s2);
         t2.start();

         process.waitFor();
         // the output is all copied once both copies have ended
         t1.join();
         t2.join();
         process.getInputStream().close();
         process.getErrorStream().close();
         process.getOutputStream().close();
      } catch (InterruptedException e) {
         LogUtil.error(e);
         // keep the interrupt for the caller: the process has no exit code yet
         Thread.currentThread().interrupt();
         throw new InterruptedIOException("Interrupted while waiting for the command");
      }
      int value = process.exitValue();
      
      return value;
   }

}
