/*
 * Flattens one GSM, LTE or WCDMA cell record from the Android telephony API into six ints: a
 * network type code, cell id, area code, signal strength in dBm, country code and network code.
 * Each typed constructor reads the identity and signal-strength objects for its cell kind and
 * fills every field, while the no-argument constructor leaves all six at 0. isValid decides
 * whether the identity is usable. equals and hashCode compare all six fields, so the same tower
 * seen with two different dBm readings counts as two distinct values.
 */
package com.nornera.android.location.private_;

import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;

public class CellTowerInfo {

  /**
   * Type code set only by the constructors: 1 for GSM, 2 for LTE, 3 for WCDMA, and 0 when the
   * instance is built empty.
   */
  private int networkType;
  private int cellId;
  /**
   * Holds the LAC for GSM and WCDMA but the TAC for LTE, so values from different network types
   * share this one slot.
   */
  private int areaCode;
  private int signalStrength;
  private int mobileCountryCode;
  private int mobileNetworkCode;

  /**
   * Every field stays 0, so isValid returns false for such an instance because cellId is 0.
   */
  public CellTowerInfo() {

  }

  public CellTowerInfo(CellInfoGsm cellInfoGsm) {
    CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();
    CellSignalStrengthGsm cellSignalStrengthGsm = cellInfoGsm.getCellSignalStrength();
    this.networkType = 1;
    this.cellId = cellIdentityGsm.getCid();
    this.areaCode = cellIdentityGsm.getLac();
    this.signalStrength = cellSignalStrengthGsm.getDbm();
    this.mobileCountryCode = cellIdentityGsm.getMcc();
    this.mobileNetworkCode = cellIdentityGsm.getMnc();
  }

  public CellTowerInfo(CellInfoLte cellInfoLte) {
    CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
    CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
    this.networkType = 2;
    // LTE has no CID; its cell identity from getCi fills the same cellId slot that the other types
    // use.
    this.cellId = cellIdentityLte.getCi();
    this.areaCode = cellIdentityLte.getTac();
    this.signalStrength = cellSignalStrengthLte.getDbm();
    this.mobileCountryCode = cellIdentityLte.getMcc();
    this.mobileNetworkCode = cellIdentityLte.getMnc();
  }

  public CellTowerInfo(CellInfoWcdma cellInfoWcdma) {
    CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();
    CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
    this.networkType = 3;
    this.cellId = cellIdentityWcdma.getCid();
    this.areaCode = cellIdentityWcdma.getLac();
    this.signalStrength = cellSignalStrengthWcdma.getDbm();
    this.mobileCountryCode = cellIdentityWcdma.getMcc();
    this.mobileNetworkCode = cellIdentityWcdma.getMnc();
  }

  public int getNetworkType() {
    return networkType;
  }

  public int getCellId() {
    return cellId;
  }

  public int getAreaCode() {
    return areaCode;
  }

  public int getSignalStrength() {
    return signalStrength;
  }

  public int getMobileCountryCode() {
    return mobileCountryCode;
  }

  public int getMobileNetworkCode() {
    return mobileNetworkCode;
  }

  /**
   * @return true if cell and area ids are set and the country and network codes are in range.
   */
  public boolean isValid() {
    // Integer.MAX_VALUE is the platform's value for an unavailable cell field, and 0 is treated as
    // unset. Country codes must be between 1 and 999, network codes between 0 and 999.
    return cellId != Integer.MAX_VALUE && cellId != 0 && areaCode != Integer.MAX_VALUE && areaCode != 0
        && (mobileCountryCode > 0 && mobileCountryCode <= 999)
        && (mobileNetworkCode >= 0 && mobileNetworkCode <= 999);

  }

  /**
   * Two records are equal only when all six fields match, including the momentary signal strength.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || CellTowerInfo.class != o.getClass()) return false;

    CellTowerInfo that = (CellTowerInfo) o;

    if (cellId != that.cellId) return false;
    if (areaCode != that.areaCode) return false;
    if (signalStrength != that.signalStrength) return false;
    if (mobileNetworkCode != that.mobileNetworkCode) return false;
    if (mobileCountryCode != that.mobileCountryCode) return false;
    return networkType == that.networkType;
  }

  @Override
  public int hashCode() {
    // Folds the fields with the usual 31 multiplier in field order. With networkType 1 and all
    // other fields 0 the result is 31^5 = 28629151. Larger inputs wrap on int overflow without
    // error.
    int result = networkType;
    result = 31 * result + cellId;
    result = 31 * result + areaCode;
    result = 31 * result + signalStrength;
    result = 31 * result + mobileNetworkCode;
    result = 31 * result + mobileCountryCode;
    return result;
  }

  @Override
  public String toString() {
    return "MobileNetworkInfo{" +
        "networkType='" + networkType + '\'' +
        ", cellId='" + cellId + '\'' +
        ", areaCode='" + areaCode + '\'' +
        ", signalStrength=" + signalStrength +
        ", mnc=" + mobileNetworkCode +
        ", mnn=" + mobileCountryCode + "}";
  }
}
