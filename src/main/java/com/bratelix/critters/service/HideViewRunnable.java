/*
 * Posted task that sets one view to GONE on that view's thread. The overlay window itself stays
 * attached.
 */
package com.bratelix.critters.service;

import android.view.View;

final class HideViewRunnable implements Runnable {
	private CrawlingCrittersService service;
	private final View view;
	
	HideViewRunnable(CrawlingCrittersService service, View view) {
		this.service = service;
		this.view = view;
	}
	
	public final void run() { this.view.setVisibility(View.GONE); }
}
