/*
 * Draws a growling critter from a single row of 44 frames, used the same way for every direction.
 * Touching it shortens the frame duration to 20 and sets a red radial gradient, which SpriteThread
 * paints over the sprite while the gradient is non-null. It then schedules ResetTask two seconds
 * later on a new Timer. Step length has no effect on it.
 */
package com.bratelix.critters.animation;

import android.content.Context;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import com.bratelix.critters.R;
import com.bratelix.critters.sprite.Animation;
import com.bratelix.critters.sprite.SpriteFrame;

import java.util.Timer;

/**
 * Growling critter with a red glow.
 */
public final class Growl extends CritterView {

	 /**
	  * One row of 44 frames, each 64x64 and 64 pixels to the right of the last; the starting
	  * duration of 500 is replaced in onTouched.
	  */
	 Animation frames = new Animation(500,
			new SpriteFrame (    0, 0, 64, 64),
			new SpriteFrame (   64, 0, 64, 64),
			new SpriteFrame (  128, 0, 64, 64),
			new SpriteFrame (  192, 0, 64, 64),
			new SpriteFrame (  256, 0, 64, 64),
			new SpriteFrame (  320, 0, 64, 64),
			new SpriteFrame (  384, 0, 64, 64),
			new SpriteFrame (  448, 0, 64, 64),
			new SpriteFrame (  512, 0, 64, 64),
			new SpriteFrame (  576, 0, 64, 64),
			new SpriteFrame (  640, 0, 64, 64),
			new SpriteFrame (  704, 0, 64, 64),
			new SpriteFrame (  768, 0, 64, 64),
			new SpriteFrame (  832, 0, 64, 64),
			new SpriteFrame (  896, 0, 64, 64),
			new SpriteFrame (  960, 0, 64, 64),
			new SpriteFrame ( 1024, 0, 64, 64),
			new SpriteFrame ( 1088, 0, 64, 64),
			new SpriteFrame ( 1152, 0, 64, 64),
			new SpriteFrame ( 1216, 0, 64, 64),
			new SpriteFrame ( 1280, 0, 64, 64),
			new SpriteFrame ( 1344, 0, 64, 64),
			new SpriteFrame ( 1408, 0, 64, 64),
			new SpriteFrame ( 1472, 0, 64, 64),
			new SpriteFrame ( 1536, 0, 64, 64),
			new SpriteFrame ( 1600, 0, 64, 64),
			new SpriteFrame ( 1664, 0, 64, 64),
			new SpriteFrame ( 1728, 0, 64, 64),
			new SpriteFrame ( 1792, 0, 64, 64),
			new SpriteFrame ( 1856, 0, 64, 64),
			new SpriteFrame ( 1920, 0, 64, 64),
			new SpriteFrame ( 1984, 0, 64, 64),
			new SpriteFrame ( 2048, 0, 64, 64),
			new SpriteFrame ( 2112, 0, 64, 64),
			new SpriteFrame ( 2176, 0, 64, 64),
			new SpriteFrame ( 2240, 0, 64, 64),
			new SpriteFrame ( 2304, 0, 64, 64),
			new SpriteFrame ( 2368, 0, 64, 64),
			new SpriteFrame ( 2432, 0, 64, 64),
			new SpriteFrame ( 2496, 0, 64, 64),
			new SpriteFrame ( 2560, 0, 64, 64),
			new SpriteFrame ( 2624, 0, 64, 64),
			new SpriteFrame ( 2688, 0, 64, 64),
			new SpriteFrame ( 2752, 0, 64, 64));


	public Growl(final Context context, final int speedScale, final int x, final int y) {
		super(context, x, y);
		frames.getFrame(speedScale);
		soundResId = R.raw.growl;
	}

	@Override
	protected final void onTouched() {
		// 20 against the starting 500 makes the growl play 25 times faster while touched.
		frames.setFrameDuration(20.0F);
		// The glow is centred with a radius of half the width (integer division). It fades from
		// red at alpha 0x99 in the middle to fully transparent red at the edge, and CLAMP keeps
		// that transparent colour outside the circle.
		gradient = new RadialGradient(getWidth()/2, getHeight()/2, getWidth()/2, 0x99ff0000, 0xff0000, Shader.TileMode.CLAMP);
		// ResetTask runs after two seconds on a Timer thread, then stops that timer.
		Timer timer = new Timer();
		timer.schedule(new ResetTask(this, timer), 2000L);
	}
	
	/**
	 * Empty, so the random steps never change how fast the growl plays.
	 */
	@Override
	protected final void onStep(final int dx, final int dy) {
	}
	
	// picks the current frame regardless of direction
	@Override
	protected final void fillFrameRect(final long elapsed, final Direction direction, final Rect frameRect) {
		// Direction is ignored; only elapsed time chooses the frame, and the rectangle is filled
		// the same way as in Frog.
		SpriteFrame frame = frames.getFrame(elapsed);
		frameRect.left   = frame.x;
		frameRect.top    = frame.y;
		frameRect.right  = frameRect.left + frame.width;
		frameRect.bottom = frameRect.top  + frame.height;
	}
}
