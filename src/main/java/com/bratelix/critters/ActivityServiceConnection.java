/*
 * Reports bind results for the critters activity by writing straight into its fields: on connect
 * it stores the service messenger, marks the service running, closes any progress dialog and
 * re-enables the toggle.
 */
package com.bratelix.critters;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

final class ActivityServiceConnection implements ServiceConnection {

	private CrawlingCrittersActivity activity;
	
	ActivityServiceConnection(CrawlingCrittersActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.serviceMessenger = new Messenger(service);
		activity.serviceRunning = true;
		activity.switcher.setChecked(true);

		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		activity.switcher.setEnabled(true);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Only the messenger is cleared; serviceRunning and the toggle keep their state.
		activity.serviceMessenger = null;
	}
}
