/*
 * Maps one row of t_remind_certify_base to a user id, a cid and an int remind state, and is
 * Serializable so a whole record can be passed along.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "t_remind_certify_base")
public class RemindInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public RemindInfo(String userid,String cid,int remindState) {
        this.userid =userid;
        this.cid = cid;
        this.remindstate = remindState;
    }

    public RemindInfo() {
    }

    /**
     * Primary key column; the three-argument constructor leaves it null.
     */
    @DatabaseField(id = true)
    public String id;
    @DatabaseField(columnName = "userid")
    public String userid;
    @DatabaseField(columnName = "cid")
    public String cid;
    @DatabaseField(columnName = "remindstate")
    public int remindstate;

}
