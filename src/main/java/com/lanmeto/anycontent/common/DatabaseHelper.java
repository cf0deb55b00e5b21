/*
 * Hands out one ORMLite helper per database file path from a static cache, so all callers with the
 * same path share one helper and its connection source. On first open the RemindInfo and
 * LibFileReaders tables are created; callers then get DAOs through getDaoOperation.
 */
package com.lanmeto.anycontent.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.db.RemindInfo;
import com.lanmeto.anycontent.function.preview.db.LibFileReaders;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * ORMLite 数据库：每个数据库文件（按账号区分）一个实例，建有认证提醒表和文件阅读量表
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    /**
     * Keyed by the exact path string and never cleared, so each helper lives for the rest of the
     * process.
     */
    private static Map<String, DatabaseHelper> mHelpers = new HashMap<String, DatabaseHelper>();

    private DatabaseHelper(Context context, String databasePath) {
        super(context, databasePath, null, DATABASE_VERSION);
    }

    /**
     * @param databasePath 数据库文件的路径
     */
    public static synchronized DatabaseHelper getHelper(Context context, String databasePath) {
        DatabaseHelper helper = mHelpers.get(databasePath);
        if (helper == null) {
            // Stores the application context so a cached helper never holds on to the calling
            // activity.
            helper = new DatabaseHelper(context.getApplicationContext(), databasePath);
            mHelpers.put(databasePath, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, RemindInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, LibFileReaders.class);
        } catch (SQLException e) {
            // A failure is only printed; onCreate still returns normally.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public synchronized <T> Dao<T, Integer> getDaoOperation(Class<T> clazz) throws SQLException {
        return getDao(clazz);
    }
}
