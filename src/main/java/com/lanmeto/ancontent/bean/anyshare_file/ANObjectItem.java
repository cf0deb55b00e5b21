/*
 * Describes a file or folder entry. It extends EntryDocInfo with a directory flag, a display name,
 * a download flag, a modified time, a parent path, a group key and a child list. formatInfo joins
 * a date built from mModified with a size built from the inherited mSize. getDrawable maps the
 * extension of mDisplay to an icon resource, and getFileType maps a given name to a numeric type
 * code. clone copies every field but gives the copy its own empty child list.
 */
package com.lanmeto.ancontent.bean.anyshare_file;

import com.lanmeto.anycontent.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 担負 get pic show 的 对象管理
 * 
 * 在此 可以 显示文件 的格式 与 大小
 */
public class ANObjectItem extends EntryDocInfo implements Cloneable,Serializable
{
	/**
	 * Defaults to true, so a new item gets the folder icon and type 0 until this flag is cleared.
	 */
	public boolean	mIsDirectory = true;	// 是否属于 目录
	public String 	mDisplay;// 显示多用途字段
	
	public boolean	isDownLoading = false;
	
	/**
	 * _formatDate divides this by 1000 and treats the result as milliseconds since the epoch; null
	 * leaves the date slot blank.
	 */
	public Long mModified;
	
	public String mParentPath;
	
	public String mGroupKey;
	
	public List<ANObjectItem>	mChildList = new ArrayList<ANObjectItem>();

	@Override
	public ANObjectItem clone()
	{
		ANObjectItem o = null;

		try
		{
			// super.clone copies the list reference too, so the next line swaps in a fresh list;
			// otherwise the original and the copy would add to the same children.
			o = (ANObjectItem) super.clone();

			o.mChildList = new ArrayList<ANObjectItem>();
		}
		catch (CloneNotSupportedException e)
		{
			o = null;
		}

		return o;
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
			// Time parts are joined with hyphens, not colons. A new formatter on each call avoids
			// sharing SimpleDateFormat, which is not thread-safe.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
			String date = formatter.format(new Date(millis));
			return date;
		}
	}
	
	private String _formatSize()
	{

		if (0 <= mSize && mSize < 1024)
		{
			return Long.toString(mSize) + "B";
		}
		else if (1024 <= mSize && mSize < 1024 * 1024)
		{
			// Whole KB only, truncated: 1536 bytes gives 1KB. A negative size matches no branch
			// and yields "".
			return Long.toString(mSize / 1024) + "KB";
		}
		else if (1024 * 1024 <= mSize && mSize < 1024 * 1024 * 1024)
		{
			long n1 = mSize / (1024 * 1024);
			long n2 = mSize % (1024*1024);
			// One truncated decimal digit: for 1572864 bytes, n1 = 1, the remainder is 524288, and
			// n2 = 524288*10/1048576 = 5, giving 1.5MB.
			n2 = n2*10/(1024*1024);
			
			return Long.toString(n1)+"."+Long.toString(n2) + "MB";
		}
		else if (1024 * 1024 * 1024 <= mSize)
		{
			// 1024 * 1024 * 1024 still fits in an int, and n2*10 is computed as a long, so
			// 3221225472 bytes gives n1 = 3, n2 = 0 and "3.0G".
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

	// 得到预览的 图片
	public int getDrawable()
	{
		return getFileDrawable(mDisplay);
	}

	// 返回当前名称对应的 文件图片
	protected int getFileDrawable(String name)
	{
		String ext;

		// A null name, a name with no dot, and a name ending in a dot all give null. An empty name
		// gives "", which matches no case and gets file_normal.
		ext = getExtensionName(name);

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
				|| ext.compareToIgnoreCase("jpeg") == 0)
		{
			return R.drawable.file_normal;
		}
		else if (ext.compareToIgnoreCase("ppt") == 0 || ext.compareToIgnoreCase("pptx") == 0 || ext.compareToIgnoreCase("pot") == 0
				|| ext.compareToIgnoreCase("pps") == 0)
		{
			// Only the ppt family, txt, archives and web pages get their own icons; every other
			// branch returns file_normal.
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
		}else if (ext.compareToIgnoreCase("exe") == 0||ext.compareToIgnoreCase("apk") == 0||ext.compareToIgnoreCase("ipa") == 0)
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

	// 根据扩展名返回文件类型编号，文件夹返回 0
	public int getFileType(String type)
	{
		// Returns 0 for folders or names with no usable extension, 94 for doc, xls, ppt, pptx, pdf
		// and txt, 95 for images, 96 for mp4, rmvb and avi, 97 for mp3 and wav, and 98 otherwise,
		// including pot and pps.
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
		else if (ext.compareToIgnoreCase("ppt") == 0 || ext.compareToIgnoreCase("pptx") == 0)
		{
			return 94;
		}
		else if (ext.compareToIgnoreCase("pdf") == 0)
		{
			return 94;
		}
		else if (ext.compareToIgnoreCase("txt") == 0)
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

	/**
	 * 获取文件扩展名称 例如：abc.jpg 的扩展名称就是 jpg
	 * 
	 * @param fileName
	 *            文件名称
	 * @return
	 */
	public static String getExtensionName(String fileName)
	{
		// Splits at the last dot: "a.b.jpg" gives "jpg".
		if (fileName != null && fileName.length() > 0)
		{
			int lastDot = fileName.lastIndexOf('.');
			if ((lastDot > -1) && (lastDot < (fileName.length() - 1)))
			{
				return fileName.substring(lastDot + 1);
			}
			return null;
		}
		return fileName;
	}

	/**
	 * 获取文件名称 不包括扩展名称 例如：abc.jpg 的文件名称就是 abc
	 * 
	 * @param filename
	 *            文件全名称
	 * @return
	 */
	public static String getFileNameNoExtension(String filename)
	{
		if ((filename != null) && (filename.length() > 0))
		{
			int dot = filename.lastIndexOf('.');
			// Any dot splits the name, even a leading or trailing one: "abc.jpg" and "abc." both
			// give "abc", ".hidden" gives "", and a name with no dot is returned unchanged.
			if ((dot > -1) && (dot < (filename.length())))
			{
				return filename.substring(0, dot);
			}
		}
		return filename;
	}
}
