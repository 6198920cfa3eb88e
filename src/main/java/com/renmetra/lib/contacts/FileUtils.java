/*
 * Small file helpers: read a whole text file into one string, write a string to a path, copy a
 * file into a directory, and test whether a path exists. Each instance method catches any
 * Exception, prints its stack trace and signals failure through its return value, an empty string
 * or false, instead of throwing. The methods share no state, so they can be called in any order.
 */
package com.renmetra.lib.contacts;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileUtils
{

	/************************************************************************
	 * read text
	 * 
	 * @param filePath
	 * @return
	 ***********************************************************************/

	public String readText(String filePath)
	{
		String text = "";
		try
		{
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			try
			{
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader bufferedReader = new BufferedReader(isr);
				StringBuffer stringBuffer = new StringBuffer();
				String line = null;
				// Lines are appended with no separator, so line breaks are lost: a file holding
				// "ab\ncd" reads back as "abcd".
				while ((line = bufferedReader.readLine()) != null)
				{
					stringBuffer.append(line);
				}
				bufferedReader.close();
				text = stringBuffer.toString();
			}
			finally
			{
				fis.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Returns "" when the file is missing or unreadable, which looks the same as an empty
		// file.
		return text;
	}

	/************************************************************************
	 * write text
	 * 
	 * @param filePath
	 * @return
	 ***********************************************************************/

	public boolean writeText(String filePath, String text)
	{
		boolean isSuccess = false;
		try
		{
			if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(filePath))
			{
				filePath = filePath.trim();
				text = text.trim();
				// The checks repeat after trimming, so a path or text that is only whitespace, or
				// text equal to "null" in any letter case, writes nothing and yields false.
				if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(filePath) && !text.equalsIgnoreCase("null"))
				{
					// An existing file at the path is overwritten, and the writer below encodes
					// the text with the platform default charset.
					FileOutputStream fos = new FileOutputStream(filePath);
					try
					{
						OutputStreamWriter osw = new OutputStreamWriter(fos);
						osw.write(text);
						osw.close();
						fos.flush();
					}
					finally
					{
						fos.close();
					}
					isSuccess = true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isSuccess;
	}

	/************************************************************************
	 * copy file
	 * 
	 * @param sourcePath
	 * @param destinationPath
	 * @param fileName
	 * @return
	 ***********************************************************************/

	public boolean copyFile(String sourcePath, String destinationPath, String fileName)
	{
		boolean isSuccess = false;
		try
		{
			if (!TextUtils.isEmpty(sourcePath) && !TextUtils.isEmpty(destinationPath) && !TextUtils.isEmpty(fileName))
			{
				File sourceFile = new File(sourcePath);
				if (sourceFile.exists() && sourceFile.isFile())
				{
					// The name is joined to the directory with a "/" separator; a missing
					// destination directory makes the output stream constructor throw, so the
					// method returns false.
					File destinationFile = new File(destinationPath + "/" + fileName);
					InputStream fin = new FileInputStream(sourceFile);
					try
					{
						OutputStream fout = new FileOutputStream(destinationFile);
						try
						{
							byte[] buffer = new byte[8192];
							int cnt;
							// Copies 8192 bytes at a time until read reports end of stream with
							// -1; an existing destination file is replaced.
							while ((cnt = fin.read(buffer)) > 0)
								fout.write(buffer, 0, cnt);
						}
						finally
						{
							fout.close();
						}
					}
					finally
					{
						fin.close();
					}
					isSuccess = true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isSuccess;
	}

	/************************************************************************
	 * file exist
	 * 
	 * @param filePath
	 * @return
	 ***********************************************************************/

	public static boolean fileExists(String filePath)
	{
		boolean exists = true;
		File file = new File(filePath);
		if (file != null)
		{
			exists = file.exists();
		}
		return exists;
	}
}
