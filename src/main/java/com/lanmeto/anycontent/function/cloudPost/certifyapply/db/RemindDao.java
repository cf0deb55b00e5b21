/*
 * Stores per-account remind records in a local ORMLite database file kept in a folder named after
 * the account saved in shared preferences, or "defualt" when none is saved. The constructor opens
 * the helper and the DAO once. If that setup fails, the DAO stays null and every other method
 * returns quietly. add replaces by userid: when any row with the same userid exists, it calls
 * delete with the new record before creating it. find looks up by userid and cid and falls back to
 * an unsaved record with state 0.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.db;

import android.content.Context;

import com.lanmeto.anycontent.common.DatabaseHelper;
import com.lanmeto.anycontent.util.SdcardFileUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * 认证申请的本地库
 */
public class RemindDao {
    /**
     * Stays null when the constructor hits an IOException or SQLException, so each public method
     * checks it before use.
     */
    private Dao<RemindInfo,Integer> remindDaoOperation;
    private DatabaseHelper helper;
    private Context mContext;
    private String dbName = "anycontent_database_ormlite.db";

    public RemindDao(Context context) {
        mContext = context;
        // The account picks the database folder, so each account gets its own file; for example,
        // account "a1" opens db/a1/anycontent_database_ormlite.db.
        String account = SharedPreference.getString("account","defualt",mContext);
        try {
            SdcardFileUtil util = new SdcardFileUtil(context);
            File dbFile = util.creatSDFile("db/"+account+"/"+dbName);
            helper = DatabaseHelper.getHelper(context,dbFile.getAbsolutePath());
            remindDaoOperation = helper.getDaoOperation(RemindInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }




    /**
     * True when at least one row has the same userid, whatever its cid; a query error is printed
     * and counts as not existing.
     */
    private boolean  isExist(RemindInfo info){
        boolean isExist = false;

        try {
            List<RemindInfo> infos = remindDaoOperation.queryBuilder().where().eq("userid",info.userid).query();
            if(infos.size()>0){
                isExist = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return isExist;
    }

    public void add(final RemindInfo rinfo){
        if (remindDaoOperation == null) {
            return;
        }
        try {
            // The existence check runs before create, so the delete always comes first and the
            // create follows in the same try block.
            if(isExist(rinfo)){
                delete(rinfo);
            }

            remindDaoOperation.create(rinfo);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void delete(final RemindInfo rinfo) {
        if (remindDaoOperation == null) {
            return;
        }
        try {
            remindDaoOperation.delete(rinfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(final RemindInfo rinfo) {
        if (remindDaoOperation == null) {
            return;
        }
        try {
            remindDaoOperation.update(rinfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * With several matching rows, the last one in the query result wins; with no rows, a null
     * list, a swallowed query error or no DAO, the new RemindInfo(userid, cid, 0) is returned
     * without being stored.
     */
    public RemindInfo find(String userid,String cid){
        RemindInfo info = new RemindInfo(userid,cid,0);
        if (remindDaoOperation == null) {
            return info;
        }
        try {
            List<RemindInfo> infos = remindDaoOperation.queryBuilder().where().eq("userid",userid).and().eq("cid",cid).query();

            if(infos!=null){
                if(infos.size()>0){
                    info = infos.get(infos.size()-1);
                }
            }
        } catch (SQLException e) {

        }

        return info;
    }


}
