package com.brivazo.mgjpfcommon;

public final class R {
   public static final class attr {
      public static final int cover = 2130772616;
      public static final int mgjToastStyle = 2130772411;
      public static final int pfcommon_progress_indeterminate_drawable = 2130772041;
      public attr() {
         super();
      }
   }

   public static final class color {
      public static final int black = 2131623950;
      public static final int blue = 2131623951;
      public static final int red = 2131624304;
      public static final int white = 2131624528;
      public color() {
         super();
      }
   }

   public static final class dimen {
      public static final int activity_horizontal_margin = 2131361848;
      public static final int activity_vertical_margin = 2131361901;
      public dimen() {
         super();
      }
   }

   public static final class drawable {
      public static final int mgjpf_common_progress_bar_indeterminate_drawable = 2130837824;
      public static final int mgjpf_common_progress_loading = 2130837825;
      public static final int toast_bg = 2130838023;
      public drawable() {
         super();
      }
   }

   public static final class id {
      public static final int base_progress_bar_container = 2131689987;
      public id() {
         super();
      }
   }

   public static final class layout {
      public static final int mgjpf_common_progress_container = 2130968717;
      public static final int mgjpf_common_progressbar = 2130968718;
      public layout() {
         super();
      }
   }

   public static final class raw {
      public static final int native_error = 2131165187;
      public static final int security_setting_data = 2131165188;
      public raw() {
         super();
      }
   }

   public static final class string {
      public static final int action_settings = 2131230876;
      public static final int app_name = 2131230753;
      public static final int hello_world = 2131231190;
      public static final int net_err = 2131231431;
      public static final int net_err_xd = 2131231432;
      public static final int pfcommon_real_name_auth_note = 2131231718;
      public static final int server_err = 2131231880;
      public static final int token_err = 2131232000;
      public static final int venus_test = 2131233333;
      public string() {
         super();
      }
   }

   public static final class style {
      public static final int MGJToastStyleDefault = 2131427597;
      public static final int MGJToastThemeDefault = 2131427598;
      public style() {
         super();
      }
   }

   public static final class styleable {
      public static final int MGJToastStyle_android_background = 3;
      public static final int MGJToastStyle_android_textColor = 2;
      public static final int MGJToastTheme_mgjToastStyle = 0;
      public static final int[] MGJToastStyle = { 16842754, 16842901, 16842904, 16842964 };
      public static final int[] MGJToastTheme = { 2130772411 };
      public static final int WebImageViewWithCover_cover = 0;
      public static final int[] WebImageViewWithCover = { 2130772616 };
      public styleable() {
         super();
      }
   }
}
