/*
 * Turns a raw touch stream into click and slide callbacks. ACTION_DOWN records the start point,
 * and a move of at least 30 px on either axis from that point starts a slide. UP or CANCEL then
 * ends with onClick if no slide began, or with onSlideEnd otherwise.
 */
package com.brivazo.videoplayer.util;

import android.view.MotionEvent;

public class GestureHandler {

    private final OnGestureListener mListener;
    private static final int CLICK_MIN_OFFSET = 30;
    private boolean isMove = false;
    private float x;
    private float y;

    public GestureHandler(OnGestureListener listener) {
        mListener = listener;
    }

    public boolean proxyTouchEvent(MotionEvent e) {
        // Checked on each event, so a null listener fails on the first touch rather than in the
        // constructor.
        if (mListener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }
        boolean handle = false;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = e.getX();
                y = e.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!isMove) {
                    mListener.onClick();
                    handle = true;
                } else {
                    // Both offsets are measured from the down point: down at (100,100) and up at
                    // (110,140) gives (10,40).
                    float pX = e.getX() - x;
                    float pY = e.getY() - y;
                    mListener.onSlideEnd(pX, pY);
                    isMove = false;
                    handle = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float xOffset = e.getX() - x;
                float yOffset = e.getY() - y;
                // Below the threshold no callback is made and false is returned; once sliding,
                // moves that come back near the start point are not reported.
                if (Math.abs(xOffset) >= CLICK_MIN_OFFSET
                        || Math.abs(yOffset) >= CLICK_MIN_OFFSET) {
                    if (!isMove) {
                        mListener.onSlideStart();
                        isMove = true;
                    }
                    mListener.onSlide(e.getX(), e.getY(), xOffset, yOffset);
                    handle = true;
                }
                break;
            default:
                break;
        }
        return handle;
    }

    public interface OnGestureListener {

        void onClick();

        void onSlideStart();

        void onSlide(float x, float y, float xOffset, float yOffset);

        void onSlideEnd(float x, float y);
    }
}
