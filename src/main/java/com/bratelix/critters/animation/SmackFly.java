/*
 * Drives a fly critter that plays its smack sound, animates six frames per heading and changes
 * pace with its step length. A touch sets pressed and starts a Timer. That Timer's StartDelayTask
 * runs 2000 ms later on the timer's thread and posts a HideHintTask back to the view. Each onStep
 * call sets one frame duration on all eight animations, and fillFrameRect reads them to copy the
 * frame for the current heading and time into the caller's Rect.
 */
package com.bratelix.critters.animation;

import android.content.Context;
import android.graphics.Rect;

import com.bratelix.critters.R;
import com.bratelix.critters.sprite.Animation;
import com.bratelix.critters.sprite.SpriteFrame;

import java.util.Timer;

public final class SmackFly extends CritterView {

	/**
	 * Frames are 64 wide and 70 tall, so rows sit 70 apart in y, in the same counterclockwise
	 * order from east as Butterfly: east 0, north-east 70, north 140, on through south-east at
	 * 490. Each animation starts at 500 until the first onStep call replaces it.
	 */
	private Animation eastFrames = new Animation(500.0f,
			new SpriteFrame(0, 0, 64, 70),
			new SpriteFrame(64, 0, 64, 70),
			new SpriteFrame(128, 0, 64, 70),
			new SpriteFrame(192, 0, 64, 70),
			new SpriteFrame(256, 0, 64, 70),
			new SpriteFrame(320, 0, 64, 70));
	
	private Animation northEastFrames = new Animation(500.0f,
			new SpriteFrame(0, 70, 64, 70),
			new SpriteFrame(64, 70, 64, 70),
			new SpriteFrame(128, 70, 64, 70),
			new SpriteFrame(192, 70, 64, 70),
			new SpriteFrame(256, 70, 64, 70),
			new SpriteFrame(320, 70, 64, 70));
	
	private Animation northFrames = new Animation(500.0f,
			new SpriteFrame(0, 140, 64, 70),
			new SpriteFrame(64, 140, 64, 70),
			new SpriteFrame(128, 140, 64, 70),
			new SpriteFrame(192, 140, 64, 70),
			new SpriteFrame(256, 140, 64, 70),
			new SpriteFrame(320, 140, 64, 70));
	
	private Animation northWestFrames = new Animation(500.0f,
			new SpriteFrame(0, 210, 64, 70),
			new SpriteFrame(64, 210, 64, 70),
			new SpriteFrame(128, 210, 64, 70),
			new SpriteFrame(192, 210, 64, 70),
			new SpriteFrame(256, 210, 64, 70),
			new SpriteFrame(320, 210, 64, 70));
	
	private Animation westFrames = new Animation(500.0f,
			new SpriteFrame(0, 280, 64, 70),
			new SpriteFrame(64, 280, 64, 70),
			new SpriteFrame(128, 280, 64, 70),
			new SpriteFrame(192, 280, 64, 70),
			new SpriteFrame(256, 280, 64, 70),
			new SpriteFrame(320, 280, 64, 70));
	
	private Animation southWestFrames = new Animation(500.0f,
			new SpriteFrame(0, 350, 64, 70),
			new SpriteFrame(64, 350, 64, 70),
			new SpriteFrame(128, 350, 64, 70),
			new SpriteFrame(192, 350, 64, 70),
			new SpriteFrame(256, 350, 64, 70),
			new SpriteFrame(320, 350, 64, 70));
	
	private Animation southFrames = new Animation(500.0f,
			new SpriteFrame(0, 420, 64, 70),
			new SpriteFrame(64, 420, 64, 70),
			new SpriteFrame(128, 420, 64, 70),
			new SpriteFrame(192, 420, 64, 70),
			new SpriteFrame(256, 420, 64, 70),
			new SpriteFrame(320, 420, 64, 70));
	
	private Animation southEastFrames = new Animation(500.0f,
			new SpriteFrame(0, 490, 64, 70),
			new SpriteFrame(64, 490, 64, 70),
			new SpriteFrame(128, 490, 64, 70),
			new SpriteFrame(192, 490, 64, 70),
			new SpriteFrame(256, 490, 64, 70),
			new SpriteFrame(320, 490, 64, 70));
	
	public SmackFly(Context context, int x, int y) {
		super(context, x, y);
		
		// Set once here; nothing in this class changes or clears it afterwards.
		this.soundResId = R.raw.smack_fly;
	}
	
	@Override
	protected final void onTouched() {

		// Marked pressed at once; StartDelayTask fires 2000 ms later on a separate Timer thread.
		this.pressed = true;
		
		Timer timer = new Timer();
		// The task gets its own Timer so it can cancel it after its one run, letting that timer's
		// thread end; each touch starts a new Timer.
		timer.schedule(new StartDelayTask(this, timer), 2000L);
	}

	@Override
	protected final void onStep(int dx, int dy) {
		
		// Same formula as Butterfly: (1,0) gives 200. A (0,0) step gives
		// Integer.MAX_VALUE, which freezes the frames in practice.
		int duration = (int) (200 / Math.sqrt(dx * dx + dy * dy));

		// Same value for every heading, so a turn doesn't change pace.
		this.eastFrames.setFrameDuration(duration);
		this.northEastFrames.setFrameDuration(duration);
		this.southEastFrames.setFrameDuration(duration);
		this.westFrames.setFrameDuration(duration);
		this.northWestFrames.setFrameDuration(duration);
		this.southWestFrames.setFrameDuration(duration);
		this.southFrames.setFrameDuration(duration);
		this.northFrames.setFrameDuration(duration);
	}

	@Override
	protected synchronized final void fillFrameRect(long frameTime, Direction direction,
			Rect rect) {

		// Example: heading NORTH on its second frame gives the frame at (64, 140), so rect becomes
		// left 64, top 140, right 128, bottom 210.
		SpriteFrame spriteFrame = null;
		
		// All eight Direction constants are covered, so spriteFrame is non-null for any non-null
		// heading.
		switch (direction) {

			case NORTH:
				spriteFrame = this.northFrames.getFrame(frameTime);
				break;
			case NORTH_EAST:
				spriteFrame = this.northEastFrames.getFrame(frameTime);
				break;
			case EAST:
				spriteFrame = this.eastFrames.getFrame(frameTime);
				break;
			case SOUTH_EAST:
				spriteFrame = this.southEastFrames.getFrame(frameTime);
				break;
			case SOUTH:
				spriteFrame = this.southFrames.getFrame(frameTime);
				break;
			case SOUTH_WEST:
				spriteFrame = this.southWestFrames.getFrame(frameTime);
				break;
			case WEST:
				spriteFrame = this.westFrames.getFrame(frameTime);
				break;
			case NORTH_WEST:
				spriteFrame = this.northWestFrames.getFrame(frameTime);
				break;
		}

		rect.left = spriteFrame.x;
		rect.top = spriteFrame.y;
		rect.right = rect.left + spriteFrame.width;
		rect.bottom = rect.top + spriteFrame.height;	
	}

}
