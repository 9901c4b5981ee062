package com.bratelix.critters.framework;

/**
 * Told the index of the item that the user picks in a Carousel.
 */
public interface OnItemSelectedListener extends CarouselListener {

	/**
	 * selected is the 0-based position, in the order of the items attribute.
	 */
	void onSelected(int selected);
}
