package com.bratelix.critters.sprite;

/**
 * One cell of a sprite sheet, in sheet pixels: x and y are its top-left corner.
 */
public final class SpriteFrame {

	public final int x;
	public final int y;
	public final int width;
	public final int height;

	/**
	 * Width and height are in sheet pixels, not the drawn size held in Bitmaps.
	 */
	public SpriteFrame(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
