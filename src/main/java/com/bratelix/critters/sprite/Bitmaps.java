package com.bratelix.critters.sprite;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bratelix.critters.R;
import com.bratelix.critters.framework.AppSettings;

/**
 * The images of the critter type in use, shared by all its critters, and their drawn size in dip.
 */
public final class Bitmaps {

	/**
	 * Replaced on every load, so all critters draw the last loaded type.
	 */
	public static Bitmap spriteSheet;
	public static Bitmap touchedImage;
	public static int width;
	public static int height;

	// Frame width and height of each critter type, in the order of R.array.critters.
	private static final int[][] FRAME_SIZES = { { 64, 70 }, { 64, 64 }, { 64, 64 }, { 64, 64 }, { 86, 86 }, { 45, 63 } };
	// Small, medium and large, as AppSettings stores the size.
	private static final float[] SCALES = { 1.0f, 1.5f, 2.0f };

	public static void load(Context context, int critterType) {
		Resources resources = context.getResources();
		TypedArray sheets = resources.obtainTypedArray(R.array.critters);
		// critterType must be below 6, the length of FRAME_SIZES, or the frame size look-up
		// throws.
		spriteSheet = BitmapFactory.decodeResource(resources, sheets.getResourceId(critterType, 0));
		sheets.recycle();
		touchedImage = BitmapFactory.decodeResource(resources, R.drawable.pressed);
		float scale = SCALES[new AppSettings(context).getSize()];
		// Example: type 0 at medium is 64 x 1.5 = 96 by 70 x 1.5 = 105; the cast truncates.
		width = (int) (FRAME_SIZES[critterType][0] * scale);
		height = (int) (FRAME_SIZES[critterType][1] * scale);
	}
}
