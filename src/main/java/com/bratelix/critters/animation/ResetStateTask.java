package com.bratelix.critters.animation;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One-shot task that clears KittyView's pressed flag, then stops its own timer.
 */
final class ResetStateTask extends TimerTask {

	private KittyView kitty;
	private final Timer timer;

	ResetStateTask(KittyView kitty, Timer timer) {

		super();

		this.kitty = kitty;
		this.timer = timer;
	}

	@Override
	public final void run() {

		// Written from the Timer thread, not from the view's thread.
		this.kitty.pressed = false;

		// Cancelling ends the timer's background thread after this single run.
		this.timer.cancel();
	}
}
