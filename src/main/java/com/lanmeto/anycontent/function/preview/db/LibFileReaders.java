/*
 * ORMLite-mapped row of the t_libfile_readers table that holds one file's stored read count, keyed
 * by fileid, with cid and uid kept alongside.
 */
package com.lanmeto.anycontent.function.preview.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "t_libfile_readers")
public class LibFileReaders implements Serializable{
	private static final long serialVersionUID = 1L;
	/**id*/
	@DatabaseField(id = true)
	public String fileid;
	@DatabaseField(columnName = "cid")
	public String cid;
	@DatabaseField(columnName = "readercount")
	public int readercount;
	@DatabaseField(columnName = "uid")
	public String uid;
	
	/**
	 * ORMLite needs a no-argument constructor to build objects for rows read from the table.
	 */
	public LibFileReaders(){}

	public LibFileReaders(String fileid, String cid,int readerCount,String uid) {
		this.cid = cid;
		this.fileid = fileid;
		this.readercount = readerCount;
		this.uid = uid;
	}

}
