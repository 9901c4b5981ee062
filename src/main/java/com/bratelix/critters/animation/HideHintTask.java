package com.bratelix.critters.animation;

import android.view.View;

/**
 * Hides the start delay task's fly view; it must run on the UI thread.
 */
final class HideHintTask implements Runnable {
	private StartDelayTask startDelayTask;

	HideHintTask(StartDelayTask startDelayTask) {
		this.startDelayTask = startDelayTask;
	}

	@Override
	public final void run() {
		startDelayTask.smackFly.setVisibility(View.GONE);
	}
}
