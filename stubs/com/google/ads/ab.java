// Stand-in for the ad service's ad controller that s.java refreshes: the ad service is not rebuilt here.
package com.google.ads;

public class ab {

	// refreshes the ad; there is none to refresh
	public void u() {
	}
}
