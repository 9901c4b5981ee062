/*
 * Drives a critter that flickers in and out of view while it moves, using the drawing and
 * soundResId fields it shares with CritterView. Each onStep call first sets one frame duration on
 * all eight heading animations from the step length. It then flips drawing once a random delay
 * since the last flip has passed, and draws the next delay from a range tied to the new state.
 * onTouched hides the critter and slows all animations to 350. fillFrameRect picks the animation
 * for the current heading and copies the frame for the given time into the caller's Rect.
 */
package com.bratelix.critters.animation;

import android.content.Context;
import android.graphics.Rect;

import com.bratelix.critters.R;
import com.bratelix.critters.sprite.Animation;
import com.bratelix.critters.sprite.SpriteFrame;

import java.security.SecureRandom;

/**
 * Critter that appears and disappears at random intervals as it changes its step; each of the
 * eight headings has its own row of 64x64 sprite frames.
 */
public final class Butterfly extends CritterView {

	/**
	 * Created once per critter and reused for every delay draw.
	 */
	private SecureRandom random;

	/**
	 * Time of the last visibility toggle, compared against nextToggleDelay in onStep.
	 */
	private long startTime;
	/**
	 * Milliseconds that must pass after startTime before the next flip; drawn from 0 to 3999 after
	 * appearing and from 0 to 9999 after hiding, so hidden spells can run longer.
	 */
	private long nextToggleDelay;
	
	/**
	 * Rows go counterclockwise from east in steps of 64 in y: east at 0, north-east 64, north 128,
	 * on through south-east at 448. Each row holds eight frames spaced 64 apart in x.
	 */
	private Animation eastFrames = new Animation(100.0f,
			new SpriteFrame(0, 0, 64, 64),
			new SpriteFrame(64, 0, 64, 64),
			new SpriteFrame(128, 0, 64, 64),
			new SpriteFrame(192, 0, 64, 64),
			new SpriteFrame(256, 0, 64, 64),
			new SpriteFrame(320, 0, 64, 64),
			new SpriteFrame(384, 0, 64, 64),
			new SpriteFrame(448, 0, 64, 64));

	private Animation northEastFrames = new Animation(100.0f,
			new SpriteFrame(0, 64, 64, 64),
			new SpriteFrame(64, 64, 64, 64),
			new SpriteFrame(128, 64, 64, 64),
			new SpriteFrame(192, 64, 64, 64),
			new SpriteFrame(256, 64, 64, 64),
			new SpriteFrame(320, 64, 64, 64),
			new SpriteFrame(384, 64, 64, 64),
			new SpriteFrame(448, 64, 64, 64));

	private Animation northFrames = new Animation(100.0f,
			new SpriteFrame(0, 128, 64, 64),
			new SpriteFrame(64, 128, 64, 64),
			new SpriteFrame(128, 128, 64, 64),
			new SpriteFrame(192, 128, 64, 64),
			new SpriteFrame(256, 128, 64, 64),
			new SpriteFrame(320, 128, 64, 64),
			new SpriteFrame(384, 128, 64, 64),
			new SpriteFrame(448, 128, 64, 64));

	private Animation northWestFrames = new Animation(100.0f,
			new SpriteFrame(0, 192, 64, 64),
			new SpriteFrame(64, 192, 64, 64),
			new SpriteFrame(128, 192, 64, 64),
			new SpriteFrame(192, 192, 64, 64),
			new SpriteFrame(256, 192, 64, 64),
			new SpriteFrame(320, 192, 64, 64),
			new SpriteFrame(384, 192, 64, 64),
			new SpriteFrame(448, 192, 64, 64));

	private Animation westFrames = new Animation(100.0f,
			new SpriteFrame(0, 256, 64, 64),
			new SpriteFrame(64, 256, 64, 64),
			new SpriteFrame(128, 256, 64, 64),
			new SpriteFrame(192, 256, 64, 64),
			new SpriteFrame(256, 256, 64, 64),
			new SpriteFrame(320, 256, 64, 64),
			new SpriteFrame(384, 256, 64, 64),
			new SpriteFrame(448, 256, 64, 64));

	private Animation southWestFrames = new Animation(100.0f,
			new SpriteFrame(0, 320, 64, 64),
			new SpriteFrame(64, 320, 64, 64),
			new SpriteFrame(128, 320, 64, 64),
			new SpriteFrame(192, 320, 64, 64),
			new SpriteFrame(256, 320, 64, 64),
			new SpriteFrame(320, 320, 64, 64),
			new SpriteFrame(384, 320, 64, 64),
			new SpriteFrame(448, 320, 64, 64));

