/*
 * Copies the start-on-boot checkbox state into AppSettings on each change; onCreate sets the box
 * before attaching this listener, so restoring it writes nothing back.
 */
package com.bratelix.critters;

import android.widget.CompoundButton;

final class StartOnBootListener implements CompoundButton.OnCheckedChangeListener {

	private CrawlingCrittersActivity activity;

	StartOnBootListener(CrawlingCrittersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			activity.settings.setStartOnBoot(true);
		} else {
			activity.settings.setStartOnBoot(false);

		}

	}
}
