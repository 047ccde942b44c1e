package com.heytap.accessory.plugin.discovery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Caller identity sent with registerDeathListener: the process id, the app id and the package
 * name.
 */
public class RemoteMessenger implements Parcelable {
  public static final Parcelable.Creator<RemoteMessenger> CREATOR = new Parcelable.Creator<RemoteMessenger>() {
      public RemoteMessenger createFromParcel(Parcel param1Parcel) {
        return new RemoteMessenger(param1Parcel);
      }
      
      public RemoteMessenger[] newArray(int param1Int) {
        return new RemoteMessenger[param1Int];
      }
    };
  
  private String appId;
  
  private String packageName;
  
  private int processId;
  
  public RemoteMessenger() {}
  
  protected RemoteMessenger(Parcel paramParcel) {
    readFromParcel(paramParcel);
  }
  
  public int describeContents() {
    return 0;
  }
  
  public String getAppId() {
    return this.appId;
  }
  
  public String getPackageName() {
    return this.packageName;
  }
  
  public int getProcessId() {
    return this.processId;
  }
  
  /**
   * The field order here must match writeToParcel: process id, then app id, then package name. A
   * change has to be made on both sides of the binder at once.
   */
  public void readFromParcel(Parcel paramParcel) {
    this.processId = paramParcel.readInt();
    this.appId = paramParcel.readString();
    this.packageName = paramParcel.readString();
  }
  
  public void setAppId(String paramString) {
    this.appId = paramString;
  }
  
  public void setPackageName(String paramString) {
    this.packageName = paramString;
  }
  
  public void setProcessId(int paramInt) {
    this.processId = paramInt;
  }
  
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    paramParcel.writeInt(this.processId);
    paramParcel.writeString(this.appId);
    paramParcel.writeString(this.packageName);
  }
}
