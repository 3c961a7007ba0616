/*
 * Looks up the package and posts the result back. It takes the service from the message handler,
 * obtains message 1 from the service's handler, puts the package name in its bundle under
 * "packname" and sends it to that handler's thread.
 */
package net.garrevia.widget;

import android.os.Message;

/**
 * Finds the package that declares ShowActivity and hands it to the service's handler as
 * "packname".
 */
class ServiceTask implements Runnable {
	final ServiceMessageHandler messageHandler;

	ServiceTask(ServiceMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	@Override
	public void run() {
		PackService service = messageHandler.service;
		Message msg = service.handler.obtainMessage(1);
		msg.getData().putString("packname", service.findShowActivityPackage(service));
		msg.sendToTarget();
	}
}
