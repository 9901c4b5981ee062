/*
 * Counterpart of the screen-off task: posted when the screen turns on, it calls resume on its
 * critter's thread.
 */
package com.bratelix.critters.service;

import com.bratelix.critters.animation.CritterView;

final class ScreenOnRunnable implements Runnable {
	private ScreenStateReceiver receiver;
	private final CritterView critter;
	
	ScreenOnRunnable(ScreenStateReceiver receiver, CritterView critter) {
		this.receiver = receiver;
		this.critter = critter;
	}
	
	public final void run() { this.critter.resume(); }
}
