/*
 * Runs once after SmackFly's touch delay: posts a HideHintTask to the view's UI thread, then
 * cancels the timer so its thread ends.
 */
package com.bratelix.critters.animation;

import java.util.Timer;
import java.util.TimerTask;

final class StartDelayTask extends TimerTask {

	final SmackFly smackFly;
	private final Timer timer;

	StartDelayTask(SmackFly smackFly, Timer timer) {

		super();

		this.smackFly = smackFly;
		this.timer = timer;
	}

	@Override
	public final void run() {

		this.smackFly.post(new HideHintTask(this));

		this.timer.cancel();
	}
}
