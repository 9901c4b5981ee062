// Stand-in for the ad service's logger: the ad service is not rebuilt here.
package com.google.ads.util;

public final class d {

	public static void a(String message) {
		System.out.println(message);
	}
}
