/**
 * R2 holds int constants named after resources, with one nested class per resource type. Every
 * field is a static final int set from a literal, so it is a compile-time constant. The Java
 * compiler copies the number into each class that uses it, and that is also why these fields can
 * serve as annotation arguments and as switch case labels. As a result, changing a value here does
 * not reach classes compiled earlier: they keep the old number until they are recompiled too.
 * Callers refer to the fields by exact name, including case and underscores, so renaming a field
 * breaks every such reference at compile time. Several names contain the letter ñ, which is legal
 * in a Java identifier, but the file then has to be compiled with the encoding it was saved in
 * (normally UTF-8), or those names will not match their uses. Across the two nested classes, every
 * value is distinct.
 */
public final class R2 {

   /**
    * Style ids form one unbroken run from 0x00000db6 to 0x00000e1f, which gives 0xe1f - 0xdb6 + 1
    * = 106 constants with no gaps. The fields are declared in name order, not value order. For
    * example, ChipGroup = 0xdd5 comes before Chip_Action through Chip_Filter (0xdd1 to 0xdd4), and
    * MaterialCalendar_DayTextView = 0xde3 comes before Day_Invalid, Day_Selected and Day_Today
    * (0xde0 to 0xde2). Code must therefore not assume the numbers rise in the order the fields are
    * listed. Following the usual Android resource-naming rule, the dots in a style name become
    * underscores in the field name, so Widget_MaterialComponents_Button stands for a style whose
    * name uses dots between the parts. The lowest style value, 0xdb6, is above the highest string
    * value, 0xb59, so the two ranges never overlap. Given one of these numbers, the range alone
    * shows which of the two classes it belongs to.
    */
   public static final class style {

