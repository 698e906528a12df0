package app.remote.ipc;

import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Client side of the remote service: its calls run against the bound service.
 */
public class RemoteClient {

    /**
     * Calls go to this interface. Nothing here sets it; the test assigns it directly.
     */
    RemoteService service;

    abstract class RemoteCall {
        /**
         * Field initializers run when the object is built, so this records when the call was
         * created, not when execute runs.
         */
        final long timestamp = System.currentTimeMillis();

        abstract void execute() throws RemoteException;
    }

    /**
     * The bound service's interface, handed in by the service connection.
     */
    public interface RemoteService {
        /**
         * Every call can throw RemoteException, which callers of execute must handle.
         */
        void sendBundle(String serviceName, String methodName, Bundle extras, boolean waitForResult,
                        boolean oneWay, long timeout) throws RemoteException;

        void sendValue(String serviceName, String methodName, Parcelable value, boolean oneWay,
                       long timestamp) throws RemoteException;
    }
}
