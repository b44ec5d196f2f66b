/*
 * Builds a five-part dotted tag, site.page.module.index.id, held as strings and joined by
 * toString. A tag starts from defaults, from a copy of another PTP, or from a five-element array.
 * The defaults are the Woodpecker site or "am1", module and index "0", and a fresh id from
 * PTPHash.ptpE. setPage reduces a page URL to scheme, host, path and an optional fcid, then hashes
 * it. While parsing, it also pushes any mt query value into Woodpecker as the current module.
 */
package com.brivazo.woodpecker;

import android.net.Uri;
import android.text.TextUtils;

public class PTP {
  String mSite;
  String mPage;
  String mModule = "0";
  String mIndex = "0";
  String mId;

  public PTP() {
    initDefault();
  }

  public PTP(PTP ptp) {
    this.mSite = ptp.mSite;
    this.mPage = ptp.mPage;
    this.mModule = ptp.mModule;
    this.mIndex = ptp.mIndex;
    this.mId = ptp.mId;
  }

  /**
   * A null array or one not exactly five long falls back to defaults; elements are otherwise taken
   * as they are, nulls included.
   */
  public PTP(String [] ptpArr){
    if (ptpArr != null && 5 == ptpArr.length){
      mSite = ptpArr[0];
      mPage = ptpArr[1];
      mModule = ptpArr[2];
      mIndex = ptpArr[3];
      mId = ptpArr[4];
    } else {
      initDefault();
    }
  }

  private void initDefault(){
    String site = Woodpecker.instance().mSite;
    mSite = TextUtils.isEmpty(site)? "am1" : site;
    mId = PTPHash.ptpE();
  }

  public void setPage(String page) {
    if (page == null) {
      page = "";
    }
    mPage = trimPage(page);
  }

  public void setmPredefine(String page){
    mPage = page;
  }

  public void setModule(String module) {
    if (TextUtils.isEmpty(module)) {
      mModule = "0";
    } else {
      mModule = module;
    }
  }

  /**
   * The index is stored one-based: 0 becomes "1" and -1 becomes "0".
   */
  public void setIndex(int index) {
    mIndex = String.valueOf(index + 1);
  }

  private String createRandId() {
    String rand = PTPHash.rand(5);
    return PTPHash.attachVerify(rand);
  }

  private String trimPage(String page1) {
    try {
      Uri uri = Uri.parse(page1);
      replaceMt(uri);
      StringBuffer buffer = new StringBuffer();
      buffer.append(uri.getScheme());
      buffer.append("://");
      buffer.append(uri.getHost());
      buffer.append(uri.getPath());
      
      String fcid = uri.getQueryParameter("fcid");
      if (!TextUtils.isEmpty(fcid)) {
        buffer.append("?fcid=").append(fcid);
      }

      page1 = buffer.toString();
      page1 = PTPHash.pageHash(page1);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return page1;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(mSite).append(".").append(mPage).append(".").append(mModule)
        .append(".").append(mIndex).append(".").append(mId);
    return sb.toString();
  }

  /**
   * An mt value with at least one dot drops its first segment and joins the rest with dashes, so
   * "a.b.c" becomes "_mt-b-c"; a value without dots is passed on unchanged.
   */
  void replaceMt(Uri uri) {
    String mt = uri.getQueryParameter("mt");
    if (!TextUtils.isEmpty(mt)) {
      String[] mts = mt.split("\\.");
      if (mts.length >= 2) {
        StringBuffer sb = new StringBuffer("_mt-");
        for (int i = 1; i < mts.length; i++) {
          sb.append(mts[i]);
          if (i != mts.length - 1) {
            sb.append("-");
          }
        }
        mt = sb.toString();
      }
      Woodpecker.instance().setCurModule(mt);
    }
  }

}
