/*
 * Captures the arguments of one bundle call at construction and replays them through the owning
 * RemoteClient's service when execute runs.
 */
package app.remote.ipc;

import android.os.Bundle;
import android.os.RemoteException;

// Sends a bundle to the remote service, using the task's own time when no time is given
final class RemoteCallTask extends RemoteClient.RemoteCall {

	private final String serviceName, methodName;
	private final boolean waitForResult;
	private final boolean oneWay;
	private final Bundle extras;
	private final Long timeoutMs;
	private final RemoteClient owner;

	RemoteCallTask(RemoteClient client, Long timeoutMs, String serviceName,
			String methodName, Bundle extras, boolean waitForResult,
			boolean oneWay) {
		// Qualified superclass call binds the inner RemoteCall to this client as its enclosing
		// instance.
		client.super();
		this.owner = client;
		this.timeoutMs = timeoutMs;
		this.serviceName = serviceName;
		this.methodName = methodName;
		this.extras = extras;
		this.waitForResult = waitForResult;
		this.oneWay = oneWay;
	}

	@Override
	final void execute() throws RemoteException {
		// Unboxing happens only after the null check, so a null timeoutMs cannot throw here.
		long timeout = timeoutMs == null ? timestamp : timeoutMs.longValue();
		owner.service.sendBundle(serviceName, methodName, extras, waitForResult,
				oneWay, timeout);
	}

}
