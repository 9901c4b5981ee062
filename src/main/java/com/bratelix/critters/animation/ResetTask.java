package com.bratelix.critters.animation;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread, not the UI thread.
 */
final class ResetTask extends TimerTask
{
	private Growl growl;

	ResetTask(Growl growl)
	{
		super();

		this.growl = growl;
	}

	@Override
	public final void run()
	{
		growl.gradient = null;
		// Sets the frames' duration to 500.
		growl.frames.setFrameDuration(500f);
	}
}
