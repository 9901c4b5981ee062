/*
 * Task the screen receiver posts to a critter when the screen turns off. It calls pause on the
 * critter's own thread.
 */
package com.bratelix.critters.service;

import com.bratelix.critters.animation.CritterView;

final class ScreenOffRunnable implements Runnable {
	private ScreenStateReceiver receiver;
	private final CritterView critter;
	ScreenOffRunnable(ScreenStateReceiver receiver, CritterView critter) {
		this.receiver = receiver;
		this.critter = critter;
	}
	@Override
	public final void run() {
		this.critter.pause();
	}
}
