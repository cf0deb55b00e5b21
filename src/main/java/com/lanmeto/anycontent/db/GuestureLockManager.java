/*
 * Stores one password per user id in t_guesture_base of the shared database. The constructor first
 * tries a database file created through SdcardFileUtil, falls back to a plain name when that
 * throws, then ensures the table exists before any other call. Reads and writes go through
 * CustomSqliteUtil with bound parameters, and each delete or update first runs a SELECT to check
 * the user. Because the connection is shared, closeDB closes it for every other manager too.
 */
package com.lanmeto.anycontent.db;

import android.content.Context;
import android.database.Cursor;

import com.lanmeto.anycontent.util.SdcardFileUtil;

import java.io.File;
import java.io.IOException;

public class GuestureLockManager {
	private String dbName = "anycontent_database.db";
	private String tableName = "t_guesture_base";

	private CustomSqliteUtil mDownloadFileDBUtil;

	private Context mContext;

	public GuestureLockManager(Context context) {
		mContext = context;
		try {
			File mDBFile = new SdcardFileUtil(mContext).creatSDFile(dbName);
			// Only an IOException from creating the file reaches the fallback below; any other
			// exception propagates to the caller.
			mDownloadFileDBUtil = CustomSqliteUtil.getInstance(mContext,mDBFile.getAbsolutePath());
			createTable();
		} catch (IOException e) {
			e.printStackTrace();
			// A plain name opens the database in the app's own databases folder.
			mDownloadFileDBUtil = CustomSqliteUtil.getInstance(mContext, dbName);
			createTable();
		}
	}

	private void createTable() {
		boolean isExsit = mDownloadFileDBUtil.tableIsExsit(tableName);
		if (isExsit == false) {
			// IF NOT EXISTS lets this statement run without error when the table is already
			// present.
			String sql = "CREATE TABLE IF NOT EXISTS "
					+ tableName
					+ " ([userid] TEXT NOT NULL UNIQUE,[password] TEXT,PRIMARY KEY(userid))";
			mDownloadFileDBUtil.execSQL(sql);
		}
	}

	public boolean isUserExist(String userid) {
		String sql = "SELECT * FROM " + tableName + " WHERE userid = ?";
		Cursor cursor = mDownloadFileDBUtil.rawQuery(sql, new String[] { userid });
		boolean isExist = false;
		if (cursor != null) {
			isExist = cursor.moveToNext();
			cursor.close();
		}
		return isExist;
	}

	public void insert(String userid, String password) {
		// Removing any existing row first keeps the UNIQUE userid constraint from rejecting the
		// insert, so insert also acts as a replace.
		delete(userid);
		String sql = "INSERT INTO " + tableName
				+ "(userid,password) VALUES(?,?)";
		Object[] object = { userid, password };
		mDownloadFileDBUtil.execSQL(sql, object);
	}

	public void delete(String userid) {
		if (isUserExist(userid) == true) {
			String sql = "DELETE FROM " + tableName + " WHERE userid = ?";
			mDownloadFileDBUtil.execSQL(sql, new Object[] { userid });
		}
	}

	public void update(String userid, String password) {
		// Does nothing for an unknown user; only insert adds a row.
		if (isUserExist(userid) == true) {
			String sql = "UPDATE " + tableName
					+ " SET password = ? WHERE userid = ?";
			mDownloadFileDBUtil.execSQL(sql, new Object[] { password, userid });
		}
	}

	public String find(String userid) {
		// An unknown user yields the empty string; with userid unique, the loop sees at most one
		// row.
		String password = "";
		String sql = "SELECT * FROM " + tableName + " WHERE userid = ?";
		Cursor cursor = mDownloadFileDBUtil.rawQuery(sql, new String[] { userid });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				password = cursor.getString(cursor.getColumnIndex("password"));
			}
			cursor.close();
		}
		return password;
	}

	public void deleteAll() {
		String sql = "delete from " + tableName;
		// Clears every stored password but keeps the table.
		mDownloadFileDBUtil.execSQL(sql);
	}

	public Boolean isDBOpen() {
		return mDownloadFileDBUtil.isOpen();
	}
	
	public void closeDB() {
		if (mDownloadFileDBUtil != null) {
			mDownloadFileDBUtil.close();
		}
	}
}
