/*
 * Carries a client's process id, app id and package name across binder calls as a Parcelable, used
 * as the messenger argument of registerDeathListener. The fields are written as int, string,
 * string and read back in exactly that order, so writeToParcel and readFromParcel must change
 * together.
 */
package com.heytap.accessory.plugin.discovery;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteMessenger implements Parcelable {
  public static final Parcelable.Creator<RemoteMessenger> CREATOR = new Parcelable.Creator<RemoteMessenger>() {
      public RemoteMessenger createFromParcel(Parcel in) {
        return new RemoteMessenger(in);
      }
      
      public RemoteMessenger[] newArray(int size) {
        return new RemoteMessenger[size];
      }
    };
  
  private String appId;
  
  private String packageName;
  
  private int processId;
  
  public RemoteMessenger() {}
  
  protected RemoteMessenger(Parcel in) {
    readFromParcel(in);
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
   * Overwrites all three fields in place; the Parcel must be positioned at data written by
   * writeToParcel.
   */
  public void readFromParcel(Parcel in) {
    this.processId = in.readInt();
    this.appId = in.readString();
    this.packageName = in.readString();
  }
  
  public void setAppId(String appId) {
    this.appId = appId;
  }
  
  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }
  
  public void setProcessId(int processId) {
    this.processId = processId;
  }
  
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.processId);
    dest.writeString(this.appId);
    dest.writeString(this.packageName);
  }
}
