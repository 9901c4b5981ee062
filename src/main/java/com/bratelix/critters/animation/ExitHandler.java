/*
 * Messages with what 1 call update on the critter. Messages with what 2 unregister its
 * configReceiver, remove it from the window manager and broadcast an Intent with the COMMUNICATION
 * action, carrying its time as the index extra. Other what values are ignored.
 */
package com.bratelix.critters.animation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

final class ExitHandler extends Handler {

	private CritterView critter;
	
	ExitHandler(CritterView critter) {

		super();

		this.critter = critter;
	}

	@Override
	public final void handleMessage(Message msg) {

		if (msg.what == 1) {

			this.critter.update();

		} else if (msg.what == 2) {
            
			this.critter.getContext().unregisterReceiver(this.critter.configReceiver);
			
            WindowManager window = (WindowManager) this.critter.getContext().getSystemService(Context.WINDOW_SERVICE);
            
            // Any exception from removeView is swallowed, so the broadcast still goes out.
            try {
            
            	window.removeView(this.critter);
            
            } catch (Exception e) {
            	// Do nothing
            }
            
            Intent intent = new Intent();
    		intent.setAction("com.bratelix.critters.action.COMMUNICATION");
    		intent.putExtra("index", this.critter.time);
    		
            this.critter.getContext().sendBroadcast(intent);
        }
	}
}
