package com.bratelix.critters.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bratelix.critters.framework.AppSettings;

/**
 * Starts the service after boot when the start-on-boot setting is on.
 */
public final class BootReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Off unless stored, so after a fresh install nothing starts at boot.
		if (new AppSettings(context).isStartOnBoot()) {
			context.startService(new Intent(context, CrawlingCrittersService.class));
		}
	}
}
