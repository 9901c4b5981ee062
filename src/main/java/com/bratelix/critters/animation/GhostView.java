/*
 * Ghost critter whose sprite sheet has two rows of twelve 64x64 frames. Row y=0 is used for
 * west-facing directions and row y=64 for all others. A touch plays R.raw.ghost_touch and starts a
 * CountdownTask that repeats every 10 ms. Steps do nothing.
 */
package com.bratelix.critters.animation;

import android.content.Context;
import android.graphics.Rect;

import com.bratelix.critters.R;
import com.bratelix.critters.sprite.Animation;
import com.bratelix.critters.sprite.SpriteFrame;

public final class GhostView extends CritterView
{
	/**
	 * Frame i sits at x=64*i, so the twelfth frame spans x 704 to 768. rightFrames uses the same
	 * columns, moved down to y=64.
	 */
	private Animation leftFrames = new Animation(500f,

			new SpriteFrame(0, 0, 64, 64), //
			new SpriteFrame(64, 0, 64, 64), //
			new SpriteFrame(128, 0, 64, 64), //
			new SpriteFrame(192, 0, 64, 64), //
			new SpriteFrame(256, 0, 64, 64), //
			new SpriteFrame(320, 0, 64, 64), //
			new SpriteFrame(384, 0, 64, 64), //
			new SpriteFrame(448, 0, 64, 64), //
			new SpriteFrame(512, 0, 64, 64), //
			new SpriteFrame(576, 0, 64, 64), //
			new SpriteFrame(640, 0, 64, 64), //
			new SpriteFrame(704, 0, 64, 64) //
			);
	private Animation rightFrames = new Animation(500f,

			new SpriteFrame(0, 64, 64, 64), //
			new SpriteFrame(64, 64, 64, 64), //
			new SpriteFrame(128, 64, 64, 64), //
			new SpriteFrame(192, 64, 64, 64), //
			new SpriteFrame(256, 64, 64, 64), //
			new SpriteFrame(320, 64, 64, 64), //
			new SpriteFrame(384, 64, 64, 64), //
			new SpriteFrame(448, 64, 64, 64), //
			new SpriteFrame(512, 64, 64, 64), //
			new SpriteFrame(576, 64, 64, 64), //
			new SpriteFrame(640, 64, 64, 64), //
			new SpriteFrame(704, 64, 64, 64) //
			);

	public GhostView(Context context, int x, int y)
	{
		super(context, x, y);
		soundResId = R.raw.ghost_touch;
	}

	@Override
	protected final void onTouched()
	{
		final java.util.Timer t = new java.util.Timer();
		// Each touch creates its own Timer. The task gets that timer and first runs after 10 ms,
		// then every 10 ms after that.
		t.scheduleAtFixedRate(new CountdownTask(this, t), 10, 10);
	}

	@Override
	protected final void onStep(final int dx, final int dy)
	{
	}

	@Override
	protected final void fillFrameRect(final long time, Direction direction, final Rect canvasRect)
	{
		final SpriteFrame curFrame;

		// North, south and any other direction fall through to the east-facing row.
		switch (direction)
		{
			case NORTH_EAST:
			case EAST:
			case SOUTH_EAST:
			{
				curFrame = rightFrames.getFrame(time);
				break;
			}
			case NORTH_WEST:
			case WEST:
			case SOUTH_WEST:
			{
				curFrame = leftFrames.getFrame(time);
				break;
			}
			case NORTH:
			case SOUTH:
			default:
			{
				curFrame = rightFrames.getFrame(time);
				break;
			}
		}

		// Source rectangle example: a right frame at x=128 gives left 128, top 64, right 192,
		// bottom 128.
		canvasRect.left = curFrame.x;
		canvasRect.top = curFrame.y;
		canvasRect.right = canvasRect.left + curFrame.width;
		canvasRect.bottom = canvasRect.top + curFrame.height;
	}
}
