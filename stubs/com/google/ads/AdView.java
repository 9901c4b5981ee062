// Stand-in for the ad service's banner view: the ad service is not rebuilt here; this view shows no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String publisherId) {
		// Size and publisher id are ignored here, unlike the library's banner.
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
