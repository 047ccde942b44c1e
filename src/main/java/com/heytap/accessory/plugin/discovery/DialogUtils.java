/*
 * Helpers that a discovery plugin calls to show or close dialogs and to report connection state to
 * the accessory package. Each show method picks a dialog type and delegates to one of two
 * showDialog overloads. Each overload fills in the params' package name if it is absent, then
 * starts a service in that package with an intent carrying the type, the plugin's SDK version and
 * the parcelled DialogParams. When given, the intent also carries the callback binder and a
 * BluetoothDevice. closeDialog and sendConnectionState send broadcasts instead, limited to
 * receivers that hold the notification permission, and isDarkTheme reads only the context's
 * night-mode bits.
 */
package com.heytap.accessory.plugin.discovery;

import static com.heytap.accessory.plugin.discovery.DialogConsts.*;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

/**
 * 对话框功能
 */
public class DialogUtils {

    /**
     * 显示连接对话框
     * Show connect dialog.
     *
     * @param plugin   DiscoveryPlugin
     * @param params   DialogParams
     * @param callback IDialogEventCallback
     */
    public static void showConnectDialog(DiscoveryPlugin plugin, DialogParams params, IDialogEventCallback callback) {
        showDialog(plugin, params, callback, DIALOG_TYPE_CONNECT);
    }

    public static void showConnectingDialog(DiscoveryPlugin plugin, DialogParams params, IDialogEventCallback callback) {
        showDialog(plugin, params, callback, DIALOG_TYPE_CONNECTING);
    }

    public static void showConnectedDialog(DiscoveryPlugin plugin, DialogParams params, IDialogEventCallback callback) {
        showDialog(plugin, params, callback, DIALOG_TYPE_CONNECTED);
    }

    /**
     * close dialog
     *
     * @param plugin DiscoveryPlugin
     */
    public static void closeDialog(DiscoveryPlugin plugin) {
        // The close request carries no dialog params and no package name; only the action and the
        // SDK version travel with it.
        Intent intent = new Intent();
        intent.setAction(ACTION_CLOSE_DISCOVERY_DIALOG);
        intent.setPackage("com.heytap.accessory");
        intent.putExtra(EXTRA_SDK_VERSION, plugin.getSdkVersion());
        // The second argument is a receiver permission: only receivers holding it are delivered
        // the broadcast.
        plugin.getPluginContext().sendBroadcast(intent, "com.heytap.accessory.permission.NOTIFICATION");
    }

    /**
     * Show dialog.
     *
     * @param plugin    DiscoveryPlugin
     * @param params    DialogParams
     * @param callback  IDialogEventCallback
     * @param dialogType  int
     */
    private static void showDialog(DiscoveryPlugin plugin, DialogParams params, IDialogEventCallback callback, int dialogType) {
        // Changes the caller's params object in place, so if the same params is reused later it
        // keeps the plugin's package name.
        if (params.getPackageName() == null) {
            params.setPackageName(plugin.getPluginContext().getPackageName());
            Log.d("DialogUtils", "set plugin pkg name "+plugin.getPluginContext().getPackageName());
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_DISCOVERY_DIALOG);
        intent.putExtra(EXTRA_DIALOG_TYPE, dialogType);
        // setPackage makes the service intent explicit, which startService requires on Android 5.0
        // and later; an implicit service intent is rejected there.
        intent.setPackage("com.heytap.accessory");
        intent.putExtra(EXTRA_SDK_VERSION, plugin.getSdkVersion());

        Bundle bundle = new Bundle();
        // Without a callback the dialog is still requested, but no binder is sent through which
        // OK, cancel or video-completion events could come back.
        if (callback != null) {
            // The binder crosses processes inside the Bundle; the other side can wrap it with
            // IDialogEventCallback.Stub.asInterface and call back into this plugin.
            bundle.putBinder(EXTRA_DIALOG_CALLBACK, callback.asBinder());
        } else {
            Log.w("DialogUtils", "dialog callback is null");
        }
        bundle.putParcelable(EXTRA_DIALOG_PARAMS, params);
        intent.putExtras(bundle);
        plugin.getPluginContext().startService(intent);
    }

