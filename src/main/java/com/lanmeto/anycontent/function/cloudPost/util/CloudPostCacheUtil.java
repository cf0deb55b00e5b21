/*
 * Maps each file of a company's post library to a cache file on external storage, at
 * account/cloudPost/cid/fileId/fileName under the SdcardFileUtil root. The account comes from the
 * "account" preference, or "defualt" when it is unset. createFilePath builds every per-file path
 * and returns null unless the resolved path lies under the account's cloudPost folder. Creating,
 * deleting, checking, locating and renaming all start from that path. The two directory deletes
 * work on the whole account/cloudPost folder instead.
 */
package com.lanmeto.anycontent.function.cloudPost.util;

import android.content.Context;

import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.PostLibraryInfo;
import com.lanmeto.anycontent.util.SdcardFileUtil;
import com.lanmeto.anycontent.util.SharedPreference;

import java.io.File;
import java.io.IOException;

public class CloudPostCacheUtil{
    private Context mContext;
    private SdcardFileUtil sdFileUtil;
    private String cloudPostDirName="cloudPost";
    public CloudPostCacheUtil(Context mContext){
        this.mContext = mContext;
        sdFileUtil=new SdcardFileUtil(mContext);
    }

    /**
     * 创建文件缓存
     *
     * @param info 文件详情
     */
    public File createCacheFile(LibFileInfo info,PostLibraryInfo libinfo) {
        // Stays null when SdcardFileUtil throws IOException, so callers get null for a failed
        // create as well as for a rejected path.
        File cacheFile = null;
        String filepath=createFilePath(info, libinfo);
        if (filepath == null) {
            return null;
        }
        try {
            cacheFile = sdFileUtil.creatSDFile(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cacheFile;
    }


    /**
     * 删除文件
     *
     * @return 返回是否删除是否成功
     */
    public boolean deleteCacheUtil(LibFileInfo info,PostLibraryInfo libinfo) {
        // A null path means the info is missing or the name escapes the cache folder; nothing is
        // deleted and false is returned.
        String filepath = createFilePath(info, libinfo);
        if (filepath == null) {
            return false;
        }
        return sdFileUtil.delFile(filepath);
    }

    /**
     * 删除文件夹 除了 不需要存在的文件
     *
     * @return 返回是否删除是否成功
     */
    public boolean deleteDirNoDownloadingFile(File downlaodingFile) {
        // Clears every cached file of the current account except the one passed in.
        String account = SharedPreference.getString("account", "defualt", mContext);
        String dirPath = account + "/" + cloudPostDirName;
        File targetDir = sdFileUtil.getFile(dirPath);
        return sdFileUtil.delDirNotThisFile(targetDir, downlaodingFile);
    }

    /**
     * 删除所有的云盒文件
     */
    public boolean deleteCloudPostFiles() {
        // Deletes the whole cloudPost folder of the current account, for every company.
        String account = SharedPreference.getString("account", "defualt", mContext);
        String dirPath = account + "/" +cloudPostDirName;
        File targetDir = sdFileUtil.getFile(dirPath);
        return sdFileUtil.delDir(targetDir);
    }

    /**
     * 文件是否存在
     *
     * @param info 文件详情
     * @return true if exist
     */
    public boolean isCacheFileExist(LibFileInfo info,PostLibraryInfo libinfo) {
        String filepath = createFilePath(info, libinfo);
        // A path naming a directory does not count as a cached file.
        if (sdFileUtil.isDirectory(filepath)) {
            return false;
        }
        return sdFileUtil.exitsSDFile(filepath);
    }

    /**
     * 获取缓存文件
     *
     * @param info 文件详情
     * @return File
     */
    public File getCacheFile(LibFileInfo info,PostLibraryInfo libinfo) {
        String filePath = createFilePath(info, libinfo);
        return sdFileUtil.getFile(filePath);
    }

    /**
     * 获取缓存文件路径
     *
     * @param info 文件详情
     * @return path
     */
    public String getCacheFilePath(LibFileInfo info,PostLibraryInfo libinfo) {
        String filePath = createFilePath(info, libinfo);
        // createFilePath is relative, so the storage root is put in front; e.g.
        // "a/cloudPost/5/7/b.pdf" becomes root + that.
        return sdFileUtil.getRootPath() + filePath;
    }

    /**
     * 重命名缓存文件
     *
     * @param info    文件详情
     * @param newname 新名字
     * @return 是否重命名成功
     */
    public boolean renameCacheFile(LibFileInfo info,PostLibraryInfo libinfo, String newname) {
        // Resolves the old file before the name changes, since the path is built from
        // info.file_name.
        File sourceFile = this.getCacheFile(info,libinfo);
        // Changes the caller's LibFileInfo, so createCacheFile below builds the target path under
        // the new name.
        info.file_name=newname;
        boolean isSuccess = false;
        if (sourceFile.exists()) {
            File targetFile = this.createCacheFile(info,libinfo);
            if (targetFile != null) {
                isSuccess = sourceFile.renameTo(targetFile);
            }
        }
        return isSuccess;
    }

    /**
     * 创建文件保存的路径
     *
     * @param info    文件详情
     * @param libinfo 公司资料文件信息
     * @return path
     */
    public String createFilePath(LibFileInfo info,PostLibraryInfo libinfo) {
        String path = null;
        // Either argument being null gives a null path.
        if (info != null&&libinfo!=null) {
            String account = SharedPreference.getString("account", "defualt", mContext);
            // E.g. account "a", cid 5, id 7, file_name "b.pdf" gives "a/cloudPost/5/7/b.pdf".
            String dirPath = account + "/" +cloudPostDirName+"/"+libinfo.cid+"/"+info.id;
            path = dirPath + "/" + info.file_name;
            // A name such as "../../../x" resolves outside the account's cloudPost folder, so the
            // path is dropped to null.
            if (!isInsideDir(account + "/" + cloudPostDirName, path)) {
                path = null;
            }
        }
        return path;
    }

    private boolean isInsideDir(String baseDir, String path) {
        try {
            // getCanonicalPath resolves ".." and links, so the comparison is made on the real
            // locations.
            String basePath = new File(sdFileUtil.getRootPath() + baseDir).getCanonicalPath();
            String targetPath = new File(sdFileUtil.getRootPath() + path).getCanonicalPath();
            // The trailing separator stops a sibling such as "cloudPostX" from matching, and the
            // base folder itself never counts as inside.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside, so createFilePath returns
            // null.
            return false;
        }
    }
}
