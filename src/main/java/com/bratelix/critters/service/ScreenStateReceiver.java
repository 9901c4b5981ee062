/*
 * Handles three broadcasts against the service's critter map. A communication intent removes the
 * entry keyed by its index extra, which is the spawn time. Screen off and screen on post pause and
 * resume tasks to each live critter. Entries whose views were collected are skipped, not removed.
 */
package com.bratelix.critters.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bratelix.critters.animation.CritterView;

import java.lang.ref.WeakReference;

final class ScreenStateReceiver extends BroadcastReceiver {
	private CrawlingCrittersService service;
	
	ScreenStateReceiver(CrawlingCrittersService service) { this.service = service; }
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.bratelix.critters.action.COMMUNICATION")) {
			// drop the critter registered under this spawn time
			long id = intent.getLongExtra("index", -1);
			// -1 is the default when the index extra is absent, so such an intent removes nothing.
			if (id != -1)
				service.critters.remove(id);
		}
		else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			for (WeakReference<CritterView> critterRef : service.critters.values()) {
				final CritterView critter = critterRef.get();
				if (critter != null)
					critter.post(new ScreenOffRunnable(this, critter));
			}
		}
		else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			for (WeakReference<CritterView> critterRef : service.critters.values()) {
				final CritterView critter = critterRef.get();
				if (critter != null)
					critter.post(new ScreenOnRunnable(this, critter));
			}
		}
	}
}
