// Stand-in for the analytics agent: the agent's service is not rebuilt here; setup does nothing.
package com.sdk.agent;

import android.app.Activity;

public final class SdkAgent {

	public static void setup(Activity activity, String appKey) {
	}
}
