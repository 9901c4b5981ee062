/*
 * Stores the checked size button as 0 small, 1 medium or 2 large, the codes onCreate maps back to
 * buttons; any other id, such as -1 when the group is cleared, is ignored.
 */
package com.bratelix.critters;

import android.widget.RadioGroup;

final class SizeGroupListener implements RadioGroup.OnCheckedChangeListener {

	private CrawlingCrittersActivity activity;

	SizeGroupListener(CrawlingCrittersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.small_size:
			activity.settings.setSize(0);
			break;
		case R.id.medium_size:
			activity.settings.setSize(1);
			break;
		case R.id.large_size:
			activity.settings.setSize(2);
			break;
		}
	}
}
