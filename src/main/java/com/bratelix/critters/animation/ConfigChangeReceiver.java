package com.bratelix.critters.animation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Has the critter measure the screen again when the configuration changes.
 */
final class ConfigChangeReceiver extends BroadcastReceiver {
	private final CritterView critter;

	ConfigChangeReceiver(CritterView critter) {
		this.critter = critter;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Runs on the main thread for each configuration broadcast; update() measures the screen
		// afresh.
		critter.update();
	}
}
