/*
 * Drives RequestClient against RecordingService, an IDiscoveryRequest stub that answers each
 * method with its own code and logs the arguments it received. bind wraps the stub in a plain
 * Binder so calls cross a Parcel, registers it with the shadow application for the request intent,
 * and idles the main looper so the connection and onServiceInitialized are delivered before the
 * test goes on. The tests check the answers before binding, that every argument survives
 * marshalling and arrives in call order, and that a disconnect reports termination while
 * terminateService unbinds the connection it made.
 */
package com.heytap.accessory.plugin.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.le.ScanFilter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestClientTest {
    private static final String PKG = "com.oplus.backuprestoreplugin";
    private static final String APP = "app";
    private static final List<String> IDS = Arrays.asList("f1", "f2");
    /**
     * Any component works here; the shadow application hands it to the client's connection, and
     * the disconnect test passes it back by hand.
     */
    private static final ComponentName COMPONENT = new ComponentName("com.heytap.accessory", "Discovery");

    private final Application app = RuntimeEnvironment.getApplication();
    private final RequestClient client = new RequestClient(app);
    /**
     * Filled by the IRequestCallback that bind passes, so tests can assert which connection events
     * arrived and in what order.
     */
    private final List<String> callbacks = new ArrayList<>();

    /** Answers each call with its own code and writes down what reached it. */
    private static class RecordingService extends IDiscoveryRequest.Stub {
        final List<String> calls = new ArrayList<>();

        /**
         * deepToString turns one call into a comparable string, expanding nested arrays:
         * record(107, "start", "p", "a", ids) logs "[start, p, a, [f1, f2]]" and returns 107.
         */
        private int record(int answer, Object... call) {
            calls.add(Arrays.deepToString(call));
            return answer;
        }

        public boolean isDiscoverySupported() {
            // Goes through record like every other method, so the call is logged, and the logged
            // answer 1 becomes true.
            return record(1, "supported") == 1;
        }

        public void registerDeathListener(RemoteMessenger messenger, IDeathListener listener) {
            // Only whether a listener arrived is logged, not the listener object.
            record(0, "death", messenger.getPackageName(), messenger.getAppId(), messenger.getProcessId(),
                    listener != null);
        }

        public int registerDiscoveryRequest(String pkg, String appId, List<RequestInfo> infos) {
            List<Object> received = new ArrayList<>();
            // A null list is walked as empty, but the log below still writes null for it, so the
            // test can tell a null sent by the client from an empty list.
            for (RequestInfo info : infos == null ? Collections.<RequestInfo>emptyList() : infos) {
                // The extra data is turned to text with Arrays.toString because a byte array's own
                // toString shows no contents; [1, 2] in the log shows the bytes came through.
                received.add(Arrays.asList(info.getFilterId(), info.getScanFilter(), Arrays.toString(info.getExtraData())));
            }
            // Each method answers a different code, 102 to 109, so a result matches only if the
            // client routed the call to the right method and passed the reply back.
            return record(102, "register", pkg, appId, infos == null ? null : received);
        }

        public int unregisterDiscoveryRequest(String pkg, String appId, List<String> ids) {
            return record(103, "unregister", pkg, appId, ids);
        }

        public int unregisterDiscoveryRequestWithAppId(String pkg, String appId) {
            return record(104, "unregisterApp", pkg, appId);
        }

        public int pauseDiscovery(String pkg, String appId, List<String> ids) {
            return record(105, "pause", pkg, appId, ids);
        }

        public int resumeDiscovery(String pkg, String appId, List<String> ids) {
            return record(106, "resume", pkg, appId, ids);
        }

        public int startDiscovery(String pkg, String appId, List<String> ids) {
            return record(107, "start", pkg, appId, ids);
        }

        public int stopDiscovery(String pkg, String appId, List<String> ids) {
            return record(108, "stop", pkg, appId, ids);
        }

        public int stopDiscoveryWithAppId(String pkg, String appId) {
            return record(109, "stopApp", pkg, appId);
        }
    }

    /** Serves the service as another process's binder, so the client talks to it through a Proxy. */
    private void bind(RecordingService service) {
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwarding to the stub's transact runs its onTransact on the marshalled Parcel,
                // as a call from another process would.
                return service.transact(code, data, reply, flags);
            }
        };
        // The intent must equal the one initializeService binds with, action and package, for the
        // shadow application to return this binder.
        Intent intent = new Intent(SdkConsts.INTENT_REQUEST_SERVICE).setPackage(SdkConsts.PACKAGE_SCAN_MANAGER);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, COMPONENT, remote);
        assertTrue(client.initializeService(new IRequestCallback() {
            public void onServiceInitialized() {
                callbacks.add("initialized");
            }

            public void onServiceTerminated() {
                callbacks.add("terminated");
            }
        }));
        // Without idling, onServiceConnected would not have run yet and the client would still
        // answer as unbound.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void beforeBindingCallsAnswerInvalidProxy() throws RemoteException {
        // All eight int methods answer the same code, 10001, while nothing is bound, and none of
        // them throws.
        assertEquals(Collections.nCopies(8, 10001),
                Arrays.asList(client.registerDiscoveryRequest(PKG, APP, new ArrayList<>()),
                        client.unregisterDiscoveryRequest(PKG, APP, IDS),
                        client.unregisterDiscoveryRequestWithAppId(PKG, APP),
                        client.startDiscovery(PKG, APP, IDS), client.stopDiscovery(PKG, APP, IDS),
                        client.stopDiscoveryWithAppId(PKG, APP), client.pauseDiscovery(PKG, APP, IDS),
                        client.resumeDiscovery(PKG, APP, IDS)));
        assertFalse(client.isDiscoverySupported());
    }

    @Test
    public void boundCallsReachTheServiceThroughItsProxy() throws RemoteException {
        RecordingService service = new RecordingService();
        // Set before bind, because the death registration sent when the connection arrives carries
        // this pid, as the first logged call shows.
        ShadowBinder.setCallingPid(4321);
        bind(service);
        // Idling inside bind has already delivered onServiceInitialized, exactly once.
        assertEquals(Collections.singletonList("initialized"), callbacks);

        RequestInfo info = new RequestInfo();
        info.setFilterId("f1");
        ScanFilter filter = new ScanFilter.Builder().setDeviceName("phone").build();
        info.setScanFilter(filter);
        info.setExtraData(new byte[] {1, 2});
        // The single request checks filter id, scan filter and extra data all cross the Parcel;
        // the log compares the filter by its toString.
        assertEquals(102, client.registerDiscoveryRequest(PKG, APP, Collections.singletonList(info)));
        assertEquals(105, client.pauseDiscovery(PKG, APP, IDS));
        assertEquals(106, client.resumeDiscovery(PKG, APP, IDS));
        assertEquals(107, client.startDiscovery(PKG, APP, IDS));
        assertEquals(108, client.stopDiscovery(PKG, APP, IDS));
        assertEquals(109, client.stopDiscoveryWithAppId(PKG, APP));
        assertEquals(103, client.unregisterDiscoveryRequest(PKG, APP, IDS));
        assertEquals(104, client.unregisterDiscoveryRequestWithAppId(PKG, APP));
        assertTrue(client.isDiscoverySupported());
        // Null lists are passed on as null rather than replaced, as the last two log lines show.
        assertEquals(102, client.registerDiscoveryRequest(PKG, APP, null));
        assertEquals(105, client.pauseDiscovery(PKG, APP, null));

        // The first entry is the death registration made on connect, so the listener is registered
        // before any request the test sends.
        assertEquals(Arrays.asList(
                "[death, " + PKG + ", " + APP + ", 4321, true]",
                "[register, " + PKG + ", " + APP + ", [[f1, " + filter + ", [1, 2]]]]",
                "[pause, " + PKG + ", " + APP + ", [f1, f2]]",
                "[resume, " + PKG + ", " + APP + ", [f1, f2]]",
                "[start, " + PKG + ", " + APP + ", [f1, f2]]",
                "[stop, " + PKG + ", " + APP + ", [f1, f2]]",
                "[stopApp, " + PKG + ", " + APP + "]",
                "[unregister, " + PKG + ", " + APP + ", [f1, f2]]",
                "[unregisterApp, " + PKG + ", " + APP + "]",
                "[supported]",
                "[register, " + PKG + ", " + APP + ", null]",
                "[pause, " + PKG + ", " + APP + ", null]"), service.calls);
    }

    @Test
    public void terminateUnbindsAndADisconnectIsReported() {
        bind(new RecordingService());
        // The connection the client handed to bindService; calling onServiceDisconnected on it
        // plays the service process going away.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(COMPONENT);
        assertEquals(Arrays.asList("initialized", "terminated"), callbacks);

        // After a disconnect, terminateService still unbinds that same connection, and only that
        // one.
        client.terminateService();
        assertEquals(Collections.singletonList(connection), shadowOf(app).getUnboundServiceConnections());
    }
}
