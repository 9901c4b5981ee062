/*
 * Builds the critters control screen from saved AppSettings, binds to the critters service if it
 * is already running, starts it, and sends it stop, respawn and kill requests. Each request is a
 * Message whose what field is the command code and whose replyTo leads to CrawlingCrittersHandler.
 * The listener, connection and handler classes write the package-private fields directly, so
 * serviceMessenger, serviceRunning, switcher and progressDialog are shared state. The toggle stays
 * disabled while a start or stop is pending.
 */
package com.bratelix.critters;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.bratelix.critters.framework.AppSettings;
import com.bratelix.critters.framework.Carousel;
import com.bratelix.critters.service.CrawlingCrittersService;
import com.sdk.agent.SdkAgent;

public class CrawlingCrittersActivity extends Activity {

	/**
	 * Null until a bind connects and again after a stop reply or disconnect; both send paths check
	 * it first.
	 */
	Messenger serviceMessenger = null;
	/**
	 * Set as replyTo on each outgoing message so answers reach CrawlingCrittersHandler.
	 */
	private final Messenger replyMessenger = new Messenger(new CrawlingCrittersHandler(this));
	/**
	 * Cleared only by the stop reply, not by an unexpected disconnect.
	 */
	boolean serviceRunning = false;
	ToggleButton switcher;
	ServiceConnection serviceConnection = new ActivityServiceConnection(this);
	/**
	 * Each path that dismisses the dialog also sets this back to null.
	 */
	ProgressDialog progressDialog = null;
	private SeekBar quantityBar;
	AppSettings settings;
	private AdView adView;
	
	/**
	 * Callers pass 0 to stop and 2 to kill critters; the code goes out as msg.what with no data
	 * bundle.
	 */
	private void sendCommand(int command) {

		// Without a bound service there is nothing to send to, so any open progress dialog is
		// closed to avoid leaving it on screen, and the toggle takes taps again.
		if (serviceMessenger == null) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			switcher.setEnabled(true);
		} else {
			Message msg = Message.obtain(null, command);
			msg.replyTo = replyMessenger;

			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

	public void killCritters(View view) {
		this.sendCommand(2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		SdkAgent.setup(this, "YOUR_APP_KEY");
		TextView titleText = (TextView) findViewById(R.id.title);
		Typeface feasibFont = Typeface.createFromAsset(getResources().getAssets(), "feasbi.ttf");
		titleText.setTypeface(feasibFont);

		switcher = (ToggleButton) this.findViewById(R.id.switcher);
		quantityBar = (SeekBar) this.findViewById(R.id.quantity);
		settings = new AppSettings(this);
		// The raw bar position is stored; spawnCritters adds one when sending.
		quantityBar.setProgress(settings.getQuantity());
		quantityBar.setOnSeekBarChangeListener(new QuantityListener(this));
		ActivityManager manager = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);

		// Matches this app's service class by name; a match binds so the toggle can show the
		// service as on.
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (service.service
					.getClassName()
					.equals("com.bratelix.critters.service.CrawlingCrittersService")) {
				// Bound through the application context; onDestroy releases this activity's
				// binding.
				getApplicationContext().bindService(
						(new Intent(this, CrawlingCrittersService.class)),
						serviceConnection, Context.BIND_AUTO_CREATE);
				serviceRunning = true;
			}
		}
		CheckBox startBoot = (CheckBox) this.findViewById(R.id.start_on_boot);
		startBoot.setChecked(settings.isStartOnBoot());
		startBoot.setOnCheckedChangeListener(new StartOnBootListener(this));
		RadioGroup sizes = (RadioGroup) this.findViewById(R.id.size_group);
		sizes.setOnCheckedChangeListener(new SizeGroupListener(this));
		// Sizes are stored as 0, 1 and 2; the listener is already attached, so checking a button
		// here writes the same size back, and any other value checks nothing.
		switch(settings.getSize()) {
		case 0:{
			RadioButton size = (RadioButton) this
			.findViewById(R.id.small_size);
			size.setChecked(true);
			break;
		}
		case 1:{
			RadioButton size = (RadioButton) this
			.findViewById(R.id.medium_size);
			size.setChecked(true);
			break;
		}
		case 2:{
			RadioButton size = (RadioButton) this
			.findViewById(R.id.large_size);
			size.setChecked(true);
			break;
		}
		}
		
		if (serviceRunning) {
			switcher.setChecked(true);
		} else {
			switcher.setChecked(false);
		}
		Carousel carousel  = (Carousel) this.findViewById(R.id.carousel);
		carousel.setSelection(settings.getSelection());
		carousel.addListener(new CarouselListener(this));
		carousel.addListener(new CarouselSelectionListener(this));
		// Create an ad.
        adView = new AdView(this, AdSize.a, "YOUR_ADMOB_PUBLISHER_ID");

        // Set ad request
        AdRequest adRequest = new AdRequest();
		adRequest.b(AdRequest.a);
		adRequest.b("36355670FF8000EC");
		adRequest.b("7D07B050FFC844D13EA03EE7EA32211A");
		// Add the AdView to the view hierarchy.
		LinearLayout layout = (LinearLayout) findViewById(R.id.admb);
		layout.addView(adView);

		// Start loading the ad.
		adView.loadAd(adRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A disabled toggle waits for the stop reply, which unbinds by itself.
		if (serviceRunning && switcher.isEnabled()) {
			getApplicationContext().unbindService(serviceConnection);
		}
	}

	/**
	 * The bar is zero-based, so position 0 sends quantity 1. Without a service the dialog just
	 * shown is closed again; the toggle is left as it is.
	 */
	public void spawnCritters(View view) {
		progressDialog = ProgressDialog.show(this,
				"Service",
				"Respawn critters");
		Bundle bundle = new Bundle();
		bundle.putInt("quantity", quantityBar.getProgress() + 1);

		if (serviceMessenger == null) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} else {
			// Command 1 carries the quantity; the handler closes the dialog on any OK reply.
			Message msg = Message.obtain(null, 1);
			msg.replyTo = replyMessenger;
			msg.setData(bundle);
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

	public void toggleService(View view) {
		ToggleButton button = (ToggleButton) view;
		button.setEnabled(false);
		Intent intent;
		if (this.serviceRunning) {
			progressDialog = ProgressDialog.show(this,
					"Service",
					"Stopping service");
			// The toggle stays disabled until a reply with what 0 unbinds and stops the service,
			// unless sendCommand finds no messenger.
			this.sendCommand(0);
		} else {

			progressDialog = ProgressDialog.show(this,
					"Service",
					"Starting service");
			intent = new Intent(this, CrawlingCrittersService.class);

			// startService returns null when no such service exists; then nothing is bound and the
			// dialog and toggle are reset here.
			ComponentName cn = this.startService(intent);
			
			if (cn != null) {
				// ActivityServiceConnection finishes the start by closing the dialog and
				// re-enabling the toggle.
				getApplicationContext().bindService(intent, serviceConnection,
						Context.BIND_AUTO_CREATE);
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				button.setEnabled(true);
			}

		}

	}

}
