package com.bratelix.critters.animation;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One-shot task that clears KittyView's running flag, then stops its own timer.
 */
final class ResetStateTask extends TimerTask {

	private KittyView state;
	private final Timer timer;

	ResetStateTask(KittyView state, Timer timer) {

		super();

		this.state = state;
		this.timer = timer;
	}

	@Override
	public final void run() {

		// Written from the Timer thread, not from the view's thread.
		this.state.running = false;

		// Cancelling ends the timer's background thread after this single run.
		this.timer.cancel();
	}
}
