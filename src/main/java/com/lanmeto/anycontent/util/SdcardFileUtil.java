/*
 * Manages app files under one external-storage cache root held in the static SDPATH, plus
 * stateless helpers for extensions, size text and file-type icons. A constructor must run first.
 * It sets SDPATH and creates that directory, and it stores the Context that
 * getExternalStorageAvailSizeString later uses for formatting. Every instance method builds its
 * File by joining SDPATH directly to the caller's relative name, so each new instance switches the
 * root for all callers. write and copyFile rely on creatSDDir and creatSDFile to create parent
 * directories before any bytes are copied. getFileDrawable and getPreviewFileType both classify
 * files by the result of getExtensionName.
 */
package com.lanmeto.anycontent.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.lanmeto.anycontent.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("DefaultLocale")
public class SdcardFileUtil {
	/** SDCard目录路径 */
	public static String SDPATH = "";
	public boolean IsDirectory = false;

	/**
	 * Static, so each construction replaces the Context used by every instance and by the static
	 * size-string method.
	 */
	private static Context mContext;

	/**
	 * Sets SDPATH only when external storage is mounted. Otherwise SDPATH keeps its previous
	 * value.
	 */
	public SdcardFileUtil(Context context) {
		this.mContext = context;
		initSdAndSysPath(context);
	}

	/**
	 * The flag value is not read. This path always uses the public external storage directory,
	 * without checking whether storage is mounted.
	 */
	public SdcardFileUtil(Context context, int flag) {
		this.mContext = context;
		initSdCard(context);
	}

