/*
 * Records a per-user wifi-only setting in t_wifiSetup_base of the shared database, storing "0" for
 * wifi-only and "1" otherwise. The constructor opens the shared connection with the same
 * SdcardFileUtil-then-plain-name fallback as the other managers and ensures the table exists.
 * insert replaces any row for the user, and updateWifiSetup changes only an existing row.
 * getWifiSetup reads the value back and defaults to wifi-only when no row exists.
 */
package com.lanmeto.anycontent.db;

import android.content.Context;
import android.database.Cursor;

import com.lanmeto.anycontent.util.SdcardFileUtil;

import java.io.File;
import java.io.IOException;

public class WifiSetupManager {
	private String dbName = "anycontent_database.db";
	private String tableName = "t_wifiSetup_base";

	private CustomSqliteUtil mDownloadFileDBUtil;

	private Context mContext;

	public WifiSetupManager(Context context) {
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
		// If the check returns true, the CREATE is skipped and the table is assumed to exist.
		boolean isExsit = mDownloadFileDBUtil.tableIsExsit(tableName);
		if (isExsit == false) {
			String sql = "CREATE TABLE IF NOT EXISTS "
					+ tableName
					+ " ([userid] TEXT NOT NULL UNIQUE,[wifi] TEXT,PRIMARY KEY(userid))";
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
	
	// Stored "1" means not wifi-only; anything else means wifi-only
	public boolean getWifiSetup(String userid) {
		String sql = "SELECT * FROM " + tableName + " WHERE userid = ?";
		Cursor cursor = mDownloadFileDBUtil.rawQuery(sql, new String[] { userid });
		// A user with no row reads as wifi-only.
		boolean isWifi = true;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String wifi = cursor.getString(cursor
						.getColumnIndex("wifi"));
				if ("1".equals(wifi)) {
					isWifi = false;
				} else {
					isWifi = true;
				}
			}
			cursor.close();
		}
		return isWifi;
	}

	public void insert(String userid, boolean wifiOnly) {
		// The boolean is inverted when stored: true becomes "0" and false becomes "1", matching
		// how getWifiSetup decodes it.
		String wifi = wifiOnly ? "0" : "1";
		// Deleting first lets the insert pass the UNIQUE userid constraint, so calling insert
		// twice still leaves one row.
		delete(userid);
		String sql = "INSERT INTO " + tableName + "(userid,wifi) VALUES(?,?)";
		Object[] object = { userid, wifi };
		mDownloadFileDBUtil.execSQL(sql, object);
	}

	public void delete(String userid) {
		if (isUserExist(userid) == true) {
			String sql = "DELETE FROM " + tableName + " WHERE userid = ?";
			mDownloadFileDBUtil.execSQL(sql, new Object[] { userid });
		}
	}

	public void updateWifiSetup(String userid, boolean wifiOnly) {
		String wifi = wifiOnly ? "0" : "1";
		// Unlike insert, this adds no row for an unknown user, so that user keeps reading as
		// wifi-only.
		if (isUserExist(userid) == true) {
			String sql = "UPDATE " + tableName
					+ " SET wifi = ? WHERE userid = ?";
			mDownloadFileDBUtil.execSQL(sql, new Object[] { wifi, userid });
		}
	}

	public void deleteAll() {
		// Clears every user's setting but keeps the table.
		String sql = "delete from " + tableName;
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