      // aapt resource value: 0x00000db6
      public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox = 0x00000db6;
      // aapt resource value: 0x00000db7
      public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 0x00000db7;
      // aapt resource value: 0x00000db8
      public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox = 0x00000db8;
      // aapt resource value: 0x00000db9
      public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 0x00000db9;
      // aapt resource value: 0x00000dba
      public static final int Widget_MaterialComponents_Badge = 0x00000dba;
      // aapt resource value: 0x00000dbb
      public static final int Widget_MaterialComponents_BottomAppBar = 0x00000dbb;
      // aapt resource value: 0x00000dbc
      public static final int Widget_MaterialComponents_BottomAppBar_Colored = 0x00000dbc;
      // aapt resource value: 0x00000dbd
      public static final int Widget_MaterialComponents_BottomAppBar_PrimarySurface = 0x00000dbd;
      // aapt resource value: 0x00000dbe
      public static final int Widget_MaterialComponents_BottomNavigationView = 0x00000dbe;
      // aapt resource value: 0x00000dbf
      public static final int Widget_MaterialComponents_BottomNavigationView_Colored = 0x00000dbf;
      // aapt resource value: 0x00000dc0
      public static final int Widget_MaterialComponents_BottomNavigationView_PrimarySurface = 0x00000dc0;
      // aapt resource value: 0x00000dc1
      public static final int Widget_MaterialComponents_BottomSheet = 0x00000dc1;
      // aapt resource value: 0x00000dc2
      public static final int Widget_MaterialComponents_BottomSheet_Modal = 0x00000dc2;
      // aapt resource value: 0x00000dc3
      public static final int Widget_MaterialComponents_Button = 0x00000dc3;
      // aapt resource value: 0x00000dc4
      public static final int Widget_MaterialComponents_Button_Icon = 0x00000dc4;
      // aapt resource value: 0x00000dc5
      public static final int Widget_MaterialComponents_Button_OutlinedButton = 0x00000dc5;
      // aapt resource value: 0x00000dc6
      public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = 0x00000dc6;
      // aapt resource value: 0x00000dc7
      public static final int Widget_MaterialComponents_Button_TextButton = 0x00000dc7;
      // aapt resource value: 0x00000dc8
      public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 0x00000dc8;
      // aapt resource value: 0x00000dc9
      public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Flush = 0x00000dc9;
      // aapt resource value: 0x00000dca
      public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 0x00000dca;
      // aapt resource value: 0x00000dcb
      public static final int Widget_MaterialComponents_Button_TextButton_Icon = 0x00000dcb;
      // aapt resource value: 0x00000dcc
      public static final int Widget_MaterialComponents_Button_TextButton_Snackbar = 0x00000dcc;
      // aapt resource value: 0x00000dcd
      public static final int Widget_MaterialComponents_Button_UnelevatedButton = 0x00000dcd;
      // aapt resource value: 0x00000dce
      public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 0x00000dce;
      // aapt resource value: 0x00000dcf
      public static final int Widget_MaterialComponents_CardView = 0x00000dcf;
      // aapt resource value: 0x00000dd0
      public static final int Widget_MaterialComponents_CheckedTextView = 0x00000dd0;
      // aapt resource value: 0x00000dd5
      public static final int Widget_MaterialComponents_ChipGroup = 0x00000dd5;
      // aapt resource value: 0x00000dd1
      public static final int Widget_MaterialComponents_Chip_Action = 0x00000dd1;
      // aapt resource value: 0x00000dd2
      public static final int Widget_MaterialComponents_Chip_Choice = 0x00000dd2;
      // aapt resource value: 0x00000dd3
      public static final int Widget_MaterialComponents_Chip_Entry = 0x00000dd3;
      // aapt resource value: 0x00000dd4
      public static final int Widget_MaterialComponents_Chip_Filter = 0x00000dd4;
      // aapt resource value: 0x00000dd6
      public static final int Widget_MaterialComponents_CompoundButton_CheckBox = 0x00000dd6;
      // aapt resource value: 0x00000dd7
      public static final int Widget_MaterialComponents_CompoundButton_RadioButton = 0x00000dd7;
      // aapt resource value: 0x00000dd8
      public static final int Widget_MaterialComponents_CompoundButton_Switch = 0x00000dd8;
      // aapt resource value: 0x00000dd9
      public static final int Widget_MaterialComponents_ExtendedFloatingActionButton = 0x00000dd9;
      // aapt resource value: 0x00000dda
      public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon = 0x00000dda;
      // aapt resource value: 0x00000ddb
      public static final int Widget_MaterialComponents_FloatingActionButton = 0x00000ddb;
      // aapt resource value: 0x00000ddc
      public static final int Widget_MaterialComponents_Light_ActionBar_Solid = 0x00000ddc;
      // aapt resource value: 0x00000ddd
      public static final int Widget_MaterialComponents_MaterialButtonToggleGroup = 0x00000ddd;
      // aapt resource value: 0x00000dde
      public static final int Widget_MaterialComponents_MaterialCalendar = 0x00000dde;
      // aapt resource value: 0x00000ddf
      public static final int Widget_MaterialComponents_MaterialCalendar_Day = 0x00000ddf;
      // aapt resource value: 0x00000de3
      public static final int Widget_MaterialComponents_MaterialCalendar_DayTextView = 0x00000de3;
      // aapt resource value: 0x00000de0
      public static final int Widget_MaterialComponents_MaterialCalendar_Day_Invalid = 0x00000de0;
      // aapt resource value: 0x00000de1
      public static final int Widget_MaterialComponents_MaterialCalendar_Day_Selected = 0x00000de1;
      // aapt resource value: 0x00000de2
      public static final int Widget_MaterialComponents_MaterialCalendar_Day_Today = 0x00000de2;
      // aapt resource value: 0x00000de4
      public static final int Widget_MaterialComponents_MaterialCalendar_Fullscreen = 0x00000de4;
      // aapt resource value: 0x00000de5
      public static final int Widget_MaterialComponents_MaterialCalendar_HeaderConfirmButton = 0x00000de5;
      // aapt resource value: 0x00000de6
      public static final int Widget_MaterialComponents_MaterialCalendar_HeaderDivider = 0x00000de6;
      // aapt resource value: 0x00000de7
      public static final int Widget_MaterialComponents_MaterialCalendar_HeaderLayout = 0x00000de7;
      // aapt resource value: 0x00000de8
      public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection = 0x00000de8;
      // aapt resource value: 0x00000de9
      public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection_Fullscreen = 0x00000de9;
      // aapt resource value: 0x00000dea
      public static final int Widget_MaterialComponents_MaterialCalendar_HeaderTitle = 0x00000dea;
      // aapt resource value: 0x00000deb
      public static final int Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = 0x00000deb;
      // aapt resource value: 0x00000dec
      public static final int Widget_MaterialComponents_MaterialCalendar_Item = 0x00000dec;
      // aapt resource value: 0x00000ded
      public static final int Widget_MaterialComponents_MaterialCalendar_Year = 0x00000ded;
      // aapt resource value: 0x00000dee
      public static final int Widget_MaterialComponents_MaterialCalendar_Year_Selected = 0x00000dee;
      // aapt resource value: 0x00000def
      public static final int Widget_MaterialComponents_MaterialCalendar_Year_Today = 0x00000def;
      // aapt resource value: 0x00000df0
      public static final int Widget_MaterialComponents_NavigationView = 0x00000df0;
      // aapt resource value: 0x00000df1
      public static final int Widget_MaterialComponents_PopupMenu = 0x00000df1;
      // aapt resource value: 0x00000df2
      public static final int Widget_MaterialComponents_PopupMenu_ContextMenu = 0x00000df2;
      // aapt resource value: 0x00000df3
      public static final int Widget_MaterialComponents_PopupMenu_ListPopupWindow = 0x00000df3;
      // aapt resource value: 0x00000df4
      public static final int Widget_MaterialComponents_PopupMenu_Overflow = 0x00000df4;
      // aapt resource value: 0x00000df5
      public static final int Widget_MaterialComponents_Snackbar = 0x00000df5;
      // aapt resource value: 0x00000df6
      public static final int Widget_MaterialComponents_Snackbar_FullWidth = 0x00000df6;
      // aapt resource value: 0x00000df7
      public static final int Widget_MaterialComponents_TabLayout = 0x00000df7;
      // aapt resource value: 0x00000df8
      public static final int Widget_MaterialComponents_TabLayout_Colored = 0x00000df8;
      // aapt resource value: 0x00000df9
      public static final int Widget_MaterialComponents_TabLayout_PrimarySurface = 0x00000df9;
      // aapt resource value: 0x00000dfa
      public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 0x00000dfa;
      // aapt resource value: 0x00000dfb
      public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 0x00000dfb;
      // aapt resource value: 0x00000dfc
      public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 0x00000dfc;
      // aapt resource value: 0x00000dfd
      public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 0x00000dfd;
      // aapt resource value: 0x00000dfe
      public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 0x00000dfe;
      // aapt resource value: 0x00000dff
      public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 0x00000dff;
      // aapt resource value: 0x00000e00
      public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu = 0x00000e00;
      // aapt resource value: 0x00000e01
      public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu = 0x00000e01;
      // aapt resource value: 0x00000e02
      public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 0x00000e02;
      // aapt resource value: 0x00000e03
      public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 0x00000e03;
      // aapt resource value: 0x00000e04
      public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu = 0x00000e04;
      // aapt resource value: 0x00000e05
      public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu = 0x00000e05;
      // aapt resource value: 0x00000e06
      public static final int Widget_MaterialComponents_TextView = 0x00000e06;
      // aapt resource value: 0x00000e07
      public static final int Widget_MaterialComponents_Toolbar = 0x00000e07;
      // aapt resource value: 0x00000e08
      public static final int Widget_MaterialComponents_Toolbar_Primary = 0x00000e08;
      // aapt resource value: 0x00000e09
      public static final int Widget_MaterialComponents_Toolbar_PrimarySurface = 0x00000e09;
      // aapt resource value: 0x00000e0a
      public static final int Widget_MaterialComponents_Toolbar_Surface = 0x00000e0a;
      // aapt resource value: 0x00000e0b
      public static final int Widget_Support_CoordinatorLayout = 0x00000e0b;
      // aapt resource value: 0x00000e0c
      public static final int datepicker = 0x00000e0c;
      // aapt resource value: 0x00000e0d
      public static final int diseno_toolbar = 0x00000e0d;
      // aapt resource value: 0x00000e0e
      public static final int imageview_contact_us = 0x00000e0e;
      // aapt resource value: 0x00000e0f
      public static final int layout_contact_us = 0x00000e0f;
      // aapt resource value: 0x00000e10
      public static final int layout_mw = 0x00000e10;
      // aapt resource value: 0x00000e11
      public static final int layout_ww = 0x00000e11;
      // aapt resource value: 0x00000e12
      public static final int linear_layout_technical_assistance_form = 0x00000e12;
      // aapt resource value: 0x00000e13
      public static final int mdtp_ActionButton = 0x00000e13;
      // aapt resource value: 0x00000e14
      public static final int mdtp_ActionButton_Text = 0x00000e14;
      // aapt resource value: 0x00000e15
      public static final int mdtp_ampm_label = 0x00000e15;
      // aapt resource value: 0x00000e16
      public static final int mdtp_day_of_week_label_condensed = 0x00000e16;
      // aapt resource value: 0x00000e17
      public static final int mdtp_done_button_light = 0x00000e17;
      // aapt resource value: 0x00000e18
      public static final int mdtp_time_label = 0x00000e18;
      // aapt resource value: 0x00000e19
      public static final int mdtp_time_label_small = 0x00000e19;
      // aapt resource value: 0x00000e1a
      public static final int mdtp_time_label_thin = 0x00000e1a;
      // aapt resource value: 0x00000e1b
      public static final int relative_layout_technical_assistance_form = 0x00000e1b;
      // aapt resource value: 0x00000e1c
      public static final int textview_contact_us = 0x00000e1c;
      // aapt resource value: 0x00000e1d
      public static final int textview_register_monitoring_card = 0x00000e1d;
      // aapt resource value: 0x00000e1e
      public static final int textview_technical_assistance_form_caption = 0x00000e1e;
      // aapt resource value: 0x00000e1f
      public static final int textview_technical_assistance_form_value = 0x00000e1f;
   }