	private Animation southFrames = new Animation(100.0f,
			new SpriteFrame(0, 384, 64, 64),
			new SpriteFrame(64, 384, 64, 64),
			new SpriteFrame(128, 384, 64, 64),
			new SpriteFrame(192, 384, 64, 64),
			new SpriteFrame(256, 384, 64, 64),
			new SpriteFrame(320, 384, 64, 64),
			new SpriteFrame(384, 384, 64, 64),
			new SpriteFrame(448, 384, 64, 64));

	private Animation southEastFrames = new  Animation(100.0f,
			new SpriteFrame(0, 448, 64, 64),
			new SpriteFrame(64, 448, 64, 64),
			new SpriteFrame(128, 448, 64, 64),
			new SpriteFrame(192, 448, 64, 64),
			new SpriteFrame(256, 448, 64, 64),
			new SpriteFrame(320, 448, 64, 64),
			new SpriteFrame(384, 448, 64, 64),
			new SpriteFrame(448, 448, 64, 64));

	public Butterfly(Context context, int x, int y) {
		super(context, x, y);
		
		this.random = new SecureRandom();
		
		// The first interval is measured from creation, not from the first step.
		this.startTime = System.currentTimeMillis();
		// First toggle may come after anywhere from 0 to 4999 ms.
		this.nextToggleDelay = this.random.nextInt(5000);
	}

	@Override
	protected final void onTouched() {
		
		// Starts hidden; only the toggle in onStep makes it drawn.
		this.drawing = false;

		// All eight get the same value so turning doesn't change pace, and the next onStep call
		// replaces it with the step-based duration. startTime is left alone, so the critter may
		// reappear on the very next step.
		this.eastFrames.setFrameDuration(350.0f);
		this.northEastFrames.setFrameDuration(350.0f);
		this.southEastFrames.setFrameDuration(350.0f);
		this.westFrames.setFrameDuration(350.0f);
		this.northWestFrames.setFrameDuration(350.0f);
		this.southWestFrames.setFrameDuration(350.0f);
		this.southFrames.setFrameDuration(350.0f);
		this.northFrames.setFrameDuration(350.0f);
	}

	@Override
	protected final void onStep(int dx, int dy) {
		
		// Read once so the elapsed check and the new startTime use the same instant.
		long now = System.currentTimeMillis();
		// Frame duration shrinks as the step grows: (1,0) gives 200, (2,2) gives 70. At a (0,0)
		// step the double division yields Infinity, which the int cast turns into
		// Integer.MAX_VALUE.
		int duration = (int) (200 / Math.sqrt(dx * dx + dy * dy));

		this.eastFrames.setFrameDuration(duration);
		this.northEastFrames.setFrameDuration(duration);
		this.southEastFrames.setFrameDuration(duration);
		this.westFrames.setFrameDuration(duration);
		this.northWestFrames.setFrameDuration(duration);
		this.southWestFrames.setFrameDuration(duration);
		this.southFrames.setFrameDuration(duration);
		this.northFrames.setFrameDuration(duration);
		
		// Toggles only once the random delay since the last toggle has passed, so steps inside
		// that window only change the speed.
		if((now - this.startTime) > this.nextToggleDelay) {

			// A step that passes the check flips the state once, then waits for a fresh delay.
			this.drawing = !this.drawing;
			
			// Restart the interval from this toggle, not from creation.
			this.startTime = now;

			if (this.drawing) {

				// Stays visible for 0 to 3999 ms, ending on the first step after that.
				this.nextToggleDelay = this.random.nextInt(4000);
				
				// Overrides the step-based duration just set, but only until the next onStep call
				// sets it again.
				this.eastFrames.setFrameDuration(350.0f);
				this.northEastFrames.setFrameDuration(350.0f);
				this.southEastFrames.setFrameDuration(350.0f);
				this.westFrames.setFrameDuration(350.0f);
				this.northWestFrames.setFrameDuration(350.0f);
				this.southWestFrames.setFrameDuration(350.0f);
				this.southFrames.setFrameDuration(350.0f);
				this.northFrames.setFrameDuration(350.0f);

			} else {
				
				// Stays hidden for 0 to 9999 ms, ending on the first step after that.
				this.nextToggleDelay = this.random.nextInt(10000);
			}
		}
		
		if(this.drawing) {
			
			// Set on every step while visible, not just when it first appears.
			this.soundResId = R.raw.butterfly_disturbed;
			
		} else {
			
			// 0 is not a valid Android resource id, so hidden steps carry no sound.
			this.soundResId = 0;
		}
	}

	/**
	 * Example: heading EAST with the animation on its third frame gives the frame at (128, 0), so
	 * rect becomes left 128, top 0, right 192, bottom 64.
	 */
	@Override
	protected final void fillFrameRect(long frameTime, Direction direction, Rect rect) {

		SpriteFrame spriteFrame = null;
		
		// Every Direction constant has a case, so spriteFrame is set for any non-null heading; a
		// null heading makes the switch throw NullPointerException.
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
