/*
 * Response whose Result holds a message string that starts empty. getResult creates and stores
 * that default Result on first null access, so getMessage can be reached without null checks.
 */
package com.brivazo.uni.biz.data.neworder;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

public class CommonPostBackMsg extends MGBaseData {
  private Result result;

  public static class Result {
    private String message = "";

    public String getMessage() {
      return StringUtil.getNonNullString(message);
    }
  }

  public Result getResult() {
    if (result == null) {
      result = new Result();
    }
    return result;
  }
}
