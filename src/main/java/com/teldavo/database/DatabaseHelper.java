package com.teldavo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
	// The Android's default system path of your application database.
	public static String databasePath ="data/data/com.example.xxxxxxx/databases/";

	public static String databaseName="xxxx.sqlite";
	private static int databaseVersion = 1;
	Context context;
	private SQLiteDatabase database;

	public DatabaseHelper(Context paramContext, String dbName) {
		super(paramContext, dbName, null, databaseVersion);
		try {
			databaseName=dbName;
			context = paramContext;
			// The folder SQLiteOpenHelper opens dbName in, so the asset copy lands on the opened file.
			databasePath = this.context.getDatabasePath(dbName).getParent() + "/";
		} catch (Exception e) {
			Log.e("Dat", e.getMessage());
		}
	}

	public DatabaseHelper(Context paramContext, String dbName, boolean isExternal) {
		super(paramContext, dbName, null, databaseVersion);
		try {
			databaseName=dbName;
			context = paramContext;
			if (!isExternal){
				databasePath = this.context.getDatabasePath(dbName).getParent() + "/";
			}else{
				// In external mode the path field holds the full file name.
				databasePath = dbName;
			}
		} catch (Exception e) {
			Log.e("Dat", e.getMessage());
		}
	}


	private boolean databaseExists() {
		String myPath = databasePath + databaseName;
		File file = new File(myPath);
		return file.exists();
	}
	/**
	 * The asset file name must equal the database name. The copy overwrites whatever file is at
	 * the target path.
	 */
	private void copyDatabaseFromAssets() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = context.getAssets().open(databaseName);
		// Path to the just created empty db
		String outFileName = databasePath + databaseName;
		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read() returns -1 at end of stream, which ends the loop.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}


	/**
	 * If no file exists, it is opened once first so that the databases directory and file exist
	 * before the asset bytes are written over it.
	 */
	public void prepareDatabase(){
		if(databaseExists()){
			close();
		}else{
			this.getReadableDatabase();
			close();
			try {
				this.copyDatabaseFromAssets();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empty because the schema comes from the copied asset file.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
	}

	/**
	 * The version is fixed at 1, so this is never triggered.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
			int oldVersion, int newVersion) {
	}

	@Override
	public synchronized void close() {
		if(database != null)
			database.close();
		super.close();
	}
}
