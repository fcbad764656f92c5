package com.selterex.xtremewheels;

/**
 * The game's expansion files: one main file, of the manifest's versionCode. The download screen
 * is not part of this project.
 */
public class AppDownloaderActivity {
    static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;

        XAPKFile(boolean isMain, int fileVersion) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
        }
    }

    static final XAPKFile[] xAPKS = {
            new XAPKFile(true, 1),
    };
}
