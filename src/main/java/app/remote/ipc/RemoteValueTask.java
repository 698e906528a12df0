/*
 * Holds one value and forwards it, wrapped by ValueCodec, to the owning client's service when
 * execute runs, passing the inherited timestamp as the last argument.
 */
package app.remote.ipc;

import android.os.RemoteException;

import lib.remote.service.internal.wrapper.ValueCodec;

/**
 * Sends one wrapped value to a named service method.
 */
final class RemoteValueTask extends RemoteClient.RemoteCall {

	private final String serviceName, methodName;
	private final boolean oneWay;
	private final Object value;
	private final RemoteClient owner;

	RemoteValueTask(RemoteClient client, String serviceName,
			String methodName, Object value, boolean oneWay) {
		// Binds this inner RemoteCall to the given client as its enclosing instance.
		client.super();
		this.owner = client;
		this.serviceName = serviceName;
		this.methodName = methodName;
		this.value = value;
		this.oneWay = oneWay;
	}

	@Override
	final void execute() throws RemoteException {
		owner.service.sendValue(serviceName, methodName, ValueCodec.wrap(value), oneWay, timestamp);
	}

}
