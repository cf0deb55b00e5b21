/*
 * Wraps one SQLite database, opened through an Android SQLiteOpenHelper, and exposes it for raw
 * SQL, queries, deletes and replaces. The constructor opens the writable database at once, and
 * every later method runs on that single handle, so close() should come last. getInstance shares
 * one instance. The helper's create and upgrade hooks are empty, so callers create their own
 * tables with execSQL and can check them with tableIsExsit.
 */
package com.lanmeto.ancontent.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * 描述：关于数据库管理，包括创建数据库，数据库增删改查等操作
 *  
 */
public class SqliteUtil{
	
	private static final int version = 1;
	private SQLiteDatabase mSQLiteDatabase;
	private DBSQLiteHelper mDBSQLiteHelper;
	private static SqliteUtil mSingletonIns = null;
	private static Context mContext;
	
	public SqliteUtil(Context context, String dbName){
		mDBSQLiteHelper = new DBSQLiteHelper(context, dbName);
		mSQLiteDatabase = mDBSQLiteHelper.getWritableDatabase();
		mContext = context;
	}
	public  void createDB(String dbPath){
		 // Opens or creates a separate file at dbPath. The returned handle is not stored, so the
		 // other methods keep using the helper's database.
		 SQLiteDatabase.openOrCreateDatabase(dbPath, null);
	}

	public static SqliteUtil getInstance(Context context, String dbName){
		// Only the first call builds the instance. Later calls return that instance even if they
		// pass a different context or dbName.
		if(mSingletonIns == null)
			mSingletonIns = new SqliteUtil(context, dbName);
		return mSingletonIns;
	}
	
	public Boolean connect(){
		return mSQLiteDatabase.isOpen();
	}
	
	/**
	 * 关闭数据库
	 */
	public void close(){
		mDBSQLiteHelper.close();
		mSQLiteDatabase.close();
	}
	
	/**
	 * 执行sql语句
	 */
	public void execSQL(String sql){
		mSQLiteDatabase.execSQL(sql);
	}
	
	/**
	 * 执行带参数的sql语句
	 */
	public void execSQL(String sql, Object[] bindArgs){
		mSQLiteDatabase.execSQL(sql, bindArgs);
	}
	
	/**
	 * 查询首行记录中指定列的值
	 * @param columnName 指定显示列
	 */
	public String rawQuery(String sql, String columnName){
		Cursor mCursor = null;
		String result="";
		try{
			mCursor = mSQLiteDatabase.rawQuery(sql, null);
		}catch(Exception e){
			// A failing query returns null, while a query with no rows returns the empty string,
			// so callers can tell the two cases apart.
			return null;
		}
		
		if (null != mCursor && mCursor.moveToNext()) {
			result = mCursor
					.getString(mCursor.getColumnIndex(columnName));
		}
		if (null != mCursor) mCursor.close();
		
		return result;
		
	}
	
	
	
	/**
	 * 查询
	 */
	public Cursor rawQuery(String sql){
		Cursor cr = null;
		try{
			// The caller owns the returned cursor and must close it. A null result means the query
			// threw.
			cr =  mSQLiteDatabase.rawQuery(sql, null);	
		}catch(Exception e){
			return null;
		}
		
		return cr;
	}
	
	/**
	 * 查询
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs){
		Cursor cr = null;
		try{
			cr =  mSQLiteDatabase.rawQuery(sql, selectionArgs);	
		}catch(Exception e){
			return null;
		}
		
		return cr;
	}
	
	/**
	 * 判断表是否存在
	 * @param tabName 表名
	 * @return
	 */
	public boolean tableIsExsit(String tabName){
		boolean result = true;
		// count(*) yields one row even for an empty table, so the result depends on whether the
		// query throws because the table is missing.
		String sql = "SELECT count(*) FROM '%s'";  
		sql = String.format(sql, tabName);  
		Cursor cursor = null;  
		try {  
		    cursor = mSQLiteDatabase.rawQuery(sql, null);  
		} catch (Exception e) {  
		    return false;  
		}  
		
		if (cursor == null || !cursor.moveToNext()) {  
		    result = false;  
		}
		if (cursor != null) cursor.close();
		
		return result;
	}
	
	
	/**
	 * 删除表中所有内容
	 * @param tablename
	 */
	public void deleteTable(String tablename){
		// A null where clause deletes every row but keeps the table itself.
		mSQLiteDatabase.delete(tablename, null, null);
	}
	
	/**
	 * 替换值如果有同一个ID值
	 * @param tableName
	 * @param contentValues
	 */
	public void replace(String tableName,ContentValues contentValues){
		// SQLite REPLACE removes any row that clashes on a unique or primary key, then inserts the
		// new values.
		mSQLiteDatabase.replace(tableName, null, contentValues);
	}
	
	/**
	 * 
	 * 描述：数据库
	 *  
	 */
	private class DBSQLiteHelper extends SQLiteOpenHelper{
		
		public DBSQLiteHelper(Context context, String dbName) {
			// Raising version makes the helper call onUpgrade for existing database files.
			super(context, dbName, null, version);
		}
		
		/**
		 * 创建数据库
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			
		}

		/**
		 * 更新数据
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
		
	}

}
