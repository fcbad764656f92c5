/*
 * Shows and hides the soft keyboard for the view passed to the constructor, and forwards key codes
 * with a state value to native code. The constructor must run first, because the static methods
 * read the stored context and view.
 */
package com.lanmerix.game;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardControl {
	
	/**
	 * State values for setKey; processKeyEvent passes its type argument through unchanged and does
	 * not read the KeyEvent.
	 */
	static public final int UNPRESSED = 0;
	static public final int PRESSED = 1;

    //constructor
    public KeyboardControl(Context context, View view) {
    	mContext = context;
    	mView = view;
    }

    public static void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mView, 0);    	
    }

    public static void hideKeyboard() {
    	InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    	// The view's window token is used, so hiding needs the view to be attached to a window.
    	imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    public static native void setKey(int code, int state);
    public static void processKeyEvent(int keyCode, KeyEvent event, int type )
    {
    	setKey( keyCode, type );
    }

	//internal members
    private static Context mContext = null;
    private static View mView = null;
    private  static boolean shiftPressed = false;
    private static int[] shiftTable = null;
    private static int[] auroraTable = null;
}
