/*
 * Wraps an IDiscoveryRequest connection for an app: initializeService binds to the service, the
 * ServiceConnection stores the resulting interface and notifies the IRequestCallback, and each
 * call then forwards to that interface. pauseDiscovery and registerDiscoveryRequest first register
 * a RemoteMessenger and IDeathListener with the current service, tracked by the registered flag.
 * terminateService unbinds. Callers must run initializeService and wait for onServiceInitialized
 * before calls can reach the service.
 */
package com.heytap.accessory.plugin.discovery;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

/**
 * Binds to the accessory service and forwards calls to it. Until onServiceConnected delivers a
 * binder, the int methods return ERROR_INVALID_SERVICE_PROXY and isDiscoverySupported returns
 * false instead of throwing.
 */
public class RequestClient implements IDiscoveryRequest {
  /**
   * Resetting registered on every connection makes the next pause or register call register the
   * same messenger and listener with the new service.
   */
  private ServiceConnection connection = new ServiceConnection() {
      public void onServiceConnected(ComponentName name, IBinder binder) {
        RequestClient.this.service = IDiscoveryRequest.Stub.asInterface(binder);
        RequestClient.this.registered = false;
        if (RequestClient.this.callback != null)
          RequestClient.this.callback.onServiceInitialized(); 
      }
      
      // Only service is cleared; registered is left as it is until the next onServiceConnected
      // resets it.
      public void onServiceDisconnected(ComponentName name) {
        RequestClient.this.service = null;
        if (RequestClient.this.callback != null)
          RequestClient.this.callback.onServiceTerminated(); 
      }
    };
  
  private IRequestCallback callback;
  
  private Context context;
  
  private IDeathListener deathListener;
  
  private RemoteMessenger messenger;
  
  /**
   * Set only after registerDeathListener returns; if that call throws it stays false, so the next
   * pause or register call tries again.
   */
  private boolean registered = false;
  
  private IDiscoveryRequest service;
  
  public RequestClient(Context context) {
    this.context = context;
  }
  
  // Registers this client with each newly connected service once so it can track the client's death.
  private void ensureRegistered(String packageName, String appId) throws RemoteException {
    if (this.registered)
      return; 
    // Built from the first call's arguments only; later calls do not replace them.
    if (this.messenger == null) {
      this.messenger = new RemoteMessenger();
      this.messenger.setAppId(appId);
      this.messenger.setPackageName(packageName);
      // Binder.getCallingPid() gives the pid of the binder caller currently being served, or this
      // process's own pid when no incoming call is in progress.
      this.messenger.setProcessId(Binder.getCallingPid());
    } 
    if (this.deathListener == null)
      this.deathListener = new IDeathListener.Stub() {}; 
    // Dereferences service directly; both callers have already checked it for null.
    this.service.registerDeathListener(this.messenger, this.deathListener);
    this.registered = true;
  }
  
  /**
   * Returns null because this client is not itself a binder and only delegates to the bound
   * service.
   */
  public IBinder asBinder() {
    return null;
  }
  
  /**
   * No-op: the client registers its own messenger and listener through ensureRegistered instead of
   * forwarding ones passed in here.
   */
  public void registerDeathListener(RemoteMessenger messenger, IDeathListener listener) {}
  
  /**
   * Returns false without binding when no Context was given; the callback is stored before binding
   * so onServiceConnected can reach it.
   */
  public synchronized boolean initializeService(IRequestCallback callback) {
    if (this.context == null)
      return false; 
    this.callback = callback;
    Intent intent = new Intent(SdkConsts.INTENT_REQUEST_SERVICE);
    intent.setPackage(SdkConsts.PACKAGE_SCAN_MANAGER);
    // The result only says whether binding started; the service itself arrives later in
    // onServiceConnected.
    return this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
  }
  
  /**
   * A false result does not tell "not bound" apart from the service reporting no support.
   */
  public boolean isDiscoverySupported() throws RemoteException {
    return (this.service == null) ? false : this.service.isDiscoverySupported();
  }
  
  // ERROR_INVALID_SERVICE_PROXY is returned while the service is not bound.
  public int pauseDiscovery(String packageName, String appId, List<String> filterIds) throws RemoteException {
    if (this.service == null)
      return SdkConsts.Result.ERROR_INVALID_SERVICE_PROXY; 
    ensureRegistered(packageName, appId);
    return this.service.pauseDiscovery(packageName, appId, filterIds);
  }
  
  public int registerDiscoveryRequest(String packageName, String appId, List<RequestInfo> requestInfos) throws RemoteException {
    if (this.service == null)
      return SdkConsts.Result.ERROR_INVALID_SERVICE_PROXY; 
    ensureRegistered(packageName, appId);
    return this.service.registerDiscoveryRequest(packageName, appId, requestInfos);
  }
  
  /**
   * Unlike pauseDiscovery and registerDiscoveryRequest, this and the remaining forwarding methods
   * do not call ensureRegistered first.
   */
  public int resumeDiscovery(String packageName, String appId, List<String> filterIds) throws RemoteException {
    return (this.service == null) ? SdkConsts.Result.ERROR_INVALID_SERVICE_PROXY : this.service.resumeDiscovery(packageName, appId, filterIds);
  }
  
  public int startDiscovery(String packageName, String appId, List<String> filterIds) throws RemoteException {
    return (this.service == null) ? SdkConsts.Result.ERROR_INVALID_SERVICE_PROXY : this.service.startDiscovery(packageName, appId, filterIds);
  }
  
  public int stopDiscovery(String packageName, String appId, List<String> filterIds) throws RemoteException {
    return (this.service == null) ? SdkConsts.Result.ERROR_INVALID_SERVICE_PROXY : this.service.stopDiscovery(packageName, appId, filterIds);
  }
  
  public int stopDiscoveryWithAppId(String packageName, String appId) throws RemoteException {
    return (this.service == null) ? SdkConsts.Result.ERROR_INVALID_SERVICE_PROXY : this.service.stopDiscoveryWithAppId(packageName, appId);
  }
  
  /**
   * Android requires unbindService to receive the same ServiceConnection that was given to
   * bindService, which is why the single connection field serves both.
   */
  public synchronized void terminateService() {
    if (this.context != null)
      this.context.unbindService(this.connection); 
  }
  
  public int unregisterDiscoveryRequest(String packageName, String appId, List<String> filterIds) throws RemoteException {
    return (this.service == null) ? SdkConsts.Result.ERROR_INVALID_SERVICE_PROXY : this.service.unregisterDiscoveryRequest(packageName, appId, filterIds);
  }
  
  public int unregisterDiscoveryRequestWithAppId(String packageName, String appId) throws RemoteException {
    return (this.service == null) ? SdkConsts.Result.ERROR_INVALID_SERVICE_PROXY : this.service.unregisterDiscoveryRequestWithAppId(packageName, appId);
  }
}
