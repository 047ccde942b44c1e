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
 * binder, the int methods return 10001 and isDiscoverySupported returns false instead of throwing.
 */
public class RequestClient implements IDiscoveryRequest {
  private ServiceConnection connection = new ServiceConnection() {
      public void onServiceConnected(ComponentName param1ComponentName, IBinder param1IBinder) {
        // Calls made before this assignment see a null service.
        RequestClient.this.service = IDiscoveryRequest.Stub.asInterface(param1IBinder);
        RequestClient.this.registered = false;
        if (RequestClient.this.callback != null)
          RequestClient.this.callback.onServiceInitialized(); 
      }
      
      public void onServiceDisconnected(ComponentName param1ComponentName) {
        RequestClient.this.service = null;
        if (RequestClient.this.callback != null)
          RequestClient.this.callback.onServiceTerminated(); 
      }
    };
  
  private IRequestCallback callback;
  
  private Context context;
  
  private IDeathListener deathListener;
  
  private RemoteMessenger messenger;
  
  private boolean registered = false;
  
  private IDiscoveryRequest service;
  
  public RequestClient(Context paramContext) {
    this.context = paramContext;
  }
  
  // Registers this client with each newly connected service once so it can track the client's death.
  private void ensureRegistered(String paramString1, String paramString2) throws RemoteException {
    if (this.registered)
      return; 
    // Built from the first call's arguments only. The first string becomes the package name and
    // the second becomes the app id, and later calls do not replace them.
    if (this.messenger == null) {
      this.messenger = new RemoteMessenger();
      this.messenger.setAppId(paramString2);
      this.messenger.setPackageName(paramString1);
      this.messenger.setProcessId(Binder.getCallingPid());
    } 
    if (this.deathListener == null)
      this.deathListener = new IDeathListener.Stub() {}; 
    this.service.registerDeathListener(this.messenger, this.deathListener);
    // Set only after the remote call returns, so if registerDeathListener throws, the next call
    // tries again.
    this.registered = true;
  }
  
  public IBinder asBinder() {
    return null;
  }
  
  public void registerDeathListener(RemoteMessenger paramRemoteMessenger, IDeathListener paramIDeathListener) {}
  
  public synchronized boolean initializeService(IRequestCallback paramIRequestCallback) {
    if (this.context == null)
      return false; 
    this.callback = paramIRequestCallback;
    Intent intent = new Intent("com.heytap.accessory.plugin.discovery.action.RQSERVICE");
    // The explicit package limits the intent to that one app's service.
    intent.setPackage("com.heytap.accessory");
    // Flag 1 is Context.BIND_AUTO_CREATE. The result only says whether binding started; the
    // service itself arrives later in onServiceConnected.
    return this.context.bindService(intent, this.connection, 1);
  }
  
  public boolean isDiscoverySupported() throws RemoteException {
    return (this.service == null) ? false : this.service.isDiscoverySupported();
  }
  
  // 10001 is returned while the service is not bound.
  public int pauseDiscovery(String paramString1, String paramString2, List<String> paramList) throws RemoteException {
    if (this.service == null)
      return 10001; 
    ensureRegistered(paramString1, paramString2);
    return this.service.pauseDiscovery(paramString1, paramString2, paramList);
  }
  
  public int registerDiscoveryRequest(String paramString1, String paramString2, List<RequestInfo> paramList) throws RemoteException {
    if (this.service == null)
      return 10001; 
    ensureRegistered(paramString1, paramString2);
    return this.service.registerDiscoveryRequest(paramString1, paramString2, paramList);
  }
  
  public int resumeDiscovery(String paramString1, String paramString2, List<String> paramList) throws RemoteException {
    return (this.service == null) ? 10001 : this.service.resumeDiscovery(paramString1, paramString2, paramList);
  }
  
  public int startDiscovery(String paramString1, String paramString2, List<String> paramList) throws RemoteException {
    return (this.service == null) ? 10001 : this.service.startDiscovery(paramString1, paramString2, paramList);
  }
  
  public int stopDiscovery(String paramString1, String paramString2, List<String> paramList) throws RemoteException {
    return (this.service == null) ? 10001 : this.service.stopDiscovery(paramString1, paramString2, paramList);
  }
  
  public int stopDiscoveryWithAppId(String paramString1, String paramString2) throws RemoteException {
    return (this.service == null) ? 10001 : this.service.stopDiscoveryWithAppId(paramString1, paramString2);
  }
  
  public synchronized void terminateService() {
    // Expects a prior successful initializeService, because Android rejects unbinding a connection
    // that was never bound.
    if (this.context != null)
      this.context.unbindService(this.connection); 
  }
  
  public int unregisterDiscoveryRequest(String paramString1, String paramString2, List<String> paramList) throws RemoteException {
    return (this.service == null) ? 10001 : this.service.unregisterDiscoveryRequest(paramString1, paramString2, paramList);
  }
  
  public int unregisterDiscoveryRequestWithAppId(String paramString1, String paramString2) throws RemoteException {
    return (this.service == null) ? 10001 : this.service.unregisterDiscoveryRequestWithAppId(paramString1, paramString2);
  }
}
