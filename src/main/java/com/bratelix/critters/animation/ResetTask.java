/*
 * A one-shot timer task that clears the growl's gradient, sets its frame duration back to 500,
 * then cancels the timer it was given, discarding that timer's other scheduled tasks.
 */
package com.bratelix.critters.animation;

import java.util.Timer;
import java.util.TimerTask;

final class ResetTask extends TimerTask
{
	private Growl growl;
	private final Timer timer;

	ResetTask(Growl growl, Timer timer)
	{
		super();

		this.growl = growl;
		this.timer = timer;
	}

	@Override
	public final void run()
	{
		growl.gradient = null;
		growl.frames.setFrameDuration(500f);
		timer.cancel();
	}
}