   /**
    * String ids run without gaps from 0x00000a54 to 0x00000b59, which gives 0xb59 - 0xa54 + 1 =
    * 262 constants, declared in ascending value order. Each field is only an identifier, and the
    * text itself is fetched at run time through the Android resource lookup, for example
    * Resources.getString. Some entries live here even though their names suggest a number
    * (mdtp_circle_radius_multiplier) or a typeface (mdtp_radial_numbers_typeface). What comes back
    * through them is still text, so a caller that wants a number has to parse it. The spelling of
    * related names is not consistent: button_download_muestra_niño_ubicado and
    * lista_monitoreo_niños_ubicados use ñ, while
    * list_item_muestra_generada_ninios_with_photography spells the same word with "ni". A
    * reference must match each name exactly, because the compiler will not map one spelling onto
    * the other.
    */
   public static final class string {
      // aapt resource value: 0x00000a54
      public static final int abc_action_bar_home_description = 0x00000a54;

      // aapt resource value: 0x00000a55
      public static final int abc_action_bar_up_description = 0x00000a55;

      // aapt resource value: 0x00000a56
      public static final int abc_action_menu_overflow_description = 0x00000a56;

      // aapt resource value: 0x00000a57
      public static final int abc_action_mode_done = 0x00000a57;

      // aapt resource value: 0x00000a58
      public static final int abc_activity_chooser_view_see_all = 0x00000a58;

      // aapt resource value: 0x00000a59
      public static final int abc_activitychooserview_choose_application = 0x00000a59;

      // aapt resource value: 0x00000a5a
      public static final int abc_capital_off = 0x00000a5a;

      // aapt resource value: 0x00000a5b
      public static final int abc_capital_on = 0x00000a5b;

      // aapt resource value: 0x00000a5c
      public static final int abc_menu_alt_shortcut_label = 0x00000a5c;

      // aapt resource value: 0x00000a5d
      public static final int abc_menu_ctrl_shortcut_label = 0x00000a5d;

      // aapt resource value: 0x00000a5e
      public static final int abc_menu_delete_shortcut_label = 0x00000a5e;

      // aapt resource value: 0x00000a5f
      public static final int abc_menu_enter_shortcut_label = 0x00000a5f;

