package com.heytap.accessory.plugin.discovery;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of a discovery plugin. The host app creates it with its own context and the plugin's
 * context, calls onLoad, hands it scan results to parse, and calls onUnload.
 */
public abstract class DiscoveryPlugin {
    private final Context mHostContext;
    private final Context mPluginContext;

    public DiscoveryPlugin(Context hostContext, Context pluginContext) {
        mHostContext = hostContext;
        mPluginContext = pluginContext;
    }

    public Context getHostContext() {
        return mHostContext;
    }

    public Context getPluginContext() {
        return mPluginContext;
    }

    /**
     * The SDK version this plugin was built against; a plugin built for an older one overrides it.
     */
    public int getSdkVersion() {
        return SdkConsts.SDK_VERSION;
    }

    public abstract boolean shouldParseProtocol(ScanResult scanResult);

    public abstract boolean shouldParseProtocol(Bundle bundle);

    public void onLoad() {
    }

    public void onUnload() {
    }
}