	/**
	 * 判断是否有sdcard
	 */
	public static boolean isSDCardAvailable() {
		return (Environment.MEDIA_MOUNTED).equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 初始化sd卡路径,仅在sd卡存在时设置
	 */
	private void initSdAndSysPath(Context context) {
		if (isSDCardAvailable()) {
			// 有sd卡存在
			if (context.getExternalFilesDir(null) != null) {
				// Prefer the app-specific external files directory. getExternalFilesDir is called
				// a second time here, so the path comes from that second call.
				SDPATH = context.getExternalFilesDir(null) + "/cache/";
			} else {
				// Fallback when the app-specific directory is unavailable: a package-named folder
				// under the storage root.
				SDPATH = Environment.getExternalStorageDirectory()
						+ "/com.lanmeto.anycontent/files/cache/";
			}
			File createFile = new File(SDPATH);
			if (!createFile.exists()) {
				// mkdirs also creates any missing parent folders. Its boolean result is ignored.
				createFile.mkdirs();
			}
		}
	}

	private void initSdCard(Context context) {
		SDPATH = Environment.getExternalStorageDirectory()
				+ "/com.lanmeto.anycontent/files/cache/";
		File createFile = new File(SDPATH);
		if (!createFile.exists()) {
			createFile.mkdirs();
		}
	}

	public String getRootPath() {
		return SDPATH;
	}

	/**
	 * 获取绝对路径
	 */
	public String getAbsolutePath(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.getAbsolutePath();
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	public File creatSDFile(String fileName) throws IOException {
		// The name is treated as relative to SDPATH. Its parent part, for example "a/b" from
		// "a/b/c.txt", is created under SDPATH before the file itself.
		File parentFile = new File(fileName);
		creatSDDir(parentFile.getParent());
		File file = new File(SDPATH + fileName);
		if (!file.exists()) {
			// createNewFile leaves an existing file untouched, so repeated calls return the same
			// file without truncating it.
			file.createNewFile();
		}
		return file;
	}

	/**
	 * 获取文件
	 */
	public File getFile(String fileName) {
		File file = new File(SDPATH + fileName);
		return file;
	}

	/**
	 * 判断是否是目录
	 */
	public boolean isDirectory(String dirName) {
		File file = new File(SDPATH + dirName);
		return file.isDirectory();
	}

	/**
	 * 判断SD卡上的文件是否存在
	 */
	public boolean exitsSDFile(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * 修改文件名
	 */
	public void renameSDFile(String oldFileName, String newFileName) {
		File file = new File(SDPATH + oldFileName);
		if (file.exists()) {
			File newFile = new File(SDPATH + newFileName);
			// renameTo's boolean result is discarded. If the rename fails, the old file stays
			// where it is and the caller is not told.
			file.renameTo(newFile);
		}
	}

	/**
	 * 在SD卡上创建目录
	 */
	public File creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		dir.mkdirs();
		return dir;
	}

	/**
	 * 文件copy
	 */
	public void copyFile(File fileIn, String dirOut) {
		// The destination is relative to SDPATH, but fileIn is used as given, so it can come from
		// anywhere.
		File fileOut = getFile(dirOut);
		if (!fileOut.getParentFile().exists()) {
			fileOut.getParentFile().mkdirs();
		}
		// Any existing destination is removed first, so the copy always starts from an empty file.
		if (fileOut.exists()) {
			fileOut.delete();
		}
		try {
			fileOut.createNewFile();
			InputStream instream = new FileInputStream(fileIn);
			OutputStream outstream = new FileOutputStream(fileOut);
			byte[] buffer = new byte[1024];
			int length = 0;
			// Copies in 1 KB chunks until read returns -1 at end of stream. The break stops -1
			// from ever being passed to write.
			while (-1 != length) {
				length = instream.read(buffer);
				if (-1 == length) {
					break;
				}
				outstream.write(buffer, 0, length);
			}
			instream.close();
			outstream.close();
		} catch (FileNotFoundException e) {
			// On failure the partly written destination is deleted, so a failed copy leaves no
			// target file. Nothing is reported to the caller.
			fileOut.delete();
		} catch (IOException e) {
			fileOut.delete();
		}
	}

	public long getSize(String dirName) {
		File file = new File(SDPATH + dirName);
		long size = 0;
		// Returns 0 when the name resolves to a regular file or a missing path, because
		// calculateSize counts only directory contents.
		size = calculateSize(file, size);
		return size;
	}

	/**
	 * 删除SD卡上的文件
	 */
	public boolean delFile(String fileName) {
		File file = new File(SDPATH + fileName);
		// A missing file counts as already deleted and returns true. A directory is refused with
		// false, and delDir is the method for directories.
		if (!file.exists()) {
			return true;
		}
		if (file.isDirectory())
			return false;
		return file.delete();
	}

	public boolean delDir(File dir) {
		if (dir == null || !dir.exists() || dir.isFile()) {
			return false;
		}

		boolean success = false;
		// Depth-first: files are deleted and subdirectories are emptied recursively, so dir is
		// empty when its own delete runs. Individual delete results are not checked, so the method
		// returns true once dir exists as a directory.
		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				delDir(file);
			}
		}
		dir.delete();

		success = true;
		return success;
	}

