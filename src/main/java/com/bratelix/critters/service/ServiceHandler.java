package com.bratelix.critters.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

final class ServiceHandler extends Handler {
	private static final int STOP = 0;
	private static final int SPAWN_CRITTERS = 1;
	private static final int DELETE_ALL_VIEWS = 2;
	private CrawlingCrittersService service;

	ServiceHandler(CrawlingCrittersService service) { this.service = service; }

	/**
	 * Every message, including an unknown code, gets a reply with the same what, arg1 and arg2 and
	 * a bundle whose result is RESULT_OK. STOP and DELETE_ALL_VIEWS both just hide all views.
	 */
	public final void handleMessage(Message msg) {
		Bundle bundle = new Bundle();
		bundle.putInt("result", Activity.RESULT_OK);
		
		switch (msg.what) {
		case DELETE_ALL_VIEWS:
			this.service.hideAllViews();
			break;

		case SPAWN_CRITTERS:
			int quantity = msg.getData().getInt("quantity");
			this.service.spawnCritters(quantity);
			break;

		case STOP:
			this.service.hideAllViews();
		}
		Messenger messenger = msg.replyTo;
		Message reply = Message.obtain(null, msg.what, msg.arg1, msg.arg2);
		reply.setData(bundle);
		try {
			messenger.send(reply);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
