/*
 * Lists platform and app attribute ids for Carousel in a fixed order, so each position serves as
 * an index.
 */
package com.bratelix.critters;

public final class Styleable {

	 // Styleable attribute resource ids.
	 public static final int[] Carousel = {
		android.R.attr.gravity, android.R.attr.animationDuration, R.attr.items, R.attr.itemSize,
		0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006
	 };
}
