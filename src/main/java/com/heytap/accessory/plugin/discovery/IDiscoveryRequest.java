/*
 * Defines a binder interface for a remote discovery service, with a Stub that a service extends
 * and a Proxy that clients get from Stub.asInterface. A proxy method writes the interface token
 * and its arguments into a Parcel, sends them under a fixed code from 1 to 10, and reads back an
 * exception slot and, except for registerDeathListener, an int. Stub.onTransact reads the same
 * fields in the same order and calls the service's own implementation. When the remote end does
 * not handle a code, the proxy hands the call to a process-wide default implementation if one was
 * installed, and Default is a do-nothing implementation returning false or 0.
 */
package com.heytap.accessory.plugin.discovery;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Ten calls, each tied to a fixed transaction code that Proxy and Stub both hard-code, so changing
 * a code or an argument order on one side alone breaks the other.
 */
public interface IDiscoveryRequest extends IInterface {
  /**
   * Every proxy call writes this as its interface token, and the stub checks it with
   * enforceInterface.
   */
  String DESCRIPTOR = "com.heytap.accessory.plugin.discovery.IDiscoveryRequest";

  /**
   * Sent as code 10; the result travels as int 1 or 0, and the proxy reads any nonzero value as
   * true.
   */
  boolean isDiscoverySupported() throws RemoteException;

  /**
   * Code 5; resumeDiscovery (6), startDiscovery (7), stopDiscovery (8) and
   * unregisterDiscoveryRequest (3) use the same layout of package name, app id, then the string
   * list, and the stub reads them back in that order.
   */
  int pauseDiscovery(String packageName, String appId, List<String> filterIds) throws RemoteException;

  /**
   * Code 1, the only call with no int result; the messenger is sent as a presence flag of 1 or 0
   * followed by its fields, and the listener as a binder object.
   */
  void registerDeathListener(RemoteMessenger messenger, IDeathListener listener) throws RemoteException;

  /**
   * Code 2; the list is sent with writeTypedList and rebuilt on the stub side through
   * RequestInfo.CREATOR, so RequestInfo's write and read order must stay in step.
   */
  int registerDiscoveryRequest(String packageName, String appId, List<RequestInfo> requestInfos) throws RemoteException;

  int resumeDiscovery(String packageName, String appId, List<String> filterIds) throws RemoteException;

  int startDiscovery(String packageName, String appId, List<String> filterIds) throws RemoteException;

  int stopDiscovery(String packageName, String appId, List<String> filterIds) throws RemoteException;

  /**
   * Code 9; carries only the package name and app id, with no filter list.
   */
  int stopDiscoveryWithAppId(String packageName, String appId) throws RemoteException;

  int unregisterDiscoveryRequest(String packageName, String appId, List<String> filterIds) throws RemoteException;

  /**
   * Code 4; like stopDiscoveryWithAppId it sends just the two strings.
   */
  int unregisterDiscoveryRequestWithAppId(String packageName, String appId) throws RemoteException;

  /**
   * Server side: a service subclasses Stub, implements the ten methods and hands it out as its
   * binder; the constructor's attachInterface lets queryLocalInterface find this object from
   * within the same process.
   */
  public static abstract class Stub extends Binder implements IDiscoveryRequest {
    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }
    
