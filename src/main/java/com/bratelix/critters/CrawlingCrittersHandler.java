/*
 * Handles the service's replies for the activity. Only replies whose result extra equals
 * Activity.RESULT_OK are acted on: what 0 completes a stop by unbinding, stopping the service and
 * resetting the activity's state, and every OK reply closes the progress dialog.
 */
package com.bratelix.critters;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bratelix.critters.service.CrawlingCrittersService;

public final class CrawlingCrittersHandler extends Handler {

	private CrawlingCrittersActivity activity;
	
	protected CrawlingCrittersHandler(CrawlingCrittersActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// getInt yields 0 when result is missing, which is not RESULT_OK (-1), so such replies are
		// ignored.
		int result = msg.getData().getInt("result");
		switch (result) {
		case Activity.RESULT_OK: {

			switch (msg.what) {

			// reply to the stop command
			case 0: {
				activity.getApplicationContext().unbindService(activity.serviceConnection);
				activity.stopService(new Intent(activity, CrawlingCrittersService.class));
				activity.switcher.setChecked(false);
				activity.serviceMessenger = null;
				activity.serviceRunning = false;
				activity.switcher.setEnabled(true);
				break;
			}

			}

			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}

			break;
		}
		}
	}
}
