/*
 * Holds external-storage paths for photos and builds file paths in the upload temp directory.
 */
package com.base.android.utils.imageutil;

import android.os.Environment;

import java.io.File;

public class PhotoConfig {
    public static String HEAD_CACHE_FILE_DIR = "/safe_head_cache";

    public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

    public static final String PHOTO_UPLOAD_TEMP_DIR = Environment.getExternalStorageDirectory() + "/qtspp/upload/";

    /**
     * Creates the upload directory and any parents if absent; the returned File for fileName is
     * only a path, not a created file.
     */
    public static File getUploadFile(String fileName){
        File dirFile  = new File(PHOTO_UPLOAD_TEMP_DIR);
        if(!dirFile.exists()){
           dirFile.mkdirs();
        }
        File photo = new File(dirFile, fileName);
        return photo;
    }
}
