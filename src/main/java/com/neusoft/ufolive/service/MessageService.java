/*
 * Broadcast receiver whose onReceive does nothing, so every delivered broadcast is ignored.
 */
package com.neusoft.ufolive.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MessageService extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
