/*
 * Shows Mobclix banner and full-screen ads and sends events to Flurry. The constructor stores the
 * activity, the parent view and itself in static fields and creates a Handler. The static show,
 * hide and showFull methods post their work to that Handler, so view changes run on the
 * constructing thread. Each posted show task first calls initialize, which sets up the SDK once.
 * The same instance receives the callbacks of both the banner and the full-screen view, so the
 * constructor must run before any static method.
 */
package com.lanmerix.game;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;
import com.mobclix.android.sdk.Mobclix;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

public class Ads implements MobclixAdViewListener, MobclixFullScreenAdViewListener {

	public Ads(Activity pactivity, ViewGroup pparentView){
		mParentView = pparentView;
		mShowTop = true;
        mStatic = this;
        mActivity = pactivity;
        
        // A Handler created here is bound to the looper of the thread that builds Ads, so
        // runnables posted from any thread run there.
        mHandler = new Handler();

        mUseMobclix = true;
	}


public static void setYoumiData(final String AppID, final String AppSecret){
}

public static void setMobclixData(final String AppID, final String AppSecret){
}


public static void initialize(){
    // The flag makes setup happen once, however many show or showFull tasks call it.
    if( !misInitialised )
    {
        misInitialised = true;
            
        if (mUseMobclix) {
        	Mobclix.onCreate( mActivity );
            // The full-screen view is created during setup so that showFull can ask it whether an
            // ad is already loaded.
            mMCFullAdView = new MobclixFullScreenAdView(mActivity);
            mMCFullAdView.addMobclixAdViewListener(mStatic);
        }
    }        
}

static private boolean misInitialised = false;
static private Ads mStatic = null;
static private boolean bTestMode = true;

@Override
public String keywords() {
	return "trials,extreme,moto,game,radical";
}

@Override
public String query() {
	return "query";
}

/**
 * If an ad is already loaded it is shown at once; otherwise one is requested and shown when it
 * arrives. onDismissAd requests the next one, so a later call can find it ready.
 */
public static void showFull()
{
    Log.v("ads", "showfull . empty" );
    mHandler.post( new Runnable() { public void run() {
        initialize();
        if (mUseMobclix) {
        	if (mMCFullAdView.hasAd()) {
        		mMCFullAdView.displayRequestedAd();
        	}
        	else {
        		mMCFullAdView.requestAndDisplayAd();
        	}
        }
    }});
}

public static void refresh()
{
}

public static void showTop()
{
    // The flag is read only when the posted task runs, so the last showTop or showBottom before
    // that task decides the position.
    mShowTop = true;
    show();
}

public static void showBottom()
{
    mShowTop = false;
    show();
}

public static void show()
{
	Log.v("ads", "show" );
    mHandler.post( new Runnable() { public void run() {
        initialize();
        if (mUseMobclix) {
	        FrameLayout.LayoutParams params;
	        // Placement comes from mShowTop, for example false gives BOTTOM | CENTER_HORIZONTAL.
	        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (mShowTop? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
	        // The banner is created once; later calls reuse it and only replace its layout params,
	        // which moves the same view between top and bottom.
	        if( mMCAdViewCurrent == null )
            {
	        	mMCAdViewCurrent = new MobclixMMABannerXLAdView( mActivity );
	            mMCAdViewCurrent.addMobclixAdViewListener(mStatic);
	            try {
		            // setAlpha exists only from API level 11 (HONEYCOMB), so older devices skip
		            // it; any exception is swallowed.
		            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		            	mMCAdViewCurrent.setAlpha(0.99f);
	            }
	            catch (Exception e){}

	            // With a parent view the banner is added without params; the params are applied
	            // below through setLayoutParams in both cases.
	            if( mParentView != null )
	            	mParentView.addView(mMCAdViewCurrent);
	            else
	            	mActivity.addContentView(mMCAdViewCurrent, params);
	            
	        }
        	mMCAdViewCurrent.getAd();
        	mMCAdViewCurrent.setRefreshTime(5000);
        	mMCAdViewCurrent.setVisibility(View.VISIBLE);
        	mMCAdViewCurrent.setLayoutParams(params);
        }
    }});
}

public static void hide()
{
	Log.v("ads", "hide" );
	mHandler.post( new Runnable() { public void run() {
	    // Before any show or showFull task has run setup, hide does nothing.
	    if( misInitialised )
	    {
	        if (mUseMobclix) {
		        if( mMCAdViewCurrent != null )
		        {
		        	// The banner is paused and removed from layout; a later show calls getAd and
		        	// makes it visible again.
		        	mMCAdViewCurrent.pause();
		        	mMCAdViewCurrent.setVisibility(View.GONE);
		        }
	        }
	        else {
	    		Log.v("ads", "hide youmi" );
	        }
	        
	    }        
	}});
}

static private Handler mHandler;

static private Activity mActivity = null;
static private boolean mShowTop = false; 
static private MobclixAdView mMCAdViewCurrent = null;
static private MobclixAdView mMCAdViewTop = null;
static private MobclixAdView mMCAdViewBottom = null;

static private ViewGroup mParentView;
static private MobclixFullScreenAdView mMCFullAdView = null;
static private boolean mUseMobclix;

/**
 * Visibility follows the load result, so the banner takes space only while a loaded ad is shown
 * and is hidden after a failed load.
 */
public void onSuccessfulLoad(MobclixAdView view) {
    Log.v("mobclix", "The ad request was successful! " + mMCAdViewCurrent.getWidth() + " x " + mMCAdViewCurrent.getHeight());
    mMCAdViewCurrent.setVisibility(View.VISIBLE);
}

public void onFailedLoad(MobclixAdView view, int errorCode) {
	Log.v("mobclix", "The ad request failed with error code: " + errorCode);
    mMCAdViewCurrent.setVisibility(View.GONE);
}

public void onAdClick(MobclixAdView adView)  {
    Log.v("mobclix", "Ad clicked!");
}

public void onCustomAdTouchThrough(MobclixAdView adView, String str)  {
    Log.v("mobclix", "The custom ad responded with '" + str + "' when touched!");
}

public boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode) {
    Log.v("mobclix", "The ad request returned open allocation code: " + openAllocationCode);
    return false;
}


public void onDismissAd(MobclixFullScreenAdView adview) {
	Log.v("mobclix", "MobclixFullScreenAdView dismissed.");	
	// A new ad is fetched as soon as one is dismissed, so the next showFull can display it without
	// waiting.
	adview.requestAd();
}

public void onFailedLoad(MobclixFullScreenAdView adview, int errorCode) {
	  Log.v("mobclix", "MobclixFullScreenAdView failed to load with error code: " + errorCode);
}

public void onFinishLoad(MobclixFullScreenAdView adview) {
    Log.v("mobclix", "MobclixFullScreenAdView loaded.");
}

public void onPresentAd(MobclixFullScreenAdView adview) {
	  Log.v("mobclix", "MobclixFullScreenAdView presented.");	
}


/**
 * The one-argument form writes to logcat and Flurry. The two-argument form joins with an
 * underscore, for example ("level", "3") becomes "level_3", and writes to Flurry only.
 */
public static void logEvent(String _event)
{
	Log.v("geAnalytics", _event );
	FlurryAgent.logEvent(_event);
}

public static void logEvent(String _event, String _value)
{
	FlurryAgent.logEvent(_event + "_" + _value );	
}

}
