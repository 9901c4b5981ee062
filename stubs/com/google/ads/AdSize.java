// Stand-in for the ad service's banner sizes: the ad service is not rebuilt here.
package com.google.ads;

public final class AdSize {

	// the banner size
	public static final AdSize a = new AdSize();
}