      // aapt resource value: 0x00000a60
      public static final int abc_menu_function_shortcut_label = 0x00000a60;

      // aapt resource value: 0x00000a61
      public static final int abc_menu_meta_shortcut_label = 0x00000a61;

      // aapt resource value: 0x00000a62
      public static final int abc_menu_shift_shortcut_label = 0x00000a62;

      // aapt resource value: 0x00000a63
      public static final int abc_menu_space_shortcut_label = 0x00000a63;

      // aapt resource value: 0x00000a64
      public static final int abc_menu_sym_shortcut_label = 0x00000a64;

      // aapt resource value: 0x00000a65
      public static final int abc_prepend_shortcut_label = 0x00000a65;

      // aapt resource value: 0x00000a66
      public static final int abc_search_hint = 0x00000a66;

      // aapt resource value: 0x00000a67
      public static final int abc_searchview_description_clear = 0x00000a67;

      // aapt resource value: 0x00000a68
      public static final int abc_searchview_description_query = 0x00000a68;

      // aapt resource value: 0x00000a69
      public static final int abc_searchview_description_search = 0x00000a69;

      // aapt resource value: 0x00000a6a
      public static final int abc_searchview_description_submit = 0x00000a6a;

      // aapt resource value: 0x00000a6b
      public static final int abc_searchview_description_voice = 0x00000a6b;

      // aapt resource value: 0x00000a6c
      public static final int abc_shareactionprovider_share_with = 0x00000a6c;

      // aapt resource value: 0x00000a6d
      public static final int abc_shareactionprovider_share_with_application = 0x00000a6d;

      // aapt resource value: 0x00000a6e
      public static final int abc_toolbar_collapse_description = 0x00000a6e;

      // aapt resource value: 0x00000a6f
      public static final int action_settings = 0x00000a6f;

      // aapt resource value: 0x00000a70
      public static final int actor_download_title = 0x00000a70;

      // aapt resource value: 0x00000a71
      public static final int app_name = 0x00000a71;

      // aapt resource value: 0x00000a72
      public static final int appbar_scrolling_view_behavior = 0x00000a72;

      // aapt resource value: 0x00000a73
      public static final int bottom_sheet_behavior = 0x00000a73;

      // aapt resource value: 0x00000a74
      public static final int button_download_muestra_niño_ubicado = 0x00000a74;

      // aapt resource value: 0x00000a75
      public static final int button_download_muestra_visita_domiciliaria = 0x00000a75;

      // aapt resource value: 0x00000a76
      public static final int button_download_muestra_visita_domiciliaria_niños_evidencia_fotografica = 0x00000a76;

      // aapt resource value: 0x00000a77
      public static final int ccpp = 0x00000a77;

      // aapt resource value: 0x00000a78
      public static final int changepass_item = 0x00000a78;

      // aapt resource value: 0x00000a79
      public static final int character_counter_content_description = 0x00000a79;

      // aapt resource value: 0x00000a7a
      public static final int character_counter_overflowed_content_description = 0x00000a7a;

      // aapt resource value: 0x00000a7b
      public static final int character_counter_pattern = 0x00000a7b;

      // aapt resource value: 0x00000a7c
      public static final int chip_text = 0x00000a7c;

      // aapt resource value: 0x00000a7d
      public static final int city = 0x00000a7d;

      // aapt resource value: 0x00000a7e
      public static final int clear_text_end_icon_content_description = 0x00000a7e;

      // aapt resource value: 0x00000a7f
      public static final int common_google_play_services_enable_button = 0x00000a7f;

      // aapt resource value: 0x00000a80
      public static final int common_google_play_services_enable_text = 0x00000a80;

      // aapt resource value: 0x00000a81
      public static final int common_google_play_services_enable_title = 0x00000a81;

      // aapt resource value: 0x00000a82
      public static final int common_google_play_services_install_button = 0x00000a82;

      // aapt resource value: 0x00000a83
      public static final int common_google_play_services_install_text = 0x00000a83;

      // aapt resource value: 0x00000a84
      public static final int common_google_play_services_install_title = 0x00000a84;

      // aapt resource value: 0x00000a85
      public static final int common_google_play_services_notification_channel_name = 0x00000a85;

      // aapt resource value: 0x00000a86
      public static final int common_google_play_services_notification_ticker = 0x00000a86;

      // aapt resource value: 0x00000a87
      public static final int common_google_play_services_unknown_issue = 0x00000a87;

      // aapt resource value: 0x00000a88
      public static final int common_google_play_services_unsupported_text = 0x00000a88;

      // aapt resource value: 0x00000a89
      public static final int common_google_play_services_update_button = 0x00000a89;

      // aapt resource value: 0x00000a8a
      public static final int common_google_play_services_update_text = 0x00000a8a;

      // aapt resource value: 0x00000a8b
      public static final int common_google_play_services_update_title = 0x00000a8b;

      // aapt resource value: 0x00000a8c
      public static final int common_google_play_services_updating_text = 0x00000a8c;

      // aapt resource value: 0x00000a8d
      public static final int common_google_play_services_wear_update_text = 0x00000a8d;

      // aapt resource value: 0x00000a8e
      public static final int common_open_on_phone = 0x00000a8e;

      // aapt resource value: 0x00000a8f
      public static final int common_signin_button_text = 0x00000a8f;

      // aapt resource value: 0x00000a90
      public static final int common_signin_button_text_long = 0x00000a90;

      // aapt resource value: 0x00000a91
      public static final int conf_detail_item = 0x00000a91;

