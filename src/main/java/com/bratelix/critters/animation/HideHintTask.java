package com.bratelix.critters.animation;

import android.view.View;

/**
 * Hides the hint's fly view; it must run on the UI thread.
 */
final class HideHintTask implements Runnable {
	private StartDelayTask hint;

	HideHintTask(StartDelayTask hint) {
		this.hint = hint;
	}

	@Override
	public final void run() {
		hint.smackFly.setVisibility(View.GONE);
	}
}
