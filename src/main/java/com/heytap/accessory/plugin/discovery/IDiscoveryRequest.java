package com.heytap.accessory.plugin.discovery;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder contract for the discovery service. The transaction codes are fixed on both sides: 1
 * registerDeathListener, 2 registerDiscoveryRequest, 3 unregisterDiscoveryRequest, 4
 * unregisterDiscoveryRequestWithAppId, 5 pause, 6 resume, 7 start, 8 stop, 9
 * stopDiscoveryWithAppId, 10 isDiscoverySupported. Renumbering any of them breaks callers built
 * against the other side.
 */
public interface IDiscoveryRequest extends IInterface {
  /**
   * Every proxy call writes this as its interface token, and the stub checks it with
   * enforceInterface. Each string literal repeated below must stay identical to it.
   */
  String DESCRIPTOR = "com.heytap.accessory.plugin.discovery.IDiscoveryRequest";

  boolean isDiscoverySupported() throws RemoteException;

  int pauseDiscovery(String paramString1, String paramString2, List<String> paramList) throws RemoteException;

  void registerDeathListener(RemoteMessenger paramRemoteMessenger, IDeathListener paramIDeathListener) throws RemoteException;

  int registerDiscoveryRequest(String paramString1, String paramString2, List<RequestInfo> paramList) throws RemoteException;

  int resumeDiscovery(String paramString1, String paramString2, List<String> paramList) throws RemoteException;

  int startDiscovery(String paramString1, String paramString2, List<String> paramList) throws RemoteException;

  int stopDiscovery(String paramString1, String paramString2, List<String> paramList) throws RemoteException;

  int stopDiscoveryWithAppId(String paramString1, String paramString2) throws RemoteException;

  int unregisterDiscoveryRequest(String paramString1, String paramString2, List<String> paramList) throws RemoteException;

  int unregisterDiscoveryRequestWithAppId(String paramString1, String paramString2) throws RemoteException;