      // aapt resource value: 0x00000a92
      public static final int configuracion_item = 0x00000a92;

      // aapt resource value: 0x00000a93
      public static final int coordinador_download_title = 0x00000a93;

      // aapt resource value: 0x00000a94
      public static final int country = 0x00000a94;

      // aapt resource value: 0x00000a95
      public static final int descarga_item = 0x00000a95;

      // aapt resource value: 0x00000a96
      public static final int descarga_muestra = 0x00000a96;

      // aapt resource value: 0x00000a97
      public static final int descarga_muestra_porcentual = 0x00000a97;

      // aapt resource value: 0x00000a98
      public static final int district = 0x00000a98;

      // aapt resource value: 0x00000a99
      public static final int download_muestra_niño_ubicado = 0x00000a99;

      // aapt resource value: 0x00000a9a
      public static final int download_muestra_visita_domiciliaria = 0x00000a9a;

      // aapt resource value: 0x00000a9b
      public static final int download_muestra_visita_domiciliaria_madres_evidencia_fotografica = 0x00000a9b;

      // aapt resource value: 0x00000a9c
      public static final int download_muestra_visita_domiciliaria_niños_evidencia_fotografica = 0x00000a9c;

      // aapt resource value: 0x00000a9d
      public static final int download_percentage_sample_title = 0x00000a9d;

      // aapt resource value: 0x00000a9e
      public static final int download_technical_assistance = 0x00000a9e;

      // aapt resource value: 0x00000a9f
      public static final int download_technical_assistance_title = 0x00000a9f;

      // aapt resource value: 0x00000aa0
      public static final int error_icon_content_description = 0x00000aa0;

      // aapt resource value: 0x00000aa1
      public static final int error_when_entering_the_technical_assistance_details = 0x00000aa1;

      // aapt resource value: 0x00000aa2
      public static final int error_when_entering_the_visit_details = 0x00000aa2;

      // aapt resource value: 0x00000aa3
      public static final int exposed_dropdown_menu_content_description = 0x00000aa3;

      // aapt resource value: 0x00000aa4
      public static final int fab_transformation_scrim_behavior = 0x00000aa4;

      // aapt resource value: 0x00000aa5
      public static final int fab_transformation_sheet_behavior = 0x00000aa5;

      // aapt resource value: 0x00000aa6
      public static final int google_maps_key = 0x00000aa6;

      // aapt resource value: 0x00000aa7
      public static final int has_error_in_pregnant_mother_visit = 0x00000aa7;

      // aapt resource value: 0x00000aa8
      public static final int hello_blank_fragment = 0x00000aa8;

      // aapt resource value: 0x00000aa9
      public static final int hide_bottom_view_on_scroll_behavior = 0x00000aa9;

      // aapt resource value: 0x00000aaa
      public static final int home_item = 0x00000aaa;

      // aapt resource value: 0x00000aab
      public static final int icon_content_description = 0x00000aab;

      // aapt resource value: 0x00000aac
      public static final int intervention_count = 0x00000aac;

      // aapt resource value: 0x00000aad
      public static final int list_item = 0x00000aad;

      // aapt resource value: 0x00000aae
      public static final int list_item_muestra_generada = 0x00000aae;

      // aapt resource value: 0x00000aaf
      public static final int list_item_muestra_generada_madres_gestantes = 0x00000aaf;

      // aapt resource value: 0x00000ab0
      public static final int list_item_muestra_generada_madres_gestantes_with_photography = 0x00000ab0;

      // aapt resource value: 0x00000ab1
      public static final int list_item_muestra_generada_ninios_with_photography = 0x00000ab1;

      // aapt resource value: 0x00000ab2
      public static final int list_item_ubicados = 0x00000ab2;

      // aapt resource value: 0x00000ab3
      public static final int lista_monitoreo_niños_ubicados = 0x00000ab3;

      // aapt resource value: 0x00000ab4
      public static final int lista_monitoreo_visitas_domiciliarias = 0x00000ab4;

      // aapt resource value: 0x00000ab5
      public static final int log_out_item = 0x00000ab5;

      // aapt resource value: 0x00000ab6
      public static final int manzana = 0x00000ab6;

      // aapt resource value: 0x00000ab7
      public static final int mdtp_ampm_circle_radius_multiplier = 0x00000ab7;

      // aapt resource value: 0x00000ab8
      public static final int mdtp_cancel = 0x00000ab8;

      // aapt resource value: 0x00000ab9
      public static final int mdtp_circle_radius_multiplier = 0x00000ab9;

      // aapt resource value: 0x00000aba
      public static final int mdtp_circle_radius_multiplier_24HourMode = 0x00000aba;

      // aapt resource value: 0x00000abb
      public static final int mdtp_date_v1_monthyear = 0x00000abb;

      // aapt resource value: 0x00000abc
      public static final int mdtp_day_of_week_label_typeface = 0x00000abc;

      // aapt resource value: 0x00000abd
      public static final int mdtp_day_picker_description = 0x00000abd;

      // aapt resource value: 0x00000abe
      public static final int mdtp_deleted_key = 0x00000abe;

      // aapt resource value: 0x00000abf
      public static final int mdtp_done_label = 0x00000abf;

      // aapt resource value: 0x00000ac0
      public static final int mdtp_hour_picker_description = 0x00000ac0;

      // aapt resource value: 0x00000ac1
      public static final int mdtp_item_is_selected = 0x00000ac1;

      // aapt resource value: 0x00000ac2
      public static final int mdtp_minute_picker_description = 0x00000ac2;

