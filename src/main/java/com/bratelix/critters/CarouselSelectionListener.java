/*
 * Saves the carousel's selected index through the activity's settings, which onCreate reads back
 * with getSelection when the screen is built.
 */
package com.bratelix.critters;

import com.bratelix.critters.framework.OnItemSelectedListener;

final class CarouselSelectionListener implements OnItemSelectedListener {
	
	private CrawlingCrittersActivity activity;

	CarouselSelectionListener(CrawlingCrittersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelected(int selected) {
		activity.settings.setSelection(selected);
	}

}
