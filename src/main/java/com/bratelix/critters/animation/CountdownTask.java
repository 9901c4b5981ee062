/*
 * Each run lowers a GhostView's alpha by one; when alpha reaches zero, it posts a HideViewTask to
 * that view and cancels its own timer.
 */
package com.bratelix.critters.animation;

import java.util.Timer;
import java.util.TimerTask;

final class CountdownTask extends TimerTask {

	final GhostView countdownView;
	private final Timer timer;

	CountdownTask(GhostView countdownView, Timer timer) {

		super();

		this.countdownView = countdownView;
		this.timer = timer;
	}

	@Override
	public final void run() {

		this.countdownView.alpha--;

		if (this.countdownView.alpha == 0) {

			this.countdownView.post(new HideViewTask(this));

			this.timer.cancel();
		}
	}
}