      // aapt resource value: 0x00000ac3
      public static final int mdtp_numbers_radius_multiplier_inner = 0x00000ac3;

      // aapt resource value: 0x00000ac4
      public static final int mdtp_numbers_radius_multiplier_normal = 0x00000ac4;

      // aapt resource value: 0x00000ac5
      public static final int mdtp_numbers_radius_multiplier_outer = 0x00000ac5;

      // aapt resource value: 0x00000ac6
      public static final int mdtp_ok = 0x00000ac6;

      // aapt resource value: 0x00000ac7
      public static final int mdtp_radial_numbers_typeface = 0x00000ac7;

      // aapt resource value: 0x00000ac8
      public static final int mdtp_sans_serif = 0x00000ac8;

      // aapt resource value: 0x00000ac9
      public static final int mdtp_second_picker_description = 0x00000ac9;

      // aapt resource value: 0x00000aca
      public static final int mdtp_select_day = 0x00000aca;

      // aapt resource value: 0x00000acb
      public static final int mdtp_select_hours = 0x00000acb;

      // aapt resource value: 0x00000acc
      public static final int mdtp_select_minutes = 0x00000acc;

      // aapt resource value: 0x00000acd
      public static final int mdtp_select_seconds = 0x00000acd;

      // aapt resource value: 0x00000ace
      public static final int mdtp_select_year = 0x00000ace;

      // aapt resource value: 0x00000acf
      public static final int mdtp_selection_radius_multiplier = 0x00000acf;

      // aapt resource value: 0x00000ad0
      public static final int mdtp_text_size_multiplier_inner = 0x00000ad0;

      // aapt resource value: 0x00000ad1
      public static final int mdtp_text_size_multiplier_normal = 0x00000ad1;

      // aapt resource value: 0x00000ad2
      public static final int mdtp_text_size_multiplier_outer = 0x00000ad2;

      // aapt resource value: 0x00000ad3
      public static final int mdtp_time_placeholder = 0x00000ad3;

      // aapt resource value: 0x00000ad4
      public static final int mdtp_time_separator = 0x00000ad4;

      // aapt resource value: 0x00000ad5
      public static final int mdtp_year_picker_description = 0x00000ad5;

      // aapt resource value: 0x00000ad6
      public static final int message_alert_no_equals_photo = 0x00000ad6;

      // aapt resource value: 0x00000ad7
      public static final int message_alert_no_found_photo = 0x00000ad7;

      // aapt resource value: 0x00000ad8
      public static final int message_alert_no_sync_photo = 0x00000ad8;

      // aapt resource value: 0x00000ad9
      public static final int message_date_end_for_verification = 0x00000ad9;

      // aapt resource value: 0x00000ada
      public static final int message_date_end_for_verification_sync = 0x00000ada;

      // aapt resource value: 0x00000adb
      public static final int message_days_additional_act_1 = 0x00000adb;

      // aapt resource value: 0x00000adc
      public static final int message_has_sync_photo = 0x00000adc;

      // aapt resource value: 0x00000add
      public static final int message_intervention_date = 0x00000add;

      // aapt resource value: 0x00000ade
      public static final int message_max_register = 0x00000ade;

      // aapt resource value: 0x00000adf
      public static final int message_max_register_pregnant_mother_visit = 0x00000adf;

      // aapt resource value: 0x00000ae0
      public static final int message_max_vce = 0x00000ae0;

      // aapt resource value: 0x00000ae1
      public static final int message_no_available_storage = 0x00000ae1;

      // aapt resource value: 0x00000ae2
      public static final int message_no_save_photo = 0x00000ae2;

      // aapt resource value: 0x00000ae3
      public static final int message_no_save_technical_assistance_why_sync = 0x00000ae3;

      // aapt resource value: 0x00000ae4
      public static final int message_no_sync_photo = 0x00000ae4;

      // aapt resource value: 0x00000ae5
      public static final int message_save_photo = 0x00000ae5;

      // aapt resource value: 0x00000ae6
      public static final int message_select_celular_required = 0x00000ae6;

      // aapt resource value: 0x00000ae7
      public static final int message_sync_photo = 0x00000ae7;

      // aapt resource value: 0x00000ae8
      public static final int message_sync_verification_add_child = 0x00000ae8;

      // aapt resource value: 0x00000ae9
      public static final int message_sync_verification_add_child_error = 0x00000ae9;

      // aapt resource value: 0x00000aea
      public static final int message_time_automatic_enabled = 0x00000aea;

      // aapt resource value: 0x00000aeb
      public static final int message_verification_add_child_without_verification_id = 0x00000aeb;

      // aapt resource value: 0x00000aec
      public static final int message_visit_file_no_register = 0x00000aec;

      // aapt resource value: 0x00000aed
      public static final int mtrl_badge_numberless_content_description = 0x00000aed;

      // aapt resource value: 0x00000aee
      public static final int mtrl_chip_close_icon_content_description = 0x00000aee;

      // aapt resource value: 0x00000aef
      public static final int mtrl_exceed_max_badge_number_suffix = 0x00000aef;

      // aapt resource value: 0x00000af0
      public static final int mtrl_picker_a11y_next_month = 0x00000af0;

      // aapt resource value: 0x00000af1
      public static final int mtrl_picker_a11y_prev_month = 0x00000af1;

      // aapt resource value: 0x00000af2
      public static final int mtrl_picker_announce_current_selection = 0x00000af2;

      // aapt resource value: 0x00000af3
      public static final int mtrl_picker_cancel = 0x00000af3;

