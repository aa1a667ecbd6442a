package com.ibm.idf.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * Copies one stream to another byte by byte. runCommand starts one per child output stream, so
 * neither pipe can fill up and stall the child while this thread waits.
 */
public class RuntimeUtil implements Runnable
{
	/*-------- private variables --------*/

	private InputStream	input;
	private OutputStream	output;

	/*-------- private methods --------*/

	/**
	 * Constructor
	 */
	private RuntimeUtil( InputStream input, OutputStream output )
	{
		this.input = input;
		this.output = output;
	}

	/*-------- public methods --------*/

	/**
	 * Copies the input stream to the output stream until the end of the input.
	 */
	public void run()
	{
		// Stops at end of input or at the first IOException, which is only logged; the output is
		// not closed here.
		try
		{
			int chr = 0;
			while ( chr != -1 )
			{
				chr = input.read();
				if ( chr != -1 )
				{
					output.write( chr );
				}
			}
		}
		catch ( IOException e )
		{
			LogUtil.error( e );
		}
	}


	public static int runCommand( String[] command ) throws IOException
	{
		Runtime r = Runtime.getRuntime();
		Process p = r.exec( command );

		//read the inputstream & print it
		try
		{
			RuntimeUtil input = new RuntimeUtil( p.getInputStream(), System.out );
			Thread it = new Thread( input );
			it.start();

			// Error output goes to the same target as standard output, so the two may interleave.
			RuntimeUtil error = new RuntimeUtil( p.getErrorStream(), System.out );
			Thread et = new Thread( error );
			et.start();

			p.waitFor();
			//the output is complete once both copies have ended
			it.join();
			et.join();
		}
		catch ( InterruptedException e )
		{
			LogUtil.error( e );
			//keep the interrupt for the caller: the process has no exit code yet
			Thread.currentThread().interrupt();
			throw new InterruptedIOException( "Interrupted while waiting for the command" );
		}

		// The exit value is only available because waitFor returned above.
		return p.exitValue();
	}

	/**
	 * Runtime.exec splits this command string at whitespace, so an argument containing spaces
	 * needs the array form.
	 */
	public static int runCommand( String command, String[] env, File cwd ) throws IOException
	{
		Runtime r = Runtime.getRuntime();
		Process p = r.exec( command, env, cwd );

		//read the inputstream & print it
		try
		{
			RuntimeUtil input = new RuntimeUtil( p.getInputStream(), System.out );
			Thread it = new Thread( input );
			it.start();

			RuntimeUtil error = new RuntimeUtil( p.getErrorStream(), System.out );
			Thread et = new Thread( error );
			et.start();

			p.waitFor();
			//the output is complete once both copies have ended
			it.join();
			et.join();
		}
		catch ( InterruptedException e )
		{
			LogUtil.error( e );
			//keep the interrupt for the caller: the process has no exit code yet
			Thread.currentThread().interrupt();
			throw new InterruptedIOException( "Interrupted while waiting for the command" );
		}

		return p.exitValue();
	}
	
	/**
	 * A null outFile sends output to System.out, which is never closed; otherwise the file is
	 * overwritten and closed in the finally block.
	 */
	public static int runCommand( String command, String[] env, File cwd, File outFile ) throws IOException
	{
		Runtime r = Runtime.getRuntime();
		Process p = r.exec( command, env, cwd );
		//read the inputstream & print it
		
		OutputStream outStream = System.out;
		if ( outFile != null ) 
		{
			outStream = new FileOutputStream( outFile );
		}
		
		try
		{
			RuntimeUtil input = new RuntimeUtil( p.getInputStream(), outStream );
			Thread it = new Thread( input );
			it.start();

			RuntimeUtil error = new RuntimeUtil( p.getErrorStream(), outStream );
			Thread et = new Thread( error );
			et.start();

			p.waitFor();
			//the file is complete once both copies have ended
			it.join();
			et.join();
		}
		catch ( InterruptedException e )
		{
			LogUtil.error( e );
			//keep the interrupt for the caller: the process has no exit code yet
			Thread.currentThread().interrupt();
			throw new InterruptedIOException( "Interrupted while waiting for the command" );
		}
		finally
		{
			if ( outFile != null )
			{
				outStream.close();
			}
		}

		return p.exitValue();
	}

	public static int runCommand( String[] cmdarray, String[] envp, File dir ) throws IOException
	{
		Runtime r = Runtime.getRuntime();
		Process p = r.exec( cmdarray, envp, dir );

		//read the inputstream & print it
		try
		{
			RuntimeUtil input = new RuntimeUtil( p.getInputStream(), System.out );
			Thread it = new Thread( input );
			it.start();

			RuntimeUtil error = new RuntimeUtil( p.getErrorStream(), System.out );
			Thread et = new Thread( error );
			et.start();

			p.waitFor();
			//the output is complete once both copies have ended
			it.join();
			et.join();
		}
		catch ( InterruptedException e )
		{
			LogUtil.error( e );
			//keep the interrupt for the caller: the process has no exit code yet
			Thread.currentThread().interrupt();
			throw new InterruptedIOException( "Interrupted while waiting for the command" );
		}

		return p.exitValue();
	}

}
