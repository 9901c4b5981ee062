/*
 * Saves each seek bar move straight into AppSettings as the zero-based quantity; fromUser is not
 * checked, so changes made in code are saved too.
 */
package com.bratelix.critters;

import android.widget.SeekBar;

final class QuantityListener implements SeekBar.OnSeekBarChangeListener {

	private CrawlingCrittersActivity activity;
	QuantityListener(CrawlingCrittersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.settings.setQuantity(progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// not used
		
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// not used
		
	}

}
