/*
 * Keeps per-user on/off flags in t_guide_base of the shared database, one TEXT column per flag
 * holding "1" or "0". The constructor opens the shared connection the same way as the other
 * managers: SdcardFileUtil path first, plain name as fallback. It then always issues CREATE TABLE
 * IF NOT EXISTS. Writes go through updateByColumnName, which first inserts an all-"0" row for a
 * new user so the UPDATE has a row to change. Reads go through findByColumnName. The column name
 * is spliced into the SQL text, so callers should pass one of the COLUMNNAME constants.
 */
package com.lanmeto.anycontent.db;

import android.content.Context;
import android.database.Cursor;

import com.lanmeto.anycontent.util.SdcardFileUtil;

import java.io.File;
import java.io.IOException;

public class GuideManager {
	private String dbName = "anycontent_database.db";
	private String tableName = "t_guide_base";
	
	/**
	 * These names must match the columns declared in createTable, since the INSERT, the UPDATE and
	 * the column lookup in findByColumnName all use them.
	 */
	public static final String COLUMNNAME_USERID = "userid";
	public static final String COLUMNNAME_REMIND = "remind";
	public static final String COLUMNNAME_MAIN_GUIDE = "main_guide";
	public static final String COLUMNNAME_CLOUPOST_GUIDE = "cloupost_guide";
	public static final String COLUMNNAME_PERSONAL_GUIDE = "personal_guide";
	public static final String COLUMNNAME_COLLECTION_GUIDE = "collection_guide";
	public static final String COLUMNNAME_OTHER_1 = "other_1";
	public static final String COLUMNNAME_OTHER_2 = "other_2";

	private CustomSqliteUtil mDownloadFileDBUtil;

	private Context mContext;

	public GuideManager(Context context) {
		mContext = context;
		try {
			File mDBFile = new SdcardFileUtil(mContext).creatSDFile(dbName);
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
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ " ([userid] TEXT NOT NULL UNIQUE,[remind] TEXT,[main_guide] TEXT,[cloupost_guide] TEXT,[personal_guide] TEXT,[collection_guide] TEXT,[other_1] TEXT,[other_2] TEXT,PRIMARY KEY(userid))";
		mDownloadFileDBUtil.execSQL(sql);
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

	public void insert(String userid) {
		if(!isUserExist(userid)){
			String sql = "INSERT INTO " + tableName
					+"("
					+COLUMNNAME_USERID +","
					+COLUMNNAME_REMIND +","
					+COLUMNNAME_MAIN_GUIDE +","
					+COLUMNNAME_CLOUPOST_GUIDE + ","
					+COLUMNNAME_PERSONAL_GUIDE + ","
					+COLUMNNAME_COLLECTION_GUIDE+ ","
					+COLUMNNAME_OTHER_1 + ","
					+COLUMNNAME_OTHER_2
					+") "
					+"VALUES(?,?,?,?,?,?,?,?)";
			// Every flag starts as "0", which findByColumnName reads as false.
			Object[] object = { userid, "0","0","0","0","0","0","0" };
			mDownloadFileDBUtil.execSQL(sql, object);
		}
	}
	
	public void insert(String userid, String cid) {
		if(!isUserExist(userid)){
			String sql = "INSERT INTO " + tableName
					+"("
					+COLUMNNAME_USERID +","
					+COLUMNNAME_REMIND +","
					+COLUMNNAME_MAIN_GUIDE +","
					+COLUMNNAME_CLOUPOST_GUIDE + ","
					+COLUMNNAME_PERSONAL_GUIDE + ","
					+COLUMNNAME_COLLECTION_GUIDE+ ","
					+COLUMNNAME_OTHER_1 + ","
					+COLUMNNAME_OTHER_2
					+") "
					+"VALUES(?,?,?,?,?,?,?,?)";
			// cid goes into other_1, the seventh column, and every other flag starts as "0".
			Object[] object = { userid, "0","0","0","0","0",cid,"0" };
			mDownloadFileDBUtil.execSQL(sql, object);
		}
	}

	public void delete(String userid) {
		if (isUserExist(userid) == true) {
			String sql = "DELETE FROM " + tableName + " WHERE userid = ?";
			mDownloadFileDBUtil.execSQL(sql, new Object[] { userid });
		}
	}
	
	public void updateByColumnName(String userid, String columnName, boolean columnValue) {
		// The insert is skipped for a known user, so an existing row keeps its flags and only the
		// named column changes; for example, updateByColumnName("u1", COLUMNNAME_REMIND, true) on
		// a new user inserts the defaults, then sets remind to "1".
		insert(userid);
		String sql = "UPDATE " + tableName
				+ " SET "+ columnName + " = ? WHERE userid = ?";
		mDownloadFileDBUtil.execSQL(sql, new Object[] { columnValue ? "1" : "0", userid });
	}
	
	public void updateByColumnName(String userid, String cid, String columnName, boolean columnValue) {
		// If the user already has a row whose other_1 differs from cid, insert adds nothing and
		// the WHERE below matches no row, so the call changes nothing.
		insert(userid, cid);
		String sql = "UPDATE " + tableName
				+ " SET "+ columnName + " = ? WHERE userid = ? AND other_1=?";
		mDownloadFileDBUtil.execSQL(sql, new Object[] { columnValue ? "1" : "0", userid, cid });
	}
	
	public boolean findByColumnName(String userid, String columnName) {
		// Starting at "0" makes an unknown user read as false.
		String tempStr = "0";
		String sql = "SELECT * FROM " + tableName + " WHERE userid = ?";
		Cursor cursor = mDownloadFileDBUtil.rawQuery(sql, new String[] { userid });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				tempStr = cursor.getString(cursor.getColumnIndex(columnName));
			}
			cursor.close();
		}
		// Any value other than "0" counts as true, including a NULL stored in the column.
		return "0".equals(tempStr) ? false : true;
	}

	public Boolean isDBOpen() {
		return mDownloadFileDBUtil.isOpen();
	}
	
	public void closeDB() {
		if (mDownloadFileDBUtil != null) {
			// This closes the connection shared with every other manager as well.
			mDownloadFileDBUtil.close();
		}
	}
}
