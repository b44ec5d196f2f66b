/*
 * Process-wide holder of the tag state shared by PTP, PtpPage and PTPUtils: the site, the current
 * module and index, and the latest cnt, url and ref. instance creates the single object on first
 * use.
 */
package com.brivazo.woodpecker;

public class Woodpecker {
  private String mCurModule;
  /**
   * Zero until set; PTP stores this value plus one.
   */
  private int mCurIndex;
  private String mPtpUrl;
  private String mPtpRef;
  private String mPtpCnt;
  private PTP mLastPtpCnt;
  /**
   * Default site; PTP still falls back to "am1" when this is set empty.
   */
  String mSite = "am1";

  private static Woodpecker sWoodpecker;

  private Woodpecker() {

  }

  public static Woodpecker instance() {
    if (sWoodpecker == null)
      sWoodpecker = new Woodpecker();
    return sWoodpecker;
  }

  public void initSite(String site) {
    this.mSite = site;
  }

  public void setCurModule(String curModule) {
    mCurModule = curModule;
  }

  public void setCurIndex(int inx) {
    mCurIndex = inx;
  }

  public void setPtpRef(String ptpRef) {
    mPtpRef = ptpRef;
  }

  public void setPtpUrl(String ptpUrl) {
    mPtpUrl = ptpUrl;
  }

  public void setLastPtpCnt(PTP ptpCnt) {
    mLastPtpCnt = ptpCnt;
  }

  public void setPtpCnt(String ptpCnt) {
    mPtpCnt = ptpCnt;
  }

  public String getCurModule() {
    return mCurModule;
  }

  public int getCurIndex() {
    return mCurIndex;
  }

  /**
   * These string getters replace null with "" and store it, so they never return null.
   */
  public String getPtpRef() {
    if (null == mPtpRef) {
      mPtpRef = "";
    }
    return mPtpRef;
  }

  public String getPtpUrl() {
    if (null == mPtpUrl) {
      mPtpUrl = "";
    }
    return mPtpUrl;
  }

  public String getPtpCnt() {
    if (null == mPtpCnt) {
      mPtpCnt = "";
    }
    return mPtpCnt;
  }

  public PTP getLastPtpCnt() {
    return mLastPtpCnt;
  }
}
