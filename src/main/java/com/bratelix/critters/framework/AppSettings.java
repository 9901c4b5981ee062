/*
 * Keeps the screen's choices in a private preferences file named "settings", with one key for each
 * value. Each setter writes through apply, so a read that follows sees the new value while the
 * disk write finishes in the background. Each getter falls back to its default when its key was
 * never stored.
 */
package com.bratelix.critters.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The screen's settings, stored at once, read by the service.
 */
public final class AppSettings {

	private static final String QUANTITY = "quantity";
	private static final String SIZE = "size";
	private static final String SELECTION = "selection";
	private static final String START_ON_BOOT = "start_on_boot";
	private static final String ENABLED = "enabled";

	private final SharedPreferences preferences;

	public AppSettings(Context context) {
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public int getQuantity() {
		return preferences.getInt(QUANTITY, 0);
	}

	public void setQuantity(int quantity) {
		preferences.edit().putInt(QUANTITY, quantity).apply();
	}

	public int getSize() {
		// Stored as an index from 0 to 2 for small, medium and large, and it must stay in that
		// range because Bitmaps indexes its scale table with it.
		return preferences.getInt(SIZE, 0);
	}

	public void setSize(int size) {
		preferences.edit().putInt(SIZE, size).apply();
	}

	public int getSelection() {
		return preferences.getInt(SELECTION, 0);
	}

	public void setSelection(int selection) {
		preferences.edit().putInt(SELECTION, selection).apply();
	}

	public boolean isStartOnBoot() {
		return preferences.getBoolean(START_ON_BOOT, false);
	}

	public void setStartOnBoot(boolean startOnBoot) {
		preferences.edit().putBoolean(START_ON_BOOT, startOnBoot).apply();
	}

	/**
	 * The carousel's selection is the critter type.
	 */
	public int getCritterType() {
		return getSelection();
	}

	/**
	 * The seek bar's quantity is the critter count.
	 */
	public Integer getCritterCount() {
		return Integer.valueOf(getQuantity());
	}

	public Boolean isEnabled() {
		// Reads true until something is stored under this key.
		return Boolean.valueOf(preferences.getBoolean(ENABLED, true));
	}
}
