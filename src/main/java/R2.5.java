/**
 * Every field below is a static final int set from a literal, which makes it a compile-time
 * constant. javac copies the value into each class that reads it, so changing a number here has no
 * effect on already-compiled callers until they are recompiled too. Reading one of these fields
 * also does not trigger loading or initialization of the holder class. Being constants, they are
 * also the only kind of field that may appear in annotation elements and switch case labels.
 */
public final class R2 {
  /**
   * Constants are reached through the nested class, as R2.bool.name. The same field name may
   * appear in more than one nested class without a clash, because each class is its own scope.
   */
  public static final class bool {
    /**
     * The bool values 741 to 744 sit directly below the color block that starts at 745. Adding a
     * bool in this run collides with the first color number unless every color value moves up as
     * well.
     */
    public final static int abc_action_bar_embed_tabs=741;
    public final static int abc_allow_stacked_button_bar=742;
    public final static int abc_config_actionMenuItemAllCaps=743;
    /**
     * The mtrl_ entry follows the abc_ entries only because of name order. Its value 744 is simply
     * the next one in the run.
     */
    public final static int mtrl_btn_textappearance_all_caps=744;
  }
  /**
   * Names in this class only need to be unique within color. For example, background_material_dark
   * here and background in attr are separate fields.
   */
  public static final class color {
    /**
     * The color numbers run without gaps from 745, one past the last bool value 744, to 1027,
     * which gives 283 entries. Each value is the previous one plus one, in the same order as the
     * names. Adding a name in sorted position while keeping the run gap-free therefore changes
     * every later number in this block.
     */
    public final static int abc_background_cache_hint_selector_material_dark=745;
    public final static int abc_background_cache_hint_selector_material_light=746;
    public final static int abc_btn_colored_borderless_text_material=747;
    public final static int abc_btn_colored_text_material=748;
    public final static int abc_color_highlight_material=749;
    public final static int abc_hint_foreground_material_dark=750;
    public final static int abc_hint_foreground_material_light=751;
    public final static int abc_input_method_navigation_guard=752;
    public final static int abc_primary_text_disable_only_material_dark=753;
    public final static int abc_primary_text_disable_only_material_light=754;
    public final static int abc_primary_text_material_dark=755;
    public final static int abc_primary_text_material_light=756;
    public final static int abc_search_url_text=757;
    public final static int abc_search_url_text_normal=758;
    public final static int abc_search_url_text_pressed=759;
    public final static int abc_search_url_text_selected=760;
    public final static int abc_secondary_text_material_dark=761;
    public final static int abc_secondary_text_material_light=762;
    public final static int abc_tint_btn_checkable=763;
    public final static int abc_tint_default=764;
    public final static int abc_tint_edittext=765;
    public final static int abc_tint_seek_thumb=766;
    public final static int abc_tint_spinner=767;
    public final static int abc_tint_switch_track=768;
    public final static int accent=769;
    public final static int accent_material_dark=770;
    public final static int accent_material_light=771;
    public final static int aluminum=772;
    public final static int background_floating_material_dark=773;
    public final static int background_floating_material_light=774;
    public final static int background_material_dark=775;
    public final static int background_material_light=776;
    public final static int base=777;
    public final static int black=778;
    public final static int blue=779;
    public final static int border_contact_us=780;
    public final static int border_contact_us_item=781;
    public final static int bright_foreground_disabled_material_dark=782;
    public final static int bright_foreground_disabled_material_light=783;
    public final static int bright_foreground_inverse_material_dark=784;
    public final static int bright_foreground_inverse_material_light=785;
    public final static int bright_foreground_material_dark=786;
    public final static int bright_foreground_material_light=787;
    public final static int button_map=788;
    public final static int button_material_dark=789;
    public final static int button_material_light=790;
    public final static int button_not_pressed=791;
    public final static int button_pressed=792;
    public final static int card_month_week=793;
    public final static int cardview_dark_background=794;
    public final static int cardview_light_background=795;
    public final static int cardview_shadow_end_color=796;
    public final static int cardview_shadow_start_color=797;
    public final static int celeste=798;
    public final static int checkbox_themeable_attribute_color=799;
    public final static int common_google_signin_btn_text_dark=800;
    public final static int common_google_signin_btn_text_dark_default=801;
    public final static int common_google_signin_btn_text_dark_disabled=802;
    public final static int common_google_signin_btn_text_dark_focused=803;
    public final static int common_google_signin_btn_text_dark_pressed=804;
    public final static int common_google_signin_btn_text_light=805;
    public final static int common_google_signin_btn_text_light_default=806;
    public final static int common_google_signin_btn_text_light_disabled=807;
    public final static int common_google_signin_btn_text_light_focused=808;
    public final static int common_google_signin_btn_text_light_pressed=809;
    public final static int common_google_signin_btn_tint=810;
    public final static int design_bottom_navigation_shadow_color=811;
    public final static int design_box_stroke_color=812;
    public final static int design_dark_default_color_background=813;
    public final static int design_dark_default_color_error=814;
    public final static int design_dark_default_color_on_background=815;
    public final static int design_dark_default_color_on_error=816;
    public final static int design_dark_default_color_on_primary=817;
    public final static int design_dark_default_color_on_secondary=818;
    public final static int design_dark_default_color_on_surface=819;
    public final static int design_dark_default_color_primary=820;
    public final static int design_dark_default_color_primary_dark=821;
    public final static int design_dark_default_color_primary_variant=822;
    public final static int design_dark_default_color_secondary=823;
    public final static int design_dark_default_color_secondary_variant=824;
    public final static int design_dark_default_color_surface=825;
    public final static int design_default_color_background=826;
    public final static int design_default_color_error=827;
    public final static int design_default_color_on_background=828;
    public final static int design_default_color_on_error=829;
    public final static int design_default_color_on_primary=830;
    public final static int design_default_color_on_secondary=831;
    public final static int design_default_color_on_surface=832;
    public final static int design_default_color_primary=833;
    public final static int design_default_color_primary_dark=834;
    public final static int design_default_color_primary_variant=835;
    public final static int design_default_color_secondary=836;
    public final static int design_default_color_secondary_variant=837;
    public final static int design_default_color_surface=838;
    public final static int design_error=839;
    public final static int design_fab_shadow_end_color=840;
    public final static int design_fab_shadow_mid_color=841;
    public final static int design_fab_shadow_start_color=842;
    public final static int design_fab_stroke_end_inner_color=843;
    public final static int design_fab_stroke_end_outer_color=844;
    public final static int design_fab_stroke_top_inner_color=845;
    public final static int design_fab_stroke_top_outer_color=846;
    public final static int design_icon_tint=847;
    public final static int design_snackbar_background_color=848;
    public final static int dim_foreground_disabled_material_dark=849;
    public final static int dim_foreground_disabled_material_light=850;
    public final static int dim_foreground_material_dark=851;
    public final static int dim_foreground_material_light=852;
    public final static int error_color_material_dark=853;
    public final static int error_color_material_light=854;
    public final static int fondocontact=855;
    public final static int fondocontact1=856;
    public final static int fondocontact3=857;
    public final static int foreground_material_dark=858;
    public final static int foreground_material_light=859;
    public final static int green=860;
    public final static int green_tab=861;
    public final static int headertexto=862;
    public final static int highlighted_text_material_dark=863;
    public final static int highlighted_text_material_light=864;
    public final static int iron=865;
    public final static int jet=866;
    public final static int jumbo=867;
    public final static int light_blue=868;
    public final static int light_pink=869;
    public final static int material_blue_grey_800=870;
    public final static int material_blue_grey_900=871;
    public final static int material_blue_grey_950=872;
    public final static int material_deep_teal_200=873;
    public final static int material_deep_teal_500=874;
    public final static int material_grey_100=875;
    public final static int material_grey_300=876;
    /**
     * Names are ordered character by character, not by numeric suffix. That is why
     * material_grey_50 (877) sits after material_grey_300 (876) and before material_grey_600
     * (878). Moving it to follow the numeric order would break the rule that values rise with the
     * names.
     */
    public final static int material_grey_50=877;
    public final static int material_grey_600=878;
    public final static int material_grey_800=879;
    public final static int material_grey_850=880;
    public final static int material_grey_900=881;
    public final static int material_on_background_disabled=882;
    public final static int material_on_background_emphasis_high_type=883;
    public final static int material_on_background_emphasis_medium=884;
    public final static int material_on_primary_disabled=885;
    public final static int material_on_primary_emphasis_high_type=886;
    public final static int material_on_primary_emphasis_medium=887;
    public final static int material_on_surface_disabled=888;
    public final static int material_on_surface_emphasis_high_type=889;
    public final static int material_on_surface_emphasis_medium=890;
    public final static int mdtp_accent_color=891;
    public final static int mdtp_accent_color_dark=892;
    public final static int mdtp_accent_color_focused=893;
    public final static int mdtp_ampm_text_color=894;
    public final static int mdtp_background_color=895;
    public final static int mdtp_button_color=896;
    public final static int mdtp_button_selected=897;
    public final static int mdtp_calendar_header=898;
    public final static int mdtp_calendar_selected_date_text=899;
    public final static int mdtp_circle_background=900;
    public final static int mdtp_circle_background_dark_theme=901;
    public final static int mdtp_circle_color=902;
    public final static int mdtp_dark_gray=903;
    public final static int mdtp_date_picker_month_day=904;
    public final static int mdtp_date_picker_month_day_dark_theme=905;
    public final static int mdtp_date_picker_selector=906;
    public final static int mdtp_date_picker_text_disabled=907;
    public final static int mdtp_date_picker_text_disabled_dark_theme=908;
    public final static int mdtp_date_picker_text_highlighted=909;
    public final static int mdtp_date_picker_text_highlighted_dark_theme=910;
    public final static int mdtp_date_picker_text_normal=911;
    public final static int mdtp_date_picker_text_normal_dark_theme=912;
    public final static int mdtp_date_picker_view_animator=913;
    public final static int mdtp_date_picker_view_animator_dark_theme=914;
    public final static int mdtp_date_picker_year_selector=915;
    public final static int mdtp_done_disabled_dark=916;
    public final static int mdtp_done_text_color=917;
    public final static int mdtp_done_text_color_dark=918;
    public final static int mdtp_done_text_color_dark_disabled=919;
    public final static int mdtp_done_text_color_dark_normal=920;
    public final static int mdtp_done_text_color_disabled=921;
    public final static int mdtp_done_text_color_normal=922;
    public final static int mdtp_light_gray=923;
    public final static int mdtp_line_background=924;
    public final static int mdtp_line_dark=925;
    public final static int mdtp_neutral_pressed=926;
    public final static int mdtp_numbers_text_color=927;
    public final static int mdtp_red=928;
    public final static int mdtp_red_focused=929;
    public final static int mdtp_transparent_black=930;
    public final static int mdtp_white=931;
    public final static int menu_text_color=932;
    public final static int monsoon=933;
    public final static int mtrl_bottom_nav_colored_item_tint=934;
    public final static int mtrl_bottom_nav_colored_ripple_color=935;
    public final static int mtrl_bottom_nav_item_tint=936;
    public final static int mtrl_bottom_nav_ripple_color=937;
    public final static int mtrl_btn_bg_color_selector=938;
    public final static int mtrl_btn_ripple_color=939;
    public final static int mtrl_btn_stroke_color_selector=940;
    public final static int mtrl_btn_text_btn_bg_color_selector=941;
    public final static int mtrl_btn_text_btn_ripple_color=942;
    public final static int mtrl_btn_text_color_disabled=943;
    public final static int mtrl_btn_text_color_selector=944;
    public final static int mtrl_btn_transparent_bg_color=945;
    public final static int mtrl_calendar_item_stroke_color=946;
    public final static int mtrl_calendar_selected_range=947;
    public final static int mtrl_card_view_foreground=948;
    public final static int mtrl_card_view_ripple=949;
    public final static int mtrl_chip_background_color=950;
    public final static int mtrl_chip_close_icon_tint=951;
    public final static int mtrl_chip_ripple_color=952;
    public final static int mtrl_chip_surface_color=953;
    public final static int mtrl_chip_text_color=954;
    public final static int mtrl_choice_chip_background_color=955;
    public final static int mtrl_choice_chip_ripple_color=956;
    public final static int mtrl_choice_chip_text_color=957;
    public final static int mtrl_error=958;
    public final static int mtrl_extended_fab_bg_color_selector=959;
    public final static int mtrl_extended_fab_ripple_color=960;
    public final static int mtrl_extended_fab_text_color_selector=961;
    public final static int mtrl_fab_ripple_color=962;
    public final static int mtrl_filled_background_color=963;
    public final static int mtrl_filled_icon_tint=964;
    public final static int mtrl_filled_stroke_color=965;
    public final static int mtrl_indicator_text_color=966;
    public final static int mtrl_navigation_item_background_color=967;
    public final static int mtrl_navigation_item_icon_tint=968;
    public final static int mtrl_navigation_item_text_color=969;
    public final static int mtrl_on_primary_text_btn_text_color_selector=970;
    public final static int mtrl_outlined_icon_tint=971;
    public final static int mtrl_outlined_stroke_color=972;
    public final static int mtrl_popupmenu_overlay_color=973;
    public final static int mtrl_scrim_color=974;
    public final static int mtrl_tabs_colored_ripple_color=975;
    public final static int mtrl_tabs_icon_color_selector=976;
    public final static int mtrl_tabs_icon_color_selector_colored=977;
    public final static int mtrl_tabs_legacy_text_color_selector=978;
    public final static int mtrl_tabs_ripple_color=979;
    public final static int mtrl_text_btn_text_color_selector=980;
    public final static int mtrl_textinput_default_box_stroke_color=981;
    public final static int mtrl_textinput_disabled_color=982;
    public final static int mtrl_textinput_filled_box_default_background_color=983;
    public final static int mtrl_textinput_focused_box_stroke_color=984;
    public final static int mtrl_textinput_hovered_box_stroke_color=985;
    public final static int nice_blue=986;
    public final static int notification_action_color_filter=987;
    public final static int notification_icon_bg_color=988;
    public final static int notification_material_background_media_default_color=989;
    public final static int oil=990;
    public final static int primary=991;
    public final static int primary_dark=992;
    public final static int primary_dark_material_dark=993;
    public final static int primary_dark_material_light=994;
    public final static int primary_darker=995;
    public final static int primary_material_dark=996;
    public final static int primary_material_light=997;
    public final static int primary_text_default_material_dark=998;
    public final static int primary_text_default_material_light=999;
    public final static int primary_text_disabled_material_dark=1000;
    public final static int primary_text_disabled_material_light=1001;
    public final static int principalitem=1002;
    public final static int red=1003;
    public final static int ripple_material_dark=1004;
    public final static int ripple_material_light=1005;
    public final static int rosa=1006;
    public final static int secondary_text_default_material_dark=1007;
    public final static int secondary_text_default_material_light=1008;
    public final static int secondary_text_disabled_material_dark=1009;
    public final static int secondary_text_disabled_material_light=1010;
    public final static int switch_thumb_disabled_material_dark=1011;
    public final static int switch_thumb_disabled_material_light=1012;
    public final static int switch_thumb_material_dark=1013;
    public final static int switch_thumb_material_light=1014;
    public final static int switch_thumb_normal_material_dark=1015;
    public final static int switch_thumb_normal_material_light=1016;
    public final static int tab_circle_llamada=1017;
    public final static int tab_circle_presencial=1018;
    public final static int tab_selected=1019;
    public final static int tab_unselected=1020;
    /**
     * These entries keep the same rule as the rest of the block: 1021 and 1022 follow
     * tab_unselected (1020), and the value goes up by one with each name.
     */
    public final static int test_mtrl_calendar_day=1021;
    public final static int test_mtrl_calendar_day_selected=1022;
    public final static int text_color=1023;
    public final static int tooltip_background_dark=1024;
    public final static int tooltip_background_light=1025;
    public final static int white=1026;
    /**
     * 1027 is the highest number in the file. Any constant added after it, in any nested class,
     * has to start above 1027 to stay clear of every existing value.
     */
    public final static int window_background=1027;
  }
  /**
   * This class is declared after color but holds the lowest numbers. Textual order of the nested
   * classes plays no part in the numbering; only the ranges must stay apart.
   */
  public static final class attr {