	/**
	 * Recursively deletes every file under dir except the one whose absolute path equals thisf's.
	 * Directories themselves are kept, even when they end up empty.
	 */
	public boolean delDirNotThisFile(File dir, File thisf) {
		if (dir == null || !dir.exists() || dir.isFile()) {
			return false;
		}
		boolean success = false;
		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				if (!thisf.getAbsolutePath().equals(
						file.getAbsolutePath())) {
					file.delete();
				}

			} else if (file.isDirectory()) {
				delDirNotThisFile(file, thisf);
			}
		}
		success = true;
		return success;
	}

	/**
	 * 递归计算目录大小
	 */
	public long calculateSize(File file, long size) {
		// size is a running total threaded through the recursion, and each call returns the new
		// total. A missing path or a plain file yields 0.
		if (file == null || !file.exists() || file.isFile()) {
			return 0;
		}
		File[] childFilelist = file.listFiles();
		for (File childFile : childFilelist) {
			// Files named plist.xml are left out of the total. Example: a.txt of 100 bytes,
			// plist.xml of 50 and sub/b of 20 give 120.
			if (childFile.isFile() && !childFile.getName().equals("plist.xml")) {
				size = size + childFile.length();
			} else if (childFile.isDirectory()) {
				size = calculateSize(childFile, size);
			}
		}
		return size;
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public File write(String path, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			creatSDDir(path);
			// path is used both as the directory to create and as the prefix of the file name, so
			// path needs its own trailing separator, as in "docs/" plus "a.pdf".
			file = creatSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4 * 1024];
			int length;
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			output.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// On any I/O failure the result is null, even if the file was already created.
			file = null;
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				// This method takes ownership of input and always closes it, whether the copy
				// succeeds or fails.
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 获得SD卡的可用空间
	 */
	@SuppressLint("NewApi")
	public static String getExternalStorageAvailSizeString() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getAbsolutePath());
		long blockSize, availableBlocks;
		// The long-returning StatFs getters exist from API 18 (JELLY_BEAN_MR2). Older devices fall
		// back to the int getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			availableBlocks = stat.getAvailableBlocksLong();
			blockSize = stat.getBlockSizeLong();
		} else {
			availableBlocks = stat.getAvailableBlocks();
			blockSize = stat.getBlockSize();
		}
		// Free bytes are available blocks times block size. For example, 1000 blocks of 4096 bytes
		// give 4,096,000 bytes.
		long availableSize = availableBlocks * blockSize;
		String availSize = Formatter.formatFileSize(mContext, availableSize);
		return availSize;
	}
	
	/**
	 * 获得SD卡的可用空间
	 */
	@SuppressLint("NewApi")
	public static long getExternalStorageAvailSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getAbsolutePath());
		long blockSize, availableBlocks;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			availableBlocks = stat.getAvailableBlocksLong();
			blockSize = stat.getBlockSizeLong();
		} else {
			availableBlocks = stat.getAvailableBlocks();
			blockSize = stat.getBlockSize();
		}
		return availableBlocks * blockSize;
	}

	/**
	 * 文件显示大小格式化
	 */
	public static String FormetFileSize(long size) {
		// Units step by powers of 1024, and the decimal separator follows the default locale. From
		// MB and KB, values above 100 drop the decimal. Examples: 1536 gives "1.5KB", 150 MiB
		// gives "150MB", 500 gives "500B", and GB always keeps one decimal.
		String fileSizeStr = "";
		long kb = 1024;
		long mb = kb * 1024;
		long gb = mb * 1024;
		if (size >= gb) {
			fileSizeStr = String.format("%.1fGB", (float) size / gb);
		} else if (size >= mb) {
			float f = (float) size / mb;
			fileSizeStr = String.format(f > 100 ? "%.0fMB" : "%.1fMB", f);
		} else if (size >= kb) {
			float f = (float) size / kb;
			fileSizeStr = String.format(f > 100 ? "%.0fKB" : "%.1fKB", f);
		} else {
			fileSizeStr = String.format("%dB", size);
		}
		return fileSizeStr;
	}

	/**
	 * 获得扩展名
	 */
	public static String getExtensionName(String filename) {
		if (!TextUtils.isEmpty(filename)) {
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot + 1);
			} else
				return null;
		}
		return filename;
	}

	/**
	 * 获得不带扩展名的文件名
	 */
	public static String getFileNameNoExtension(String filename) {
		if (!TextUtils.isEmpty(filename)) {
			int dot = filename.lastIndexOf('.');
			// The second condition always holds once a dot is found, so everything before the last
			// dot is returned: "a.tar.gz" gives "a.tar" and "file." gives "file". A name without a
			// dot is returned whole.
			if ((dot > -1) && (dot < (filename.length()))) {
				return filename.substring(0, dot);
			} else
				return filename;
		}
		return filename;
	}
	/**
	 * Matches the extension case-insensitively against fixed groups, and the first matching group
	 * sets the icon. A missing or unrecognised extension keeps file_normal.
	 */
	public static int getFileDrawable(String name) {
		int drawable = R.drawable.file_normal;
		String objectName=getExtensionName(name);
		// 根据扩展名获取图片
		if (objectName!=null) {
			if (objectName.compareToIgnoreCase("doc") == 0
					|| objectName.compareToIgnoreCase("docx") == 0
					|| objectName.compareToIgnoreCase("dot") == 0
					|| objectName.compareToIgnoreCase("docm") == 0
					|| objectName.compareToIgnoreCase("dotm") == 0
					|| objectName.compareToIgnoreCase("dotx") == 0)
			{
				drawable = R.drawable.word_normal;
			}
			else if (objectName.compareToIgnoreCase("xls") == 0
					|| objectName.compareToIgnoreCase("xlsx") == 0
					|| objectName.compareToIgnoreCase("xlsm") == 0
					|| objectName.compareToIgnoreCase("xltm") == 0
					|| objectName.compareToIgnoreCase("xltx") == 0
					|| objectName.compareToIgnoreCase("xlt") == 0) {
				drawable = R.drawable.excel_normal;
			}
			else if (objectName.compareToIgnoreCase("jpg") == 0
					|| objectName.compareToIgnoreCase("png") == 0
					|| objectName.compareToIgnoreCase("jpeg") == 0
					|| objectName.compareToIgnoreCase("gif") == 0
					|| objectName.compareToIgnoreCase("bmp") == 0
					|| objectName.compareToIgnoreCase("tiff") == 0)
			{
				drawable = R.drawable.picture_normal;
			}
			else if (objectName.compareToIgnoreCase("ppt") == 0
					|| objectName.compareToIgnoreCase("pptx") == 0
					|| objectName.compareToIgnoreCase("pps") == 0
					|| objectName.compareToIgnoreCase("potx") == 0
					|| objectName.compareToIgnoreCase("pot") == 0
					|| objectName.compareToIgnoreCase("ppsx") == 0)
			{
				drawable = R.drawable.ppt_normal;
			}
			else if (objectName.compareToIgnoreCase("pdf") == 0)
			{
				drawable = R.drawable.pdf_normal;
			}
			else if (objectName.compareToIgnoreCase("mp3") == 0
					|| objectName.compareToIgnoreCase("wav") == 0
					|| objectName.compareToIgnoreCase("aac") == 0
					|| objectName.compareToIgnoreCase("m4a") == 0
					|| objectName.compareToIgnoreCase("flac") == 0
					|| objectName.compareToIgnoreCase("wma") == 0
					|| objectName.compareToIgnoreCase("ape") == 0
					|| objectName.compareToIgnoreCase("ogg") == 0)
			{
				drawable = R.drawable.music_normal;
			}
			else if (objectName.compareToIgnoreCase("3gp") == 0
					|| objectName.compareToIgnoreCase("rm") == 0
					|| objectName.compareToIgnoreCase("mp4") == 0
					|| objectName.compareToIgnoreCase("rmvb") == 0
					|| objectName.compareToIgnoreCase("avi") == 0
					|| objectName.compareToIgnoreCase("asf") == 0
					|| objectName.compareToIgnoreCase("flv") == 0
					|| objectName.compareToIgnoreCase("mkv") == 0
					|| objectName.compareToIgnoreCase("wmv") == 0
					|| objectName.compareToIgnoreCase("mov") == 0
					|| objectName.compareToIgnoreCase("mpeg") == 0)
			{
				drawable = R.drawable.video_normal;
			}
			else if (objectName.compareToIgnoreCase("txt") == 0) {
				drawable = R.drawable.txt_normal;
			}
			else if (objectName.compareToIgnoreCase("rar") == 0
					|| objectName.compareToIgnoreCase("zip") == 0
					|| objectName.compareToIgnoreCase("7z") == 0)
			{
				drawable = R.drawable.rar_normal;
			}
			else if (objectName.compareToIgnoreCase("exe") == 0
					|| objectName.compareToIgnoreCase("ipa") == 0)
			{
				drawable = R.drawable.exe_normal;
			}
			else if (objectName.compareToIgnoreCase("html") == 0
					|| objectName.compareToIgnoreCase("htm") == 0
					|| objectName.compareToIgnoreCase("jsp") == 0
					|| objectName.compareToIgnoreCase("asp") == 0
					|| objectName.compareToIgnoreCase("php") == 0)
			{
				drawable = R.drawable.html_normal;
			}
		}
		return drawable;
	}
	
	/**
	 * Maps the extension, case-insensitively, to a numeric preview type, with -1 for no or unknown
	 * extension. Its groups differ from getFileDrawable: only mid and the extra video extensions
	 * are recognised here, and only here is Word/Excel/PowerPoint support limited to six
	 * extensions.
	 */
	public static int getPreviewFileType(String name) {
		int type =-1;
		String objectName=getExtensionName(name);
		// 根据扩展名获取预览类型
		if (objectName!=null) {
			if (objectName.compareToIgnoreCase("txt") == 0) {
				type =3;
			}
			else if (objectName.compareToIgnoreCase("pdf") == 0) {
				type =2;
			}
			else if (objectName.compareToIgnoreCase("doc") == 0
					|| objectName.compareToIgnoreCase("docx") == 0
					|| objectName.compareToIgnoreCase("xls") == 0
					|| objectName.compareToIgnoreCase("xlsx") == 0
					|| objectName.compareToIgnoreCase("ppt") == 0
					|| objectName.compareToIgnoreCase("pptx") == 0)
			{
				type =4;
			}
			else if (objectName.compareToIgnoreCase("jpg") == 0
					|| objectName.compareToIgnoreCase("png") == 0
					|| objectName.compareToIgnoreCase("jpeg") == 0
					|| objectName.compareToIgnoreCase("gif") == 0
					|| objectName.compareToIgnoreCase("bmp") == 0
					|| objectName.compareToIgnoreCase("tiff") == 0)
			{
				type =7;
			}
			else if (objectName.compareToIgnoreCase("mp3") == 0
					|| objectName.compareToIgnoreCase("wav") == 0
					|| objectName.compareToIgnoreCase("aac") == 0
					|| objectName.compareToIgnoreCase("m4a") == 0
					|| objectName.compareToIgnoreCase("flac") == 0
					|| objectName.compareToIgnoreCase("wma") == 0
					|| objectName.compareToIgnoreCase("ape") == 0
					|| objectName.compareToIgnoreCase("ogg") == 0
					|| objectName.compareToIgnoreCase("mid") == 0)
			{
				type =6;
			}
			else if (objectName.compareToIgnoreCase("3gp") == 0
					|| objectName.compareToIgnoreCase("rm") == 0
					|| objectName.compareToIgnoreCase("mp4") == 0
					|| objectName.compareToIgnoreCase("rmvb") == 0
					|| objectName.compareToIgnoreCase("avi") == 0
					|| objectName.compareToIgnoreCase("asf") == 0
					|| objectName.compareToIgnoreCase("flv") == 0
					|| objectName.compareToIgnoreCase("mkv") == 0
					|| objectName.compareToIgnoreCase("wmv") == 0
					|| objectName.compareToIgnoreCase("mov") == 0
					|| objectName.compareToIgnoreCase("vob") == 0
					|| objectName.compareToIgnoreCase("mod") == 0
					|| objectName.compareToIgnoreCase("dv") == 0
					|| objectName.compareToIgnoreCase("qt") == 0
					|| objectName.compareToIgnoreCase("ts") == 0
					|| objectName.compareToIgnoreCase("webm") == 0
					|| objectName.compareToIgnoreCase("mpeg") == 0)
			{
				type =5;
			}
		}
		return type;
	}
}
