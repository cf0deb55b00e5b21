/*
 * Manages files under one cache root held in the static SDPATH, building each path by appending a
 * relative name to it. The constructors choose the root and create it. Because SDPATH is static,
 * the most recently constructed instance decides the root for all instances. The create, write and
 * copy methods make parent directories before opening files and remove partial output on failure,
 * while the size and delete helpers walk directories recursively.
 */
package com.lanmeto.ancontent.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * 描述：关于SD卡上文件和文件夹的管理，包括创建文件夹，文件，删除文件夹，文件，重命名文件夹，文件，判断文件夹或文件是否存在等等
 *  
 */
public class SdcardFileUtil {

	public static String SDPATH;
	public boolean IsDirectory=false;
	
	public SdcardFileUtil(Context context,int storeTemplate) {
		initSdCard(context);
	}
	
	public SdcardFileUtil(Context context) {
		initSdAndSysPath(context);
	}
	
	/**
	 * 优先使用应用的外部文件目录，不可用时使用外部存储根目录下的缓存目录
	 * @param context
	 */
	private void initSdAndSysPath(Context context) {
		if (context.getExternalFilesDir(null) != null) {
			// The root always ends in a slash, so names passed to the other methods are relative:
			// img/a.png becomes the cache folder plus img/a.png.
			SDPATH = context.getExternalFilesDir(null) + "/cache/";
		}else {
			SDPATH = Environment.getExternalStorageDirectory()
					+ "/com.lanmeto.anycontent/files/cache/";
		}
		File fileOne = new File(SDPATH);
		if (!fileOne.exists()) {
			fileOne.mkdirs();
		}
	}
	
	/**
	 * 使用外部存储根目录下的缓存目录
	 * @param context
	 */
	private void initSdCard(Context context) {
		SDPATH = Environment.getExternalStorageDirectory()
				+ "/com.lanmeto.anycontent/files/cache/";
		File fileOne = new File(SDPATH);
		if (!fileOne.exists()) {
			fileOne.mkdirs();
		}
	}
	
	public String getRootPath() {
		return SDPATH;
	}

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
		// The parent of the relative name is created first (for img/a.png that is SDPATH plus
		// img), so createNewFile does not fail on a missing directory.
		File file1 = new File(fileName);
		creatSDDir(file1.getParent());
		File file = new File(SDPATH + fileName);
		
		if(!file.exists()){
			file.createNewFile();
		}
		
		return file;
	}

	/**
	 * 获取SD/path路径下的File对象
	 * 
	 * @param fileName
	 * @return
	 */
	public File getFile(String fileName) {
		File file = new File(SDPATH + fileName);
		return file;
	}

	/**
	 * 判断sd卡上的路径是否为文件夹
	 */
	public boolean isDirectory(String fileName) {
		return new File(SDPATH + fileName).isDirectory();
	}

	/**
	 * 判断sd卡上的文件夹是否存在
	 */
	public Boolean exitsSDFile(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}
	
	/**
	 * 重命名文件夹
	 * @param oldFileName
	 * @param newFileName
	 */
	public void renameSDFile(String oldFileName,String newFileName){
		File oldFile =new File(SDPATH + oldFileName);
		if(oldFile.exists()){
			File newFile =new File(SDPATH + newFileName);
			oldFile.renameTo(newFile);
		}
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 */
	public File creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		dir.mkdirs();
		return dir;
	}

	/**
	 * 将一个二进制文件复制到本地下
	 * 
	 * @param file
	 * @param destpath
	 */
	public void copyFile(File file, String destpath) {
		File destFile = getFile(destpath);
		// 判断目标文件的父目录是否存在
		if (!destFile.getParentFile().exists()) {
			destFile.getParentFile().mkdirs();
		}
		if (destFile.exists()) {
			destFile.delete();
		}
		try {
			destFile.createNewFile();
			InputStream instream = new FileInputStream(file);
			FileOutputStream outstream = new FileOutputStream(destFile);
			byte[] buffer = new byte[1024];
			int len = 0;
			while (-1 != len) {
				len = instream.read(buffer);
				if (-1 == len) {
					break;
				}
				outstream.write(buffer, 0, len);
			}
			instream.close();
			outstream.close();
		} catch (FileNotFoundException e) {
			// On either failure the partly written target is removed, and the method returns
			// without reporting the error.
			destFile.delete();
		} catch (IOException e) {
			destFile.delete();
		}
	}

	/**
	 * 文件夹大小
	 * @param dirName
	 * @return
	 */
	public long getSize(String dirName){
		long size = 0;
		File dir = new File(SDPATH+dirName);
		size = calculateSize(dir, size);		
		return size;
	}
	
	/**
	 * 删除文件，不存在时返回true，是文件夹时不删除并返回false
	 * @return
	 */
	public boolean delFile(String fileName) {
		
		File file = new File(SDPATH+fileName);
		
	    if(!file.exists()) {  
	        return true;  
	    }
	    if(file.isDirectory()) {
	        return false;
	    }
	    return file.delete();
	}
	
	/**
	 * 删除文件夹
	 * @return
	 */
	public boolean delDir(File file) {
		
		boolean result = false;
		
	    // Returns true whenever the given directory existed, even if some deletes inside it
	    // failed; a plain file or a missing path returns false.
	    if((file != null) && (file.exists()) && !file.isFile()) 
	    {  
	       File[] files = file.listFiles();

	       for(File tempFile : files) 
	       {
	    	   if(tempFile.isFile())
	    	   {
	    		   tempFile.delete();
	    	   }
	    	   else if(tempFile.isDirectory())
	    	   {
	    		   delDir(tempFile);
	    	   }
	       }

	       // Children are removed first because a non-empty directory cannot be deleted.
	       file.delete();
	       result = true;
	    }
	    
	    return result;
	}
	
	
	/**
	 * 递归取得文件夹大小
	 * @param dir
	 * @param size
	 * @return
	 */
	public long calculateSize(File dir,long size){
		if((null!=dir)&&dir.exists()&&!dir.isFile()){
			for(File file : dir.listFiles()){
				if(file.isFile()){
					// Files named plist.xml are left out of the total at every depth. A folder
					// holding a 100-byte file, a 50-byte plist.xml and a subfolder with a 20-byte
					// file gives 120.
					if(!file.getName().equals("plist.xml")){
						size += file.length();
					}
				}else if(file.isDirectory()){
					// The running total is passed down and returned, so the recursive result
					// replaces size instead of being added to it.
					size = calculateSize(file, size);
				}
			}
		}else{
			// A missing path or a plain file yields 0 and discards any size passed in.
			size=0;
		}
		return size;
	}
	
	/**
	 * 向本地写入文件数据
	 */
	public  File write(String filePath,String filename,InputStream instream) {
		// filePath serves both as a directory and as the prefix of the file name, so it should end
		// with a separator: img/ plus a.png.
		OutputStream outstream = null;
		File file = null;
		try {
			// 创建文件所在的目录
			creatSDDir(filePath);
			// 创建文件
			file = creatSDFile(filePath + filename);
			outstream = new FileOutputStream(file);
			// 写入数据
			byte[] buffer1 = new byte[4096];
			int len;
			while ((len = instream.read(buffer1)) != -1) {
				outstream.write(buffer1, 0, len);
			}
			outstream.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// On failure the partial file is deleted and null is returned, so a non-null result
			// means the whole stream was copied.
			if (file != null) {
				file.delete();
				file = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
				file = null;
			}
		} finally {
			try {
				if (outstream != null) {
					outstream.close();
				}
				// The caller's input stream is closed here on every path, so it cannot be reused
				// after the call.
				instream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	
}
