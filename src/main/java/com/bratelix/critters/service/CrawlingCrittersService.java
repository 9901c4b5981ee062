/*
 * Places critter animations on screen as overlay windows from a service. Each start command spawns
 * the stored count plus one. Each critter is added to the window manager and recorded in critters
 * under its spawn time through a weak reference. The screen receiver and the handler share that
 * map. Spawning first hides the critters already shown, bound clients drive hiding and spawning
 * through a messenger, and onDestroy removes every recorded window.
 */
package com.bratelix.critters.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.Messenger;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bratelix.critters.animation.Butterfly;
import com.bratelix.critters.animation.CritterView;
import com.bratelix.critters.animation.Frog;
import com.bratelix.critters.animation.GhostView;
import com.bratelix.critters.animation.Growl;
import com.bratelix.critters.animation.KittyView;
import com.bratelix.critters.animation.SmackFly;
import com.bratelix.critters.framework.AppSettings;
import com.bratelix.critters.sprite.Bitmaps;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.concurrent.ConcurrentHashMap;

public class CrawlingCrittersService extends Service {	
	private BroadcastReceiver screenReceiver;
	private final Messenger messenger;
	// critters keyed by the nano time at which they were spawned
	ConcurrentHashMap<Long, WeakReference<CritterView>> critters;

	public CrawlingCrittersService() {
		messenger = new Messenger(new ServiceHandler(this));
		critters = new ConcurrentHashMap<Long, WeakReference<CritterView>>();
	}
	
	/**
	 * Posts each hide to the view so the visibility change runs on the view's thread, since this
	 * is called from the handler and from spawning. Collected views are skipped, and entries stay
	 * in the map.
	 */
	final void hideAllViews() {
		for (WeakReference<CritterView> critterRef : critters.values()) {
			final View view = critterRef.get();
			if (view != null)
				view.post(new HideViewRunnable(this, view));
		}
	}
	
	/**
	 * Hides the current critters, loads bitmaps for the stored type, then adds quantity new
	 * overlay windows at random positions from 0 to 299 on each axis. Zero or a negative quantity
	 * adds none.
	 */
	final void spawnCritters(int quantity) {
		hideAllViews();
		final AppSettings settings = new AppSettings(this);
		Bitmaps.load(this, settings.getCritterType());
		final SecureRandom r = new SecureRandom();
		for (int i = 0; i < quantity; i++) {
			// The critter type comes from settings, not from r. Only Growl also takes a random
			// choice, 0 or 1.
			final int x = r.nextInt(300), y = r.nextInt(300), critter = settings.getCritterType();
			CritterView view = null;
			switch (critter) {
				case 0:
				view = new SmackFly(this, x, y);
				break;
				
				case 1: 
				view = new Butterfly(this, x, y);
				break;
				
				case 2:
				view = new Growl(this, r.nextInt(2), x, y);
				break;
				
				case 3:
				view = new GhostView(this, x, y);
				break;
				
				case 4:
				view = new Frog(this, x, y);
				break;
				
				case 5:
				view = new KittyView(this, x, y);
				break;
				
			}
			// The spawn time is both the map key and the value handed to the view. A second spawn
			// with the same nanoTime would replace the earlier entry.
			long time = System.nanoTime();
			view.setTime(time);
			WindowManager.LayoutParams params = 
				new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT, 
						WindowManager.LayoutParams.WRAP_CONTENT, 
						WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, 
						WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, 
						PixelFormat.TRANSPARENT);
			params.x = x;
			params.y = y;
			
			// LEFT and TOP gravity makes x and y offsets from the screen's top-left corner.
			params.gravity = Gravity.LEFT | Gravity.TOP;
	
			WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			windowManager.addView(view, params);
			WeakReference<CritterView> critterRef = new WeakReference<CritterView>(view);
			this.critters.put(time, critterRef);
		}
	}

	@Override
	public IBinder onBind(Intent intent) { return messenger.getBinder(); }
	
	@Override
	public void onCreate() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.bratelix.critters.action.COMMUNICATION");
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		new AppSettings(this).isEnabled().booleanValue();
		screenReceiver = new ScreenStateReceiver(this);
		registerReceiver(screenReceiver, filter);
		// Bitmaps for the stored type are loaded at creation as well, before any start command.
		Bitmaps.load(this, new AppSettings(this).getCritterType());
	}

	@Override
	public void onDestroy() {
		// Unregistering first stops screen and communication broadcasts from reaching the map
		// while it is emptied.
		unregisterReceiver(screenReceiver);
		// The overlay windows go with the service; one already removed, or collected, throws and
		// is skipped.
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		for (WeakReference<CritterView> critterRef : critters.values()) {
			try {
				windowManager.removeView(critterRef.get());
			} catch (Exception e) {
				// Do nothing
			}
		}
		critters.clear();
	}

	@Override
	public int onStartCommand (Intent intent, int flags, int startId) {
		AppSettings settings = new AppSettings(this);
		// Adds one to the stored count, so a stored 0 spawns 1 critter and a stored 4 spawns 5.
		this.spawnCritters(settings.getCritterCount().intValue() + 1);
		return super.onStartCommand(intent, flags, startId);
	}	
}
