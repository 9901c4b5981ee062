/*
 * Registered on the carousel with a reference to the activity, but defines no methods of its own.
 */
package com.bratelix.critters;

final class CarouselListener implements com.bratelix.critters.framework.CarouselListener {

	private CrawlingCrittersActivity activity;

	CarouselListener(CrawlingCrittersActivity activity) {
		this.activity = activity;
	}
}
