/*
 * Checks that a path is a readable regular file, and copies a file into a recycle_bin folder under
 * the app's files directory; the source file is not removed here.
 */
package com.ralvanix.android.clean.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps a copy of a large file in the app's recycle bin before it is deleted.
 */
public class RecycleBinUtil {

    /**
     * A regular file that can be read.
     */
    public static boolean isRecyclable(String path) {
        File file = new File(path);
        return file.isFile() && file.canRead();
    }

    public static boolean moveToRecycleBin(Context context, String path) {
        File source = new File(path);
        File bin = new File(context.getFilesDir(), "recycle_bin");
        // The folder is made on first use; if it can be neither found nor made, nothing is copied
        // and the result is false.
        if (!bin.exists() && !bin.mkdirs()) {
            return false;
        }
        // A millisecond prefix keeps copies of same-named files apart, for example <millis>_a.jpg
        // and a later <millis>_a.jpg.
        File target = new File(bin, System.currentTimeMillis() + "_" + source.getName());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
