// Stand-in for the ad service's request: the ad service is not rebuilt here.
package com.google.ads;

public class AdRequest {

	// the emulator's test device id
	public static final String a = "TEST_EMULATOR";

	// adds a test device; no ad is requested here
	public void b(String device) {
	}
}