      // aapt resource value: 0x00000af4
      public static final int mtrl_picker_confirm = 0x00000af4;

      // aapt resource value: 0x00000af5
      public static final int mtrl_picker_date_header_selected = 0x00000af5;

      // aapt resource value: 0x00000af6
      public static final int mtrl_picker_date_header_title = 0x00000af6;

      // aapt resource value: 0x00000af7
      public static final int mtrl_picker_date_header_unselected = 0x00000af7;

      // aapt resource value: 0x00000af8
      public static final int mtrl_picker_day_of_week_column_header = 0x00000af8;

      // aapt resource value: 0x00000af9
      public static final int mtrl_picker_invalid_format = 0x00000af9;

      // aapt resource value: 0x00000afa
      public static final int mtrl_picker_invalid_format_example = 0x00000afa;

      // aapt resource value: 0x00000afb
      public static final int mtrl_picker_invalid_format_use = 0x00000afb;

      // aapt resource value: 0x00000afc
      public static final int mtrl_picker_invalid_range = 0x00000afc;

      // aapt resource value: 0x00000afd
      public static final int mtrl_picker_navigate_to_year_description = 0x00000afd;

      // aapt resource value: 0x00000afe
      public static final int mtrl_picker_out_of_range = 0x00000afe;

      // aapt resource value: 0x00000aff
      public static final int mtrl_picker_range_header_only_end_selected = 0x00000aff;

      // aapt resource value: 0x00000b00
      public static final int mtrl_picker_range_header_only_start_selected = 0x00000b00;

      // aapt resource value: 0x00000b01
      public static final int mtrl_picker_range_header_selected = 0x00000b01;

      // aapt resource value: 0x00000b02
      public static final int mtrl_picker_range_header_title = 0x00000b02;

      // aapt resource value: 0x00000b03
      public static final int mtrl_picker_range_header_unselected = 0x00000b03;

      // aapt resource value: 0x00000b04
      public static final int mtrl_picker_save = 0x00000b04;

      // aapt resource value: 0x00000b05
      public static final int mtrl_picker_text_input_date_hint = 0x00000b05;

      // aapt resource value: 0x00000b06
      public static final int mtrl_picker_text_input_date_range_end_hint = 0x00000b06;

      // aapt resource value: 0x00000b07
      public static final int mtrl_picker_text_input_date_range_start_hint = 0x00000b07;

      // aapt resource value: 0x00000b08
      public static final int mtrl_picker_text_input_day_abbr = 0x00000b08;

      // aapt resource value: 0x00000b09
      public static final int mtrl_picker_text_input_month_abbr = 0x00000b09;

      // aapt resource value: 0x00000b0a
      public static final int mtrl_picker_text_input_year_abbr = 0x00000b0a;

      // aapt resource value: 0x00000b0b
      public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x00000b0b;

      // aapt resource value: 0x00000b0c
      public static final int mtrl_picker_toggle_to_day_selection = 0x00000b0c;

      // aapt resource value: 0x00000b0d
      public static final int mtrl_picker_toggle_to_text_input_mode = 0x00000b0d;

      // aapt resource value: 0x00000b0e
      public static final int mtrl_picker_toggle_to_year_selection = 0x00000b0e;

      // aapt resource value: 0x00000b0f
      public static final int no_pertenece_distrito = 0x00000b0f;

      // aapt resource value: 0x00000b10
      public static final int nuevo = 0x00000b10;

      // aapt resource value: 0x00000b11
      public static final int password_toggle_content_description = 0x00000b11;

      // aapt resource value: 0x00000b12
      public static final int path_password_eye = 0x00000b12;

      // aapt resource value: 0x00000b13
      public static final int path_password_eye_mask_strike_through = 0x00000b13;

      // aapt resource value: 0x00000b14
      public static final int path_password_eye_mask_visible = 0x00000b14;

      // aapt resource value: 0x00000b15
      public static final int path_password_strike_through = 0x00000b15;

      // aapt resource value: 0x00000b16
      public static final int pertenece_distrito = 0x00000b16;

      // aapt resource value: 0x00000b17
      public static final int pregnant_mother_list_item = 0x00000b17;

      // aapt resource value: 0x00000b18
      public static final int pregnant_mothers_intervention_count = 0x00000b18;

      // aapt resource value: 0x00000b19
      public static final int resume_politica_privacidad = 0x00000b19;

      // aapt resource value: 0x00000b1a
      public static final int search_menu_title = 0x00000b1a;

      // aapt resource value: 0x00000b1b
      public static final int sectorial = 0x00000b1b;

      // aapt resource value: 0x00000b1c
      public static final int state = 0x00000b1c;

      // aapt resource value: 0x00000b1d
      public static final int status_bar_notification_info_overflow = 0x00000b1d;

      // aapt resource value: 0x00000b1e
      public static final int sync = 0x00000b1e;

      // aapt resource value: 0x00000b1f
      public static final int tab_configuration = 0x00000b1f;

      // aapt resource value: 0x00000b20
      public static final int tab_configuration_child = 0x00000b20;

      // aapt resource value: 0x00000b21
      public static final int tab_help = 0x00000b21;

      // aapt resource value: 0x00000b22
      public static final int technical_assistance_list = 0x00000b22;

      // aapt resource value: 0x00000b23
      public static final int text_3_to_5_month = 0x00000b23;

      // aapt resource value: 0x00000b24
      public static final int text_6_to_11_month = 0x00000b24;

