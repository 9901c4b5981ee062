/*
 * Kitty critter drawn from a single horizontal strip of 45x63 frames. It ignores direction and
 * steps: fillFrameRect always picks from the one Animation by time. A touch sets the shared
 * pressed flag, plays R.raw.kitty_touch through the base class, and schedules a ResetStateTask on
 * a new Timer two seconds later. The base render thread calls fillFrameRect to learn which part of
 * the sheet to draw. Touches and the timer task run outside the render loop, so pressed is the
 * volatile field declared in CritterView.
 */
package com.bratelix.critters.animation;

import android.content.Context;
import android.graphics.Rect;

import com.bratelix.critters.R;
import com.bratelix.critters.sprite.Animation;
import com.bratelix.critters.sprite.SpriteFrame;

/**
 * A one-row sprite strip animation that plays only when touched; onTouched sets pressed and
 * schedules a reset task two seconds later.
 */
public final class KittyView extends CritterView
{
	/**
	 * The strip holds 131 frames, all on row y=0. Frame i starts at x=45*i, so frame 0 covers x 0
	 * to 45 and the last frame starts at 5850 and ends at 5895. The sheet must therefore be at
	 * least 5895 px wide and 63 px tall. The float 70 goes to Animation ahead of the frames, as
	 * GhostView passes 500.
	 */
	private Animation frames = new Animation(70f,

			new SpriteFrame(0, 0, 45, 63), //
			new SpriteFrame(45, 0, 45, 63), //
			new SpriteFrame(90, 0, 45, 63), //
			new SpriteFrame(135, 0, 45, 63), //
			new SpriteFrame(180, 0, 45, 63), //
			new SpriteFrame(225, 0, 45, 63), //
			new SpriteFrame(270, 0, 45, 63), //
			new SpriteFrame(315, 0, 45, 63), //
			new SpriteFrame(360, 0, 45, 63), //
			new SpriteFrame(405, 0, 45, 63), //
			new SpriteFrame(450, 0, 45, 63), //
			new SpriteFrame(495, 0, 45, 63), //
			new SpriteFrame(540, 0, 45, 63), //
			new SpriteFrame(585, 0, 45, 63), //
			new SpriteFrame(630, 0, 45, 63), //
			new SpriteFrame(675, 0, 45, 63), //
			new SpriteFrame(720, 0, 45, 63), //
			new SpriteFrame(765, 0, 45, 63), //
			new SpriteFrame(810, 0, 45, 63), //
			new SpriteFrame(855, 0, 45, 63), //
			new SpriteFrame(900, 0, 45, 63), //
			new SpriteFrame(945, 0, 45, 63), //
			new SpriteFrame(990, 0, 45, 63), //
			new SpriteFrame(1035, 0, 45, 63), //
			new SpriteFrame(1080, 0, 45, 63), //
			new SpriteFrame(1125, 0, 45, 63), //
			new SpriteFrame(1170, 0, 45, 63), //
			new SpriteFrame(1215, 0, 45, 63), //
			new SpriteFrame(1260, 0, 45, 63), //
			new SpriteFrame(1305, 0, 45, 63), //
			new SpriteFrame(1350, 0, 45, 63), //
			new SpriteFrame(1395, 0, 45, 63), //
			new SpriteFrame(1440, 0, 45, 63), //
			new SpriteFrame(1485, 0, 45, 63), //
			new SpriteFrame(1530, 0, 45, 63), //
			new SpriteFrame(1575, 0, 45, 63), //
			new SpriteFrame(1620, 0, 45, 63), //
			new SpriteFrame(1665, 0, 45, 63), //
			new SpriteFrame(1710, 0, 45, 63), //
			new SpriteFrame(1755, 0, 45, 63), //
			new SpriteFrame(1800, 0, 45, 63), //
			new SpriteFrame(1845, 0, 45, 63), //
			new SpriteFrame(1890, 0, 45, 63), //
			new SpriteFrame(1935, 0, 45, 63), //
			new SpriteFrame(1980, 0, 45, 63), //
			new SpriteFrame(2025, 0, 45, 63), //
			new SpriteFrame(2070, 0, 45, 63), //
			new SpriteFrame(2115, 0, 45, 63), //
			new SpriteFrame(2160, 0, 45, 63), //
			new SpriteFrame(2205, 0, 45, 63), //
			new SpriteFrame(2250, 0, 45, 63), //
			new SpriteFrame(2295, 0, 45, 63), //
			new SpriteFrame(2340, 0, 45, 63), //
			new SpriteFrame(2385, 0, 45, 63), //
			new SpriteFrame(2430, 0, 45, 63), //
			new SpriteFrame(2475, 0, 45, 63), //
			new SpriteFrame(2520, 0, 45, 63), //
			new SpriteFrame(2565, 0, 45, 63), //
			new SpriteFrame(2610, 0, 45, 63), //
			new SpriteFrame(2655, 0, 45, 63), //
			new SpriteFrame(2700, 0, 45, 63), //
			new SpriteFrame(2745, 0, 45, 63), //
			new SpriteFrame(2790, 0, 45, 63), //
			new SpriteFrame(2835, 0, 45, 63), //
			new SpriteFrame(2880, 0, 45, 63), //
			new SpriteFrame(2925, 0, 45, 63), //
			new SpriteFrame(2970, 0, 45, 63), //
			new SpriteFrame(3015, 0, 45, 63), //
			new SpriteFrame(3060, 0, 45, 63), //
			new SpriteFrame(3105, 0, 45, 63), //
			new SpriteFrame(3150, 0, 45, 63), //
			new SpriteFrame(3195, 0, 45, 63), //
			new SpriteFrame(3240, 0, 45, 63), //
			new SpriteFrame(3285, 0, 45, 63), //
			new SpriteFrame(3330, 0, 45, 63), //
			new SpriteFrame(3375, 0, 45, 63), //
			new SpriteFrame(3420, 0, 45, 63), //
			new SpriteFrame(3465, 0, 45, 63), //
			new SpriteFrame(3510, 0, 45, 63), //
			new SpriteFrame(3555, 0, 45, 63), //
			new SpriteFrame(3600, 0, 45, 63), //
			new SpriteFrame(3645, 0, 45, 63), //
			new SpriteFrame(3690, 0, 45, 63), //
			new SpriteFrame(3735, 0, 45, 63), //
			new SpriteFrame(3780, 0, 45, 63), //
			new SpriteFrame(3825, 0, 45, 63), //
			new SpriteFrame(3870, 0, 45, 63), //
			new SpriteFrame(3915, 0, 45, 63), //
			new SpriteFrame(3960, 0, 45, 63), //
			new SpriteFrame(4005, 0, 45, 63), //
			new SpriteFrame(4050, 0, 45, 63), //
			new SpriteFrame(4095, 0, 45, 63), //
			new SpriteFrame(4140, 0, 45, 63), //
			new SpriteFrame(4185, 0, 45, 63), //
			new SpriteFrame(4230, 0, 45, 63), //
			new SpriteFrame(4275, 0, 45, 63), //
			new SpriteFrame(4320, 0, 45, 63), //
			new SpriteFrame(4365, 0, 45, 63), //
			new SpriteFrame(4410, 0, 45, 63), //
			new SpriteFrame(4455, 0, 45, 63), //
			new SpriteFrame(4500, 0, 45, 63), //
			new SpriteFrame(4545, 0, 45, 63), //
			new SpriteFrame(4590, 0, 45, 63), //
			new SpriteFrame(4635, 0, 45, 63), //
			new SpriteFrame(4680, 0, 45, 63), //
			new SpriteFrame(4725, 0, 45, 63), //
			new SpriteFrame(4770, 0, 45, 63), //
			new SpriteFrame(4815, 0, 45, 63), //
			new SpriteFrame(4860, 0, 45, 63), //
			new SpriteFrame(4905, 0, 45, 63), //
			new SpriteFrame(4950, 0, 45, 63), //
			new SpriteFrame(4995, 0, 45, 63), //
			new SpriteFrame(5040, 0, 45, 63), //
			new SpriteFrame(5085, 0, 45, 63), //
			new SpriteFrame(5130, 0, 45, 63), //
			new SpriteFrame(5175, 0, 45, 63), //
			new SpriteFrame(5220, 0, 45, 63), //
			new SpriteFrame(5265, 0, 45, 63), //
			new SpriteFrame(5310, 0, 45, 63), //
			new SpriteFrame(5355, 0, 45, 63), //
			new SpriteFrame(5400, 0, 45, 63), //
			new SpriteFrame(5445, 0, 45, 63), //
			new SpriteFrame(5490, 0, 45, 63), //
			new SpriteFrame(5535, 0, 45, 63), //
			new SpriteFrame(5580, 0, 45, 63), //
			new SpriteFrame(5625, 0, 45, 63), //
			new SpriteFrame(5670, 0, 45, 63), //
			new SpriteFrame(5715, 0, 45, 63), //
			new SpriteFrame(5760, 0, 45, 63), //
			new SpriteFrame(5805, 0, 45, 63), //
			new SpriteFrame(5850, 0, 45, 63));

	public KittyView(final Context context, final int x, final int y)
	{
		super(context, x, y);
		soundResId = R.raw.kitty_touch;
	}

	@Override
	protected final void onTouched()
	{
		// Set before the timer is scheduled, so the flag is already true when the delayed task
		// runs.
		pressed = true;

		// A new Timer is created on every touch and handed to the task. Two touches one second
		// apart therefore schedule two separate tasks, due 2000 ms after each touch, and neither
		// replaces the other.
		final java.util.Timer t = new java.util.Timer();
		t.schedule(new ResetStateTask(this, t), 2000);
	}

	@Override
	protected final void onStep(final int dx, final int dy)
	{
	}

	@Override
	protected final void fillFrameRect(final long time, Direction direction, final Rect canvasRect)
	{
		// Direction is ignored, so every heading shows the same frame for a given time.
		final SpriteFrame curFrame = frames.getFrame(time);
		// The frame becomes the sheet's source rectangle. For example, the frame at x=90 gives
		// left 90, top 0, right 135, bottom 63.
		canvasRect.left = curFrame.x;
		canvasRect.top = curFrame.y;
		canvasRect.right = canvasRect.left + curFrame.width;
		canvasRect.bottom = canvasRect.top + curFrame.height;
	}
}
