/*
 * Applies the sprite thread's current layout params to its critter window, posted from that
 * thread.
 */
package com.bratelix.critters.animation;

final class LayoutUpdater implements Runnable {
	private SpriteThread thread;

	LayoutUpdater(SpriteThread thread) {
		this.thread = thread;
	}

	@Override
	public final void run() {
		thread.windowManager.updateViewLayout(thread.critter, thread.layoutParams);
	}
}
