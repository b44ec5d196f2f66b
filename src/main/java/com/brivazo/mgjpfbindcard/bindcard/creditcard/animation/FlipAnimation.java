package com.brivazo.mgjpfbindcard.bindcard.creditcard.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a container over in 3D: the first half turns fromView away, at half time fromView is
 * hidden and toView shown, and the second half turns toView in.
 */
public class FlipAnimation extends Animation {

    /** 绕X轴翻转 */
    public static final int ROTATION_X = 1;
    /** 绕Y轴翻转 */
    public static final int ROTATION_Y = 2;

    /** 翻转时向屏幕内推远 */
    public static final int TRANSLATE_Z = 3;

    private static final float MAX_DEPTH = 300f;

    private final View mFromView;
    private final View mToView;
    private final float mCenterX;
    private final float mCenterY;

    private Camera mCamera;
    private boolean mForward = true;
    private boolean mSwapped;
    private int mRotationDirection = ROTATION_Y;
    private int mTranslateDirection = TRANSLATE_Z;

    public FlipAnimation(View fromView, View toView, int centerX, int centerY) {
        mFromView = fromView;
        mToView = toView;
        mCenterX = centerX;
        mCenterY = centerY;
        setFillAfter(false);
    }

    /**
     * Turns the other way round.
     */
    public void reverse() {
        mForward = false;
    }

    public void setRotationDirection(int rotationDirection) {
        mRotationDirection = rotationDirection;
    }

    public void setTranslateDirection(int translateDirection) {
        mTranslateDirection = translateDirection;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
        mSwapped = false;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = 180f * interpolatedTime;
        if (interpolatedTime >= 0.5f) {
            // The second half shows toView, turned from -90 back to 0.
            degrees -= 180f;
            if (!mSwapped) {
                mFromView.setVisibility(View.GONE);
                mToView.setVisibility(View.VISIBLE);
                mSwapped = true;
            }
        }
        if (!mForward) {
            degrees = -degrees;
        }

        Matrix matrix = t.getMatrix();
        mCamera.save();
        if (mTranslateDirection == TRANSLATE_Z) {
            // Deepest at half time, back at the start and the end.
            mCamera.translate(0f, 0f, MAX_DEPTH * (float) Math.sin(Math.PI * interpolatedTime));
        }
        if (mRotationDirection == ROTATION_X) {
            mCamera.rotateX(degrees);
        } else {
            mCamera.rotateY(degrees);
        }
        mCamera.getMatrix(matrix);
        mCamera.restore();

        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