    /**
     * Masks uiMode so that only the night bits are compared. For example, NIGHT_YES | TYPE_NORMAL
     * (0x21) masks to 0x20 and returns true, while NIGHT_NO or NIGHT_UNDEFINED return false.
     */
    public static boolean isDarkTheme(Context context) {
        int flag = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return (Configuration.UI_MODE_NIGHT_YES == flag);
    }

    /**
     * Sends connectionState unchanged; unlike closeDialog, it also adds the plugin's own package
     * name to the broadcast.
     */
    public static void sendConnectionState(DiscoveryPlugin plugin, int connectionState) {
        Intent intent = new Intent();
        intent.setAction(ACTION_CONNECTION_STATE);
        intent.setPackage("com.heytap.accessory");
        intent.putExtra(EXTRA_SDK_VERSION, plugin.getSdkVersion());
        intent.putExtra(EXTRA_CONNECTION_STATE, connectionState);
        intent.putExtra(EXTRA_CONNECTION_PACKAGE, plugin.getPluginContext().getPackageName());
        plugin.getPluginContext().sendBroadcast(intent, "com.heytap.accessory.permission.NOTIFICATION");
    }

    /**
     * 显示连接对话框
     * Show connect dialog.
     *
     * @param plugin   DiscoveryPlugin
     * @param params   DialogParams
     * @param callback IDialogEventCallback
     * @param device   BluetoothDevice
     */
    public static void showConnectDialog(DiscoveryPlugin plugin, DialogParams params, IDialogEventCallback callback, BluetoothDevice device) {
        // The overloads that take a BluetoothDevice go to the five-argument showDialog; a null
        // device gives the same intent as the overloads without one.
        showDialog(plugin, params, callback, DIALOG_TYPE_CONNECT,device);
    }

    public static void showConnectingDialog(DiscoveryPlugin plugin, DialogParams params, IDialogEventCallback callback, BluetoothDevice device) {
        showDialog(plugin, params, callback, DIALOG_TYPE_CONNECTING,device);
    }

    public static void showConnectedDialog(DiscoveryPlugin plugin, DialogParams params, IDialogEventCallback callback, BluetoothDevice device) {
        showDialog(plugin, params, callback, DIALOG_TYPE_CONNECTED,device);
    }

    /**
     * Show dialog.
     *
     * @param plugin    DiscoveryPlugin
     * @param params    DialogParams
     * @param callback  IDialogEventCallback
     * @param dialogType  int
     * @param device    BluetoothDevice
     */
    private static void showDialog(DiscoveryPlugin plugin, DialogParams params, IDialogEventCallback callback, int dialogType, BluetoothDevice device) {
        // Repeats the four-argument overload step by step and only adds the device extra, so both
        // overloads build identical intents when device is null.
        if (params.getPackageName() == null) {
            params.setPackageName(plugin.getPluginContext().getPackageName());
            Log.d("DialogUtils", "set plugin pkg name "+plugin.getPluginContext().getPackageName());
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_DISCOVERY_DIALOG);
        intent.putExtra(EXTRA_DIALOG_TYPE, dialogType);
        intent.setPackage("com.heytap.accessory");
        intent.putExtra(EXTRA_SDK_VERSION, plugin.getSdkVersion());
        if (device != null){
            // BluetoothDevice is Parcelable, so it goes straight into the intent extras; putExtras
            // then merges the bundle into the same extras map.
            intent.putExtra(EXTRA_BLUETOOTH_DEVICE, device);
        }

        Bundle bundle = new Bundle();
        if (callback != null) {
            bundle.putBinder(EXTRA_DIALOG_CALLBACK, callback.asBinder());
        } else {
            Log.w("DialogUtils", "dialog callback is null");
        }
        bundle.putParcelable(EXTRA_DIALOG_PARAMS, params);
        intent.putExtras(bundle);
        plugin.getPluginContext().startService(intent);
    }

}