      // aapt resource value: 0x00000b25
      public static final int text_adolescente = 0x00000b25;

      // aapt resource value: 0x00000b26
      public static final int text_adulta = 0x00000b26;

      // aapt resource value: 0x00000b27
      public static final int text_api_time_expired = 0x00000b27;

      // aapt resource value: 0x00000b28
      public static final int text_attention_schedule = 0x00000b28;

      // aapt resource value: 0x00000b29
      public static final int text_contact_us_central_phone = 0x00000b29;

      // aapt resource value: 0x00000b2a
      public static final int text_contact_us_email = 0x00000b2a;

      // aapt resource value: 0x00000b2b
      public static final int text_contact_us_option_phone = 0x00000b2b;

      // aapt resource value: 0x00000b2c
      public static final int text_current_period = 0x00000b2c;

      // aapt resource value: 0x00000b2d
      public static final int text_etapa = 0x00000b2d;

      // aapt resource value: 0x00000b2e
      public static final int text_expiration_maximum_date = 0x00000b2e;

      // aapt resource value: 0x00000b2f
      public static final int text_frequent_question = 0x00000b2f;

      // aapt resource value: 0x00000b30
      public static final int text_has_monitoring = 0x00000b30;

      // aapt resource value: 0x00000b31
      public static final int text_last_day_to_sync = 0x00000b31;

      // aapt resource value: 0x00000b32
      public static final int text_madres_gestantes_asignados = 0x00000b32;

      // aapt resource value: 0x00000b33
      public static final int text_mandatory_address = 0x00000b33;

      // aapt resource value: 0x00000b34
      public static final int text_mandatory_reference = 0x00000b34;

      // aapt resource value: 0x00000b35
      public static final int text_minimum_time_required_llamada = 0x00000b35;

      // aapt resource value: 0x00000b36
      public static final int text_minimum_time_required_monitoreo = 0x00000b36;

      // aapt resource value: 0x00000b37
      public static final int text_minimum_time_required_seguimiento_telefonico = 0x00000b37;

      // aapt resource value: 0x00000b38
      public static final int text_minute = 0x00000b38;

      // aapt resource value: 0x00000b39
      public static final int text_minutes = 0x00000b39;

      // aapt resource value: 0x00000b3a
      public static final int text_ninos_asignados = 0x00000b3a;

      // aapt resource value: 0x00000b3b
      public static final int text_no_has_call_time = 0x00000b3b;

      // aapt resource value: 0x00000b3c
      public static final int text_no_patient_list_donwload = 0x00000b3c;

      // aapt resource value: 0x00000b3d
      public static final int text_no_update_period = 0x00000b3d;

      // aapt resource value: 0x00000b3e
      public static final int text_previous_period = 0x00000b3e;

      // aapt resource value: 0x00000b3f
      public static final int text_remaining_days = 0x00000b3f;

      // aapt resource value: 0x00000b40
      public static final int text_role = 0x00000b40;

      // aapt resource value: 0x00000b41
      public static final int text_st_movil = 0x00000b41;

      // aapt resource value: 0x00000b42
      public static final int text_st_web = 0x00000b42;

      // aapt resource value: 0x00000b43
      public static final int text_timeout = 0x00000b43;

      // aapt resource value: 0x00000b44
      public static final int text_vce = 0x00000b44;

      // aapt resource value: 0x00000b45
      public static final int text_vd_movil = 0x00000b45;

      // aapt resource value: 0x00000b46
      public static final int text_vd_web = 0x00000b46;

      // aapt resource value: 0x00000b47
      public static final int text_ver_mas = 0x00000b47;

      // aapt resource value: 0x00000b48
      public static final int text_verification_closed = 0x00000b48;

      // aapt resource value: 0x00000b49
      public static final int text_version_available = 0x00000b49;

      // aapt resource value: 0x00000b4a
      public static final int text_visitas_por_mes = 0x00000b4a;

      // aapt resource value: 0x00000b4b
      public static final int text_welcome_coordinador = 0x00000b4b;

      // aapt resource value: 0x00000b4c
      public static final int text_welcome_promsa = 0x00000b4c;

      // aapt resource value: 0x00000b4d
      public static final int text_welcome_responsable_padron_nominal = 0x00000b4d;

      // aapt resource value: 0x00000b4e
      public static final int text_welcome_responsable_promsa_eess = 0x00000b4e;

      // aapt resource value: 0x00000b4f
      public static final int text_xmlrpc_301_or_302 = 0x00000b4f;

      // aapt resource value: 0x00000b50
      public static final int text_xmlrpc_301_or_302_response = 0x00000b50;

      // aapt resource value: 0x00000b51
      public static final int text_xmlrpc_timeout = 0x00000b51;

      // aapt resource value: 0x00000b52
      public static final int title_configuration_detail = 0x00000b52;

      // aapt resource value: 0x00000b53
      public static final int title_intervention_count_report = 0x00000b53;

      // aapt resource value: 0x00000b54
      public static final int title_menor_ubicado = 0x00000b54;

      // aapt resource value: 0x00000b55
      public static final int title_pregnant_mother_list = 0x00000b55;

      // aapt resource value: 0x00000b56
      public static final int title_pregnant_mothers_intervention_report = 0x00000b56;

      // aapt resource value: 0x00000b57
      public static final int updateperiod_item = 0x00000b57;

      // aapt resource value: 0x00000b58
      public static final int version = 0x00000b58;

      // aapt resource value: 0x00000b59
      public static final int zona = 0x00000b59;

   }

}
