package com.bratelix.critters.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.bratelix.critters.sprite.Bitmaps;

import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

// represents the background animation thread
public final class SpriteThread extends Thread {

	// paint used to draw the sprite with the critter's alpha
	private Paint alphaPaint = new Paint();
	// deals with thread synchronization
	AtomicBoolean paused = new AtomicBoolean(false);
	/**
	 * The loop runs only while this is true; clearing it ends the thread after the current pass.
	 */
	AtomicBoolean running = new AtomicBoolean(false);
	/**
	 * Set to 0 when the surface is created, and never read.
	 */
	int tickCount = 0;
	// x and y movement step
	private int dx = new SecureRandom().nextInt(3);
	/**
	 * nextInt(3) gives 0..2; the constructor rerolls zeros so the first move is never a
	 * standstill.
	 */
	private int dy = new SecureRandom().nextInt(3);
	// reference to grouping container
	CritterView critter;
	WindowManager  windowManager;
	WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams( WindowManager.LayoutParams.WRAP_CONTENT,
	                WindowManager.LayoutParams.WRAP_CONTENT,
	                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
	                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
	                PixelFormat.TRANSPARENT
	);
	// antialiased, dithered and filtered paint
	private final Paint paint = new Paint();
	// used to house the surface view object and force synchronization
	private SurfaceHolder holder;
	private long createTime;
	private long lastMoveTime;
	private long moveDelay;
	private long startTime;
	private Random random = new SecureRandom();
	private int maxX;
	private int maxY;
	private long elapsed;
	private Direction direction = Direction.NORTH;

	/**
	 * Layout changes must run on the view's thread, so the update is posted as a task instead of
	 * being made here.
	 */
	private Runnable updateLayoutTask = new LayoutUpdater(this);

	public SpriteThread(SurfaceHolder holder,CritterView critter) {
		// save a reference to the holder
		this.holder = holder;
		// x and y movement step must not start at zero
		while(dx==0){
			dx = random.nextInt(3);
		}
		while(dy==0){
			dy = random.nextInt(3);
		}
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		createTime = System.currentTimeMillis();
		lastMoveTime = createTime;
		// The first direction change happens within 10 seconds of creation.
		moveDelay = random.nextInt(10000);
		// save reference to the surrounding view container
		this.critter = critter;
		// The window manager moves the overlay window that holds the critter.
		windowManager = (WindowManager) this.critter.getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	// manage the sprite animation in a dedicated thread
	@Override
	public final void run() {
		// The destination is the whole surface, so each frame is scaled to fill the view.
		Rect destRect = holder.getSurfaceFrame();
		Rect spriteFrameRect = new Rect(0,0,0,0);
		startTime = System.currentTimeMillis();
		// The monitor is held for the whole loop so wait() can release it while paused; whoever
		// resumes must synchronize on this thread to notify.
		synchronized(this) {
			// animation update loop
			while(running.get()) {
				if(paused.get()) {
					try {
						wait();
					} catch(InterruptedException _e){}
				}
				// update the animation offset direction
				// but don't move outside the surface boundaries
				maxX = critter.screenWidth.get() - critter.getWidth();
				maxY = critter.screenHeight.get() - critter.getHeight();
				long now = System.currentTimeMillis();
				long timeSinceLastMove = now - lastMoveTime;
				elapsed = now - startTime;
				// The new step is random in -2..2 per axis; a (0,0) pause lasts under 200 ms, a
				// move up to 10 seconds.
				if(timeSinceLastMove > moveDelay) {
					lastMoveTime = now;
					int directionX = random.nextInt(2);
					int directionY = random.nextInt(2);
					dx = random.nextInt(3);
					dy = random.nextInt(3);
					if(directionX==1) {
						dx = -(dx);
					}
					if(directionY==1) {
						dy = -(dy);
					}
					// Lets the critter adjust its frame speed to the new step.
					critter.onStep(dx, dy);
					if(dx==0 && dy==0) {
						moveDelay = random.nextInt(200);
					} else {
						moveDelay = random.nextInt(10000);
					}
				}
				// ignore inherent layout changes if we have pressed the view
				if(!critter.pressed) {
					if (!critter.drawing) {
						// ensure the critter stays within the boundaries of the screen
						if (critter.windowX>(maxX-2) && dx>0) {
							dx = -2;
							lastMoveTime = System.currentTimeMillis();
						}
						if (critter.windowX<2 && dx<0) {
							dx = 2;
							lastMoveTime = System.currentTimeMillis();
						}
						if (critter.windowY>(maxY-2) && dy>0) {
							dy = -2;
							lastMoveTime = System.currentTimeMillis();
						}
						if (critter.windowY<2 && dy<0) {
							dy = 2;
							lastMoveTime = System.currentTimeMillis();
						}
						critter.windowX += dx;
						critter.windowY += dy;
						layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
						layoutParams.x       = critter.windowX;
						layoutParams.y       = critter.windowY;
						critter.post(updateLayoutTask);
					}
					// determine which direction the sprite is moving
					direction = Direction.NORTH;
					if(dx > 0 && dy > 0) {
						direction = Direction.SOUTH_EAST;
					} else if(dx > 0 && dy == 0) {
						direction = Direction.EAST;
					} else if(dx > 0 && dy < 0) {
						direction = Direction.NORTH_EAST;
					} else if(dx == 0 && dy < 0) {
						direction = Direction.NORTH;
					} else if(dx < 0 && dy < 0) {
						direction = Direction.NORTH_WEST;
					} else if(dx < 0 && dy == 0) {
						direction = Direction.WEST;
					} else if(dx < 0 && dy > 0) {
						direction = Direction.SOUTH_WEST;
					} else if(dx == 0 && dy > 0) {
						direction = Direction.SOUTH;
					}
				}
				// update the canvas display
				Canvas canvas = holder.lockCanvas(null);
				if(canvas!=null) {
					synchronized(holder) {
						// clear the canvas
						canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
						critter.fillFrameRect(elapsed, direction, spriteFrameRect);
						// don't animate the creature if we're pressing it
						if(!critter.pressed) {
							alphaPaint.setAlpha(critter.alpha);
							canvas.drawBitmap(Bitmaps.spriteSheet,spriteFrameRect,destRect,alphaPaint);
						} else {
							// draw the pressed bitmap instead
							alphaPaint.setAlpha(critter.alpha);
							// The pressed image is drawn whole, replacing the sheet frame.
							spriteFrameRect.set(0,0,Bitmaps.touchedImage.getWidth(),Bitmaps.touchedImage.getHeight());
							canvas.drawBitmap(Bitmaps.touchedImage,spriteFrameRect,destRect,alphaPaint);
						}
						if (critter.gradient != null) {
							alphaPaint.setShader(critter.gradient);
							// The glow is centred on the view with radius half its width.
							canvas.drawCircle(critter.getWidth()/2, critter.getHeight()/2, critter.getWidth()/2, alphaPaint);
							alphaPaint.setShader(null);
						}
						holder.unlockCanvasAndPost(canvas);
					}
				}
				// pause between animation frames
				try {
					// About 12 passes a second, and the pause also applies to paused passes.
					Thread.sleep(80L);
				} catch(InterruptedException _e){}
			}
		}
	}
}
