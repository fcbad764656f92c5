package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for Google Play's APK-expansion downloader service. The real one asks Google Play's
 * licence server where to download the file; that server is not rebuilt here, and its stand-in
 * always refuses, so every download fails as unlicensed.
 */
public class DownloaderService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w("DownloaderService", "Download failed: the licence server refused the licence");
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
