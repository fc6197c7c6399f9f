package com.galdelia.android;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int buttonSize = 0x7f040079;

    public static final int circleCrop = 0x7f0400a2;

    public static final int colorScheme = 0x7f0400c1;

    public static final int font = 0x7f04013f;

    public static final int fontProviderAuthority = 0x7f040141;

    public static final int fontProviderCerts = 0x7f040142;

    public static final int fontProviderFetchStrategy = 0x7f040143;

    public static final int fontProviderFetchTimeout = 0x7f040144;

    public static final int fontProviderPackage = 0x7f040145;

    public static final int fontProviderQuery = 0x7f040146;

    public static final int fontStyle = 0x7f040148;

    public static final int fontWeight = 0x7f04014a;

    public static final int imageAspectRatio = 0x7f04016e;

    public static final int imageAspectRatioAdjust = 0x7f04016f;

    public static final int scopeUris = 0x7f04021b;

    private attr() {
    }
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    private bool() {
    }
  }

  public static final class color {
    public static final int common_google_signin_btn_text_dark = 0x7f06008e;

    public static final int common_google_signin_btn_text_dark_default = 0x7f06008f;

    public static final int common_google_signin_btn_text_dark_disabled = 0x7f060090;

    public static final int common_google_signin_btn_text_dark_focused = 0x7f060091;

    public static final int common_google_signin_btn_text_dark_pressed = 0x7f060092;

    public static final int common_google_signin_btn_text_light = 0x7f060093;

    public static final int common_google_signin_btn_text_light_default = 0x7f060094;

    public static final int common_google_signin_btn_text_light_disabled = 0x7f060095;

    public static final int common_google_signin_btn_text_light_focused = 0x7f060096;

    public static final int common_google_signin_btn_text_light_pressed = 0x7f060097;

    public static final int common_google_signin_btn_tint = 0x7f060098;

    public static final int notification_action_color_filter = 0x7f060168;

    public static final int notification_icon_bg_color = 0x7f060169;

    public static final int notification_material_background_media_default_color = 0x7f06016a;

    public static final int primary_text_default_material_dark = 0x7f06016f;

    public static final int ripple_material_light = 0x7f06017c;

    public static final int secondary_text_default_material_dark = 0x7f06017d;

    public static final int secondary_text_default_material_light = 0x7f06017e;

    private color() {
    }
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f07008a;

    public static final int compat_button_inset_vertical_material = 0x7f07008b;

    public static final int compat_button_padding_horizontal_material = 0x7f07008c;

    public static final int compat_button_padding_vertical_material = 0x7f07008d;

    public static final int compat_control_corner_material = 0x7f07008e;

    public static final int notification_action_icon_size = 0x7f0701c0;

    public static final int notification_action_text_size = 0x7f0701c1;

    public static final int notification_big_circle_margin = 0x7f0701c2;

    public static final int notification_content_margin_start = 0x7f0701c3;

    public static final int notification_large_icon_height = 0x7f0701c4;

    public static final int notification_large_icon_width = 0x7f0701c5;

    public static final int notification_main_column_padding_top = 0x7f0701c6;

    public static final int notification_media_narrow_margin = 0x7f0701c7;

    public static final int notification_right_icon_size = 0x7f0701c8;

    public static final int notification_right_side_padding_top = 0x7f0701c9;

    public static final int notification_small_icon_background_padding = 0x7f0701ca;

    public static final int notification_small_icon_size_as_large = 0x7f0701cb;

    public static final int notification_subtext_size = 0x7f0701cc;

    public static final int notification_top_pad = 0x7f0701cd;

    public static final int notification_top_pad_large_text = 0x7f0701ce;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int common_full_open_on_phone = 0x7f08016a;

    public static final int common_google_signin_btn_icon_dark = 0x7f08016b;

    public static final int common_google_signin_btn_icon_dark_focused = 0x7f08016c;

    public static final int common_google_signin_btn_icon_dark_normal = 0x7f08016d;

    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08016e;

    public static final int common_google_signin_btn_icon_disabled = 0x7f08016f;

    public static final int common_google_signin_btn_icon_light = 0x7f080170;

    public static final int common_google_signin_btn_icon_light_focused = 0x7f080171;

    public static final int common_google_signin_btn_icon_light_normal = 0x7f080172;

    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080173;

    public static final int common_google_signin_btn_text_dark = 0x7f080174;

    public static final int common_google_signin_btn_text_dark_focused = 0x7f080175;

    public static final int common_google_signin_btn_text_dark_normal = 0x7f080176;

    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080177;

    public static final int common_google_signin_btn_text_disabled = 0x7f080178;

    public static final int common_google_signin_btn_text_light = 0x7f080179;

    public static final int common_google_signin_btn_text_light_focused = 0x7f08017a;

    public static final int common_google_signin_btn_text_light_normal = 0x7f08017b;

    public static final int common_google_signin_btn_text_light_normal_background = 0x7f08017c;

    public static final int googleg_disabled_color_18 = 0x7f0801d5;

    public static final int googleg_standard_color_18 = 0x7f0801d6;

    public static final int notification_action_background = 0x7f0802e9;

    public static final int notification_bg = 0x7f0802ea;

    public static final int notification_bg_low = 0x7f0802eb;

    public static final int notification_bg_low_normal = 0x7f0802ec;

    public static final int notification_bg_low_pressed = 0x7f0802ed;

    public static final int notification_bg_normal = 0x7f0802ee;

    public static final int notification_bg_normal_pressed = 0x7f0802ef;

    public static final int notification_icon_background = 0x7f0802f0;

    public static final int notification_template_icon_bg = 0x7f0802f2;

    public static final int notification_template_icon_low_bg = 0x7f0802f3;

    public static final int notification_tile_bg = 0x7f0802f4;

    public static final int notify_panel_notification_icon_bg = 0x7f0802f5;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action0 = 0x7f0a002e;

    public static final int action_container = 0x7f0a0036;

    public static final int action_divider = 0x7f0a0038;

    public static final int action_image = 0x7f0a0039;

    public static final int action_text = 0x7f0a0040;

    public static final int actions = 0x7f0a0041;

    public static final int adjust_height = 0x7f0a004c;

    public static final int adjust_width = 0x7f0a004d;

    public static final int async = 0x7f0a012e;

    public static final int auto = 0x7f0a012f;

    public static final int blocking = 0x7f0a0139;

    public static final int cancel_action = 0x7f0a0149;

    public static final int chronometer = 0x7f0a0156;

    public static final int dark = 0x7f0a0170;

    public static final int end_padder = 0x7f0a0180;

    public static final int forever = 0x7f0a01c9;

    public static final int icon = 0x7f0a01e9;

    public static final int icon_group = 0x7f0a01ea;

    public static final int icon_only = 0x7f0a01eb;

    public static final int info = 0x7f0a01f1;

    public static final int italic = 0x7f0a0200;

    public static final int light = 0x7f0a0227;

    public static final int line1 = 0x7f0a0228;

    public static final int line3 = 0x7f0a0229;

    public static final int media_actions = 0x7f0a02e2;

    public static final int none = 0x7f0a0328;

    public static final int normal = 0x7f0a0329;

    public static final int notification_background = 0x7f0a032a;

    public static final int notification_main_column = 0x7f0a032b;

    public static final int notification_main_column_container = 0x7f0a032c;

    public static final int right_icon = 0x7f0a0350;

    public static final int right_side = 0x7f0a0352;

    public static final int standard = 0x7f0a038d;

    public static final int status_bar_latest_event_content = 0x7f0a038f;

    public static final int text = 0x7f0a03a9;

    public static final int text2 = 0x7f0a03aa;

    public static final int time = 0x7f0a03b9;

    public static final int title = 0x7f0a03ba;

    public static final int wide = 0x7f0a0500;

    private id() {
    }
  }

  public static final class integer {
    public static final int cancel_button_image_alpha = 0x7f0b0004;

    public static final int google_play_services_version = 0x7f0b000d;

    public static final int status_bar_notification_info_maxnum = 0x7f0b001d;

    private integer() {
    }
  }

  public static final class layout {
    public static final int notification_action = 0x7f0d010d;

    public static final int notification_action_tombstone = 0x7f0d010e;

    public static final int notification_media_action = 0x7f0d010f;

    public static final int notification_media_cancel_action = 0x7f0d0110;

    public static final int notification_template_big_media = 0x7f0d0111;

    public static final int notification_template_big_media_custom = 0x7f0d0112;

    public static final int notification_template_big_media_narrow = 0x7f0d0113;

    public static final int notification_template_big_media_narrow_custom = 0x7f0d0114;

    public static final int notification_template_custom_big = 0x7f0d0115;

    public static final int notification_template_icon_group = 0x7f0d0116;

    public static final int notification_template_lines_media = 0x7f0d0117;

    public static final int notification_template_media = 0x7f0d0118;

    public static final int notification_template_media_custom = 0x7f0d0119;

    public static final int notification_template_part_chronometer = 0x7f0d011a;

    public static final int notification_template_part_time = 0x7f0d011b;

    private layout() {
    }
  }

  public static final class string {
    public static final int common_google_play_services_enable_button = 0x7f12008b;

    public static final int common_google_play_services_enable_text = 0x7f12008c;

    public static final int common_google_play_services_enable_title = 0x7f12008d;

    public static final int common_google_play_services_install_button = 0x7f12008e;

    public static final int common_google_play_services_install_text = 0x7f12008f;

    public static final int common_google_play_services_install_title = 0x7f120090;

    public static final int common_google_play_services_notification_channel_name = 0x7f120091;

    public static final int common_google_play_services_notification_ticker = 0x7f120092;

    public static final int common_google_play_services_unknown_issue = 0x7f120093;

    public static final int common_google_play_services_unsupported_text = 0x7f120094;

    public static final int common_google_play_services_update_button = 0x7f120095;

    public static final int common_google_play_services_update_text = 0x7f120096;

    public static final int common_google_play_services_update_title = 0x7f120097;

    public static final int common_google_play_services_updating_text = 0x7f120098;

    public static final int common_google_play_services_wear_update_text = 0x7f120099;

    public static final int common_open_on_phone = 0x7f12009a;

    public static final int common_signin_button_text = 0x7f12009b;

    public static final int common_signin_button_text_long = 0x7f12009c;

    public static final int status_bar_notification_info_overflow = 0x7f120187;

    private string() {
    }
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f130199;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f13019a;

    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f13019b;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f13019c;

    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f13019d;

    public static final int TextAppearance_Compat_Notification_Media = 0x7f13019e;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f13019f;

    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f1301a0;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f1301a1;

    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f1301a2;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f13028a;

    public static final int Widget_Compat_NotificationActionText = 0x7f13028b;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] FontFamily = {
      0x7f040141, 0x7f040142, 0x7f040143, 0x7f040144, 0x7f040145, 0x7f040146, 0x7f040147
    };

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int FontFamily_fontProviderSystemFontFamily = 6;

    public static final int[] FontFamilyFont = {
      0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f04013f, 0x7f040148, 0x7f040149,
      0x7f04014a, 0x7f0402d6
    };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int[] LoadingImageView = {
      0x7f0400a2, 0x7f04016e, 0x7f04016f
    };

    public static final int LoadingImageView_circleCrop = 0;

    public static final int LoadingImageView_imageAspectRatio = 1;

    public static final int LoadingImageView_imageAspectRatioAdjust = 2;

    public static final int[] SignInButton = {
      0x7f040079, 0x7f0400c1, 0x7f04021b
    };

    public static final int SignInButton_buttonSize = 0;

    public static final int SignInButton_colorScheme = 1;

    public static final int SignInButton_scopeUris = 2;

    private styleable() {
    }
  }
}
