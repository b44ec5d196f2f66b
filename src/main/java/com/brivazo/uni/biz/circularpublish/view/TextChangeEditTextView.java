/*
 * An EditText that shrinks its font so the current text fits the view's width, refitting on every
 * text change and whenever the width changes. initialise copies the view's paint into a private
 * measuring Paint and fixes the size bounds. refitText steps down from the largest size in 2 px
 * steps and then sets the result in sp.
 */
package com.brivazo.uni.biz.circularpublish.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brivazo.hotpatch.BreakPreverified;

public class TextChangeEditTextView extends EditText{
	/**
	 * Both bounds are in pixels, the same unit as getTextSize.
	 */
	private static float DEFAULT_MIN_TEXT_SIZE = 10f;
	private static float DEFAULT_MAX_TEXT_SIZE = 20f;
   // Attributes
   private Paint testPaint; //私有changetextview专有的画笔
   private float minTextSize, maxTextSize;  //设定的最大字号和最小字号
   private float scaled = 0;

 // Constructors
   public TextChangeEditTextView(Context context) {
       super(context);
       if (Boolean.FALSE) {
           try {
               Class<BreakPreverified> c = BreakPreverified.class;
           } catch (Throwable e) {}
       }
       scaled = 0;
       initialise();
   }
   public TextChangeEditTextView(Context context, AttributeSet attrs) {
       super(context, attrs);
       scaled = 0;
       initialise();
   }
   public TextChangeEditTextView(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
       scaled = 0;
       initialise();
   }
   
// Initialisation
   private void initialise() {
       testPaint = new Paint();
       // Trial sizes are set on this copy so measuring never changes the paint used to draw the
       // text.
       testPaint.set(this.getPaint());
       this.scaled = getContext().getResources().getDisplayMetrics().scaledDensity;
       // max size defaults to the initially specified text size unless it is too small 
       maxTextSize = getTextSize();
       if (maxTextSize <= DEFAULT_MIN_TEXT_SIZE) {
    	   maxTextSize = DEFAULT_MAX_TEXT_SIZE;
       }
       minTextSize = DEFAULT_MIN_TEXT_SIZE;

   }
/**
    * 该方法控制自己的textsize，根据情况修改
    * Re size the font so the specified text fits in the text box
    * assuming the text box is the specified width.
    */
   private void refitText(String text, int textWidth) { 
       // Width is 0 before layout; fitting is skipped then and redone from onSizeChanged once the
       // width is known.
       if (textWidth > 0) {
           int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();        
           float trySize = maxTextSize;
           float scaled = getContext().getResources().getDisplayMetrics().scaledDensity;
           testPaint.setTextSize(trySize);  //从最大字号开始尝试
           while ((trySize > minTextSize)
                     && (testPaint.measureText(text) > availableWidth)) {    //文字宽度不超过可用宽度时停止循环
               trySize -= 2;
               
               Paint.FontMetrics fm = testPaint.getFontMetrics();   
                // Line height at the size just measured, plus 2 px; h is how many such lines fit
                // in the view height, and w is how many widths of the view the text spans.
                double ceil = Math.ceil(fm.descent - fm.top) + 2;
                float h = (float) (getHeight() / ceil);     
                float w = testPaint.measureText(text) / availableWidth;                                 
               
                // Stops shrinking once at least 1.75 lines fit and the text's width ratio is no
                // larger. Example: height 200, ceil 72 gives h 2.78; a text 400 px wide in 300 px
                // gives w 1.33, so the loop stops at the size just stepped to.
                if (h >= 1.75 & h >= w) break;  
                
                // Clamps a step that went below the minimum, e.g. 11 minus 2 gives 9 and becomes
                // 10.
                if (trySize <= minTextSize) {
                    trySize = minTextSize;
                    break;
                }
               testPaint.setTextSize(trySize);
           }
           // setTextSize takes sp by default, so pixels are divided by scaledDensity: 45 px at 3.0
           // becomes 15 sp, which draws at 45 px again.
           this.setTextSize(trySize / scaled);    //像素字号换算为sp后设置
       }
   }
   
// 文字改变时调用
   @Override
protected void onTextChanged(final CharSequence text, final int start,
                                final int before, final int after) {
       super.onTextChanged(text, start, before, after);
       refitText(text.toString(), this.getWidth());   //调用该方法进行字体大小的重新规划
   }
// view的size改变时刻调用
   @Override
protected void onSizeChanged(int w, int h, int oldw, int oldh) {
       // Only width changes refit, although view height also enters the stop rule in refitText.
       if (w != oldw) { //宽度改变时
           refitText(this.getText().toString(), w);
       }
   }
}
