package com.torririo.livepreviw;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils2 {


	public static String readFile(Context context, String filename) {

		File file = new File(filename);
		String result = "";

		if (!file.exists()) {
			return result;
		} else {

			StringBuilder contents = new StringBuilder();

			try {
				// use buffering, reading one line at a time
				// FileReader always assumes default encoding is OK!
				BufferedReader input = new BufferedReader(new FileReader(file));
				try {
					String line = null; // not declared within while loop
					/*
		     * readLine is a bit quirky : it returns the content of a line MINUS the newline. it
		     * returns null only for the END of the stream. it returns an empty String if two
		     * newlines appear in a row.
					 */
					while ((line = input.readLine()) != null) {
						contents.append(line);
						contents.append('\n');
					}
				} finally {
					input.close();
				}
			} catch (IOException ex) {
				Toast.makeText(context, "Error reading file!", Toast.LENGTH_LONG).show();
			}
			return contents.toString();
		}
	}

}
