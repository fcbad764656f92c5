package com.mobclix.android.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mobclix ad SDK: a full-screen ad. With no ad network, a request loads a blank
 * ad at once; showing it tells the listeners that it was presented.
 */
public class MobclixFullScreenAdView {
	private final List<MobclixFullScreenAdViewListener> mListeners = new ArrayList<MobclixFullScreenAdViewListener>();
	private boolean mHasAd;

	public MobclixFullScreenAdView(Activity activity) {
	}

	public void addMobclixAdViewListener(MobclixFullScreenAdViewListener listener) {
		mListeners.add(listener);
	}

	public boolean hasAd() {
		return mHasAd;
	}

	public void requestAd() {
		mHasAd = true;
		for (MobclixFullScreenAdViewListener listener : mListeners) {
			listener.onFinishLoad(this);
		}
	}

	public void displayRequestedAd() {
		if (mHasAd) {
			mHasAd = false;
			for (MobclixFullScreenAdViewListener listener : mListeners) {
				listener.onPresentAd(this);
			}
		}
	}

	public void requestAndDisplayAd() {
		requestAd();
		displayRequestedAd();
	}
}
