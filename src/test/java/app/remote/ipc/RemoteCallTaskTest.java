/*
 * Checks that RemoteCallTask and RemoteValueTask pass their caller's arguments through to
 * RemoteClient's service. A fake service appends, in call order, the names, flags and timeout each
 * send receives. One list compared at the end therefore checks both calls and their order.
 */
package app.remote.ipc;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Calls to the remote service send what their caller asked for. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCallTaskTest {

    @Test
    public void callsSendTheCallersWaitAndOneWayChoices() throws Exception {
        final List<Object> sent = new ArrayList<>();
        RemoteClient client = new RemoteClient();
        client.service = new RemoteClient.RemoteService() {
            @Override
            public void sendBundle(String serviceName, String methodName, Bundle extras, boolean waitForResult,
                                   boolean oneWay, long timeout) {
                sent.addAll(Arrays.asList(serviceName, methodName, waitForResult, oneWay, timeout));
            }

            @Override
            public void sendValue(String serviceName, String methodName, Parcelable value, boolean oneWay,
                                  long timestamp) {
                sent.addAll(Arrays.asList(serviceName, methodName, oneWay));
            }
        };
        // Wait false and one-way true differ, so a swapped pair would show in the list; 500 is the
        // timeout.
        new RemoteCallTask(client, 500L, "sync", "push", new Bundle(), false, true).execute();
        // sendValue records only names and oneWay; the expected list ties this call's final false
        // to oneWay.
        new RemoteValueTask(client, "sync", "put", "level", false).execute();
        assertEquals(Arrays.asList("sync", "push", false, true, 500L, "sync", "put", false), sent);
    }
}
