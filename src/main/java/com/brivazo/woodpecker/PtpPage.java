/*
 * Computes the tags for one page visit and publishes them to the Woodpecker singleton. The
 * constructor builds the current-page tag, cnt, either from a five-part string with its site
 * replaced by the global site, or from a fresh PTP hashed from the page URL. buildPtpUrl then
 * derives the url tag from the previous page's cnt, any url_ptp or ptp query value, and the global
 * module and index. The previous global url becomes ref. The previous cnt must be read before
 * updateSelf2Global replaces it.
 */
package com.brivazo.woodpecker;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.brivazo.collectionpipe.proxy.MGCollectionConfig;

public class PtpPage {
  private final static String TAG = "PTP";
  private String mPtpUrl;
  private String mPtpRef;
  private String mPageUrl;
  private PTP mPtpCnt;

  public PtpPage(String page) {
    this(page, null);
  }

  public PtpPage(String pageUrl, String cnt) {
    this.mPageUrl = pageUrl;

    String[] arr = null;
    int len = 0;
    if (!TextUtils.isEmpty(cnt)) {
      arr = cnt.split("\\.");
      len = arr.length;
    }
    // An empty cnt, or one that does not split into exactly five parts, is ignored, and a fresh
    // tag is built from the page URL.
    if (len == 5) {
      arr[0] = Woodpecker.instance().mSite;
      mPtpCnt = new PTP(arr);
    } else {
      mPtpCnt = new PTP();
      mPtpCnt.setPage(pageUrl);
    }

    Woodpecker.instance().setPtpCnt(mPtpCnt.toString());
    buildPtpUrl();
  }

  private void buildPtpUrl() {
    PTP lastCnt = Woodpecker.instance().getLastPtpCnt();
    Uri uri = Uri.parse(mPageUrl);
    String ptpParam = "";
    try {
      ptpParam = uri.getQueryParameter("url_ptp");
      if (TextUtils.isEmpty(ptpParam))
        ptpParam = uri.getQueryParameter("ptp");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // On the first page there is no previous cnt, so the url tag is just the query value or empty,
    // and module and index from the query are not applied.
    if (null == lastCnt) {
      // 首个页面，取链接中的 ptp 参数
      mPtpUrl = "";
      if (!TextUtils.isEmpty(ptpParam))
        mPtpUrl = ptpParam;
    } else {
      PTP nextPtp = null;
      if (!TextUtils.isEmpty(ptpParam)) {
        PTP lastCp = new PTP(lastCnt);
        String[] ids = ptpParam.split("\\.");

        boolean isLegal = false;
        // Only site "1" or "m1" lets the query tag override site, page and id, while module and
        // index are applied either way; "0" in any slot keeps the existing value.
        if (5 == ids.length) {
          isLegal = ("1".equals(ids[0]) || "m1".equals(ids[0]));
          // mSite
          if (isLegal) {
            lastCp.mSite = ids[0];
          }
          // mPage
          if (!"0".equals(ids[1]) && isLegal) {
            lastCp.mPage = ids[1];
          }

          // mModule
          if (!"0".equals(ids[2])) {
            Woodpecker.instance().setCurModule(ids[2]);
          }

          // mIndex
          if (!"0".equals(ids[3])) {
            try {
              // The tag index is one-based, so "3" stores 2, and PTP.setIndex adds the one back.
              Woodpecker.instance().setCurIndex(Integer.parseInt(ids[3]) - 1);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          // mId
          if (!"0".equals(ids[4]) && isLegal)
            lastCp.mId = ids[4];
        }
        nextPtp = new PTP(lastCp);
      } else {
        nextPtp = new PTP(lastCnt);
      }
      // Module and index always come from the global state, which the query tag may just have
      // changed.
      nextPtp.setModule(Woodpecker.instance().getCurModule());
      nextPtp.setIndex(Woodpecker.instance().getCurIndex());
      mPtpUrl = nextPtp.toString();
    }


    // The url published by the previous page becomes this page's ref before updateSelf2Global
    // overwrites the global url.
    Woodpecker.instance().setPtpRef(Woodpecker.instance().getPtpUrl());
    mPtpRef = Woodpecker.instance().getPtpRef();
    updateSelf2Global();
    boolean debugEnable = MGCollectionConfig.getInstance().debugModeEnable();
    if (debugEnable) {
      Log.d(TAG, "ptp: ref=> " + Woodpecker.instance().getPtpRef());
      Log.d(TAG, "ptp: url=> " + mPtpUrl);
      Log.d(TAG, "ptp: cnt=> " + mPtpCnt.toString());
    }
  }

  public void updateSelf2Global() {
    Woodpecker.instance().setLastPtpCnt(mPtpCnt);
    Woodpecker.instance().setPtpUrl(mPtpUrl);
    Woodpecker.instance().setPtpRef(mPtpRef);
  }

  public String getPtpUrl() {
    return mPtpUrl;
  }

}
