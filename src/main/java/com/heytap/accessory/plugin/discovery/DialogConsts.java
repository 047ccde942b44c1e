/*
 * Shared extra keys, intent actions and integer codes that DialogUtils uses to build the intents
 * and broadcasts it sends to the accessory package; the dialog type values travel under
 * EXTRA_DIALOG_TYPE, and sendConnectionState puts a caller-supplied int under
 * EXTRA_CONNECTION_STATE.
 */
package com.heytap.accessory.plugin.discovery;

public class DialogConsts {
    public static final String EXTRA_CONNECTION_STATE = "connection_state";
    //dialog
    public static final String EXTRA_DIALOG_CALLBACK = "dialog_callback";
    public static final String EXTRA_DIALOG_PARAMS = "dialog_params";
    public static final String EXTRA_DIALOG_TYPE = "dialog_type";
    public static final String EXTRA_BLUETOOTH_DEVICE = "bluetooth_device";
    public static final String EXTRA_CONNECTION_PACKAGE= "connection_package";
    public static final String EXTRA_SDK_VERSION = "sdk_version";

    /**
     * Receivers match actions as exact strings, so the segment order of each action must stay as
     * written, even though this one orders its segments differently from the next two.
     */
    public static final String ACTION_DISCOVERY_DIALOG = "com.heytap.accessory.plugin.discovery.action.DIALOG";
    public static final String ACTION_CLOSE_DISCOVERY_DIALOG = "com.heytap.accessory.discovery.plugin.action.CLOSE_DIALOG";
    public static final String ACTION_CONNECTION_STATE = "com.heytap.accessory.discovery.plugin.action.CONNECTION_STATE";

    /**
     * Connection-state codes run from 0 to 4 and are distinct from the dialog type codes below,
     * although both start at 0.
     */
    public static final int DIALOG_STATE_DISCOVERY = 0;
    public static final int DIALOG_STATE_CONNECTING = 1;
    public static final int DIALOG_STATE_CONNECTED = 2;
    public static final int DIALOG_STATE_CONNECT_CANCEL = 3;
    public static final int DIALOG_STATE_CONNECT_FAILED = 4;

    //dialog type
    public static final int DIALOG_TYPE_CONNECT = 0;//连接对话框
    /**
     * DialogUtils chooses 0, 1 or 2 in its connect, connecting and connected show methods.
     */
    public static final int DIALOG_TYPE_CONNECTING = 1;//连接中对话框
    public static final int DIALOG_TYPE_CONNECTED=2;//已连接对话框
    public static final int DIALOG_TYPE_JUMP = 3;//直接跳转
}
