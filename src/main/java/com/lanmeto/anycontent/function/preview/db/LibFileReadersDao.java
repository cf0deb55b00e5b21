/*
 * Wraps an ORMLite DAO over a per-account SQLite file of LibFileReaders rows, offering lookup by
 * fileid, insert, update, delete and a full listing. The constructor builds the database path from
 * the saved account name. If creating the file or getting the DAO throws, readerDaoOperation stays
 * null, and every method then returns at once, doing nothing or returning null. All data methods
 * are synchronized on the instance, so calls through one DAO object run one at a time.
 */
package com.lanmeto.anycontent.function.preview.db;

import android.content.Context;

import com.lanmeto.anycontent.common.DatabaseHelper;
import com.lanmeto.anycontent.util.SdcardFileUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class LibFileReadersDao {
	private DatabaseHelper helper;
	private Dao<LibFileReaders, Integer> readerDaoOperation;
	private Context mContext;

	private String dbName = "anycontent_database_ormlite.db";

	@SuppressWarnings({ "unchecked" })
	public LibFileReadersDao(Context context) {
		mContext = context;
		// With no saved account, the fallback value is used as the folder name, so all such
		// sessions share one database.
		String account = SharedPreference.getString("account", "defualt",
				mContext);
		File file;
		try {
			// For account "u1" the relative path is db/u1/anycontent_database_ormlite.db, handed
			// to SdcardFileUtil to create.
			file = new SdcardFileUtil(context).creatSDFile("db/" + account
					+ "/" + dbName);
			helper = DatabaseHelper.getHelper(context, file.getAbsolutePath());
			readerDaoOperation = (Dao<LibFileReaders, Integer>) helper
					.getDaoOperation(LibFileReaders.class);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 查找是否存在本条记录 */
	public synchronized LibFileReaders isExist(LibFileReaders info) {
		LibFileReaders exestFileInfo = null;
		if (readerDaoOperation == null) {
			return exestFileInfo;
		}
		try {
			// Matches on the fileid column. If there are several matches the last one is returned;
			// if there are none, or the query throws, the result is null.
			List<LibFileReaders> list = readerDaoOperation.queryBuilder()
					.where().eq("fileid", info.fileid)
					.query();
			if (list != null && list.size() > 0) {
				exestFileInfo = list.get(list.size() - 1);
			}
		} catch (SQLException e) {
		}
		return exestFileInfo;
	}

	/** 添加阅读量 */
	public synchronized void add(LibFileReaders info) {
		if (readerDaoOperation == null) {
			return;
		}
		try {
			// Inserts a new row. A failure is only printed, so the caller is not told the count
			// was not stored.
			readerDaoOperation.create(info);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 删除阅读量 */
	public synchronized void delete(LibFileReaders info) {
		if (readerDaoOperation == null) {
			return;
		}
		try {
			readerDaoOperation.delete(info);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 更新阅读量 */
	public synchronized void update(LibFileReaders info) {
		if (readerDaoOperation == null) {
			return;
		}
		try {
			// Writes all fields of the row whose id equals info.fileid.
			readerDaoOperation.update(info);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 *  查询所有未发送的阅读数据
	 * */
	public synchronized List<LibFileReaders> find() {
		List<LibFileReaders> list = null;
		if (readerDaoOperation == null) {
			return list;
		}
		try {
			// Returns every row with no filter. The model deletes rows once the server accepts
			// them, so what remains is treated as unsent.
			list = readerDaoOperation.queryBuilder().query();
		} catch (SQLException e) {
		}
		return list;
	}


}
