package com.mobclix.android.sdk;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mobclix ad SDK: a banner ad view. With no ad network, getAd loads a blank ad
 * at once and tells the listeners so.
 */
public class MobclixAdView extends View {
	private final List<MobclixAdViewListener> mListeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Activity activity) {
		super(activity);
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		mListeners.add(listener);
	}

	public void getAd() {
		for (MobclixAdViewListener listener : mListeners) {
			listener.onSuccessfulLoad(this);
		}
	}

	/** No ad network here, so there is nothing to refresh. */
	public void setRefreshTime(long time) {
	}

	public void pause() {
	}
}
