/*
 * Describes one discovery request as a Parcelable: a filter id, a Bluetooth LE ScanFilter and
 * optional extra bytes, sent as a list by registerDiscoveryRequest. writeToParcel and
 * readFromParcel handle the fields in the same order, string, parcelable, byte array, and must
 * stay matched.
 */
package com.heytap.accessory.plugin.discovery;

import android.bluetooth.le.ScanFilter;
import android.os.Parcel;
import android.os.Parcelable;

public class RequestInfo implements Parcelable {
  public static final Parcelable.Creator<RequestInfo> CREATOR = new Parcelable.Creator<RequestInfo>() {
      public RequestInfo createFromParcel(Parcel in) {
        return new RequestInfo(in);
      }
      
      public RequestInfo[] newArray(int size) {
        return new RequestInfo[size];
      }
    };
  
  private byte[] extraData;
  
  private String filterId;
  
  private ScanFilter scanFilter;
  
  public RequestInfo() {}
  
  protected RequestInfo(Parcel in) {
    readFromParcel(in);
  }
  
  public int describeContents() {
    return 0;
  }
  
  public byte[] getExtraData() {
    return this.extraData;
  }
  
  public String getFilterId() {
    return this.filterId;
  }
  
  public ScanFilter getScanFilter() {
    return this.scanFilter;
  }
  
  public void readFromParcel(Parcel in) {
    this.filterId = in.readString();
    // ScanFilter's own class loader is passed so its CREATOR can be found, and a null filter
    // written by writeParcelable reads back as null.
    this.scanFilter = in.readParcelable(ScanFilter.class.getClassLoader());
    // createByteArray returns null when writeByteArray was given null.
    this.extraData = in.createByteArray();
  }
  
  public void setExtraData(byte[] extraData) {
    this.extraData = extraData;
  }
  
  public void setFilterId(String filterId) {
    this.filterId = filterId;
  }
  
  public void setScanFilter(ScanFilter scanFilter) {
    this.scanFilter = scanFilter;
  }
  
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.filterId);
    dest.writeParcelable(this.scanFilter, 0);
    dest.writeByteArray(this.extraData);
  }
}
