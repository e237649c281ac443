package android.support.v7.appcompat;

/**
 * String identifiers run consecutively from 2131034112 to 2131034131. StringIds continues with
 * 2131034132 and 2131034133, so values must stay unique across both classes.
 */
public final class R {
   public static final class string {
      public static final int abc_action_bar_home_description = 2131034112;
      public static final int abc_action_bar_home_description_format = 2131034113;
      public static final int abc_action_bar_home_subtitle_description_format = 2131034114;
      public static final int abc_action_bar_up_description;
      public static final int abc_action_menu_overflow_description = 2131034116;
      public static final int abc_action_mode_done = 2131034117;
      public static final int abc_activity_chooser_view_see_all;
      public static final int abc_activitychooserview_choose_application;
      public static final int abc_capital_off = 2131034120;
      public static final int abc_capital_on = 2131034121;
      public static final int abc_search_hint = 2131034122;
      public static final int abc_searchview_description_clear = 2131034123;
      public static final int abc_searchview_description_query = 2131034124;
      public static final int abc_searchview_description_search = 2131034125;
      public static final int abc_searchview_description_submit = 2131034126;
      public static final int abc_searchview_description_voice = 2131034127;
      public static final int abc_shareactionprovider_share_with = 2131034128;
      public static final int abc_shareactionprovider_share_with_application = 2131034129;
      public static final int abc_toolbar_collapse_description = 2131034130;
      public static final int status_bar_notification_info_overflow;

      static {
         // Values set in this block are not compile-time constants, so other classes read them at run
         // time instead of inlining them.
         abc_action_bar_up_description = 2131034115;
         abc_activity_chooser_view_see_all = 2131034118;
         abc_activitychooserview_choose_application = 2131034119;
         status_bar_notification_info_overflow = 2131034131;
      }
   }
}
