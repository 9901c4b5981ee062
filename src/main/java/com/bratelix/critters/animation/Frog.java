/*
 * Draws a frog critter that hops in eight directions, each with its own row of eight 86x86 frames
 * on the shared sprite sheet. SpriteThread calls onStep after choosing each new step and calls
 * fillFrameRect on every frame. onStep scales the frame duration of all eight rows from the step
 * length. fillFrameRect picks the row for the current direction and copies the frame chosen for
 * the elapsed time into the source rectangle. The constructor sets the touch sound, and onTouched
 * adds no visual change.
 */
package com.bratelix.critters.animation;

import android.content.Context;
import android.graphics.Rect;

import com.bratelix.critters.R;
import com.bratelix.critters.sprite.Animation;
import com.bratelix.critters.sprite.SpriteFrame;

/**
 * Jumper.
 */
public final class Frog extends CritterView {

	/**
	 * Rows sit on the sheet in the order east, north-east, north-west, north, south-east,
	 * south-west, south, west, at y = 0, 86, ... 602; frame k of a row starts at x = 86*k, so the
	 * sheet area used is 688 pixels square.
	 */
	private final Animation eastFrames = new Animation(120,
				new SpriteFrame (  0,   0, 86, 86),
				new SpriteFrame ( 86,   0, 86, 86),
				new SpriteFrame (172,   0, 86, 86),
				new SpriteFrame (258,   0, 86, 86),
				new SpriteFrame (344,   0, 86, 86),
				new SpriteFrame (430,   0, 86, 86),
				new SpriteFrame (516,   0, 86, 86),
				new SpriteFrame (602,   0, 86, 86));

	private final Animation northEastFrames = new Animation(120,
				new SpriteFrame (  0,  86, 86, 86),
				new SpriteFrame ( 86,  86, 86, 86),
				new SpriteFrame (172,  86, 86, 86),
				new SpriteFrame (258,  86, 86, 86),
				new SpriteFrame (344,  86, 86, 86),
				new SpriteFrame (430,  86, 86, 86),
				new SpriteFrame (516,  86, 86, 86),
				new SpriteFrame (602,  86, 86, 86));

	private final Animation northWestFrames = new Animation(120, 
				new SpriteFrame (  0, 172, 86, 86),
				new SpriteFrame ( 86, 172, 86, 86),
				new SpriteFrame (172, 172, 86, 86),
				new SpriteFrame (258, 172, 86, 86),
				new SpriteFrame (344, 172, 86, 86),
				new SpriteFrame (430, 172, 86, 86),
				new SpriteFrame (516, 172, 86, 86),
				new SpriteFrame (602, 172, 86, 86));

	private final Animation northFrames = new Animation(120, 
				new SpriteFrame (  0, 258, 86, 86),
				new SpriteFrame ( 86, 258, 86, 86),
				new SpriteFrame (172, 258, 86, 86),
				new SpriteFrame (258, 258, 86, 86),
				new SpriteFrame (344, 258, 86, 86),
				new SpriteFrame (430, 258, 86, 86),
				new SpriteFrame (516, 258, 86, 86),
				new SpriteFrame (602, 258, 86, 86));

	private final Animation southEastFrames = new Animation(120,
				new SpriteFrame (  0, 344, 86, 86),
				new SpriteFrame ( 86, 344, 86, 86),
				new SpriteFrame (172, 344, 86, 86),
				new SpriteFrame (258, 344, 86, 86),
				new SpriteFrame (344, 344, 86, 86),
				new SpriteFrame (430, 344, 86, 86),
				new SpriteFrame (516, 344, 86, 86),
				new SpriteFrame (602, 344, 86, 86));

	private final Animation southWestFrames = new Animation(120,
				new SpriteFrame (  0, 430, 86, 86),
				new SpriteFrame ( 86, 430, 86, 86),
				new SpriteFrame (172, 430, 86, 86),
				new SpriteFrame (258, 430, 86, 86),
				new SpriteFrame (344, 430, 86, 86),
				new SpriteFrame (430, 430, 86, 86),
				new SpriteFrame (516, 430, 86, 86),
				new SpriteFrame (602, 430, 86, 86));

