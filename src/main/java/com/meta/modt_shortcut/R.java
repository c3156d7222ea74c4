package com.meta.modt_shortcut;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int mod_short_cut_checkbox_1 = 2131034237;

    public static final int mod_shortcut_checkbox_0 = 2131034238;

    public static final int mod_shortcut_checkbox_selector = 2131034239;

    public static final int shape_dialog_line_convert_done = 2131034270;

    public static final int shape_operation_bg = 2131034276;

    public static final int shape_wallet_dialog_convert_cancel = 2131034282;

    public static final int shape_wallet_dialog_convert_done = 2131034283;
  }

  public static final class id {
    private id() {}

    public static final int iv_short_cut_game_icon = 2131099714;

    public static final int tv_short_cut_cancel = 2131099909;

    public static final int tv_short_cut_done = 2131099910;

    public static final int tv_short_cut_game_name = 2131099911;

    public static final int tv_short_cut_hint_cancel = 2131099912;

    public static final int tv_short_cut_hint_ignore_remind = 2131099913;

    public static final int tv_short_cut_hint_more = 2131099914;

    public static final int tv_shortcut_settings = 2131099915;

    public static final int tv_shortcut_settings_more_info = 2131099916;
  }

  public static final class layout {
    private layout() {}

    public static final int dialog_short_cut = 2131230743;

    public static final int dialog_short_cut_permission_show = 2131230744;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 2131361792;
  }

  public static final class style {
    private style() {}

    public static final int dialog_style = 2131427328;
  }
}
