/*
 * Drives the launcher activity under Robolectric against stored AppSettings and checks the
 * widgets, the binding to the service and the critters that the service spawns. createService
 * plays the system's part by building the service and registering its binder for bindService.
 * toggleOn then starts it, and critters reads the service's list, oldest first. Most tests idle
 * the main looper after an action so that posted work, such as connection callbacks and spawning,
 * runs before the asserts.
 */
package com.bratelix.critters;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bratelix.critters.animation.Butterfly;
import com.bratelix.critters.animation.CritterView;
import com.bratelix.critters.animation.Frog;
import com.bratelix.critters.framework.AppSettings;
import com.bratelix.critters.framework.Carousel;
import com.bratelix.critters.service.CrawlingCrittersService;
import com.bratelix.critters.service.SpawnedCritters;
import com.bratelix.critters.sprite.Bitmaps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrawlingCrittersActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppSettings settings = new AppSettings(app);
	/**
	 * Set only by createService; tests that never start the service leave it null, so they must
	 * not call critters.
	 */
	private ServiceController<CrawlingCrittersService> service;

	/**
	 * setup runs the activity through create, start and resume, and visible attaches its window so
	 * clicks and dialogs behave as they do on screen.
	 */
	private CrawlingCrittersActivity launch() {
		return Robolectric.buildActivity(CrawlingCrittersActivity.class).setup().visible().get();
	}

	// The system's part of starting a service: it creates it and hands bindService its binder.
	private void createService() {
		// Only onCreate runs here; the start command waits for toggleOn.
		service = Robolectric.buildService(CrawlingCrittersService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, CrawlingCrittersService.class), service.get().onBind(null));
	}

	// The user turns the toggle on; the system runs the start command it asks for.
	private void toggleOn(CrawlingCrittersActivity activity) {
		// The binder must be registered before the click, because the click makes the activity
		// bind.
		createService();
		activity.findViewById(R.id.switcher).performClick();
		// Popping the started service from the queue also checks that the click asked for exactly
		// this service.
		assertEquals(CrawlingCrittersService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Flags 0 and start id 1; idling afterwards lets the spawned critters and the service
		// connection reach the activity.
		service.startCommand(0, 1);
		shadowOf(getMainLooper()).idle();
	}

	private List<CritterView> critters() {
		return SpawnedCritters.of(service.get());
	}

	// The toggle shows the service's state and takes taps again once the reply or connection came.
	private static void assertToggleSettled(CrawlingCrittersActivity activity, boolean checked) {
		ToggleButton switcher = activity.findViewById(R.id.switcher);
		assertEquals(checked, switcher.isChecked());
		assertTrue(switcher.isEnabled());
		assertDialogClosed(activity);
	}

	private static void assertDialogClosed(CrawlingCrittersActivity activity) {
		// A null field means the activity let go of its dialog; this relies on a dialog having
		// been shown in the test, since the latest dialog is looked up without a null check.
		assertNull(activity.progressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void opensWithStoredSettingsAndBindsToRunningService() {
		settings.setQuantity(3);
		settings.setSize(2);
		settings.setSelection(4);
		settings.setStartOnBoot(true);
		createService();
		// Listing the service as running makes the activity treat it as started and bind to it
		// while launching.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, CrawlingCrittersService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));

		CrawlingCrittersActivity activity = launch();
		shadowOf(getMainLooper()).idle();

		assertEquals(3, ((SeekBar) activity.findViewById(R.id.quantity)).getProgress());
		// Stored size 2 is the third choice, large.
		assertTrue(((RadioButton) activity.findViewById(R.id.large_size)).isChecked());
		assertEquals(4, ((Carousel) activity.findViewById(R.id.carousel)).getSelectedItemPosition());
		assertTrue(((CheckBox) activity.findViewById(R.id.start_on_boot)).isChecked());
		assertTrue(((ToggleButton) activity.findViewById(R.id.switcher)).isChecked());
		assertNotNull(activity.serviceMessenger);
		assertNotEquals(Typeface.DEFAULT, ((TextView) activity.findViewById(R.id.title)).getTypeface());
		// The ad container holds exactly one view once the screen is built.
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.admb)).getChildCount());
		// restoring the screen stores nothing else
		assertEquals(3, settings.getQuantity());
		assertEquals(2, settings.getSize());
		assertEquals(4, settings.getSelection());
	}

	@Test
	public void toggleOnStartsBindsAndSpawnsStoredCountPlusOne() {
		settings.setQuantity(2);
		settings.setSelection(1);
		CrawlingCrittersActivity activity = launch();

		toggleOn(activity);

		// Stored quantity 2 gives 2 + 1 = 3 critters, and selection 1 is the butterfly type.
		assertEquals(3, critters().size());
		for (CritterView critter : critters()) {
			assertTrue(critter instanceof Butterfly);
		}
		assertToggleSettled(activity, true);
	}

	@Test
	public void toggleOffUnbindsAndStopsService() {
		CrawlingCrittersActivity activity = launch();
		toggleOn(activity);
		List<CritterView> shown = critters();

		activity.findViewById(R.id.switcher).performClick();
		shadowOf(getMainLooper()).idle();

		// The connection that was unbound must be the activity's own.
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(activity.serviceConnection));
		assertEquals(CrawlingCrittersService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertToggleSettled(activity, false);
		// the system destroys the stopped service; its overlay windows go with it
		service.destroy();
		shadowOf(getMainLooper()).idle();
		for (CritterView critter : shown) {
			assertFalse(critter.isAttachedToWindow());
		}
	}

	@Test
	public void toggleAfterServiceDisconnectedTakesTapsAgain() {
		CrawlingCrittersActivity activity = launch();
		toggleOn(activity);
		// Simulates the system dropping the connection without the activity asking for it.
		activity.serviceConnection.onServiceDisconnected(null);

		activity.findViewById(R.id.switcher).performClick();

		// The tap after the drop must neither leave the toggle disabled nor leave a dialog open.
		assertTrue(activity.findViewById(R.id.switcher).isEnabled());
		assertDialogClosed(activity);
	}

	@Test
	public void recreatedScreenReleasesItsBinding() {
		ActivityController<CrawlingCrittersActivity> controller =
				Robolectric.buildActivity(CrawlingCrittersActivity.class).setup();
		toggleOn(controller.get());
		ServiceConnection connection = controller.get().serviceConnection;

		// Recreating destroys the old activity instance, which must unbind the connection it made.
		controller.recreate();

		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
	}

	@Test
	public void spawnButtonHidesOldCrittersAndAddsProgressPlusOne() {
		CrawlingCrittersActivity activity = launch();
		toggleOn(activity);
		((SeekBar) activity.findViewById(R.id.quantity)).setProgress(2);

		// The toggle spawned 0 + 1 = 1 critter; spawning with progress 2 hides that one and adds 2
		// + 1 = 3 more, so 4 are listed and only the first is gone.
		activity.findViewById(R.id.spawn).performClick();
		shadowOf(getMainLooper()).idle();

		List<CritterView> critters = critters();
		assertEquals(4, critters.size());
		assertEquals(View.GONE, critters.get(0).getVisibility());
		for (CritterView critter : critters.subList(1, 4)) {
			assertEquals(View.VISIBLE, critter.getVisibility());
		}
		assertDialogClosed(activity);
	}

	@Test
	public void spawnButtonWithoutServiceClosesItsDialog() {
		CrawlingCrittersActivity activity = launch();

		// With nothing bound, the dialog this tap opens must be closed at once.
		activity.findViewById(R.id.spawn).performClick();

		assertDialogClosed(activity);
	}

	@Test
	public void killButtonHidesAllCritters() {
		settings.setQuantity(1);
		CrawlingCrittersActivity activity = launch();
		toggleOn(activity);
		// Adds a cleared entry under key 0; the kill must step over it while hiding the 1 + 1 = 2
		// live critters.
		SpawnedCritters.addCollected(service.get());

		activity.findViewById(R.id.kill).performClick();
		shadowOf(getMainLooper()).idle();

		assertEquals(2, critters().size());
		for (CritterView critter : critters()) {
			assertEquals(View.GONE, critter.getVisibility());
		}
	}

	@Test
	public void seekBarSetsHowManyCrittersStart() {
		CrawlingCrittersActivity activity = launch();
		((SeekBar) activity.findViewById(R.id.quantity)).setProgress(4);

		toggleOn(activity);

		// Progress 4 is stored as the quantity, so the start spawns 4 + 1 = 5.
		assertEquals(5, critters().size());
	}

	@Test
	public void sizeButtonSetsDrawnSize() {
		CrawlingCrittersActivity activity = launch();
		activity.findViewById(R.id.medium_size).performClick();

		toggleOn(activity);

		// SmackFly's 64 x 70 frame, one and a half times
		assertEquals(96, Bitmaps.width);
		// 64 x 1.5 = 96 and 70 x 1.5 = 105, truncated to int; the critter view measures to the
		// same width.
		assertEquals(105, Bitmaps.height);
		assertEquals(96, critters().get(0).getMeasuredWidth());
	}

	@Test
	public void carouselPickSetsCritterKind() {
		CrawlingCrittersActivity activity = launch();
		((Carousel) activity.findViewById(R.id.carousel)).setSelection(4);
		// Idling delivers the posted selection notice, so selection 4 is stored before the toggle.
		shadowOf(getMainLooper()).idle();

		toggleOn(activity);

		assertTrue(critters().get(0) instanceof Frog);
	}

	@Test
	public void bootStartsServiceOnlyWhenStartOnBootIsChecked() {
		CrawlingCrittersActivity activity = launch();
		CheckBox startOnBoot = activity.findViewById(R.id.start_on_boot);

		// The check box starts unchecked, so this click turns start-on-boot on and the boot
		// broadcast must start the service.
		startOnBoot.performClick();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(getMainLooper()).idle();
		assertEquals(CrawlingCrittersService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// The second click turns it off, so the next boot starts nothing.
		startOnBoot.performClick();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
