/*
 * Computes each dot's horizontal position, in dot-index units, as the dots spread out from the
 * middle of the row over an animation; alpha stays fully opaque throughout. Positions start at the
 * centre and reach each dot's own index when elapsed time equals duration. For example, with 4
 * dots the centre is 1.5, and halfway through dot 0 sits at 1.5 - 1.5*0.5 = 0.75.
 */
package com.brivazo.mgjpfbasesdk.bindcard.widget;

public class CenterSpreadAnimator implements IAnimator {
    @Override
    public float calculateDotOffsetX(int dotIndex, int dotCount, int elapseTime, int duration) {
        /**
         *计算传递来的索引所在圆点的中心x坐标
         */
        float centerX = getCenterX(dotCount);
        final float x;
        // A dot exactly at the centre, the middle dot of an odd count, stays put the whole time.
        if(dotIndex==centerX){
            x=dotIndex;
        } else if(dotIndex<centerX){
            //正向扩散动画
            float dX=centerX-dotIndex;
            float distanceX=dX*((float) elapseTime/duration);
            x=centerX-distanceX;
        }
        else{
            //反向扩散动画
            float dX=dotIndex-centerX;
            float distanceX=dX*((float)elapseTime/duration);
            x=centerX+distanceX;
        }
        return x;
    }

    /**
     * 计算中心位置
     */
    private float getCenterX(int dotCount){
        float x;
        if(dotCount%2==0){
            // Even counts give (count-1)/2, so 4 dots give 1.5.
            x=(float)(dotCount-1)/2;
        }else {
            // Integer division gives the middle index, so 5 dots give 2.
            x=dotCount/2;
        }
        return x;
    }

    @Override
    public int calculateDotAlpha(int dotIndex, int dotCount, int elapseTime, int duration) {
        //保持255
        return 0xFF;
    }


}
