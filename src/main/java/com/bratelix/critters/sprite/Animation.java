package com.bratelix.critters.sprite;

/**
 * Frames shown one after another, each for frameDuration ms, looping.
 */
public final class Animation {

	private final SpriteFrame[] frames;
	// Set from the render thread and from timer threads.
	private volatile float frameDuration;

	public Animation(float frameDuration, SpriteFrame... frames) {
		this.frameDuration = frameDuration;
		this.frames = frames;
	}

	/**
	 * The frame that is showing after elapsed ms.
	 */
	public final SpriteFrame getFrame(long elapsed) {
		// Example: frameDuration 500 and six frames; elapsed 3000 gives 6, which wraps to frame 0.
		return frames[(int) ((long) (elapsed / frameDuration) % frames.length)];
	}

	public final void setFrameDuration(float frameDuration) {
		this.frameDuration = frameDuration;
	}
}
