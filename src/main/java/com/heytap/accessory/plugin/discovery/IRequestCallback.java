package com.heytap.accessory.plugin.discovery;

/**
 * Told by RequestClient when its binding to the discovery service is made and when it is lost.
 */
public interface IRequestCallback {
    void onServiceInitialized();

    void onServiceTerminated();
}
