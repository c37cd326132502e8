/*
 * Creates, finds and deletes files for the app, mostly under a "DMS" folder on a storage root that
 * is chosen once and cached in shared preferences. getSdcardPath finds that root by calling
 * StorageManager's getVolumePaths through reflection and keeping the readable, writable "sdcard"
 * path with the most used space. If none matches, it falls back to the primary external storage
 * directory. createFile and deleteFiles build their paths from that root, while getStorageFile,
 * createFileByPath and createFileParent take full paths. copyFile copies on a background thread
 * and returns before the copy is done.
 */
package com.wd.wdmall.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;

import com.wd.wdmall.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class FileUtils {
    /**
     * Both fields stay null after the no-argument constructor, so such an instance works only with
     * methods that never reach getSdcardPath.
     */
    private Context mContext;
    private SharedPreferencesUtils mSharedPreferencesUtils;

    public FileUtils()
    {}

    public FileUtils(Context context){
        mContext = context;
        mSharedPreferencesUtils = new SharedPreferencesUtils(mContext);
    }

    /**
     * 在SD卡上创建文件
     */
    public File getStorageFile(String filePath) throws IOException {
        // Returns null when external storage is not mounted. An existing file is returned as is;
        // otherwise the parent folders and an empty file are created.
        File file = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            file = new File(filePath);
            if (!file.exists()){
                file.getParentFile().mkdirs();
                file.createNewFile() ;
            }
        }
        return file;
    }

    /**
     * Removes any existing file and creates the parent folders without creating the file itself,
     * so a download can write it fresh.
     */
    public File createFileParent(String fileName){
        File file = new File(fileName);
        if(file.exists())
        {
            file.delete();
        }
        if(!file.exists())
        {
            File vDirPath = file.getParentFile();
            vDirPath.mkdirs();
        }
        return file;
    }

    public File createFileByPath(String filePath) throws IOException{
        File file = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            file = new File(filePath);
            if (!file.exists()){
                file.getParentFile().mkdirs();
                file.createNewFile() ;
            }
        }
        return file;
    }

    public File createFile(String filePath) throws IOException {
        File file = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String SDPath = getSdcardPath();
            // For example, filePath "a/b.txt" on root "/storage/sdcard0" becomes
            // "/storage/sdcard0/DMS/a/b.txt".
            file = new File(SDPath + File.separator + "DMS" + File.separator + filePath);
            if(!file.exists())
            {
                file.getParentFile().mkdirs();
                file.createNewFile() ;
            }

        }
        return file;
    }

    public String getSdcardPath() {
        // Replaces the field with the shared singleton, so the cached root is read through the
        // instance built from the first context passed to getInstance.
        mSharedPreferencesUtils = SharedPreferencesUtils.getInstance(mContext);
        String realPath ="";
        // An empty saved path means no root has been chosen yet; once a path is saved, later calls
        // return it without checking storage again.
        if("".equals(mSharedPreferencesUtils.getParentFilePath())) {
            StorageManager sm = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
            try {
                // getVolumePaths is not part of the public StorageManager API, so it is looked up
                // by reflection; a NoSuchMethodException falls back to the primary external
                // storage directory.
                Method getVolumePathsMethod = sm.getClass().getMethod("getVolumePaths", (Class<?>[]) null);
                String[] paths = (String[]) getVolumePathsMethod.invoke(sm, (Object[]) null);
                for (int i = 0; i < paths.length; i++) {
                    String path = paths[i];
                    File savePath = new File(path);
                    if (savePath.exists() && savePath.canWrite() && savePath.canRead()
                            && path.toLowerCase(Locale.CHINA).contains("sdcard")) {
                        if (realPath.equals("")) {
                            realPath = path;
                        } else if (getSDUsedSize(path) > getSDUsedSize(realPath)) {
                            realPath = path;
                        }
                    }
                }

                if("".equals(realPath)){
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                        //获取SD卡根目录
                        realPath = Environment.getExternalStorageDirectory().getPath();
                    }else{
                        ToastUtils.showToast(mContext, R.string.no_sdcard);
                    }
                }
                // Both toasts appear when no volume matches and storage is unmounted.
                if("".equals(realPath)) {
                    ToastUtils.showToast(mContext, R.string.no_savelocation);
                }
                // An empty result is saved too, which leaves the cache unset, so the next call
                // searches again. The NoSuchMethodException branch returns its root without saving
                // it.
                mSharedPreferencesUtils.saveParentFilePath(realPath);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    //获取SD卡根目录
                    realPath = Environment.getExternalStorageDirectory().getPath();
                }else
                    ToastUtils.showToast(mContext, R.string.no_sdcard);
            }
        }else {
            realPath = mSharedPreferencesUtils.getParentFilePath();
        }

        return realPath;
    }

    // 获取存储已用空间大小
    public static long getSDUsedSize(String path) {
        File sdcardDir = new File(path);
        StatFs statFs = new StatFs(sdcardDir.getPath());
        // Used space is (total blocks minus available blocks) times block size; for example, 1000
        // blocks with 400 available at 4096 bytes gives 600 × 4096 = 2457600 bytes, computed in
        // long.
        Long blockSize = Long.valueOf(statFs.getBlockSize());
        Long totalBlocks = Long.valueOf(statFs.getBlockCount());
        Long availableBlocks = Long.valueOf(statFs.getAvailableBlocks());
        return (totalBlocks - availableBlocks) * blockSize;
    }

    public File createFile(String parentFileName,String fileName) throws IOException {
        File file = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String SDPath = getSdcardPath();
            file = new File(SDPath + File.separator + "DMS"+File.separator+parentFileName+File.separator + fileName);
            if(!file.exists())
            {
                file.getParentFile().mkdirs();
                file.createNewFile() ;
            }

        }
        return file;
    }
    public void deleteFiles(String path) {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String SDPath = getSdcardPath();
            try {
                // path is relative to the DMS folder. A plain file is deleted directly. A folder
                // is first emptied recursively, extending the relative path by each entry's name,
                // and then deleted, because File.delete removes only empty folders.
                File _File = new File(SDPath + File.separator + "DMS" + File.separator + path);
                if (!_File.isDirectory()) {
                    _File.delete();
                } else if (_File.isDirectory()) {
                    String[] filelist = _File.list();
                    for (int i = 0; i < filelist.length; i++) {
                        File delfile = new File(SDPath + File.separator + "DMS" + File.separator + path + File.separator + filelist[i]);
                        if (!delfile.isDirectory()) {
                            delfile.delete();
                        } else if (delfile.isDirectory()) {
                            deleteFiles(path + File.separator + filelist[i]);
                        }
                    }
                    _File.delete();
                }
            } catch (Exception e) {
                // Any exception stops the rest of the deletion and is only logged.
                Log.i("FileUtils","删除附件出错");
            }
        }
    }

    // 复制单个文件
    public void copyFile(final String sourceFile, final File targetFile) throws IOException{
        // The copy runs on a new thread, so the caller returns at once, and failures inside the
        // thread are only printed, never thrown to the caller.
        new Thread() {
            public void run() {
                super.run();

                BufferedInputStream inBuff = null;
                BufferedOutputStream outBuff = null;
                try {
                    // 新建文件输入流并对它进行缓冲
                    inBuff = new BufferedInputStream(new FileInputStream(sourceFile));

                    // 新建文件输出流并对它进行缓冲
                    outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));

                    // 缓冲数组
                    byte[] b = new byte[1024 * 2];
                    int len;
                    // read returns -1 at the end of the stream. Each chunk of up to 2048 bytes is
                    // written with its actual length, so a final partial chunk is not padded.
                    while ((len = inBuff.read(b)) != -1) {
                        outBuff.write(b, 0, len);
                    }
                    // 刷新此缓冲的输出流
                    outBuff.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // 关闭流
                    try {
                        if (inBuff != null)
                            inBuff.close();
                        if (outBuff != null)
                            outBuff.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
        }.start();
    }
}