	private final Animation southFrames = new Animation(120, 
				new SpriteFrame (  0, 516, 86, 86),
				new SpriteFrame ( 86, 516, 86, 86),
				new SpriteFrame (172, 516, 86, 86),
				new SpriteFrame (258, 516, 86, 86),
				new SpriteFrame (344, 516, 86, 86),
				new SpriteFrame (430, 516, 86, 86),
				new SpriteFrame (516, 516, 86, 86),
				new SpriteFrame (602, 516, 86, 86));

	private final Animation westFrames = new Animation(120, 
				new SpriteFrame (  0, 602, 86, 86),
				new SpriteFrame ( 86, 602, 86, 86),
				new SpriteFrame (172, 602, 86, 86),
				new SpriteFrame (258, 602, 86, 86),
				new SpriteFrame (344, 602, 86, 86),
				new SpriteFrame (430, 602, 86, 86),
				new SpriteFrame (516, 602, 86, 86),
				new SpriteFrame (602, 602, 86, 86));

	/**
	 * Position x, y is handed to CritterView; the only extra setup is the frog's touch sound
	 * resource.
	 */
	public Frog(final Context context, final int x, final int y) {
		super(context, x, y);
		soundResId = R.raw.frog_touch;
	}

	/**
	 * Unlike Growl, touching the frog changes nothing in how it is drawn.
	 */
	@Override
	protected final void onTouched() {
		// nothing to do. 
	}
	
	@Override
	protected final void onStep(final int dx, final int dy) {
		// Frame time is 200 divided by the step length, so longer steps animate faster: dx=1, dy=0
		// gives 200, dx=2, dy=1 gives 200/2.236 = 89, and dx=dy=2 gives 70. A zero step divides by
		// 0.0, giving Infinity, which the int cast turns into Integer.MAX_VALUE.
		final int millis  = (int) (200.0 / Math.sqrt((dx*dx) + (dy*dy)));
		final float speed = (float) millis;
		// Every row gets the same duration, so a change of direction between steps keeps the same
		// pace.
		eastFrames     .setFrameDuration(speed); northEastFrames.setFrameDuration(speed); southEastFrames.setFrameDuration(speed);
		westFrames     .setFrameDuration(speed); northFrames    .setFrameDuration(speed); southWestFrames.setFrameDuration(speed);
		southFrames    .setFrameDuration(speed); northWestFrames.setFrameDuration(speed);
	}
	
	/**
	 * Synchronized so a frame is not read while onStep is changing durations on another path.
	 */
	@Override
	protected final synchronized void fillFrameRect(final long elapsed, final Direction direction, final Rect frameRect) {
		SpriteFrame frame = null;
		switch (direction) {
		case NORTH:      frame = northFrames     .getFrame(elapsed); break;
		case NORTH_EAST: frame = northEastFrames .getFrame(elapsed); break;
		case EAST:       frame = eastFrames      .getFrame(elapsed); break;
		case SOUTH_EAST: frame = southEastFrames .getFrame(elapsed); break;
		case SOUTH:      frame = southFrames     .getFrame(elapsed); break;
		case SOUTH_WEST: frame = southWestFrames .getFrame(elapsed); break;
		case WEST:       frame = westFrames      .getFrame(elapsed); break;
		case NORTH_WEST: frame = northWestFrames .getFrame(elapsed); break;
		}
		// Converts the frame's origin and size into edges: frame (172, 86, 86, 86) becomes left
		// 172, top 86, right 258, bottom 172.
		frameRect.left   = frame.x;
		frameRect.top    = frame.y;
		frameRect.right  = frameRect.left + frame.width;
		frameRect.bottom = frameRect.top  + frame.height;
	}
}
