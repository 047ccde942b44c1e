/*
 * Checks what DialogUtils sends for each request, with BackupRestorePlugin as the plug-in and
 * SdkExample's PluginContext recording broadcast permissions. Dialog requests are read back
 * through SdkExample.acrossProcesses, so the assertions see the intent as the host's process
 * would; close and connection-state messages are read from the shadow application's broadcast
 * list. The callback is checked both as the binder sent and through an IDialogEventCallback proxy
 * over a separate Binder, and isDarkTheme under both night qualifiers. Robolectric gives each test
 * a fresh application, so the started-service and broadcast queues start empty.
 */
package com.heytap.accessory.plugin.discovery;

import static com.heytap.accessory.plugin.discovery.DialogConsts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.backuprestoreplugin.BackupRestorePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
    /**
     * One application serves as host context and as base of the plug-in context, so every intent
     * the plug-in sends lands in the same shadow queues.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SdkExample.PluginContext pluginContext = new SdkExample.PluginContext(app);
    private final DiscoveryPlugin plugin = new BackupRestorePlugin(app, pluginContext);

    private static class Callback extends IDialogEventCallback.Stub {
        /**
         * Holds one word per callback method in the order the calls arrived, so the tests can
         * check both routing and order.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onDialogOk() {
            calls.add("ok");
        }

        @Override
        public void onVideoCompletion() {
            calls.add("video");
        }

        @Override
        public void onDialogCancel() {
            calls.add("cancel");
        }
    }

    /** The next dialog request as the host's process reads it. */
    private Intent received() {
        // getNextStartedService removes the intent it returns, so successive calls walk through
        // the requests in the order they were started.
        return SdkExample.acrossProcesses(shadowOf(app).getNextStartedService());
    }

    @Test
    public void eachShowMethodRequestsItsDialog() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        Callback callback = new Callback();
        // Three show calls without a device, then three with one; the loop below relies on this
        // order, expecting type i % 3 and a device only from i = 3 on.
        DialogUtils.showConnectDialog(plugin, new DialogParams(), callback);
        DialogUtils.showConnectingDialog(plugin, new DialogParams(), callback);
        DialogUtils.showConnectedDialog(plugin, new DialogParams(), callback);
        DialogUtils.showConnectDialog(plugin, new DialogParams(), callback, device);
        DialogUtils.showConnectingDialog(plugin, new DialogParams(), callback, device);
        DialogUtils.showConnectedDialog(plugin, new DialogParams(), callback, device);

        int[] types = {DIALOG_TYPE_CONNECT, DIALOG_TYPE_CONNECTING, DIALOG_TYPE_CONNECTED};
        // For i = 4, types[4 % 3] is DIALOG_TYPE_CONNECTING and the device extra must equal the
        // device passed to the second call with a device.
        for (int i = 0; i < 6; i++) {
            Intent intent = received();
            assertEquals(ACTION_DISCOVERY_DIALOG, intent.getAction());
            assertEquals("com.heytap.accessory", intent.getPackage());
            assertEquals(types[i % 3], intent.getIntExtra(EXTRA_DIALOG_TYPE, -1));
            assertEquals(1, intent.getIntExtra(EXTRA_SDK_VERSION, -1));
            assertEquals(i < 3 ? null : device, intent.getParcelableExtra(EXTRA_BLUETOOTH_DEVICE));
            // assertSame holds because the binder read back within this one process is the
            // callback object itself.
            assertSame(callback, intent.getExtras().getBinder(EXTRA_DIALOG_CALLBACK));
        }
    }

    @Test
    public void paramsSurviveParcellingAndOnlyAnUnsetPackageIsFilledIn() {
        DialogParams params = new DialogParams();
        params.setTitle("Restore?");
        params.setContinueButton("Go");
        params.addDrawableDes(new DialogParams.DrawableDes("phone", 7, "img/phone.png"));
        // A null asset path must parcel without failing; of this entry only the description is
        // compared.
        params.addDrawableDes(new DialogParams.DrawableDes("watch", 8, null));
        params.setNotificationTile("Backup");
        params.setNotificationContent("Found a phone");
        params.setButtonState(3);
        // A null callback is allowed; the request then carries no binder, as asserted two lines
        // below.
        DialogUtils.showConnectDialog(plugin, params, null);
        // The package name is written into the caller's own params object, before parcelling, so
        // the caller sees it without reading the intent.
        assertEquals("com.oplus.backuprestoreplugin", params.getPackageName());

        Intent intent = received();
        assertNull(intent.getExtras().getBinder(EXTRA_DIALOG_CALLBACK));
        DialogParams back = intent.getParcelableExtra(EXTRA_DIALOG_PARAMS);
        assertEquals("com.oplus.backuprestoreplugin", back.getPackageName());
        assertEquals(Arrays.asList("Restore?", "Go", "Backup", "Found a phone", 3),
                Arrays.asList(back.getTitle(), back.getContinueButton(), back.getNotificationTile(),
                        back.getNotificationContent(), back.getButtonState()));
        assertEquals(2, back.getDrawableDes().size());
        DialogParams.DrawableDes phone = back.getDrawableDes().get(0);
        assertEquals(Arrays.asList("phone", 7, "img/phone.png"),
                Arrays.asList(phone.getDescription(), phone.getDrawableId(), phone.getAssetPath()));
        assertEquals("watch", back.getDrawableDes().get(1).getDescription());

        // A package set by the caller is kept rather than replaced, and with no drawables added
        // the list comes back empty, not null.
        DialogParams given = new DialogParams();
        given.setPackageName("com.example.other");
        DialogUtils.showConnectedDialog(plugin, given, null, null);
        DialogParams givenBack = received().getParcelableExtra(EXTRA_DIALOG_PARAMS);
        assertEquals("com.example.other", givenBack.getPackageName());
        assertTrue(givenBack.getDrawableDes().isEmpty());
    }

    @Test
    public void hostReachesTheCallbackThroughItsProxy() throws RemoteException {
        Callback callback = new Callback();
        // Wrapping the stub in a plain Binder hides it from queryLocalInterface, so asInterface
        // builds a Proxy and each call is marshalled into a Parcel and decoded by the stub's
        // onTransact.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return callback.transact(code, data, reply, flags);
            }
        };
        IDialogEventCallback proxy = IDialogEventCallback.Stub.asInterface(remote);
        proxy.onDialogOk();
        proxy.onDialogCancel();
        proxy.onVideoCompletion();
        // The recorded order matches the call order, which shows each transaction code reaches its
        // own method.
        assertEquals(Arrays.asList("ok", "cancel", "video"), callback.calls);
    }

    @Test
    public void closeAndConnectionStateAreBroadcastUnderThePermission() {
        // Both sends go through the plug-in context, so the recorded permissions come in the same
        // order as the broadcasts.
        DialogUtils.closeDialog(plugin);
        DialogUtils.sendConnectionState(plugin, DIALOG_STATE_CONNECTING);

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(2, broadcasts.size());
        Intent close = broadcasts.get(0);
        assertEquals(ACTION_CLOSE_DISCOVERY_DIALOG, close.getAction());
        assertEquals("com.heytap.accessory", close.getPackage());
        Intent state = broadcasts.get(1);
        assertEquals(ACTION_CONNECTION_STATE, state.getAction());
        assertEquals("com.heytap.accessory", state.getPackage());
        assertEquals(DIALOG_STATE_CONNECTING, state.getIntExtra(EXTRA_CONNECTION_STATE, -1));
        assertEquals("com.oplus.backuprestoreplugin", state.getStringExtra(EXTRA_CONNECTION_PACKAGE));
        // Two entries show each broadcast went through the two-argument sendBroadcast with the
        // receiver permission.
        assertEquals(Arrays.asList(SdkConsts.RECEIVER_PERMISSION, SdkConsts.RECEIVER_PERMISSION),
                pluginContext.permissions);
    }

    @Test
    public void darkThemeOnlyInNightMode() {
        // The + prefix changes only the night qualifier, leaving the rest of the configuration as
        // it was.
        RuntimeEnvironment.setQualifiers("+night");
        assertTrue(DialogUtils.isDarkTheme(app));
        RuntimeEnvironment.setQualifiers("+notnight");
        assertFalse(DialogUtils.isDarkTheme(app));
    }
}
