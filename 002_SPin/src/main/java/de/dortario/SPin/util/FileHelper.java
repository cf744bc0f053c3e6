package de.dortario.SPin.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This class helps to perform some operations on files.
 * Mainly this includes reading from and writing to them.
 */
public class FileHelper
{

	/**
	 * Writes the specified String to the specified File.
	 * This uses the default encoding in Java.
	 * 
	 * @param text
	 * 		the String to be written, must not be <code>null</code>
	 * 
	 * @param theFile
	 * 		the File to be written to, must not be <code>null</code>
	 * @param append 
	 * 		if <code>true</code> the specified String will be appended to the end of the File
	 * 
	 * @return <code>true</code> if no exception occurred, <code>false</code> otherwise
	 */
	public static boolean writeToFile (String text, File theFile, boolean append)
	{
		if (text == null)
			// no text available
			return false;

		if (theFile == null)
			// no file to write to
			return false;

		boolean success = true;
		FileWriter theWriter	= null;
		String errorReason = null;
		
		try
		{
			theWriter = new FileWriter(theFile, append);
			theWriter.write(text, 0, text.length());
			success = true;
		}
		catch(IOException exception)
		{
			errorReason = exception.getMessage();
			success = false;
		}
		finally
		{
			if (theWriter != null)
			{
				try
				{
					theWriter.flush();
					theWriter.close();
				}
				catch(IOException exception)
				{
					exception.printStackTrace();
					errorReason = exception.getMessage();
					success = false;
				}
			}
			
			if (success)
				// successful
				UserMessage.log(FileHelper.class, UserMessage.INFO, "written to file '"+theFile+"', size "+theFile.length()+" bytes");
			else
				// failed
				UserMessage.log(FileHelper.class, UserMessage.ERROR, "can't write to file '"+theFile+"': "+errorReason);
		}
		return success;
	}

	/**
	 * Reads the entire contents of the specified File.
	 *
	 * 
	 * @param theFile
	 * 		the File to be read from, must not be <code>null</code>and should exist and should be a file
	 * 
	 * @return a String with the contents of the specified File or <code>null</code> if an exception occured
	 */
	public static String readFromFile (File theFile)
	{	
		if (theFile == null)
			// no file available
			return null;

		boolean readSuccess = true;
		StringBuffer content = new StringBuffer();
		BufferedReader theReader = null;
		
		try
		{
			theReader = new BufferedReader(new FileReader(theFile), 32768);
			
			char buffer[] = new char[1024];
			int charsRead;
			
			do
			{
				charsRead = theReader.read(buffer, 0, buffer.length);
				if(charsRead > 0)
					content.append(buffer, 0, charsRead);
			}
			while (charsRead != -1);
		}
		catch(FileNotFoundException fnfexception)
		{
			readSuccess = false;
			fnfexception.printStackTrace();
		}
		catch(IOException ioException)
		{
			readSuccess = false;
			ioException.printStackTrace();
		}
		finally
		{	
			if (theReader != null)
			{
				try
				{
					theReader.close();
				}
				catch(IOException exception)
				{
					exception.printStackTrace();
				}
			}
		}

		if (readSuccess)
			return content.toString();
		else 
			return null;
	}

	/**
	 * Returns the name of the specified file without its file extension.
	 * 
	 * 
	 * @param filename
	 * 		the file name to be processed
	 * @param fileExtension
	 * 		the file extension e.g. '.txt', this is seen case sensitive
	 * 
	 * @return	the filename als String without the file extension or the whole filename if 
	 * 			no file extension was found
	 */
	public static String getFileNameWithoutExtension (String filename, String fileExtension)
	{
		if (fileExtension == null || fileExtension.length() < 1)
			return filename;
		
		else 
			if (filename == null)
				return filename;
		
		else 

		{
			int extensionIndex = filename.lastIndexOf(fileExtension);
			if (extensionIndex == -1)
				return filename;
			filename = filename.substring(0,extensionIndex);
			return filename;
		}
	}

}