    /**
     * The attr numbers start at 32 and climb by one per name up to 202, which gives 171 entries.
     * That range stays well below the bool and color range of 741 to 1027, so no number is used
     * twice across the three nested classes. Any new value must keep that property for code that
     * compares the numbers directly.
     */
    public final static int actionBarDivider=32;
    public final static int actionBarItemBackground=33;
    public final static int actionBarPopupTheme=34;
    public final static int actionBarSize=35;
    public final static int actionBarSplitStyle=36;
    public final static int actionBarStyle=37;
    public final static int actionBarTabBarStyle=38;
    public final static int actionBarTabStyle=39;
    public final static int actionBarTabTextStyle=40;
    public final static int actionBarTheme=41;
    public final static int actionBarWidgetTheme=42;
    public final static int actionButtonStyle=43;
    public final static int actionDropDownStyle=44;
    public final static int actionLayout=45;
    public final static int actionMenuTextAppearance=46;
    public final static int actionMenuTextColor=47;
    public final static int actionModeBackground=48;
    public final static int actionModeCloseButtonStyle=49;
    public final static int actionModeCloseDrawable=50;
    public final static int actionModeCopyDrawable=51;
    public final static int actionModeCutDrawable=52;
    public final static int actionModeFindDrawable=53;
    public final static int actionModePasteDrawable=54;
    public final static int actionModePopupWindowStyle=55;
    public final static int actionModeSelectAllDrawable=56;
    public final static int actionModeShareDrawable=57;
    public final static int actionModeSplitBackground=58;
    public final static int actionModeStyle=59;
    public final static int actionModeWebSearchDrawable=60;
    public final static int actionOverflowButtonStyle=61;
    public final static int actionOverflowMenuStyle=62;
    public final static int actionProviderClass=63;
    public final static int actionTextColorAlpha=64;
    public final static int actionViewClass=65;
    public final static int activityChooserViewStyle=66;
    public final static int alertDialogButtonGroupStyle=67;
    public final static int alertDialogCenterButtons=68;
    public final static int alertDialogStyle=69;
    public final static int alertDialogTheme=70;
    public final static int allowStacking=71;
    public final static int alpha=72;
    public final static int alphabeticModifiers=73;
    public final static int ambientEnabled=74;
    public final static int animationMode=75;
    public final static int appBarLayoutStyle=76;
    public final static int arrowHeadLength=77;
    public final static int arrowShaftLength=78;
    public final static int autoCompleteTextViewStyle=79;
    public final static int autoSizeMaxTextSize=80;
    public final static int autoSizeMinTextSize=81;
    public final static int autoSizePresetSizes=82;
    public final static int autoSizeStepGranularity=83;
    public final static int autoSizeTextType=84;
    public final static int background=85;
    public final static int backgroundColor=86;
    public final static int backgroundInsetBottom=87;
    public final static int backgroundInsetEnd=88;
    public final static int backgroundInsetStart=89;
    public final static int backgroundInsetTop=90;
    public final static int backgroundOverlayColorAlpha=91;
    public final static int backgroundSplit=92;
    public final static int backgroundStacked=93;
    public final static int backgroundTint=94;
    public final static int backgroundTintMode=95;
    public final static int badgeGravity=96;
    public final static int badgeStyle=97;
    public final static int badgeTextColor=98;
    public final static int barLength=99;
    public final static int barrierAllowsGoneWidgets=100;
    public final static int barrierDirection=101;
    public final static int behavior_autoHide=102;
    public final static int behavior_autoShrink=103;
    public final static int behavior_expandedOffset=104;
    public final static int behavior_fitToContents=105;
    public final static int behavior_halfExpandedRatio=106;
    public final static int behavior_hideable=107;
    public final static int behavior_overlapTop=108;
    public final static int behavior_peekHeight=109;
    public final static int behavior_saveFlags=110;
    public final static int behavior_skipCollapsed=111;
    /**
     * Upper-case letters sort before lower-case ones here. borderWidth (112) therefore comes
     * before borderlessButtonStyle (113), since 'W' precedes 'l'.
     */
    public final static int borderWidth=112;
    public final static int borderlessButtonStyle=113;
    public final static int bottomAppBarStyle=114;
    public final static int bottomNavigationStyle=115;
    public final static int bottomSheetDialogTheme=116;
    public final static int bottomSheetStyle=117;
    public final static int boxBackgroundColor=118;
    public final static int boxBackgroundMode=119;
    public final static int boxCollapsedPaddingTop=120;
    public final static int boxCornerRadiusBottomEnd=121;
    public final static int boxCornerRadiusBottomStart=122;
    public final static int boxCornerRadiusTopEnd=123;
    public final static int boxCornerRadiusTopStart=124;
    public final static int boxStrokeColor=125;
    public final static int boxStrokeWidth=126;
    public final static int boxStrokeWidthFocused=127;
    public final static int buttonBarButtonStyle=128;
    public final static int buttonBarNegativeButtonStyle=129;
    public final static int buttonBarNeutralButtonStyle=130;
    public final static int buttonBarPositiveButtonStyle=131;
    public final static int buttonBarStyle=132;
    public final static int buttonColorPressed=133;
    public final static int buttonColorUnpressed=134;
    public final static int buttonCompat=135;
    public final static int buttonGravity=136;
    public final static int buttonIconDimen=137;
    public final static int buttonPanelSideLayout=138;
    public final static int buttonSize=139;
    /**
     * A name that is a prefix of another sorts first. buttonStyle is 140 and buttonStyleSmall is
     * 141.
     */
    public final static int buttonStyle=140;
    public final static int buttonStyleSmall=141;
    public final static int buttonTint=142;
    public final static int buttonTintMode=143;
    public final static int cameraBearing=144;
    public final static int cameraMaxZoomPreference=145;
    public final static int cameraMinZoomPreference=146;
    public final static int cameraTargetLat=147;
    public final static int cameraTargetLng=148;
    public final static int cameraTilt=149;
    public final static int cameraZoom=150;
    public final static int cardBackgroundColor=151;
    public final static int cardCornerRadius=152;
    public final static int cardElevation=153;
    public final static int cardForegroundColor=154;
    public final static int cardMaxElevation=155;
    public final static int cardPreventCornerOverlap=156;
    public final static int cardUseCompatPadding=157;
    public final static int cardViewStyle=158;
    public final static int chainUseRtl=159;
    public final static int checkboxStyle=160;
    public final static int checkedButton=161;
    public final static int checkedChip=162;
    public final static int checkedIcon=163;
    public final static int checkedIconEnabled=164;
    public final static int checkedIconTint=165;
    public final static int checkedIconVisible=166;
    public final static int checkedTextViewStyle=167;
    public final static int chipBackgroundColor=168;
    public final static int chipCornerRadius=169;
    public final static int chipEndPadding=170;
    public final static int chipGroupStyle=171;
    public final static int chipIcon=172;
    public final static int chipIconEnabled=173;
    public final static int chipIconSize=174;
    public final static int chipIconTint=175;
    public final static int chipIconVisible=176;
    public final static int chipMinHeight=177;
    public final static int chipMinTouchTargetSize=178;
    public final static int chipSpacing=179;
    public final static int chipSpacingHorizontal=180;
    public final static int chipSpacingVertical=181;
    public final static int chipStandaloneStyle=182;
    public final static int chipStartPadding=183;
    public final static int chipStrokeColor=184;
    public final static int chipStrokeWidth=185;
    public final static int chipStyle=186;
    public final static int chipSurfaceColor=187;
    public final static int circleCrop=188;
    public final static int civ_border_color=189;
    public final static int civ_border_overlay=190;
    public final static int civ_border_width=191;
    public final static int civ_circle_background_color=192;
    public final static int closeIcon=193;
    public final static int closeIconEnabled=194;
    public final static int closeIconEndPadding=195;
    public final static int closeIconSize=196;
    public final static int closeIconStartPadding=197;
    public final static int closeIconTint=198;
    public final static int closeIconVisible=199;
    public final static int closeItemLayout=200;
    public final static int collapseContentDescription=201;
    /**
     * 202 is the last attr value. The next free number before the bool range is 203, and 741 is
     * the first one already taken above it.
     */
    public final static int collapseIcon=202;

  }

}
