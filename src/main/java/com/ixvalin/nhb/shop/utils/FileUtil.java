package com.ixvalin.nhb.shop.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * The app's folders on external storage (covered by the FileProvider's external-path ".").
 */
public class FileUtil {

    public enum PATH {
        ETC_PHOTO("dalong/photo");

        private final String dir;

        PATH(String dir) {
            this.dir = dir;
        }
    }

    /**
     * Creates the folder if needed and a new empty file in it; returns the file even if it
     * could not be created, so the caller's FileProvider URI still names it.
     */
    public static File createFile(PATH path, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), path.dir);
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
