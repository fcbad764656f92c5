/*
 * Adds an in-app store with one managed catalog item, plus ads, on top of the game activity. The
 * store follows the activity's start, stop and destroy.
 */
package com.selterex.xtremewheels;

import android.os.Bundle;

import com.lanmerix.game.Ads;
import com.lanmerix.store.Store;

public class XtremeWheelsFree extends XtremeWheels {
	private Store mStore;
	private Ads mAds;

	@Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mStore = new Store(this, new Store.CatalogEntry[] {
        new Store.CatalogEntry("com.lanmerix.trials.removeads", Store.Managed.MANAGED),
    });
    mAds = new Ads(this, null);
  }

	@Override
	protected void onDestroy() {
	  // The store is released before the superclass tears the activity down.
	  mStore.destroy();
		super.onDestroy();
	}

	@Override
  protected void onStart() {
    super.onStart();
    mStore.onStart();
  }

	@Override
  protected void onStop() {
    mStore.onStop();
    super.onStop();
  }
}
