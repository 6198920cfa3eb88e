/*
 * Wraps one SQLiteDatabase opened through DatabaseHelper and answers every call with a ResultBean
 * holding a string status ("1" success, "0" failure), a message and, for queries, rows as ordered
 * column-to-string maps. Reads go executeQuery → rawQuery → cursorToList, while bulk inserts run
 * inside one transaction. The cursor, result list and lastRowId are instance fields shared by all
 * methods, so a value left by one call can shape the reply to the next.
 */
package com.teldavo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class DatabaseManager {
	
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database=null;
	private Context context;
	private Cursor cursor;
	/**
	 * Carried over between calls: an insertAll with an empty list reports whatever the previous
	 * operation left here, e.g. -1 from a failed insert gives "Data not inserted".
	 */
	private long lastRowId = 0;
	private ArrayList<Object> results;
	private LinkedHashMap<String,Object> row;
	private long count=0;

	/**
	 * Copies the asset database into the app's database folder when no file exists yet, then opens
	 * it for writing; any failure is only logged, leaving database and context null.
	 */
	public DatabaseManager(Context context, String dbPath) {
		try{
			dbHelper = new DatabaseHelper(context, dbPath);
			dbHelper.prepareDatabase();
			if(database != null)
				database.close();
			database = dbHelper.getWritableDatabase();
			this.context = context;
		}catch (Exception _e) {
			Log.e("Error ", _e.getMessage());
		}
	}
	
	/**
	 * Always builds the helper in external mode whatever isExternal holds, and skips
	 * prepareDatabase, so dbPath is opened as given and nothing is copied from assets.
	 */
	public DatabaseManager(Context context, String dbPath,boolean isExternal) {
		try{
			dbHelper = new DatabaseHelper(context, dbPath,true);
			if(database != null)
				database.close();
			database = dbHelper.getWritableDatabase();
			this.context = context;
		}catch (Exception _e) {
			Log.e("Error ", _e.getMessage());
		}
	}
	
	private ResultBean buildResult(ResultBean resultBean, String rowId,String message,String status){
		resultBean.setStatus(status);
		resultBean.setRowId(rowId);
		resultBean.setMessage(message);
		return resultBean;
	}
	/**
	 * Reads every column through getString, so numbers arrive as text; SQL NULL, an empty value or
	 * the word "null" in any case all become "". A row (id=7, name=NULL) becomes {id="7",
	 * name=""}. A null or empty cursor yields an empty list.
	 */
	private ArrayList<Object> cursorToList(Cursor cursor) {
		try{
			results = new ArrayList<Object>();
			if (cursor != null&&cursor.moveToFirst()) {
				do {
					row=new LinkedHashMap<String, Object>();
					int len=cursor.getColumnCount();
					for (int i=0;i<len;i++){
						String value= "";
						if(!TextUtils.isEmpty(cursor.getString(i)) && !cursor.getString(i).equalsIgnoreCase("null")){
							value = cursor.getString(i);
						}
						row.put(cursor.getColumnName(i), value);
					}
					results.add(row);
				} while (cursor.moveToNext());
			}
		}catch(Exception _e){
			_e.printStackTrace();
			throw new RuntimeException(_e);
		}
		return results;
	}

	/**
	 * rowId "1" means only that execSQL did not throw, not that any row changed; an empty query
	 * returns a bean whose fields are all null.
	 */
	public ResultBean executeUpdate(String query){
		ResultBean resultBean=new ResultBean();
		if(!TextUtils.isEmpty(query)){
			results=new ArrayList<Object>();
			try{
				database.execSQL(query);
				resultBean=buildResult(resultBean, "1", "Updated successfully!", "1");
			}catch(SQLException _e){
				resultBean=buildResult(resultBean, "-1", "Error occured on updating recodn " + _e.getMessage(), "0");
				_e.printStackTrace();
			}
		}
		return resultBean;
	}
	
	/** Insert the values into the table */
	public ResultBean insert(String TABLE_NAME, ContentValues values) {
		ResultBean resultBean = new ResultBean();
		try {
			// SQLiteDatabase.insert returns -1 on failure instead of throwing, so the negative
			// branch is the usual failure path.
			this.lastRowId = database.insert(TABLE_NAME, null, values);
			if (this.lastRowId >= 0) {
				resultBean = buildResult(resultBean, String.valueOf(this.lastRowId), "Executed successfully!", "1");
			} else {
				resultBean = buildResult(resultBean, "-1", "Data not inserted", "0");
			}
		} catch (Exception _e) {
			// The insert methods never assign cursor; this closes one left open by an earlier
			// executeQuery.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			resultBean = buildResult(resultBean, "-1", "Operation failed " + _e.getMessage(), "0");

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return resultBean;
	}
	
	/**
	 * Judges the whole batch by the last row only: if the first row fails and the last succeeds,
	 * the reply is success with the last row's id.
	 */
	public ResultBean insertAll(String TABLE_NAME, List<ContentValues> contentValuesList) {
		ResultBean resultBean = new ResultBean();
		try {
			if (contentValuesList != null&&contentValuesList.size()>0) {
				database.beginTransaction();
				for (ContentValues contentValues : contentValuesList) {
					this.lastRowId = database.insert(TABLE_NAME, null, contentValues);
				}
				database.setTransactionSuccessful();
				database.endTransaction();
			}
			if (this.lastRowId >= 0) {
				resultBean = buildResult(resultBean, String.valueOf(this.lastRowId), "Executed successfully!", "1");
			} else {
				resultBean = buildResult(resultBean, "-1", "Data not inserted", "0");
			}
		} catch (Exception _e) {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			resultBean = buildResult(resultBean, "-1", "Operation failed " + _e.getMessage(), "0");

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return resultBean;
	}
	
	/**
	 * Without a field list or a compiled statement, falls back to insertAll.
	 */
	public ResultBean insertWithStatement(String TABLE_NAME, List<String> fieldList,SQLiteStatement sqlLiteStatement,List<ContentValues> contentValuesList) {
		ResultBean resultBean = new ResultBean();
		try {
			if(fieldList== null || fieldList.size()== 0 || sqlLiteStatement== null)
				return insertAll(TABLE_NAME, contentValuesList);
			
			try {
				this.lastRowId=-1;
				database.beginTransaction();
				int fieldCount=fieldList.size();
				String fieldName;
				for (ContentValues contentValues : contentValuesList) {
					for(int i=0;i<fieldCount;i++){
						fieldName=fieldList.get(i);
						// A key missing from a row leaves the previous row's value bound at that
						// index, since bindings persist until cleared; a null value makes
						// bindString throw.
						if(contentValues.containsKey(fieldName)){
							// SQLite parameters are numbered from 1, hence i+1.
							sqlLiteStatement.bindString(i+1, contentValues.getAsString(fieldName));
						}
					}
					sqlLiteStatement.execute();
				}
				database.setTransactionSuccessful();
				// A count, not a row id: three rows give "3".
				this.lastRowId=contentValuesList.size();
			} catch (Exception _e) {
				_e.printStackTrace();
			} finally {
				database.endTransaction();
			}
			if (this.lastRowId >= 0) {
				resultBean = buildResult(resultBean, String.valueOf(this.lastRowId), "Executed successfully!", "1");
			} else {
				resultBean = buildResult(resultBean, "-1", "Data not inserted", "0");
			}
		} catch (Exception _e) {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			resultBean = buildResult(resultBean, "-1", "Operation failed " + _e.getMessage(), "0");
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return resultBean;
	}

	public void closeDatabase() {
		if(database!=null&&database.isOpen()){
			database.close();
		}
	}

	public ResultBean executeQuery(String sql) {
		ResultBean resultBean = new ResultBean();
		try {
			results = null;
			if (!TextUtils.isEmpty(sql)) {
				cursor = database.rawQuery(sql, null);
				results = cursorToList(cursor);
			}
			// Empty sql leaves data null, while a query with no rows yields status "0" with an
			// empty list, so callers check status before reading data.
			if (results != null && !results.isEmpty()) {
				resultBean = buildResult(resultBean, "1", "Executed successfully!", "1");
			} else {
				resultBean = buildResult(resultBean, "-1", "No Data Found", "0");
			}
			resultBean.setData(results);
		} catch (Exception _e) {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			resultBean = buildResult(resultBean, "-1", "Operation failed " + _e.getMessage(), "0");
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return resultBean;
	}
	
	public ResultBean execute(String sql) {
		ResultBean resultBean = new ResultBean();
		if (!TextUtils.isEmpty(sql)) {
			// Only text that starts with SELECT after trimming, in any case, goes to executeQuery;
			// a WITH ... SELECT runs through execSQL.
			if(sql.trim().toUpperCase(Locale.US).startsWith("SELECT")){
				resultBean = executeQuery(sql);
			}else {
				try {
					database.execSQL(sql);
					this.lastRowId=1;
				} catch (Exception _e) {
					this.lastRowId=-1;
					_e.printStackTrace();
				}
				
				if (this.lastRowId >= 0) {
					resultBean = buildResult(resultBean,String.valueOf(this.lastRowId),"Executed successfully!", "1");
				} else {
					resultBean = buildResult(resultBean, "-1", "Data not inserted", "0");
				}
				
				// The reply is overwritten here, except that a failed execSQL above is never
				// reported as success.
				results=new ArrayList<Object>();
				try {
					database.rawQuery(sql, null);
					if (this.lastRowId >= 0)
						resultBean=buildResult(resultBean, "1", "Updated successfully!", "1");
				}catch(SQLException _e) {
					resultBean=buildResult(resultBean, "-1", "Error occured on updating recodn " + _e.getMessage(), "0");
					_e.printStackTrace();
				}
			}
		}
		return resultBean;
	}
	
	/**
	 * Returns null when compilation fails, which insertWithStatement treats as a request to use
	 * insertAll.
	 */
	public SQLiteStatement compile(String query) {
		SQLiteStatement sqlLiteStatement = null;
		try {
			sqlLiteStatement = database.compileStatement(query);
		} catch (Exception _e) {
			_e.printStackTrace();
		}
		return sqlLiteStatement;
	}
	
}