    /**
     * Returns null for a null binder, the local object itself when the binder lives in this
     * process so calls skip parceling, and otherwise a new Proxy that marshals each call.
     */
    public static IDiscoveryRequest asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      return (iInterface != null && iInterface instanceof IDiscoveryRequest) ? (IDiscoveryRequest)iInterface : new Proxy(binder);
    }
    
    /**
     * Installed by setDefaultImpl and consulted by a Proxy method only when its transact returns
     * false.
     */
    public static IDiscoveryRequest getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }
    
    /**
     * Can succeed only once per process: a second call after a successful one throws
     * IllegalStateException, while passing null returns false and leaves the slot empty, so a
     * later non-null call still works.
     */
    public static boolean setDefaultImpl(IDiscoveryRequest impl) {
      if (Proxy.sDefaultImpl != null)
        throw new IllegalStateException("setDefaultImpl() called twice"); 
      if (impl != null) {
        Proxy.sDefaultImpl = impl;
        return true;
      } 
      return false;
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    /**
     * Every branch except INTERFACE_TRANSACTION checks the caller's token with enforceInterface,
     * reads the arguments in the order the matching Proxy method wrote them, and writes the
     * no-exception marker before any result. Unknown codes go to Binder.onTransact, whose false
     * return tells the proxy the call was not handled.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // The interface transaction is answered with the descriptor
      if (code != INTERFACE_TRANSACTION) {
        int result;
        RemoteMessenger remoteMessenger;
        switch (code) {
          default:
            return super.onTransact(code, data, reply, flags);
          // Example: a proxy isDiscoverySupported call arrives as code 10, and if the
          // implementation returns true the reply holds the no-exception marker followed by 1.
          case 10:
            data.enforceInterface(DESCRIPTOR);
            boolean supported = isDiscoverySupported();
            reply.writeNoException();
            reply.writeInt(supported ? 1 : 0);
            return true;
          case 9:
            data.enforceInterface(DESCRIPTOR);
            result = stopDiscoveryWithAppId(data.readString(), data.readString());
            reply.writeNoException();
            reply.writeInt(result);
            return true;
          case 8:
            data.enforceInterface(DESCRIPTOR);
            // createStringArrayList matches the proxy's writeStringList, so a null list sent by
            // the caller arrives here as null rather than empty.
            result = stopDiscovery(data.readString(), data.readString(), data.createStringArrayList());
            reply.writeNoException();
            reply.writeInt(result);
            return true;
          case 7:
            data.enforceInterface(DESCRIPTOR);
            result = startDiscovery(data.readString(), data.readString(), data.createStringArrayList());
            reply.writeNoException();
            reply.writeInt(result);
            return true;
          case 6:
            data.enforceInterface(DESCRIPTOR);
            result = resumeDiscovery(data.readString(), data.readString(), data.createStringArrayList());
            reply.writeNoException();
            reply.writeInt(result);
            return true;
          case 5:
            data.enforceInterface(DESCRIPTOR);
            result = pauseDiscovery(data.readString(), data.readString(), data.createStringArrayList());
            reply.writeNoException();
            reply.writeInt(result);
            return true;
          case 4:
            data.enforceInterface(DESCRIPTOR);
            result = unregisterDiscoveryRequestWithAppId(data.readString(), data.readString());
            reply.writeNoException();
            reply.writeInt(result);
            return true;
          case 3:
            data.enforceInterface(DESCRIPTOR);
            result = unregisterDiscoveryRequest(data.readString(), data.readString(), data.createStringArrayList());
            reply.writeNoException();
            reply.writeInt(result);
            return true;
          case 2:
            data.enforceInterface(DESCRIPTOR);
            result = registerDiscoveryRequest(data.readString(), data.readString(), data.createTypedArrayList(RequestInfo.CREATOR));
            reply.writeNoException();
            reply.writeInt(result);
            return true;
          // Code 1 leaves the switch so the registerDeathListener handling below runs; every other
          // handled code has already returned.
          case 1:
            break;
        } 
        data.enforceInterface(DESCRIPTOR);
        // A flag of 0 means the caller passed a null messenger; only a nonzero flag is followed by
        // the messenger's fields.
        if (data.readInt() != 0) {
          remoteMessenger = RemoteMessenger.CREATOR.createFromParcel(data);
        } else {
          remoteMessenger = null;
        } 
        // The received binder is wrapped as an IDeathListener so the implementation can call back
        // into the client.
        registerDeathListener(remoteMessenger, IDeathListener.Stub.asInterface(data.readStrongBinder()));
        // Nothing follows the no-exception marker, matching the void return; the proxy reads only
        // the exception slot.
        reply.writeNoException();
        return true;
      } 
      reply.writeString(DESCRIPTOR);
      return true;
    }
    
    /**
     * Client side: holds the remote binder and turns each interface method into one transact with
     * flags 0, so the caller waits for the reply.
     */
    private static class Proxy implements IDiscoveryRequest {
      /**
       * Shared by every Proxy in the process and set only through Stub.setDefaultImpl.
       */
      public static IDiscoveryRequest sDefaultImpl;
      
      private IBinder remote;
      
      Proxy(IBinder remote) {
        this.remote = remote;
      }
      
      public IBinder asBinder() {
        return this.remote;
      }
      
      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }
      
      /**
       * Each proxy method takes the same steps: obtain two pooled Parcels, write the token then
       * the arguments, transact, use the default implementation if transact returned false and one
       * is set, and otherwise let readException rethrow any exception the service reported before
       * the result is read.
       */
      public boolean isDiscoverySupported() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          if (!this.remote.transact(10, data, reply, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().isDiscoverySupported(); 
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          // The finally block returns both Parcels to the pool on every path, including the
          // fallback return and a thrown RemoteException; they must not be used after recycle.
          reply.recycle();
          data.recycle();
        } 
      }
      
      public int pauseDiscovery(String packageName, String appId, List<String> filterIds) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(packageName);
          data.writeString(appId);
          // writeStringList writes the size first, or -1 for a null list, then each string.
          data.writeStringList(filterIds);
          if (!this.remote.transact(5, data, reply, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().pauseDiscovery(packageName, appId, filterIds); 
          reply.readException();
          return reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void registerDeathListener(RemoteMessenger messenger, IDeathListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // Same presence flag that onTransact case 1 reads: 1 followed by the messenger's fields,
          // or 0 alone for null.
          if (messenger != null) {
            data.writeInt(1);
            messenger.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          // A null listener is still written as a null binder, so the stub always finds a binder
          // slot after the messenger.
          data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
          // The test is inverted compared with the other methods but has the same effect: the
          // reply is read when the remote handled the code or no default exists, and the default
          // is called only when transact returned false and one is installed.
          if (this.remote.transact(1, data, reply, 0) || IDiscoveryRequest.Stub.getDefaultImpl() == null) {
            reply.readException();
            return;
          } 
          IDiscoveryRequest.Stub.getDefaultImpl().registerDeathListener(messenger, listener);
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public int registerDiscoveryRequest(String packageName, String appId, List<RequestInfo> requestInfos) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(packageName);
          data.writeString(appId);
          // writeTypedList writes each RequestInfo through its writeToParcel, to be read back with
          // createTypedArrayList on the stub side.
          data.writeTypedList(requestInfos);
          if (!this.remote.transact(2, data, reply, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().registerDiscoveryRequest(packageName, appId, requestInfos); 
          reply.readException();
          return reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public int resumeDiscovery(String packageName, String appId, List<String> filterIds) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(packageName);
          data.writeString(appId);
          data.writeStringList(filterIds);
          if (!this.remote.transact(6, data, reply, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().resumeDiscovery(packageName, appId, filterIds); 
          reply.readException();
          return reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public int startDiscovery(String packageName, String appId, List<String> filterIds) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(packageName);
          data.writeString(appId);
          data.writeStringList(filterIds);
          if (!this.remote.transact(7, data, reply, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().startDiscovery(packageName, appId, filterIds); 
          reply.readException();
          return reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public int stopDiscovery(String packageName, String appId, List<String> filterIds) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(packageName);
          data.writeString(appId);
          data.writeStringList(filterIds);
          if (!this.remote.transact(8, data, reply, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().stopDiscovery(packageName, appId, filterIds); 
          reply.readException();
          return reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public int stopDiscoveryWithAppId(String packageName, String appId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(packageName);
          data.writeString(appId);
          // Only the two strings are written, matching the two readString calls in onTransact case
          // 9.
          if (!this.remote.transact(9, data, reply, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().stopDiscoveryWithAppId(packageName, appId); 
          reply.readException();
          return reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public int unregisterDiscoveryRequest(String packageName, String appId, List<String> filterIds) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(packageName);
          data.writeString(appId);
          data.writeStringList(filterIds);
          if (!this.remote.transact(3, data, reply, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().unregisterDiscoveryRequest(packageName, appId, filterIds); 
          reply.readException();
          return reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public int unregisterDiscoveryRequestWithAppId(String packageName, String appId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(packageName);
          data.writeString(appId);
          if (!this.remote.transact(4, data, reply, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().unregisterDiscoveryRequestWithAppId(packageName, appId); 
          reply.readException();
          return reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
  
  /**
   * Fallback with no binder: isDiscoverySupported gives false, each int method gives 0 and
   * registerDeathListener does nothing. Passing an instance to Stub.setDefaultImpl makes proxies
   * return these values when the remote end does not handle a code.
   */
  class Default implements IDiscoveryRequest {
    public IBinder asBinder() {
      return null;
    }
    
    public boolean isDiscoverySupported() {
      return false;
    }
    
    public int pauseDiscovery(String packageName, String appId, List<String> filterIds) {
      return 0;
    }
    
    public void registerDeathListener(RemoteMessenger messenger, IDeathListener listener) {}
    
    public int registerDiscoveryRequest(String packageName, String appId, List<RequestInfo> requestInfos) {
      return 0;
    }
    
    public int resumeDiscovery(String packageName, String appId, List<String> filterIds) {
      return 0;
    }
    
    public int startDiscovery(String packageName, String appId, List<String> filterIds) {
      return 0;
    }
    
    public int stopDiscovery(String packageName, String appId, List<String> filterIds) {
      return 0;
    }
    
    public int stopDiscoveryWithAppId(String packageName, String appId) {
      return 0;
    }
    
    public int unregisterDiscoveryRequest(String packageName, String appId, List<String> filterIds) {
      return 0;
    }
    
    public int unregisterDiscoveryRequestWithAppId(String packageName, String appId) {
      return 0;
    }
  }
}
