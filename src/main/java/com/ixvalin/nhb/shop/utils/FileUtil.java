package com.ixvalin.nhb.shop.utils;

import com.ralnoria.common.util.CommonUtils;

import java.io.File;
import java.io.IOException;

/**
 * The app's folders inside its external-storage folder, CommonUtils.getVideoPicPath() (covered by
 * the FileProvider's external-path ".").
 */
public class FileUtil {

    public enum PATH {
        ETC_PHOTO("photo");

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
        File dir = new File(CommonUtils.getVideoPicPath(), path.dir);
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
