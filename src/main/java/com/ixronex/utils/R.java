package com.ixronex.utils;

public final class R {
  public static final class styleable {

    public static final int MGJToastTheme_mgjToastStyle = 0;

    public static final int MGJToastStyle_android_icon = 0;
    public static final int MGJToastStyle_android_textSize = 1;
    public static final int MGJToastStyle_android_textColor = 2;
    public static final int MGJToastStyle_android_background = 3;


    public static final int[] MGJToastStyle = new int[]{
            android.R.attr.icon, android.R.attr.textSize,
            android.R.attr.textColor,android.R.attr.background
    };
    public static final int[] MGJToastTheme = new int[]{
            R.attr.mgjToastStyle
    };

  }
  public static final class attr {
    public static final int mgjToastStyle = 0x7f0101bb;
  }
  public static final class drawable{
    public static final int toast_bg = 0x7f020207;
  }
  public static final class style{
    public static final int MGJToastStyleDefault = 0x7f0c010d;
    public static final int MGJToastThemeDefault = 0x7f0c010e;
  }
  public static final class mipmap {
      public static final int error = 0x7f030002;
      public static final int mark = 0x7f030004;
      public static final int right = 0x7f03000a;
  }
}
