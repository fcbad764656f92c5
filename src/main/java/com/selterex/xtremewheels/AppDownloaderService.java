package com.selterex.xtremewheels;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The game's expansion-file download service.
 */
public class AppDownloaderService extends DownloaderService {
}
