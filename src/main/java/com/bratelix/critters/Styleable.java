package com.bratelix.critters;

public final class Styleable {

	 // Styleable attribute resource ids.
	 public static final int[] Carousel = {
		0x010100af, 0x01010112, 0x7f010000, 0x7f010001, 0x7f010002,
		0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006
	 };
}
