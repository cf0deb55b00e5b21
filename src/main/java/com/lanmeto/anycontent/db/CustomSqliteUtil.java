/*
 * Wraps one process-wide SQLite connection that every manager in this package shares. getInstance
 * opens the database through the inner helper, whose create and upgrade hooks do nothing, so
 * callers create their own tables. The helper keeps the writable handle for all later calls. The
 * query helpers catch SQL errors and return null instead of throwing, so callers must check for
 * null. close clears the shared instance so the next getInstance opens a new connection.
 */
package com.lanmeto.anycontent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CustomSqliteUtil {

	private static CustomSqliteUtil mSingleSqliteUtil = null;

	private CustomSQLiteHelper mSQLiteHelper;
	private SQLiteDatabase mSQLiteDatabase;

	private static final int version = 1;

	/**
	 * Once an instance exists, the context and dbName passed here are ignored, so whichever
	 * manager is built first decides which database file all of them use.
	 */
	public static CustomSqliteUtil getInstance(Context context, String dbName) {
		if (mSingleSqliteUtil == null) {
			mSingleSqliteUtil = new CustomSqliteUtil(context, dbName);
		}

		return mSingleSqliteUtil;
	}

	private CustomSqliteUtil(Context context, String dbName) {
		mSQLiteHelper = new CustomSQLiteHelper(context, dbName);
		mSQLiteDatabase = mSQLiteHelper.getWritableDatabase();
	}

	private CustomSqliteUtil() {
	}
	
	public Boolean isOpen() {
		return mSQLiteDatabase.isOpen(); 
	}

	public void close() {
		// The static is cleared before the handles close, so any manager still holding this object
		// keeps a closed connection, while new getInstance calls get a fresh one.
		mSingleSqliteUtil = null;
        mSQLiteHelper.close();
		mSQLiteDatabase.close();
	}

	public void execSQL(String sql) {
		mSQLiteDatabase.execSQL(sql);
	}

	public void execSQL(String sql, Object[] object) {
		mSQLiteDatabase.execSQL(sql, object);
	}

	public String rawQuery(String sql,String columnName) {
	  	// Returns null when the query throws, an empty string when it yields no row, and otherwise
	  	// the named column of the first row only.
	  	String result = "";
		Cursor cursor = null;
		try {
			cursor = mSQLiteDatabase.rawQuery(sql, null);
		} catch (Exception e) {
			
			return null;
		}
        if(cursor!=null && cursor.moveToNext()) {
        	result = cursor.getString(cursor.getColumnIndex(columnName));
        }
        return result;
	}
	
	/**
	 * A statement that throws and a missing cursor both come back as null.
	 */
	public Cursor rawQuery(String sql) {
		Cursor cursor = null;
		try {
			cursor = mSQLiteDatabase.rawQuery(sql, null);
		} catch (Exception e) {
			
		}
        return cursor;
	}
	
	public Cursor rawQuery(String sql, String[] str) {
		Cursor cursor = null;
		try {
			cursor = mSQLiteDatabase.rawQuery(sql, str);
		} catch (Exception e) {
			
		}
        return cursor;
	}

	public boolean tableIsExsit(String table) {
		Boolean isExsit = true;
		String veriSql = "SELECT count(*) FROM '%s'";
		veriSql = String.format(veriSql, table);
        Cursor cursor = null;
		try {
			cursor = mSQLiteDatabase.rawQuery(veriSql, null);
		} catch (Exception e) {
			
			// A missing table makes the count query throw, which ends here with false.
			return false;
		}
        if(cursor==null || cursor.moveToNext()){
        	isExsit = false;
        }
        if (cursor != null) cursor.close();
        return isExsit;
	}

	public void deleteTable(String table) {
		// Removes every row but keeps the table itself.
		mSQLiteDatabase.delete(table, null, null);
	}
	
	public void replace(String table,ContentValues values) {
		 // Inserts the row or, on a conflict with a unique key, replaces the existing one.
		 mSQLiteDatabase.replace(table, null, values);
	}
	
	private class CustomSQLiteHelper extends SQLiteOpenHelper {
		public CustomSQLiteHelper(Context context, String dbName) {
			super(context, dbName, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
