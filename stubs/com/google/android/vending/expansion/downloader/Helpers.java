package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in for Google Play's APK-expansion downloader library, which no registry serves here:
 * the names and places of the app's expansion files.
 */
public class Helpers {
    /** main.<version>.<package>.obb, or patch.<version>.<package>.obb for a patch file. */
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /** The file's full path in the app's expansion folder, <external storage>/Android/obb/<package>. */
    public static String generateSaveFileName(Context c, String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + c.getPackageName());
        return new File(folder, fileName).getPath();
    }
}
