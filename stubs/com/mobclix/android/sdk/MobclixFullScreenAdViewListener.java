package com.mobclix.android.sdk;

/**
 * Stand-in for the Mobclix ad SDK: the callbacks of a full-screen ad view.
 */
public interface MobclixFullScreenAdViewListener {
	void onFinishLoad(MobclixFullScreenAdView adView);

	void onFailedLoad(MobclixFullScreenAdView adView, int errorCode);

	void onPresentAd(MobclixFullScreenAdView adView);

	void onDismissAd(MobclixFullScreenAdView adView);

	String keywords();

	String query();
}