  /**
   * Server-side base. A service subclasses this and implements the methods, and onTransact unpacks
   * the arguments in the same order the Proxy writes them.
   */
  public static abstract class Stub extends Binder implements IDiscoveryRequest {
    public Stub() {
      // Registers this object as the local implementation, so asInterface in the same process
      // returns it directly instead of a proxy.
      attachInterface(this, "com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
    }
    
    /**
     * Returns null for a null binder, the local object when the binder lives in this process, and
     * otherwise a Proxy that marshals every call.
     */
    public static IDiscoveryRequest asInterface(IBinder param1IBinder) {
      if (param1IBinder == null)
        return null; 
      IInterface iInterface = param1IBinder.queryLocalInterface("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
      return (iInterface != null && iInterface instanceof IDiscoveryRequest) ? (IDiscoveryRequest)iInterface : new Proxy(param1IBinder);
    }
    
    public static IDiscoveryRequest getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }
    
    /**
     * The default can be set only once per process. A second call throws even with a null
     * argument, and a null on the first call is ignored and returns false.
     */
    public static boolean setDefaultImpl(IDiscoveryRequest param1IDiscoveryRequest) {
      if (Proxy.sDefaultImpl != null)
        throw new IllegalStateException("setDefaultImpl() called twice"); 
      if (param1IDiscoveryRequest != null) {
        Proxy.sDefaultImpl = param1IDiscoveryRequest;
        return true;
      } 
      return false;
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    /**
     * Each case reads its fields in exactly the order the matching Proxy method writes them. It
     * then writes the no-exception header before any result, because readException on the proxy
     * side reads it first.
     */
    public boolean onTransact(int param1Int1, Parcel param1Parcel1, Parcel param1Parcel2, int param1Int2) throws RemoteException {
      // 1598968902 is the interface transaction, answered with the descriptor
      if (param1Int1 != 1598968902) {
        RemoteMessenger remoteMessenger;
        switch (param1Int1) {
          default:
            return super.onTransact(param1Int1, param1Parcel1, param1Parcel2, param1Int2);
          case 10:
            // A parcel whose token is not this descriptor is rejected before any argument is read.
            param1Parcel1.enforceInterface("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
            boolean bool = isDiscoverySupported();
            param1Parcel2.writeNoException();
            // The boolean travels as an int: 1 for true, 0 for false.
            param1Parcel2.writeInt(bool ? 1 : 0);
            return true;
          case 9:
            param1Parcel1.enforceInterface("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
            param1Int1 = stopDiscoveryWithAppId(param1Parcel1.readString(), param1Parcel1.readString());
            param1Parcel2.writeNoException();
            param1Parcel2.writeInt(param1Int1);
            return true;
          case 8:
            param1Parcel1.enforceInterface("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
            param1Int1 = stopDiscovery(param1Parcel1.readString(), param1Parcel1.readString(), param1Parcel1.createStringArrayList());
            param1Parcel2.writeNoException();
            param1Parcel2.writeInt(param1Int1);
            return true;
          case 7:
            param1Parcel1.enforceInterface("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
            param1Int1 = startDiscovery(param1Parcel1.readString(), param1Parcel1.readString(), param1Parcel1.createStringArrayList());
            param1Parcel2.writeNoException();
            param1Parcel2.writeInt(param1Int1);
            return true;
          case 6:
            param1Parcel1.enforceInterface("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
            param1Int1 = resumeDiscovery(param1Parcel1.readString(), param1Parcel1.readString(), param1Parcel1.createStringArrayList());
            param1Parcel2.writeNoException();
            param1Parcel2.writeInt(param1Int1);
            return true;
          case 5:
            param1Parcel1.enforceInterface("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
            param1Int1 = pauseDiscovery(param1Parcel1.readString(), param1Parcel1.readString(), param1Parcel1.createStringArrayList());
            param1Parcel2.writeNoException();
            param1Parcel2.writeInt(param1Int1);
            return true;
          case 4:
            param1Parcel1.enforceInterface("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
            param1Int1 = unregisterDiscoveryRequestWithAppId(param1Parcel1.readString(), param1Parcel1.readString());
            param1Parcel2.writeNoException();
            param1Parcel2.writeInt(param1Int1);
            return true;
          case 3:
            param1Parcel1.enforceInterface("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
            param1Int1 = unregisterDiscoveryRequest(param1Parcel1.readString(), param1Parcel1.readString(), param1Parcel1.createStringArrayList());
            param1Parcel2.writeNoException();
            param1Parcel2.writeInt(param1Int1);
            return true;
          case 2:
            param1Parcel1.enforceInterface("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
            // The list is rebuilt through RequestInfo.CREATOR, so the layout of each element must
            // match RequestInfo.writeToParcel.
            param1Int1 = registerDiscoveryRequest(param1Parcel1.readString(), param1Parcel1.readString(), param1Parcel1.createTypedArrayList(RequestInfo.CREATOR));
            param1Parcel2.writeNoException();
            param1Parcel2.writeInt(param1Int1);
            return true;
          case 1:
            // Code 1 leaves the switch and is handled after it.
            break;
        } 
        param1Parcel1.enforceInterface("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
        // A leading int says whether a RemoteMessenger follows. A 0 means null, and nothing more
        // is read for it.
        if (param1Parcel1.readInt() != 0) {
          remoteMessenger = RemoteMessenger.CREATOR.createFromParcel(param1Parcel1);
        } else {
          remoteMessenger = null;
        } 
        // A null listener binder yields a null listener.
        registerDeathListener(remoteMessenger, IDeathListener.Stub.asInterface(param1Parcel1.readStrongBinder()));
        // This call has no return value, so only the exception header is written.
        param1Parcel2.writeNoException();
        return true;
      } 
      param1Parcel2.writeString("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
      return true;
    }
    
    /**
     * Client-side marshaller. Each method obtains two parcels, writes the token and then the
     * arguments, and sends a blocking transaction with flag 0. Both parcels are recycled in
     * finally, on a normal return and on an exception alike.
     */
    private static class Proxy implements IDiscoveryRequest {
      /**
       * Shared by every proxy and read through Stub.getDefaultImpl.
       */
      public static IDiscoveryRequest sDefaultImpl;
      
      private IBinder remote;
      
      Proxy(IBinder param2IBinder) {
        this.remote = param2IBinder;
      }
      
      public IBinder asBinder() {
        return this.remote;
      }
      
      public String getInterfaceDescriptor() {
        return "com.heytap.accessory.plugin.discovery.IDiscoveryRequest";
      }
      
      public boolean isDiscoverySupported() throws RemoteException {
        boolean bool;
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
          // transact returns false when the remote side does not handle the code. Only then, and
          // only if a default is set, the call goes to that default instead of reading the reply.
          if (!this.remote.transact(10, parcel1, parcel2, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().isDiscoverySupported(); 
          // Rethrows an exception the remote side wrote into the reply, before the result is read.
          parcel2.readException();
          if (parcel2.readInt() != 0) {
            bool = true;
          } else {
            bool = false;
          } 
          return bool;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      public int pauseDiscovery(String param2String1, String param2String2, List<String> param2List) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
          parcel1.writeString(param2String1);
          parcel1.writeString(param2String2);
          // A null list is written as a null marker, and createStringArrayList on the stub side
          // turns it back into null.
          parcel1.writeStringList(param2List);
          if (!this.remote.transact(5, parcel1, parcel2, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().pauseDiscovery(param2String1, param2String2, param2List); 
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      public void registerDeathListener(RemoteMessenger param2RemoteMessenger, IDeathListener param2IDeathListener) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
          // Writes 1 followed by the messenger's fields, or a single 0 for null, matching the flag
          // the stub reads.
          if (param2RemoteMessenger != null) {
            parcel1.writeInt(1);
            param2RemoteMessenger.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          } 
          // Only the listener's binder crosses the process boundary, and a null listener is sent
          // as a null binder.
          parcel1.writeStrongBinder((param2IDeathListener != null) ? param2IDeathListener.asBinder() : null);
          // This is the inverse of the check in the other methods: the reply is read unless the
          // transaction went unhandled and a default exists.
          if (this.remote.transact(1, parcel1, parcel2, 0) || IDiscoveryRequest.Stub.getDefaultImpl() == null) {
            parcel2.readException();
            return;
          } 
          IDiscoveryRequest.Stub.getDefaultImpl().registerDeathListener(param2RemoteMessenger, param2IDeathListener);
          return;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      public int registerDiscoveryRequest(String param2String1, String param2String2, List<RequestInfo> param2List) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
          parcel1.writeString(param2String1);
          parcel1.writeString(param2String2);
          // Each RequestInfo is written through its own writeToParcel, and the order of the list
          // is kept.
          parcel1.writeTypedList(param2List);
          if (!this.remote.transact(2, parcel1, parcel2, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().registerDiscoveryRequest(param2String1, param2String2, param2List); 
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      public int resumeDiscovery(String param2String1, String param2String2, List<String> param2List) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
          parcel1.writeString(param2String1);
          parcel1.writeString(param2String2);
          parcel1.writeStringList(param2List);
          if (!this.remote.transact(6, parcel1, parcel2, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().resumeDiscovery(param2String1, param2String2, param2List); 
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      public int startDiscovery(String param2String1, String param2String2, List<String> param2List) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
          parcel1.writeString(param2String1);
          parcel1.writeString(param2String2);
          parcel1.writeStringList(param2List);
          if (!this.remote.transact(7, parcel1, parcel2, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().startDiscovery(param2String1, param2String2, param2List); 
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      public int stopDiscovery(String param2String1, String param2String2, List<String> param2List) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
          parcel1.writeString(param2String1);
          parcel1.writeString(param2String2);
          parcel1.writeStringList(param2List);
          if (!this.remote.transact(8, parcel1, parcel2, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().stopDiscovery(param2String1, param2String2, param2List); 
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      public int stopDiscoveryWithAppId(String param2String1, String param2String2) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
          parcel1.writeString(param2String1);
          parcel1.writeString(param2String2);
          if (!this.remote.transact(9, parcel1, parcel2, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().stopDiscoveryWithAppId(param2String1, param2String2); 
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      public int unregisterDiscoveryRequest(String param2String1, String param2String2, List<String> param2List) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
          parcel1.writeString(param2String1);
          parcel1.writeString(param2String2);
          parcel1.writeStringList(param2List);
          if (!this.remote.transact(3, parcel1, parcel2, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().unregisterDiscoveryRequest(param2String1, param2String2, param2List); 
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      public int unregisterDiscoveryRequestWithAppId(String param2String1, String param2String2) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.heytap.accessory.plugin.discovery.IDiscoveryRequest");
          parcel1.writeString(param2String1);
          parcel1.writeString(param2String2);
          if (!this.remote.transact(4, parcel1, parcel2, 0) && IDiscoveryRequest.Stub.getDefaultImpl() != null)
            return IDiscoveryRequest.Stub.getDefaultImpl().unregisterDiscoveryRequestWithAppId(param2String1, param2String2); 
          parcel2.readException();
          return parcel2.readInt();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
    }
  }
  
  /**
   * A fallback for Stub.setDefaultImpl. It reports discovery as unsupported, returns 0 from every
   * int method and ignores death listener registration. Its asBinder is null, so it is not a
   * remote object.
   */
  class Default implements IDiscoveryRequest {
    public IBinder asBinder() {
      return null;
    }
    
    public boolean isDiscoverySupported() {
      return false;
    }
    
    public int pauseDiscovery(String param1String1, String param1String2, List<String> param1List) {
      return 0;
    }
    
    public void registerDeathListener(RemoteMessenger param1RemoteMessenger, IDeathListener param1IDeathListener) {}
    
    public int registerDiscoveryRequest(String param1String1, String param1String2, List<RequestInfo> param1List) {
      return 0;
    }
    
    public int resumeDiscovery(String param1String1, String param1String2, List<String> param1List) {
      return 0;
    }
    
    public int startDiscovery(String param1String1, String param1String2, List<String> param1List) {
      return 0;
    }
    
    public int stopDiscovery(String param1String1, String param1String2, List<String> param1List) {
      return 0;
    }
    
    public int stopDiscoveryWithAppId(String param1String1, String param1String2) {
      return 0;
    }
    
    public int unregisterDiscoveryRequest(String param1String1, String param1String2, List<String> param1List) {
      return 0;
    }
    
    public int unregisterDiscoveryRequestWithAppId(String param1String1, String param1String2) {
      return 0;
    }
  }
}
