package com.heytap.accessory.plugin.discovery;

import android.bluetooth.le.ScanFilter;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One filter for registerDiscoveryRequest: an id, a Bluetooth LE scan filter and opaque extra
 * bytes. Any of the three may be null.
 */
public class RequestInfo implements Parcelable {
  public static final Parcelable.Creator<RequestInfo> CREATOR = new Parcelable.Creator<RequestInfo>() {
      public RequestInfo createFromParcel(Parcel param1Parcel) {
        return new RequestInfo(param1Parcel);
      }
      
      public RequestInfo[] newArray(int param1Int) {
        return new RequestInfo[param1Int];
      }
    };
  
  private byte[] extraData;
  
  private String filterId;
  
  private ScanFilter scanFilter;
  
  public RequestInfo() {}
  
  protected RequestInfo(Parcel paramParcel) {
    readFromParcel(paramParcel);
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
  
  /**
   * Reads in the same order writeToParcel writes: id, then scan filter, then extra bytes. A null
   * filter or a null byte array comes back as null.
   */
  public void readFromParcel(Parcel paramParcel) {
    this.filterId = paramParcel.readString();
    this.scanFilter = (ScanFilter)paramParcel.readParcelable(ScanFilter.class.getClassLoader());
    this.extraData = paramParcel.createByteArray();
  }
  
  public void setExtraData(byte[] paramArrayOfbyte) {
    this.extraData = paramArrayOfbyte;
  }
  
  public void setFilterId(String paramString) {
    this.filterId = paramString;
  }
  
  public void setScanFilter(ScanFilter paramScanFilter) {
    this.scanFilter = paramScanFilter;
  }
  
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    paramParcel.writeString(this.filterId);
    paramParcel.writeParcelable(this.scanFilter, 0);
    paramParcel.writeByteArray(this.extraData);
  }
}
