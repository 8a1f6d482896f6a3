// Stand-in for the chat SDK's PathUtil: where chat images are kept (on external storage).
package com.easemob.util;

import android.os.Environment;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        return new File(Environment.getExternalStorageDirectory(), "chat/image");
    }
}
