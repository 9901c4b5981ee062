/*
 * Checks the overlay critters that a freshly started service spawns: where and how they move, how
 * they react to touch, and how screen and configuration broadcasts reach them. spawn builds a
 * service for one critter type and returns its oldest critter. Robolectric's surface holder never
 * calls its callbacks, so createSurface and destroySurface call them by hand and keep withSurface
 * current. The @After method destroys each surface still listed so that no render thread outlives
 * its test.
 */
package com.bratelix.critters.animation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.bratelix.critters.R;
import com.bratelix.critters.framework.AppSettings;
import com.bratelix.critters.service.CrawlingCrittersService;
import com.bratelix.critters.service.SpawnedCritters;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CritterViewTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private CrawlingCrittersService service;
	/**
	 * Critters whose surface was created and not yet destroyed, and whose render thread may still
	 * be running.
	 */
	private final List<CritterView> withSurface = new ArrayList<CritterView>();

	// The service spawns one critter of the given type, as its start command does.
	private CritterView spawn(int critterType) {
		// The stored selection picks the type, and the quantity keeps its default of 0, so each
		// start spawns one critter.
		new AppSettings(app).setSelection(critterType);
		// Each call builds a new service and overwrites the field, so later calls in a test act on
		// the newest service.
		service = Robolectric.buildService(CrawlingCrittersService.class).create().startCommand(0, 1).get();
		shadowOf(getMainLooper()).idle();
		return SpawnedCritters.of(service).get(0);
	}

	// The system's part: Robolectric's surface holder calls no callbacks itself.
	private void createSurface(CritterView critter) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(critter).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		withSurface.add(critter);
	}

	private void destroySurface(CritterView critter) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(critter).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		withSurface.remove(critter);
	}

	/**
	 * Scans all live threads; returns null when no render thread belongs to this critter.
	 */
	private static SpriteThread renderThread(CritterView critter) {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof SpriteThread && ((SpriteThread) thread).critter == critter) {
				return (SpriteThread) thread;
			}
		}
		return null;
	}

	private static void touch(CritterView critter) {
		// A single ACTION_DOWN at (5, 5) in view coordinates, with no meta state.
		critter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
	}

	private static void waitFor(Thread thread, Thread.State state) throws InterruptedException {
		// Polls every 20 ms, giving up after about one second and then failing on the state it
		// last saw.
		for (int i = 0; i < 50 && thread.getState() != state; i++) {
			Thread.sleep(20);
		}
		assertEquals(state, thread.getState());
	}

	@After
	public void endRenderThreads() {
		// Iterates a copy because destroySurface removes entries from withSurface.
		for (CritterView critter : new ArrayList<CritterView>(withSurface)) {
			destroySurface(critter);
		}
	}

	@Test
	public void renderThreadMovesWindowInsideScreenAndPicksFrameOfHeading() throws InterruptedException {
		CritterView critter = spawn(0);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) critter.getLayoutParams();
		int x = params.x, y = params.y;

		createSurface(critter);
		// Waits up to 40 x 100 ms for the window to move, idling each time so the posted layout
		// updates apply, and checks at every step that the position stays on screen.
		for (int i = 0; i < 40 && x == params.x && y == params.y; i++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
			params = (WindowManager.LayoutParams) critter.getLayoutParams();
			assertTrue(params.x >= 0 && params.x < critter.screenWidth.get());
			assertTrue(params.y >= 0 && params.y < critter.screenHeight.get());
		}
		assertTrue(x != params.x || y != params.y);

		// SmackFly: a row of six 64 x 70 frames a heading, 500 ms each
		Rect frame = new Rect();
		critter.fillFrameRect(500, Direction.NORTH, frame);
		// 500 / 500 = frame 1, so x runs 64 to 128; NORTH is row 2, so y runs 2 x 70 = 140 to 210.
		assertEquals(new Rect(64, 140, 128, 210), frame);
		critter.fillFrameRect(3000, Direction.SOUTH_EAST, frame);
		// 3000 / 500 = 6, and 6 mod 6 wraps to frame 0; SOUTH_EAST is row 7, so y runs 490 to 560.
		assertEquals(new Rect(0, 490, 64, 560), frame);
	}

	@Test
	public void touchGivesEachCritterItsReaction() throws InterruptedException {
		// The types are 0, 2, 3 and 5, and each critter comes from its own service.
		CritterView smackFly = spawn(0), growl = spawn(2), ghost = spawn(3), kitty = spawn(5);

		for (CritterView critter : new CritterView[] { smackFly, growl, ghost, kitty }) {
			touch(critter);
		}
		assertTrue(smackFly.pressed);
		assertNotNull(growl.gradient);
		assertTrue(kitty.pressed);
		// Half a second in, the ghost is fading while the smack fly is still shown.
		Thread.sleep(500);
		assertTrue(ghost.alpha < 0xFF);
		assertEquals(View.VISIBLE, smackFly.getVisibility());

		// After 3.5 s in all, every reaction must have ended; idling runs the visibility changes
		// that were posted to the main thread.
		Thread.sleep(3000);
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, smackFly.getVisibility());
		assertNull(growl.gradient);
		assertEquals(0, ghost.alpha);
		assertEquals(View.GONE, ghost.getVisibility());
		assertFalse(kitty.pressed);
	}

	@Test
	public void heldCritterDrawsFromItsFirstPass() throws InterruptedException {
		CritterView smackFly = spawn(0);
		touch(smackFly);
		// a surface that gives a canvas, as a device's does
		SpriteThread thread = new SpriteThread(new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Rect getSurfaceFrame() {
				return new Rect(0, 0, 64, 70);
			}

			@Override
			public Canvas lockCanvas(Rect dirty) {
				return new Canvas(Bitmap.createBitmap(64, 70, Bitmap.Config.ARGB_8888));
			}
		}, smackFly);
		// The flag is set before start so the loop runs from its first pass, and it is cleared
		// before join so the thread can end.
		thread.running.set(true);
		thread.start();
		Thread.sleep(300);

		// A pass that failed on the held state would have ended the thread within these 300 ms.
		assertTrue(thread.isAlive());
		thread.running.set(false);
		thread.join();
	}

	@Test
	public void butterflyShowsAndHidesWithItsSound() throws InterruptedException {
		Butterfly butterfly = (Butterfly) spawn(1);
		touch(butterfly);
		assertFalse(butterfly.drawing);

		// No surface exists here, so steps are driven by hand, for at most 6 s, until the
		// butterfly shows itself.
		for (int i = 0; i < 60 && !butterfly.drawing; i++) {
			Thread.sleep(100);
			butterfly.onStep(1, 1);
		}
		assertTrue(butterfly.drawing);
		assertEquals(R.raw.butterfly_disturbed, butterfly.soundResId);

		// Then for at most 5 s until it hides again, when its sound id must be back to 0.
		for (int i = 0; i < 50 && butterfly.drawing; i++) {
			Thread.sleep(100);
			butterfly.onStep(1, 1);
		}
		assertFalse(butterfly.drawing);
		assertEquals(0, butterfly.soundResId);
	}

	@Test
	public void screenOffPausesAndScreenOnResumesCritters() throws InterruptedException {
		CritterView critter = spawn(4);
		createSurface(critter);
		SpriteThread thread = renderThread(critter);
		// A cleared entry sits among the live ones, so the screen broadcasts must step over it.
		SpawnedCritters.addCollected(service);

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(getMainLooper()).idle();
		assertTrue(thread.paused.get());
		// While paused the thread waits without a timeout.
		waitFor(thread, Thread.State.WAITING);

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(getMainLooper()).idle();
		assertFalse(thread.paused.get());
		// After resuming it waits with a timeout, which means it is running its frame loop again.
		waitFor(thread, Thread.State.TIMED_WAITING);
	}

	@Test
	public void destroyedSurfaceEndsThreadRemovesWindowAndEntry() {
		CritterView critter = spawn(3);
		createSurface(critter);
		SpriteThread thread = renderThread(critter);

		destroySurface(critter);
		shadowOf(getMainLooper()).idle();

		assertFalse(thread.isAlive());
		assertFalse(critter.isAttachedToWindow());
		// Ending the surface must also drop the critter's entry from the service.
		assertTrue(SpawnedCritters.of(service).isEmpty());
	}

	@Test
	public void configurationChangeMeasuresScreenAgain() {
		CritterView critter = spawn(1);
		int width = critter.screenWidth.get();

		// The new qualifiers change the display metrics; the broadcast then reaches the critter's
		// ConfigChangeReceiver, which measures the screen again.
		RuntimeEnvironment.setQualifiers("w480dp-h800dp");
		app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
		shadowOf(getMainLooper()).idle();

		assertNotEquals(width, critter.screenWidth.get());
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, critter.screenWidth.get());
	}
}
