package com.lanmeto.ancontent.bean.anyshare_file;

import com.lanmeto.anycontent.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DocInfo
{
	public String	mDocid;
	public String	mName;	
	public String	mReversion;
	public long		mSize;
	public Long		mModified;
	public boolean	mIsDirectory;
	public String   mParantId;	// 迭代当前文件夹父目录id
	public String  upperParentId;	// 当前文件父目录id
	public boolean isRootFileDec;// 是否是最上层文件夹
	
	public DocInfo()
	{
	}
	
	/**
	 * Each object from this constructor is a directory; mSize stays 0 and mReversion stays null.
	 */
	public DocInfo(boolean isRootDirec,JSONObject jsonObject){
		try
		{
			mDocid = jsonObject.getString("docid");
		}
		catch (JSONException e1)
		{
			mDocid = "";
		}
		
		try {
			mName = jsonObject.getString("docname");
		} catch (JSONException e) {
			mName = "";
		}
		
		try {
			mModified = jsonObject.getLong("client_mtime");
		} catch (JSONException e) {
			// 0l is a long literal boxed into Long. Because only null blanks the date, a zero time
			// is formatted as the start of the epoch in the local time zone.
			mModified = 0l;
		}
		
		mIsDirectory = true;
		
	}

	public DocInfo(JSONObject jsonObject)
	{

		try
		{
			mDocid = jsonObject.getString("docid");
			
			if (mDocid.contains("gns://")) {
				String substring = mDocid.substring(6,mDocid.length());
				this.mDocid = substring;
			}
		}
		catch (JSONException e1)
		{
			mDocid = "";
		}
		
		try {
			mName = jsonObject.getString("name");
		} catch (JSONException e) {
			mName = "";
		}
		
		try {
			mReversion = jsonObject.getString("rev");
		} catch (JSONException e) {
			mReversion = "";
		}
		
		try {
			mSize = jsonObject.getLong("size");
		} catch (JSONException e) {
			mSize = 0;
		}
		
		try {
			mModified = jsonObject.getLong("modified");
		} catch (JSONException e) {
			mModified = 0l;
		}
		
		try
		{
			// size is read again as an int to classify the entry: above 0 is a file and exactly -1
			// is a folder. Zero or any other negative value leaves mIsDirectory at its default of
			// false, and a missing size also gives false. For example, 2048 gives a file and an
			// empty file with size 0 stays false.
			int size = jsonObject.getInt("size");
			
			if (size > 0)
			{
				mIsDirectory = false;
			}
			else if (size == -1)
			{
				mIsDirectory = true;
			}
		}
		catch (JSONException e)
		{
			mIsDirectory = false;
		}
	}
	
	private String _formatDate()
	{
		if (mModified == null)
		{
			return null;
		}
		else
		{
			long millis = mModified/1000;
			// A new formatter on each call keeps SimpleDateFormat from being shared across
			// threads.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
			String date = formatter.format(new Date(millis));
			return date;
		}
	}
	
	private String _formatSize()
	{
		// Uses 1024 steps with truncation: 5000 gives 4KB, 1073741824 gives 1.0G, and a negative
		// size gives "".
		if (0 <= mSize && mSize < 1024)
		{
			return Long.toString(mSize) + "B";
		}
		else if (1024 <= mSize && mSize < 1024 * 1024)
		{
			return Long.toString(mSize / 1024) + "KB";
		}
		else if (1024 * 1024 <= mSize && mSize < 1024 * 1024 * 1024)
		{
			long n1 = mSize / (1024 * 1024);
			long n2 = mSize % (1024*1024);
			// For 2621440 bytes, n1 = 2, the remainder is 524288, and n2 = 5, giving 2.5MB.
			n2 = n2*10/(1024*1024);
			
			return Long.toString(n1)+"."+Long.toString(n2) + "MB";
		}
		else if (1024 * 1024 * 1024 <= mSize)
		{
			long n1 = mSize / (1024 * 1024*1024);
			long n2 = mSize % (1024*1024*1024);
			n2 = n2*10/(1024*1024*1024);
			return Long.toString(n1)+"."+Long.toString(n2) + "G";
		}
		else
		{
			return "";
		}
	}
	
	public String formatInfo()
	{
		String sFormat = "%s %s";
		
		String dateFormat = _formatDate();
		String sizeFormat = _formatSize();
		
		if (dateFormat == null)
		{
			dateFormat = " ";
		}
		
		if (sizeFormat == null)
		{
			sizeFormat = " ";
		}
		
		return String.format(sFormat, dateFormat, sizeFormat);
	}

	public int getDrawable()
	{
		// The icon comes from mName, the name read from the JSON.
		return getFileDrawable(mName);
	}

	// 返回文件图片，图片文件返回 -1
	protected int getFileDrawable(String name)
	{
		String ext;

		ext = getExtensionName(name);

		// Folders, and names without a usable extension, get file_normal before any extension is
		// checked.
		if (ext == null || mIsDirectory)
		{
			return R.drawable.file_normal;
		}

		if (ext.compareToIgnoreCase("doc") == 0 || ext.compareToIgnoreCase("docx") == 0)
		{
			return R.drawable.file_normal;
		}
		else if (ext.compareToIgnoreCase("xls") == 0 || ext.compareToIgnoreCase("xlsx") == 0)
		{
			return R.drawable.file_normal;
		}
		else if (ext.compareToIgnoreCase("img") == 0 || ext.compareToIgnoreCase("png") == 0 || ext.compareToIgnoreCase("jpg") == 0
				|| ext.compareToIgnoreCase("jpeg") == 0||ext.compareToIgnoreCase("gif") == 0)
		{
			// gif counts as an image here but gets 98 in getFileType. -1 is not a valid resource
			// id, so a caller has to branch on it before using the result as one.
			return -1;
		}
		else if (ext.compareToIgnoreCase("ppt") == 0 || ext.compareToIgnoreCase("pptx") == 0 || ext.compareToIgnoreCase("pot") == 0
				|| ext.compareToIgnoreCase("pps") == 0)
		{
			return R.drawable.ppt_normal;
		}
		else if (ext.compareToIgnoreCase("pdf") == 0)
		{
			return R.drawable.file_normal;
		}
		else if (ext.compareToIgnoreCase("mp3") == 0 || ext.compareToIgnoreCase("wav") == 0)
		{
			return R.drawable.file_normal;
		}
		else if (ext.compareToIgnoreCase("mp4") == 0 || ext.compareToIgnoreCase("rmvb") == 0 || ext.compareToIgnoreCase("avi") == 0)
		{
			return R.drawable.file_normal;
		}

		else if (ext.compareToIgnoreCase("txt") == 0)
		{
			return R.drawable.txt_normal;
		}else if (ext.compareToIgnoreCase("rar") == 0||ext.compareToIgnoreCase("zip") == 0||ext.compareToIgnoreCase("7z") == 0)
		{
			return R.drawable.rar_normal;
		}
		else if (ext.compareToIgnoreCase("exe") == 0||ext.compareToIgnoreCase("apk") == 0||ext.compareToIgnoreCase("ipa") == 0)
		{
			return R.drawable.file_normal;
		}else if (ext.compareToIgnoreCase("html") == 0||ext.compareToIgnoreCase("htm") == 0
				||ext.compareToIgnoreCase("jsp") == 0||ext.compareToIgnoreCase("asp") == 0
				||ext.compareToIgnoreCase("php") == 0)
		{
			return R.drawable.html_normal;
		}else{
			return R.drawable.file_normal;
		}
	}

	/**
	 * Returns 0 for folders or names with no usable extension, then 94, 95, 96 or 97 by extension
	 * group, and 98 for anything unmatched.
	 */
	public int getFileType(String type)
	{
		String ext;
		ext = getExtensionName(type);

		if (ext == null || mIsDirectory == true)
		{
			return 0;
		}

		if (ext.compareToIgnoreCase("doc") == 0 || ext.compareToIgnoreCase("docx") == 0)
		{
			return 94;
		}
		else if (ext.compareToIgnoreCase("xls") == 0 || ext.compareToIgnoreCase("xlsx") == 0)
		{
			return 94;
		}
		else if (ext.compareToIgnoreCase("img") == 0 || ext.compareToIgnoreCase("png") == 0 || ext.compareToIgnoreCase("jpg") == 0
				|| ext.compareToIgnoreCase("jpeg") == 0)
		{
			return 95;
		}
		else if (ext.compareToIgnoreCase("ppt") == 0 || ext.compareToIgnoreCase("pptx") == 0 ||ext.compareToIgnoreCase("pot") == 0
				||ext.compareToIgnoreCase("pps") == 0||ext.compareToIgnoreCase("pdf") == 0||ext.compareToIgnoreCase("txt") == 0)
		{
			return 94;
		}
		else if (ext.compareToIgnoreCase("mp3") == 0 || ext.compareToIgnoreCase("wav") == 0)
		{
			return 97;
		}
		else if (ext.compareToIgnoreCase("mp4") == 0 || ext.compareToIgnoreCase("rmvb") == 0 || ext.compareToIgnoreCase("avi") == 0)
		{
			return 96;
		}

		return 98;
	}

	public static String getExtensionName(String fileName)
	{
		if (fileName != null && fileName.length() > 0)
		{
			int lastDot = fileName.lastIndexOf('.');
			// The dot must not be the last character: "notes.txt" gives "txt", "notes." and
			// "notes" give null, and "" is returned as is.
			if ((lastDot > -1) && (lastDot < (fileName.length() - 1)))
			{
				return fileName.substring(lastDot + 1);
			}
			return null;
		}
		return fileName;
	}

	public static String getFileNameNoExtension(String filename)
	{
		if ((filename != null) && (filename.length() > 0))
		{
			int dot = filename.lastIndexOf('.');
			// Any dot splits the name, even a leading one: ".hidden" gives "" and "abc." gives
			// "abc".
			if ((dot > -1) && (dot < (filename.length())))
			{
				return filename.substring(0, dot);
			}
		}
		return filename;
	}
}
