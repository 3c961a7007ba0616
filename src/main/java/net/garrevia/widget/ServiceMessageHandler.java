package net.garrevia.widget;

import android.os.Handler;
import android.os.Message;

import net.garrevia.notify.model.AdParser;

/**
 * On message 1, parses the JSON string in msg.obj. Only a successful parse stores it as
 * appListJson and starts ServiceTask on a new thread; otherwise the service stops.
 */
class ServiceMessageHandler extends Handler {
	final PackService service;

	ServiceMessageHandler(PackService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// msg.obj must be non-null, since calling equals on null throws. An empty string is
			// ignored.
			if (!msg.obj.equals("")) {
				PackService.sharedAppData = AdParser
						.parse((String) msg.obj);
				if (PackService.sharedAppData != null) {
					service.appListJson = (String) msg.obj;
					new Thread(new ServiceTask(this)).start();
				}
			}
			if (msg.obj.equals("") || PackService.sharedAppData == null) {
				service.stopSelf();
			}
			break;
		}
	}
}
