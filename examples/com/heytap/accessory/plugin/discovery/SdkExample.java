package com.heytap.accessory.plugin.discovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.RemoteException;

import com.heytap.accessory.HostDiscoveryService;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A plug-in using the SDK, with the host app's side played here: it asks for a connect dialog with
 * -Dtitle, -Dbutton and the comma-separated -Ddrawables, the host reads the request as another
 * process would and answers OK, then the plug-in closes the dialog, sends a connection state and
 * reads isDarkTheme with -Dnight=yes or no. Then a RequestClient bound to the stand-in discovery
 * service registers, starts, pauses, resumes, stops and unregisters the filters of -Dfilters. Run:
 * mvn -B -q test -Dtest=SdkExample -Dtitle="Connect?" -Dbutton=Connect -Ddrawables=phone,watch -Dnight=yes -Dfilters=f1,f2
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SdkExample {

    /** The plug-in's context as the host hands it over; it keeps each broadcast's permission. */
    public static class PluginContext extends ContextWrapper {
        /**
         * Filled in call order, one entry per two-argument sendBroadcast, so index i matches the
         * i-th broadcast the shadow application records; the one-argument sendBroadcast of
         * ContextWrapper goes straight to the base context and adds nothing here.
         */
        public final List<String> permissions = new ArrayList<>();

        public PluginContext(Context base) {
            super(base);
        }

        @Override
        public void sendBroadcast(Intent intent, String receiverPermission) {
            // The permission is stored as given, null included, before the base context delivers
            // the broadcast.
            permissions.add(receiverPermission);
            super.sendBroadcast(intent, receiverPermission);
        }
    }

    /** A plug-in that only shows dialogs; it parses no protocol. */
    public static class DialogPlugin extends DiscoveryPlugin {
        /**
         * Both contexts go straight to DiscoveryPlugin, which keeps them for getHostContext and
         * getPluginContext.
         */
        public DialogPlugin(Context hostContext, Context pluginContext) {
            super(hostContext, pluginContext);
        }

        /**
         * Declining every scan result keeps this plug-in out of discovery; the test only uses it
         * for its dialog calls.
         */
        @Override
        public boolean shouldParseProtocol(ScanResult scanResult) {
            return false;
        }

        @Override
        public boolean shouldParseProtocol(Bundle bundle) {
            return false;
        }
    }

    /** The intent as another process reads it: written to a parcel and read back. */
    public static Intent acrossProcesses(Intent intent) {
        // Writing the whole intent into one Parcel and reading it back runs every extra through
        // its Parcelable code, so DialogParams comes back as a newly built object, as a receiving
        // process would unpack it.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Reading has to start from position 0; after writing, the position sits at the end of the
        // data and createFromParcel would find nothing to read.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // Recycled only after the intent has been fully read, since a recycled parcel goes back to
        // a pool for reuse.
        parcel.recycle();
        return received;
    }

    @Test
    public void dialogs() throws RemoteException {
        // The same application is the host context and the base of the plug-in context, so
        // services started and broadcasts sent through either end up in one shadow application.
        Application app = RuntimeEnvironment.getApplication();
        PluginContext pluginContext = new PluginContext(app);
        DiscoveryPlugin plugin = new DialogPlugin(app, pluginContext);

        DialogParams params = new DialogParams();
        params.setTitle(System.getProperty("title", "Connect?"));
        params.setContinueButton(System.getProperty("button", "Connect"));
        // Ids start at 1 and go up by one per description: with -Ddrawables=phone,watch the
        // entries are (phone, 1, phone.png) and (watch, 2, watch.png).
        int drawableId = 1;
        // An empty -Ddrawables still gives one entry with an empty description, because splitting
        // an empty string yields one empty element.
        for (String description : System.getProperty("drawables", "phone").split(",")) {
            params.addDrawableDes(new DialogParams.DrawableDes(description, drawableId++, description + ".png"));
        }
        // The stub is a binder in this process; the host reaches it only through the intent extra,
        // so these println lines are how the host's answer shows up.
        DialogUtils.showConnectDialog(plugin, params, new IDialogEventCallback.Stub() {
            @Override
            public void onDialogOk() {
                System.out.println("plug-in callback: onDialogOk ran");
            }

            @Override
            public void onVideoCompletion() {
                System.out.println("plug-in callback: onVideoCompletion ran");
            }

            @Override
            public void onDialogCancel() {
                System.out.println("plug-in callback: onDialogCancel ran");
            }
        });

        // The host's side: the request arrives as a parcel from another process.
        Intent request = acrossProcesses(shadowOf(app).getNextStartedService());
        // The params come from the parcelled copy, so every getter below shows what survived the
        // DialogParams parcelling, including any package name the SDK filled in.
        DialogParams received = request.getParcelableExtra(DialogConsts.EXTRA_DIALOG_PARAMS);
        // The -1 defaults make a missing type or version extra print as -1 instead of 0.
        System.out.println("host: dialog request " + request.getAction() + " to " + request.getPackage()
                + ", type " + request.getIntExtra(DialogConsts.EXTRA_DIALOG_TYPE, -1)
                + ", sdk version " + request.getIntExtra(DialogConsts.EXTRA_SDK_VERSION, -1));
        System.out.println("host: package " + received.getPackageName() + ", title \"" + received.getTitle()
                + "\", button \"" + received.getContinueButton() + "\", button state " + received.getButtonState());
        for (DialogParams.DrawableDes des : received.getDrawableDes()) {
            System.out.println("host: drawable " + des.getDrawableId() + " \"" + des.getDescription()
                    + "\" at " + des.getAssetPath());
        }
        // The callback travels as a raw binder in the extras bundle rather than as a parcelable,
        // so it is read with getBinder.
        IBinder callback = request.getExtras().getBinder(DialogConsts.EXTRA_DIALOG_CALLBACK);
        System.out.println("host: answers OK");
        // The host wraps the received binder in the callback interface and calls it; the println
        // in onDialogOk shows the call reached the plug-in's object.
        IDialogEventCallback.Stub.asInterface(callback).onDialogOk();

        // Both calls broadcast instead of starting a service, so they appear in
        // getBroadcastIntents and not in the started-service queue read above.
        DialogUtils.closeDialog(plugin);
        DialogUtils.sendConnectionState(plugin, DialogConsts.DIALOG_STATE_CONNECTED);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Broadcasts and permissions are paired by index, which holds only while every broadcast
        // in the list went through pluginContext's two-argument sendBroadcast; any other broadcast
        // would shift the pairs or run past the end of permissions.
        for (int i = 0; i < broadcasts.size(); i++) {
            Intent broadcast = broadcasts.get(i);
            System.out.println("broadcast " + broadcast.getAction() + " to " + broadcast.getPackage()
                    + " under " + pluginContext.permissions.get(i) + ", extras " + broadcast.getExtras());
        }

        // Anything other than exactly yes, including YES or an empty value, counts as no.
        boolean night = "yes".equals(System.getProperty("night", "no"));
        // A leading + changes only the night qualifier of the current configuration, so
        // isDarkTheme below sees the new mode while the rest stays as it was.
        RuntimeEnvironment.setQualifiers(night ? "+night" : "+notnight");
        System.out.println("isDarkTheme (night " + (night ? "yes" : "no") + "): "
                + DialogUtils.isDarkTheme(pluginContext));
    }

    /**
     * The client record is read straight from the service object, so each line shows the service's
     * state just after the call whose answer is printed.
     */
    private static void print(String call, int answer, HostDiscoveryService.Client client) {
        System.out.println(call + " -> " + answer + "; service holds filters " + client.filters.keySet()
                + ", started " + client.started + ", paused " + client.paused);
    }

    @Test
    public void discovery() throws RemoteException {
        Application app = RuntimeEnvironment.getApplication();
        // The package and app id together pick out one client record: the same pair goes to
        // service.client below and to every RequestClient call.
        String packageName = app.getPackageName();
        String appId = "example";
        List<String> ids = Arrays.asList(System.getProperty("filters", "f1,f2").split(","));
        RequestClient client = new RequestClient(app);
        // Called before any binding, these show how RequestClient answers with no service;
        // RequestClientTest expects 10001 and false here.
        System.out.println("before binding: startDiscovery -> " + client.startDiscovery(packageName, appId, ids)
                + ", isDiscoverySupported -> " + client.isDiscoverySupported());

        HostDiscoveryService service = new HostDiscoveryService();
        HostDiscoveryService.Client held = service.client(packageName, appId);
        // The intent must match the one initializeService binds with, action and package alike, or
        // the shadow application would not hand this service to the connection.
        Intent bind = new Intent(SdkConsts.INTENT_REQUEST_SERVICE).setPackage(SdkConsts.PACKAGE_SCAN_MANAGER);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(SdkConsts.PACKAGE_SCAN_MANAGER, HostDiscoveryService.class.getName()), service);
        // A true result only means the bind was asked for; onServiceConnected, and with it
        // onServiceInitialized, runs when the main looper is idled below.
        boolean binding = client.initializeService(new IRequestCallback() {
            @Override
            public void onServiceInitialized() {
                System.out.println("onServiceInitialized");
            }

            @Override
            public void onServiceTerminated() {
                System.out.println("onServiceTerminated");
            }
        });
        System.out.println("initializeService -> " + binding);
        // Idling the main looper delivers the pending connection; before it, isDiscoverySupported
        // would still see no service.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("isDiscoverySupported -> " + client.isDiscoverySupported());

        List<RequestInfo> infos = new ArrayList<>();
        for (String id : ids) {
            RequestInfo info = new RequestInfo();
            info.setFilterId(id);
            // Every request carries the same scan filter; only the filter id and the extra data,
            // the id's UTF-8 bytes, tell them apart.
            info.setScanFilter(new ScanFilter.Builder()
                    .setServiceData(ParcelUuid.fromString("0000159d-0000-1000-8000-00805f9b34fb"), new byte[0])
                    .build());
            info.setExtraData(id.getBytes(StandardCharsets.UTF_8));
            infos.add(info);
        }
        print("registerDiscoveryRequest " + ids, client.registerDiscoveryRequest(packageName, appId, infos), held);
        // The service keeps the messenger sent with the death listener registration;
        // RequestClientTest shows that registration reaches the service before the first register
        // call, so index 0 is this client's.
        RemoteMessenger messenger = service.messengers.get(0);
        System.out.println("death listener registered for " + messenger.getPackageName() + ", app id "
                + messenger.getAppId() + ", pid " + messenger.getProcessId());
        // The full id list is passed each time, so start, pause, resume and stop each apply to
        // every registered filter.
        print("startDiscovery", client.startDiscovery(packageName, appId, ids), held);
        print("pauseDiscovery", client.pauseDiscovery(packageName, appId, ids), held);
        print("resumeDiscovery", client.resumeDiscovery(packageName, appId, ids), held);
        print("stopDiscovery", client.stopDiscovery(packageName, appId, ids), held);
        // subList(0, 1) needs at least one id, which always holds because split returns at least
        // one element; after this call the service should keep only the remaining filters.
        List<String> first = ids.subList(0, 1);
        print("unregisterDiscoveryRequest " + first, client.unregisterDiscoveryRequest(packageName, appId, first),
                held);
        // terminateService unbinds the connection initializeService made, so the shadow's unbound
        // list should then hold one entry.
        client.terminateService();
        System.out.println("terminateService: unbound " + shadowOf(app).getUnboundServiceConnections().size());
    }
}
