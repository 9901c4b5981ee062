/*
 * Base SurfaceView for an on-screen critter. The constructor stores the window position, full
 * alpha and pixel size, then hooks up surface callbacks, touch handling and configuration-change
 * broadcasts. surfaceCreated starts a SpriteThread with this view. Subclasses supply
 * fillFrameRect, which picks a sprite-sheet source rectangle for a time and direction, and may
 * also set onStep, onTouched and soundResId. Volatile and atomic fields hold state shared across
 * threads. pause and resume need surfaceCreated to have run first, because only it assigns
 * renderThread.
 */
package com.bratelix.critters.animation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.os.Handler;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.bratelix.critters.sprite.Bitmaps;
import com.bratelix.critters.framework.vorbis.VorbisPlaybackThread;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for a critter drawn on its own surface. The size comes from the Bitmaps dimensions
 * converted from dip to pixels, and a touch inside the view runs onTouched and plays the
 * critter's sound.
 */
public abstract class CritterView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener
{
	/**
	 * Volatile, so a write on one thread (KittyView sets it in onTouched) is seen by other threads
	 * without locking.
	 */
	volatile boolean pressed = false;

	/**
	 * Zero means no sound, and onTouch then skips playback.
	 */
	protected int soundResId = 0;

	volatile boolean drawing = false;

	RadialGradient gradient = null;

	BroadcastReceiver configReceiver;

	/**
	 * Display size in pixels, refreshed on every update call and held atomically so that other
	 * threads can read it.
	 */
	public AtomicInteger screenWidth = new AtomicInteger();

	public AtomicInteger screenHeight = new AtomicInteger();

	private int measuredWidth;

	private int measuredHeight;

	private SpriteThread renderThread;

	private Handler handler = new ExitHandler(this);

	volatile int windowX;

	volatile int windowY;

	volatile int alpha;

	long time;

	public CritterView(final Context context, final int x, final int y)
	{
		super(context);

		this.windowX = x;
		this.windowY = y;
		// 0xFF is fully opaque.
		alpha = 0xFF;

		update();

		getHolder().addCallback(this);

		setOnTouchListener(this);

		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);

		configReceiver = new ConfigChangeReceiver(this);

		context.registerReceiver(configReceiver, filter);
	}

	void update()
	{
		final int w = Bitmaps.width;
		final int h = Bitmaps.height;
		// The cast truncates the fraction. For example, 45 dip at density 1.33 gives 59.85, which
		// becomes 59 px.
		final int adjustedWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, getContext().getResources().getDisplayMetrics());
		final int adjustedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, getContext().getResources().getDisplayMetrics());

		// A relayout is requested only when the size actually changes. The fields start at 0, so
		// the first non-zero result always triggers one.
		if (adjustedWidth != measuredWidth || adjustedHeight != measuredHeight)
		{
			measuredWidth = adjustedWidth;
			measuredHeight = adjustedHeight;
			requestLayout();
		}

		screenWidth.set(getContext().getResources().getDisplayMetrics().widthPixels);
		screenHeight.set(getContext().getResources().getDisplayMetrics().heightPixels);
	}

	protected void onTouched()
	{
	}

	protected abstract void onStep(final int dx, final int dy);

	public final void setTime(long time)
	{
		this.time = time;
	}

	protected abstract void fillFrameRect(final long time, final Direction direction, final Rect canvasRect);

	/**
	 * Pauses the render thread.
	 */
	public final void pause()
	{
		renderThread.paused.set(true);
	}

	/**
	 * Resumes the render thread and wakes it up.
	 */
	public final void resume()
	{
		renderThread.paused.set(false);
		// notifyAll must hold the thread object's monitor, or it throws
		// IllegalMonitorStateException. It wakes a render thread that is waiting on itself.
		synchronized (renderThread)
		{
			renderThread.notifyAll();
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Both message codes are dropped, so queued messages do not run after the view leaves its
		// window.
		handler.removeMessages(2);
		handler.removeMessages(1);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		// The measure specs are ignored, so the view always asks for the size computed in
		// update.
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent motion)
	{
		final PowerManager mgr = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);

		// Only react to touches inside the view while the screen is on
		if (mgr.isScreenOn())
		{
			final int x = (int) motion.getX();
			final int y = (int) motion.getY();

			final int width = getWidth();
			final int height = getHeight();

			// getX and getY are relative to the view, so the bounds start at 0,0. Right and bottom
			// are exclusive: with a width of 128, x=128 falls outside.
			final Rect rect = new Rect(0, 0, width, height);

			if (rect.contains(x, y))
			{
				onTouched();

				if (soundResId != 0)
				{
					// Each touch starts its own playback thread, so rapid touches can overlap
					// sounds.
					final VorbisPlaybackThread vorbisPlaybackThread = new VorbisPlaybackThread(getContext(), soundResId);
					vorbisPlaybackThread.start();
				}
			}
		}
		// Returning false leaves the event unconsumed, so the view's normal touch handling still
		// receives it.
		return false;
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height)
	{
		// Ignore all surface changes
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder)
	{
		try
		{
			// If both formats throw, the method returns before any render thread starts.
			holder.setFormat(PixelFormat.TRANSPARENT);
		}
		catch (final Exception e)
		{
			// Fall back to more generic format

			try
			{
				holder.setFormat(PixelFormat.TRANSLUCENT);
			}
			catch (final Exception ee)
			{
				return;
			}
		}

		final SurfaceHolder surfaceHolder = getHolder();
		getResources();
		renderThread = new SpriteThread(surfaceHolder, this);
		renderThread.tickCount = 0;
		renderThread.running.set(true);
		renderThread.start();
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder)
	{
		if (renderThread != null)
		{
			// Stop the render thread and wait for it to finish
			renderThread.running.set(false);

			boolean retry = true;
			while (retry)
			{
				try
				{
					renderThread.join();
					retry = false;

					handler.sendEmptyMessage(2);
				}
				catch (final InterruptedException e)
				{
				}
			}
		}
	}
}
