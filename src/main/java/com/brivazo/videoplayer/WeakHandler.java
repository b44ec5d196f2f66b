/*
 * Handler that passes each message to a Callback held only by a weak reference, so pending
 * messages do not keep the callback alive.
 */
package com.brivazo.videoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivazo.hotpatch.BreakPreverified;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

  private WeakReference<Callback> mCallbackWeak;

  /**
   * With no Looper given, the handler binds to the calling thread's Looper.
   */
  public WeakHandler(Callback callback) {
    // Reference a class from the hotpatch module so this class is not pre-verified
    try {
      Class<BreakPreverified> preverifyClass = BreakPreverified.class;
    } catch (Throwable e) {}
    this.mCallbackWeak = new WeakReference<>(callback);
  }

  public WeakHandler(Looper looper, Callback callback) {
    super(looper);
    this.mCallbackWeak = new WeakReference<>(callback);
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Once the callback has been collected, get() returns null and the message is silently
    // dropped.
    Callback callback = this.mCallbackWeak.get();
    if (callback != null) {
      callback.handleMessage(msg);
    }
  }
}
