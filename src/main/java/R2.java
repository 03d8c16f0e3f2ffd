//---------------
//  Styleable
//---------------
public final class R2 {
    /**
     * A static nested class holds these, so code reads them as R2.styleable.Name without any R2
     * instance. Each field is public static final int with a constant initializer, which makes it
     * a compile-time constant. That lets it serve as an annotation element value or a switch case
     * label. It also means javac copies the number into every class that reads it, so a changed
     * value here reaches a caller only after that caller is recompiled. Values in this class run
     * from 3616 up to 3967, above every value in the style class.
     */
    public static final class styleable {

        /**
         * This entry comes first in the file, but its value 3645 is one past
         * ActionBar_titleTextStyle (3644) and one below ActionMenuItemView_android_minWidth
         * (3646). File order and number order differ throughout this class, so code must refer to
         * these values by name and never by position.
         */
        public static final int ActionBarLayout_android_layout_gravity = 3645;

        /**
         * The ActionBar group has 29 constants, 3616 through 3644, each one higher than the line
         * before: background 3616, backgroundSplit 3617, up to titleTextStyle 3616 + 28 = 3644. A
         * new attribute inserted in the middle would shift every later value, and callers hold
         * inlined copies, so all of them would have to be rebuilt together with this class.
         */
        public static final int ActionBar_background = 3616;
        public static final int ActionBar_backgroundSplit = 3617;
        public static final int ActionBar_backgroundStacked = 3618;
        /**
         * The six inset constants take 3619 to 3624 and stay distinct even where their names
         * nearly match. A read of the plain start inset needs ActionBar_contentInsetStart (3623),
         * not ActionBar_contentInsetStartWithNavigation (3624).
         */
        public static final int ActionBar_contentInsetEnd = 3619;
        public static final int ActionBar_contentInsetEndWithActions = 3620;
        public static final int ActionBar_contentInsetLeft = 3621;
        public static final int ActionBar_contentInsetRight = 3622;
        public static final int ActionBar_contentInsetStart = 3623;
        public static final int ActionBar_contentInsetStartWithNavigation = 3624;
        public static final int ActionBar_customNavigationLayout = 3625;
        public static final int ActionBar_displayOptions = 3626;
        public static final int ActionBar_divider = 3627;
        /**
         * The suffix "elevation" occurs in four groups with four different numbers: ActionBar
         * 3628, AppBarLayout 3678, BottomAppBar 3856 and BottomNavigationView 3864. Using one
         * group's constant where another's is expected silently yields a different value instead
         * of failing.
         */
        public static final int ActionBar_elevation = 3628;
        public static final int ActionBar_height = 3629;
        public static final int ActionBar_hideOnContentScroll = 3630;
        public static final int ActionBar_homeAsUpIndicator = 3631;
        public static final int ActionBar_homeLayout = 3632;
        public static final int ActionBar_icon = 3633;
        public static final int ActionBar_indeterminateProgressStyle = 3634;
        public static final int ActionBar_itemPadding = 3635;
        public static final int ActionBar_logo = 3636;
        public static final int ActionBar_navigationMode = 3637;
        public static final int ActionBar_popupTheme = 3638;
        public static final int ActionBar_progressBarPadding = 3639;
        public static final int ActionBar_progressBarStyle = 3640;
        public static final int ActionBar_subtitle = 3641;
        public static final int ActionBar_subtitleTextStyle = 3642;
        public static final int ActionBar_title = 3643;
        public static final int ActionBar_titleTextStyle = 3644;

        /**
         * This group has a single entry, 3646, which sits between ActionBarLayout (3645) and
         * ActionMode (3647).
         */
        public static final int ActionMenuItemView_android_minWidth = 3646;

        /**
         * The ActionMode group runs from 3647 to 3652 in file order. ActionMode_background (3647)
         * is 31 above ActionBar_background (3616), so the shared suffix does not mean a shared
         * value.
         */
        public static final int ActionMode_background = 3647;
        public static final int ActionMode_backgroundSplit = 3648;
        public static final int ActionMode_closeItemLayout = 3649;
        public static final int ActionMode_height = 3650;
        public static final int ActionMode_subtitleTextStyle = 3651;
        public static final int ActionMode_titleTextStyle = 3652;

        /**
         * These two constants take 3653 and 3654, following the last ActionMode entry at 3652.
         */
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 3653;
        public static final int ActivityChooserView_initialActivityCount = 3654;

        /**
         * The AlertDialog group runs 3655 to 3662 in file order: android_layout 3655,
         * buttonIconDimen 3656, up to singleChoiceItemLayout 3662.
         */
        public static final int AlertDialog_android_layout = 3655;
        public static final int AlertDialog_buttonIconDimen = 3656;
        public static final int AlertDialog_buttonPanelSideLayout = 3657;
        public static final int AlertDialog_listItemLayout = 3658;
        public static final int AlertDialog_listLayout = 3659;
        public static final int AlertDialog_multiChoiceItemLayout = 3660;
        public static final int AlertDialog_showTitle = 3661;
        public static final int AlertDialog_singleChoiceItemLayout = 3662;

        /**
         * These six constants occupy 3663 to 3668, but not in file order. By value they run dither
         * 3663, visible 3664, variablePadding 3665, constantSize 3666, enterFadeDuration 3667 and
         * exitFadeDuration 3668. constantSize is listed first yet holds the fourth value.
         */
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 3666;
        /**
         * dither is listed second but holds the lowest value in its group, 3663.
         */
        public static final int AnimatedStateListDrawableCompat_android_dither = 3663;
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 3667;
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 3668;
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 3665;
        /**
         * visible (3664) is listed last in its group yet is the second-lowest value, one above
         * dither.
         */
        public static final int AnimatedStateListDrawableCompat_android_visible = 3664;

        /**
         * Here id (3669) is numbered before drawable (3670), though drawable is listed first.
         */
        public static final int AnimatedStateListDrawableItem_android_drawable = 3670;
        public static final int AnimatedStateListDrawableItem_android_id = 3669;

        /**
         * The transition group runs drawable 3671, toId 3672, fromId 3673 and reversible 3674.
         * toId is one below fromId although it is listed after it.
         */
        public static final int AnimatedStateListDrawableTransition_android_drawable = 3671;
        public static final int AnimatedStateListDrawableTransition_android_fromId = 3673;
        public static final int AnimatedStateListDrawableTransition_android_reversible = 3674;
        public static final int AnimatedStateListDrawableTransition_android_toId = 3672;

        /**
         * The two states-style groups are listed before the AppBarLayout_android entries, but they
         * are numbered after AppBarLayout_statusBarForeground (3682). AppBarLayoutStates takes
         * 3683 to 3686 and AppBarLayout_Layout takes 3687 to 3688.
         */
        public static final int AppBarLayoutStates_state_collapsed = 3683;
        public static final int AppBarLayoutStates_state_collapsible = 3684;
        public static final int AppBarLayoutStates_state_liftable = 3685;
        public static final int AppBarLayoutStates_state_lifted = 3686;
        /**
         * The two AppBarLayout_Layout constants, 3687 and 3688, are the highest values of the
         * AppBarLayout family. They do not sit beside the AppBarLayout entries they resemble by
         * name.
         */
        public static final int AppBarLayout_Layout_layout_scrollFlags = 3687;
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 3688;
        /**
         * The core AppBarLayout values start at 3675 with android_background. They run through
         * touchscreenBlocksFocus 3676 and keyboardNavigationCluster 3677, then elevation 3678,
         * expanded 3679, liftOnScroll 3680, liftOnScrollTargetViewId 3681 and statusBarForeground
         * 3682.
         */
        public static final int AppBarLayout_android_background = 3675;
        public static final int AppBarLayout_android_keyboardNavigationCluster = 3677;
        /**
         * touchscreenBlocksFocus (3676) is one below keyboardNavigationCluster (3677) even though
         * it is listed after it.
         */
        public static final int AppBarLayout_android_touchscreenBlocksFocus = 3676;
        public static final int AppBarLayout_elevation = 3678;
        public static final int AppBarLayout_expanded = 3679;
        public static final int AppBarLayout_liftOnScroll = 3680;
        /**
         * liftOnScrollTargetViewId (3681) and liftOnScroll (3680) differ by one. Picking the wrong
         * one of the two reads a different attribute.
         */
        public static final int AppBarLayout_liftOnScrollTargetViewId = 3681;
        public static final int AppBarLayout_statusBarForeground = 3682;

        /**
         * The image-view group takes four consecutive values, 3689 to 3692, in file order.
         */
        public static final int AppCompatImageView_android_src = 3689;
        public static final int AppCompatImageView_srcCompat = 3690;
        public static final int AppCompatImageView_tint = 3691;
        public static final int AppCompatImageView_tintMode = 3692;

        /**
         * The seek-bar group continues directly at 3693 and ends at 3696.
         */
        public static final int AppCompatSeekBar_android_thumb = 3693;
        public static final int AppCompatSeekBar_tickMark = 3694;
        public static final int AppCompatSeekBar_tickMarkTint = 3695;
        public static final int AppCompatSeekBar_tickMarkTintMode = 3696;

        /**
         * The seven AppCompatTextHelper constants span 3697 to 3703. Alphabetical listing puts
         * drawableBottom first, but the values run textAppearance 3697, drawableTop 3698, Bottom
         * 3699, Left 3700, Right 3701, Start 3702 and End 3703.
         */
        public static final int AppCompatTextHelper_android_drawableBottom = 3699;
        public static final int AppCompatTextHelper_android_drawableEnd = 3703;
        public static final int AppCompatTextHelper_android_drawableLeft = 3700;
        public static final int AppCompatTextHelper_android_drawableRight = 3701;
        public static final int AppCompatTextHelper_android_drawableStart = 3702;
        public static final int AppCompatTextHelper_android_drawableTop = 3698;
        /**
         * This value, 3697, is seven below AppCompatTextView_android_textAppearance (3704). The
         * two constants share a suffix but are not interchangeable.
         */
        public static final int AppCompatTextHelper_android_textAppearance = 3697;

        /**
         * The AppCompatTextView group runs 3704 to 3724, one per line in file order, so it holds
         * 3724 - 3704 + 1 = 21 constants.
         */
        public static final int AppCompatTextView_android_textAppearance = 3704;
        public static final int AppCompatTextView_autoSizeMaxTextSize = 3705;
        public static final int AppCompatTextView_autoSizeMinTextSize = 3706;
        public static final int AppCompatTextView_autoSizePresetSizes = 3707;
        public static final int AppCompatTextView_autoSizeStepGranularity = 3708;
        public static final int AppCompatTextView_autoSizeTextType = 3709;
        /**
         * The drawable*Compat constants (3710 to 3717) are separate numbers from the
         * AppCompatTextHelper android_drawable* constants (3698 to 3703). A caller must use the
         * family that matches the group it reads.
         */
        public static final int AppCompatTextView_drawableBottomCompat = 3710;
        public static final int AppCompatTextView_drawableEndCompat = 3711;
        public static final int AppCompatTextView_drawableLeftCompat = 3712;
        public static final int AppCompatTextView_drawableRightCompat = 3713;
        public static final int AppCompatTextView_drawableStartCompat = 3714;
        public static final int AppCompatTextView_drawableTint = 3715;
        public static final int AppCompatTextView_drawableTintMode = 3716;
        public static final int AppCompatTextView_drawableTopCompat = 3717;
        public static final int AppCompatTextView_firstBaselineToTopHeight = 3718;
        public static final int AppCompatTextView_fontFamily = 3719;
        public static final int AppCompatTextView_fontVariationSettings = 3720;
        public static final int AppCompatTextView_lastBaselineToBottomHeight = 3721;
        public static final int AppCompatTextView_lineHeight = 3722;
        public static final int AppCompatTextView_textAllCaps = 3723;
        public static final int AppCompatTextView_textLocale = 3724;

        /**
         * The AppCompatTheme group holds 125 constants, 3725 to 3849, since 3849 - 3725 + 1 = 125.
         * Numbering starts with the two android_ entries listed further down. The first listed
         * entry, actionBarDivider, therefore gets 3727 rather than 3725.
         */
        public static final int AppCompatTheme_actionBarDivider = 3727;
        public static final int AppCompatTheme_actionBarItemBackground = 3728;
        public static final int AppCompatTheme_actionBarPopupTheme = 3729;
        public static final int AppCompatTheme_actionBarSize = 3730;
        public static final int AppCompatTheme_actionBarSplitStyle = 3731;
        public static final int AppCompatTheme_actionBarStyle = 3732;
        public static final int AppCompatTheme_actionBarTabBarStyle = 3733;
        public static final int AppCompatTheme_actionBarTabStyle = 3734;
        public static final int AppCompatTheme_actionBarTabTextStyle = 3735;
        public static final int AppCompatTheme_actionBarTheme = 3736;
        public static final int AppCompatTheme_actionBarWidgetTheme = 3737;
        public static final int AppCompatTheme_actionButtonStyle = 3738;
        public static final int AppCompatTheme_actionDropDownStyle = 3739;
        public static final int AppCompatTheme_actionMenuTextAppearance = 3740;
        public static final int AppCompatTheme_actionMenuTextColor = 3741;
        public static final int AppCompatTheme_actionModeBackground = 3742;
        public static final int AppCompatTheme_actionModeCloseButtonStyle = 3743;
        public static final int AppCompatTheme_actionModeCloseDrawable = 3744;
        public static final int AppCompatTheme_actionModeCopyDrawable = 3745;
        public static final int AppCompatTheme_actionModeCutDrawable = 3746;
        public static final int AppCompatTheme_actionModeFindDrawable = 3747;
        public static final int AppCompatTheme_actionModePasteDrawable = 3748;
        public static final int AppCompatTheme_actionModePopupWindowStyle = 3749;
        public static final int AppCompatTheme_actionModeSelectAllDrawable = 3750;
        public static final int AppCompatTheme_actionModeShareDrawable = 3751;
        public static final int AppCompatTheme_actionModeSplitBackground = 3752;
        public static final int AppCompatTheme_actionModeStyle = 3753;
        public static final int AppCompatTheme_actionModeWebSearchDrawable = 3754;
        public static final int AppCompatTheme_actionOverflowButtonStyle = 3755;
        public static final int AppCompatTheme_actionOverflowMenuStyle = 3756;
        public static final int AppCompatTheme_activityChooserViewStyle = 3757;
        public static final int AppCompatTheme_alertDialogButtonGroupStyle = 3758;
        public static final int AppCompatTheme_alertDialogCenterButtons = 3759;
        public static final int AppCompatTheme_alertDialogStyle = 3760;
        public static final int AppCompatTheme_alertDialogTheme = 3761;
        /**
         * These two entries are numbered in reverse of their listing: windowIsFloating is 3725 and
         * windowAnimationStyle is 3726. They are the lowest two values of the group even though
         * they appear mid-list.
         */
        public static final int AppCompatTheme_android_windowAnimationStyle = 3726;
        public static final int AppCompatTheme_android_windowIsFloating = 3725;
        /**
         * After the two android_ entries are skipped, numbering resumes with
         * autoCompleteTextViewStyle at 3762, which is alertDialogTheme (3761) plus one.
         */
        public static final int AppCompatTheme_autoCompleteTextViewStyle = 3762;
        public static final int AppCompatTheme_borderlessButtonStyle = 3763;
        public static final int AppCompatTheme_buttonBarButtonStyle = 3764;
        public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 3765;
        public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 3766;
        public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 3767;
        public static final int AppCompatTheme_buttonBarStyle = 3768;
        public static final int AppCompatTheme_buttonStyle = 3769;
        public static final int AppCompatTheme_buttonStyleSmall = 3770;
        public static final int AppCompatTheme_checkboxStyle = 3771;
        public static final int AppCompatTheme_checkedTextViewStyle = 3772;
        /**
         * The color* constants run 3773 to 3782 in file order, from colorAccent to
         * colorSwitchThumbNormal.
         */
        public static final int AppCompatTheme_colorAccent = 3773;
        public static final int AppCompatTheme_colorBackgroundFloating = 3774;
        public static final int AppCompatTheme_colorButtonNormal = 3775;
        public static final int AppCompatTheme_colorControlActivated = 3776;
        public static final int AppCompatTheme_colorControlHighlight = 3777;
        public static final int AppCompatTheme_colorControlNormal = 3778;
        public static final int AppCompatTheme_colorError = 3779;
        public static final int AppCompatTheme_colorPrimary = 3780;
        public static final int AppCompatTheme_colorPrimaryDark = 3781;
        public static final int AppCompatTheme_colorSwitchThumbNormal = 3782;
        public static final int AppCompatTheme_controlBackground = 3783;
        public static final int AppCompatTheme_dialogCornerRadius = 3784;
        public static final int AppCompatTheme_dialogPreferredPadding = 3785;
        public static final int AppCompatTheme_dialogTheme = 3786;
        public static final int AppCompatTheme_dividerHorizontal = 3787;
        public static final int AppCompatTheme_dividerVertical = 3788;
        public static final int AppCompatTheme_dropDownListViewStyle = 3789;
        public static final int AppCompatTheme_dropdownListPreferredItemHeight = 3790;
        public static final int AppCompatTheme_editTextBackground = 3791;
        public static final int AppCompatTheme_editTextColor = 3792;
        public static final int AppCompatTheme_editTextStyle = 3793;
        public static final int AppCompatTheme_homeAsUpIndicator = 3794;
        public static final int AppCompatTheme_imageButtonStyle = 3795;
        public static final int AppCompatTheme_listChoiceBackgroundIndicator = 3796;
        public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 3797;
        public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 3798;
        public static final int AppCompatTheme_listDividerAlertDialog = 3799;
        public static final int AppCompatTheme_listMenuViewStyle = 3800;
        public static final int AppCompatTheme_listPopupWindowStyle = 3801;
        public static final int AppCompatTheme_listPreferredItemHeight = 3802;
        public static final int AppCompatTheme_listPreferredItemHeightLarge = 3803;
        public static final int AppCompatTheme_listPreferredItemHeightSmall = 3804;
        public static final int AppCompatTheme_listPreferredItemPaddingEnd = 3805;
        public static final int AppCompatTheme_listPreferredItemPaddingLeft = 3806;
        public static final int AppCompatTheme_listPreferredItemPaddingRight = 3807;
        public static final int AppCompatTheme_listPreferredItemPaddingStart = 3808;
        public static final int AppCompatTheme_panelBackground = 3809;
        public static final int AppCompatTheme_panelMenuListTheme = 3810;
        public static final int AppCompatTheme_panelMenuListWidth = 3811;
        public static final int AppCompatTheme_popupMenuStyle = 3812;
        public static final int AppCompatTheme_popupWindowStyle = 3813;
        public static final int AppCompatTheme_radioButtonStyle = 3814;
        public static final int AppCompatTheme_ratingBarStyle = 3815;
        public static final int AppCompatTheme_ratingBarStyleIndicator = 3816;
        public static final int AppCompatTheme_ratingBarStyleSmall = 3817;
        public static final int AppCompatTheme_searchViewStyle = 3818;
        public static final int AppCompatTheme_seekBarStyle = 3819;
        public static final int AppCompatTheme_selectableItemBackground = 3820;
        public static final int AppCompatTheme_selectableItemBackgroundBorderless = 3821;
        public static final int AppCompatTheme_spinnerDropDownItemStyle = 3822;
        public static final int AppCompatTheme_spinnerStyle = 3823;
        public static final int AppCompatTheme_switchStyle = 3824;
        public static final int AppCompatTheme_textAppearanceLargePopupMenu = 3825;
        public static final int AppCompatTheme_textAppearanceListItem = 3826;
        public static final int AppCompatTheme_textAppearanceListItemSecondary = 3827;
        public static final int AppCompatTheme_textAppearanceListItemSmall = 3828;
        public static final int AppCompatTheme_textAppearancePopupMenuHeader = 3829;
        public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 3830;
        public static final int AppCompatTheme_textAppearanceSearchResultTitle = 3831;
        public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 3832;
        public static final int AppCompatTheme_textColorAlertDialogListItem = 3833;
        public static final int AppCompatTheme_textColorSearchUrl = 3834;
        public static final int AppCompatTheme_toolbarNavigationButtonStyle = 3835;
        public static final int AppCompatTheme_toolbarStyle = 3836;
        public static final int AppCompatTheme_tooltipForegroundColor = 3837;
        public static final int AppCompatTheme_tooltipFrameBackground = 3838;
        public static final int AppCompatTheme_viewInflaterClass = 3839;
        /**
         * The window* constants close the group: windowActionBar 3840 through windowNoTitle 3849,
         * the highest AppCompatTheme value.
         */
        public static final int AppCompatTheme_windowActionBar = 3840;
        public static final int AppCompatTheme_windowActionBarOverlay = 3841;
        public static final int AppCompatTheme_windowActionModeOverlay = 3842;
        public static final int AppCompatTheme_windowFixedHeightMajor = 3843;
        public static final int AppCompatTheme_windowFixedHeightMinor = 3844;
        public static final int AppCompatTheme_windowFixedWidthMajor = 3845;
        public static final int AppCompatTheme_windowFixedWidthMinor = 3846;
        public static final int AppCompatTheme_windowMinWidthMajor = 3847;
        public static final int AppCompatTheme_windowMinWidthMinor = 3848;
        public static final int AppCompatTheme_windowNoTitle = 3849;

        /**
         * The Badge group takes 3850 to 3854, directly after AppCompatTheme_windowNoTitle (3849).
         */
        public static final int Badge_backgroundColor = 3850;
        public static final int Badge_badgeGravity = 3851;
        public static final int Badge_badgeTextColor = 3852;
        public static final int Badge_maxCharacterCount = 3853;
        public static final int Badge_number = 3854;

        /**
         * The BottomAppBar group runs 3855 to 3862 in file order, so it holds eight constants.
         */
        public static final int BottomAppBar_backgroundTint = 3855;
        public static final int BottomAppBar_elevation = 3856;
        public static final int BottomAppBar_fabAlignmentMode = 3857;
        public static final int BottomAppBar_fabAnimationMode = 3858;
        public static final int BottomAppBar_fabCradleMargin = 3859;
        public static final int BottomAppBar_fabCradleRoundedCornerRadius = 3860;
        public static final int BottomAppBar_fabCradleVerticalOffset = 3861;
        public static final int BottomAppBar_hideOnScroll = 3862;

        /**
         * The BottomNavigationView group runs 3863 to 3874, twelve constants in file order.
         * backgroundTint here is 3863, while BottomAppBar_backgroundTint is 3855.
         */
        public static final int BottomNavigationView_backgroundTint = 3863;
        public static final int BottomNavigationView_elevation = 3864;
        public static final int BottomNavigationView_itemBackground = 3865;
        public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 3866;
        public static final int BottomNavigationView_itemIconSize = 3867;
        public static final int BottomNavigationView_itemIconTint = 3868;
        public static final int BottomNavigationView_itemRippleColor = 3869;
        public static final int BottomNavigationView_itemTextAppearanceActive = 3870;
        public static final int BottomNavigationView_itemTextAppearanceInactive = 3871;
        public static final int BottomNavigationView_itemTextColor = 3872;
        public static final int BottomNavigationView_labelVisibilityMode = 3873;
        public static final int BottomNavigationView_menu = 3874;

        /**
         * The BottomSheetBehavior_Layout group spans 3875 to 3885. Its android_elevation entry is
         * both listed and numbered first, unlike several android_ entries earlier in the class.
         */
        public static final int BottomSheetBehavior_Layout_android_elevation = 3875;
        public static final int BottomSheetBehavior_Layout_backgroundTint = 3876;
        public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 3877;
        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 3878;
        public static final int BottomSheetBehavior_Layout_behavior_halfExpandedRatio = 3879;
        public static final int BottomSheetBehavior_Layout_behavior_hideable = 3880;
        public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 3881;
        public static final int BottomSheetBehavior_Layout_behavior_saveFlags = 3882;
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 3883;
        public static final int BottomSheetBehavior_Layout_shapeAppearance = 3884;
        public static final int BottomSheetBehavior_Layout_shapeAppearanceOverlay = 3885;

        /**
         * This group has a single constant, 3886, which falls between the bottom-sheet group
         * (ending 3885) and CardView (starting 3887).
         */
        public static final int ButtonBarLayout_allowStacking = 3886;

        /**
         * The CardView group covers 3887 to 3899. Its two android_ entries are numbered in reverse
         * of their listing: minWidth is 3887 and minHeight is 3888.
         */
        public static final int CardView_android_minHeight = 3888;
        public static final int CardView_android_minWidth = 3887;
        /**
         * cardBackgroundColor (3889) begins the run that follows file order through
         * contentPaddingTop (3899).
         */
        public static final int CardView_cardBackgroundColor = 3889;
        public static final int CardView_cardCornerRadius = 3890;
        public static final int CardView_cardElevation = 3891;
        public static final int CardView_cardMaxElevation = 3892;
        public static final int CardView_cardPreventCornerOverlap = 3893;
        public static final int CardView_cardUseCompatPadding = 3894;
        /**
         * contentPadding (3895) and the four side-specific paddings (Bottom 3896, Left 3897, Right
         * 3898, Top 3899) are five separate values. Reading only 3895 does not pick up a
         * side-specific entry.
         */
        public static final int CardView_contentPadding = 3895;
        public static final int CardView_contentPaddingBottom = 3896;
        public static final int CardView_contentPaddingLeft = 3897;
        public static final int CardView_contentPaddingRight = 3898;
        public static final int CardView_contentPaddingTop = 3899;

        /**
         * The Chip group holds 40 constants, 3900 to 3939, since 3939 - 3900 + 1 = 40. Its six
         * android_ entries take the lowest values in this order: textAppearance 3900, textColor
         * 3901, ellipsize 3902, maxWidth 3903, text 3904, checkable 3905.
         */
        public static final int Chip_android_checkable = 3905;
        public static final int Chip_android_ellipsize = 3902;
        public static final int Chip_android_maxWidth = 3903;
        public static final int Chip_android_text = 3904;
        /**
         * textAppearance is listed fifth among the android_ entries but holds the group's lowest
         * value, 3900.
         */
        public static final int Chip_android_textAppearance = 3900;
        public static final int Chip_android_textColor = 3901;
        /**
         * From checkedIcon (3906) on, values follow file order without a break up to
         * textStartPadding (3939).
         */
        public static final int Chip_checkedIcon = 3906;
        public static final int Chip_checkedIconEnabled = 3907;
        public static final int Chip_checkedIconVisible = 3908;
        public static final int Chip_chipBackgroundColor = 3909;
        public static final int Chip_chipCornerRadius = 3910;
        public static final int Chip_chipEndPadding = 3911;
        public static final int Chip_chipIcon = 3912;
        public static final int Chip_chipIconEnabled = 3913;
        public static final int Chip_chipIconSize = 3914;
        public static final int Chip_chipIconTint = 3915;
        public static final int Chip_chipIconVisible = 3916;
        public static final int Chip_chipMinHeight = 3917;
        public static final int Chip_chipMinTouchTargetSize = 3918;
        public static final int Chip_chipStartPadding = 3919;
        public static final int Chip_chipStrokeColor = 3920;
        public static final int Chip_chipStrokeWidth = 3921;
        public static final int Chip_chipSurfaceColor = 3922;
        /**
         * The close-icon constants take 3923 to 3929. closeIcon (3923) and closeIconVisible (3929)
         * are six apart.
         */
        public static final int Chip_closeIcon = 3923;
        public static final int Chip_closeIconEnabled = 3924;
        public static final int Chip_closeIconEndPadding = 3925;
        public static final int Chip_closeIconSize = 3926;
        public static final int Chip_closeIconStartPadding = 3927;
        public static final int Chip_closeIconTint = 3928;
        public static final int Chip_closeIconVisible = 3929;
        public static final int Chip_ensureMinTouchTargetSize = 3930;
        public static final int Chip_hideMotionSpec = 3931;
        public static final int Chip_iconEndPadding = 3932;
        public static final int Chip_iconStartPadding = 3933;
        public static final int Chip_rippleColor = 3934;
        public static final int Chip_shapeAppearance = 3935;
        public static final int Chip_shapeAppearanceOverlay = 3936;
        public static final int Chip_showMotionSpec = 3937;
        public static final int Chip_textEndPadding = 3938;
        public static final int Chip_textStartPadding = 3939;

        /**
         * The ChipGroup group takes 3940 to 3945, right after Chip_textStartPadding (3939).
         */
        public static final int ChipGroup_checkedChip = 3940;
        public static final int ChipGroup_chipSpacing = 3941;
        public static final int ChipGroup_chipSpacingHorizontal = 3942;
        public static final int ChipGroup_chipSpacingVertical = 3943;
        public static final int ChipGroup_singleLine = 3944;
        public static final int ChipGroup_singleSelection = 3945;

        /**
         * The four constants here are 3946 to 3949, in file order.
         */
        public static final int CircleImageView_civ_border_color = 3946;
        public static final int CircleImageView_civ_border_overlay = 3947;
        public static final int CircleImageView_civ_border_width = 3948;
        public static final int CircleImageView_civ_circle_background_color = 3949;

        /**
         * The two Layout entries are listed first but hold 3966 and 3967. Those values are above
         * collapsedTitleGravity (3950) and collapsedTitleTextAppearance (3951). 3967 is the
         * highest value in this class.
         */
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 3966;
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 3967;
        /**
         * collapsedTitleGravity (3950) is one above CircleImageView_civ_circle_background_color
         * (3949).
         */
        public static final int CollapsingToolbarLayout_collapsedTitleGravity = 3950;
        public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 3951;
    }

    /**
     * A static nested class of style identifiers. The decimal lines here run from 2941 to 3509.
     * Entries written in hex continue at 0x00000db6 and end at 0x00000e1f, which is 3615 and one
     * below the styleable class's lowest value, 3616. Decimal and hex literals give the same int
     * type, so the two notations behave identically. Entries are listed by name, but several runs
     * are numbered in a different order, so callers must use names rather than positions.
     */
    public static final class style {
        /**
         * 2941 is the lowest style value in the class, and it is well above the string class's
         * highest value, 0x00000b59 (2905).
         */
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2941;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2942;
        public static final int Base_TextAppearance_AppCompat_Medium = 2943;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2944;
        public static final int Base_TextAppearance_AppCompat_Menu = 2945;
        public static final int Base_TextAppearance_AppCompat_SearchResult = 2946;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2947;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2948;
        public static final int Base_TextAppearance_AppCompat_Small = 2949;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2950;
        public static final int Base_TextAppearance_AppCompat_Subhead = 2951;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2952;
        public static final int Base_TextAppearance_AppCompat_Title = 2953;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2954;
        public static final int Base_TextAppearance_AppCompat_Tooltip = 2955;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2956;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2957;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2958;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2959;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2960;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2961;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2962;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 2963;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2964;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2965;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2966;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2967;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2968;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2969;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2970;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2971;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2972;
        public static final int Base_TextAppearance_MaterialComponents_Badge = 2973;
        public static final int Base_TextAppearance_MaterialComponents_Button = 2974;
        public static final int Base_TextAppearance_MaterialComponents_Headline6 = 2975;
        public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 2976;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2977;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2978;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2979;
        /**
         * Base_Theme_AppCompat takes 2980, one above
         * Base_TextAppearance_Widget_AppCompat_Toolbar_Title (2979).
         */
        public static final int Base_Theme_AppCompat = 2980;
        public static final int Base_Theme_AppCompat_CompactMenu = 2981;
        public static final int Base_Theme_AppCompat_Dialog = 2982;
        /**
         * DialogWhenLarge is listed before the Dialog_* variants but numbered after them. Dialog
         * is 2982, Dialog_Alert 2983, FixedSize 2984, MinWidth 2985 and DialogWhenLarge 2986.
         */
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 2986;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 2983;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2984;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2985;
        public static final int Base_Theme_AppCompat_Light = 2987;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2988;
        public static final int Base_Theme_AppCompat_Light_Dialog = 2989;
        /**
         * The Light variant follows the same pattern: Light_Dialog_Alert 2990, FixedSize 2991 and
         * MinWidth 2992 come before Light_DialogWhenLarge at 2993.
         */
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2993;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2990;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2991;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2992;
        public static final int Base_Theme_MaterialComponents = 2994;
        public static final int Base_Theme_MaterialComponents_Bridge = 2995;
        public static final int Base_Theme_MaterialComponents_CompactMenu = 2996;
        public static final int Base_Theme_MaterialComponents_Dialog = 2997;
        /**
         * Here too DialogWhenLarge (3002) is numbered after Dialog_MinWidth (3001), though it is
         * listed earlier.
         */
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 3002;
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 2998;
        public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 2999;
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 3000;
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 3001;
        public static final int Base_Theme_MaterialComponents_Light = 3003;
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 3004;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 3005;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 3006;
        public static final int Base_Theme_MaterialComponents_Light_Dialog = 3007;
        /**
         * Light_DialogWhenLarge is 3012, one past Light_Dialog_MinWidth (3011).
         */
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 3012;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 3008;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 3009;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 3010;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 3011;
        /**
         * The Base_ThemeOverlay entries run 3013 to 3022 in file order.
         */
        public static final int Base_ThemeOverlay_AppCompat = 3013;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 3014;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 3015;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 3016;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 3017;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 3018;
        public static final int Base_ThemeOverlay_AppCompat_Light = 3019;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 3020;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 3021;
        public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 3022;
        /**
         * These three ThemeOverlay entries (3032 to 3034) are listed ahead of the Base_V14_Theme
         * entries but numbered after them, which take 3023 to 3031.
         */
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 3032;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 3033;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 3034;
        /**
         * Base_V14_Theme_MaterialComponents is 3023, one past
         * Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog (3022).
         */
        public static final int Base_V14_Theme_MaterialComponents = 3023;
        public static final int Base_V14_Theme_MaterialComponents_Bridge = 3024;
        public static final int Base_V14_Theme_MaterialComponents_Dialog = 3025;
        public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 3026;
        public static final int Base_V14_Theme_MaterialComponents_Light = 3027;
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 3028;
        public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 3029;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 3030;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 3031;
        /**
         * The V21 ThemeOverlay entry is listed before the V21 Theme entries (3035 to 3038) but
         * holds 3039.
         */
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 3039;
        /**
         * Base_V21_Theme_AppCompat takes 3035, directly after
         * Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog (3034).
         */
        public static final int Base_V21_Theme_AppCompat = 3035;
        public static final int Base_V21_Theme_AppCompat_Dialog = 3036;
        public static final int Base_V21_Theme_AppCompat_Light = 3037;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 3038;
        /**
         * Each of the V22, V23 and V26 pairs takes two consecutive values: 3040 and 3041, 3042 and
         * 3043, then 3044 and 3045.
         */
        public static final int Base_V22_Theme_AppCompat = 3040;
        public static final int Base_V22_Theme_AppCompat_Light = 3041;
        public static final int Base_V23_Theme_AppCompat = 3042;
        public static final int Base_V23_Theme_AppCompat_Light = 3043;
        public static final int Base_V26_Theme_AppCompat = 3044;
        public static final int Base_V26_Theme_AppCompat_Light = 3045;
        public static final int Base_V26_Widget_AppCompat_Toolbar = 3046;
        public static final int Base_V28_Theme_AppCompat = 3047;
        public static final int Base_V28_Theme_AppCompat_Light = 3048;
        /**
         * The V7 ThemeOverlay entry holds 3053, after the four V7 Theme entries (3049 to 3052),
         * even though it is listed ahead of them.
         */
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 3053;
        public static final int Base_V7_Theme_AppCompat = 3049;
        public static final int Base_V7_Theme_AppCompat_Dialog = 3050;
        public static final int Base_V7_Theme_AppCompat_Light = 3051;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 3052;
        /**
         * The V7 Widget entries resume at 3054, one past the V7 ThemeOverlay entry's 3053.
         */
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 3054;
        public static final int Base_V7_Widget_AppCompat_EditText = 3055;
        public static final int Base_V7_Widget_AppCompat_Toolbar = 3056;
        /**
         * The Base_Widget_AppCompat run starts at 3057 and follows file order until the ButterBar
         * entries below.
         */
        public static final int Base_Widget_AppCompat_ActionBar = 3057;
        public static final int Base_Widget_AppCompat_ActionBar_Solid = 3058;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 3059;
        public static final int Base_Widget_AppCompat_ActionBar_TabText = 3060;
        public static final int Base_Widget_AppCompat_ActionBar_TabView = 3061;
        public static final int Base_Widget_AppCompat_ActionButton = 3062;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 3063;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 3064;
        public static final int Base_Widget_AppCompat_ActionMode = 3065;
        public static final int Base_Widget_AppCompat_ActivityChooserView = 3066;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 3067;
        public static final int Base_Widget_AppCompat_Button = 3068;
        /**
         * ButtonBar (3074) and ButtonBar_AlertDialog (3075) are listed between Button (3068) and
         * Button_Borderless (3069). By value they come after Button_Small (3073).
         */
        public static final int Base_Widget_AppCompat_ButtonBar = 3074;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 3075;
        public static final int Base_Widget_AppCompat_Button_Borderless = 3069;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 3070;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 3071;
        public static final int Base_Widget_AppCompat_Button_Colored = 3072;
        public static final int Base_Widget_AppCompat_Button_Small = 3073;
        /**
         * Numbering continues in file order at 3076 with CompoundButton_CheckBox, after the two
         * ButtonBar entries.
         */
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 3076;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 3077;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 3078;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 3079;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 3080;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 3081;
        public static final int Base_Widget_AppCompat_EditText = 3082;
        public static final int Base_Widget_AppCompat_ImageButton = 3083;
        public static final int Base_Widget_AppCompat_Light_ActionBar = 3084;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 3085;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 3086;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 3087;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 3088;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 3089;
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 3090;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 3091;
        public static final int Base_Widget_AppCompat_ListMenuView = 3092;
        public static final int Base_Widget_AppCompat_ListPopupWindow = 3093;
        public static final int Base_Widget_AppCompat_ListView = 3094;
        public static final int Base_Widget_AppCompat_ListView_DropDown = 3095;
        public static final int Base_Widget_AppCompat_ListView_Menu = 3096;
        public static final int Base_Widget_AppCompat_PopupMenu = 3097;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 3098;
        public static final int Base_Widget_AppCompat_PopupWindow = 3099;
        public static final int Base_Widget_AppCompat_ProgressBar = 3100;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 3101;
        public static final int Base_Widget_AppCompat_RatingBar = 3102;
        public static final int Base_Widget_AppCompat_RatingBar_Indicator = 3103;
        public static final int Base_Widget_AppCompat_RatingBar_Small = 3104;
        public static final int Base_Widget_AppCompat_SearchView = 3105;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar = 3106;
        public static final int Base_Widget_AppCompat_SeekBar = 3107;
        public static final int Base_Widget_AppCompat_SeekBar_Discrete = 3108;
        public static final int Base_Widget_AppCompat_Spinner = 3109;
        public static final int Base_Widget_AppCompat_Spinner_Underlined = 3110;
        public static final int Base_Widget_AppCompat_TextView = 3111;
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 3112;
        public static final int Base_Widget_AppCompat_Toolbar = 3113;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 3114;
        /**
         * Base_Widget_Design_TabLayout is 3115, and the Base_Widget_MaterialComponents entries
         * that follow run 3116 to 3125.
         */
        public static final int Base_Widget_Design_TabLayout = 3115;
        public static final int Base_Widget_MaterialComponents_AutoCompleteTextView = 3116;
        public static final int Base_Widget_MaterialComponents_CheckedTextView = 3117;
        public static final int Base_Widget_MaterialComponents_Chip = 3118;
        public static final int Base_Widget_MaterialComponents_PopupMenu = 3119;
        public static final int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 3120;
        public static final int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 3121;
        public static final int Base_Widget_MaterialComponents_PopupMenu_Overflow = 3122;
        public static final int Base_Widget_MaterialComponents_TextInputEditText = 3123;
        public static final int Base_Widget_MaterialComponents_TextInputLayout = 3124;
        public static final int Base_Widget_MaterialComponents_TextView = 3125;
        /**
         * The style CardView (3126) and the styleable CardView_* constants (3887 and up) are
         * different numbers in different classes. A style value cannot stand in for an attribute
         * index or the reverse.
         */
        public static final int CardView = 3126;
        public static final int CardView_Dark = 3127;
        public static final int CardView_Light = 3128;
        public static final int CheckBoxTheme = 3129;
        public static final int CustomTimePickerDialogTheme = 3130;
        public static final int EmptyTheme = 3131;
        public static final int FullScreenDialogStyle = 3132;
        public static final int InputLabel = 3133;
        /**
         * The MaterialAlertDialog entries run 3134 to 3143 in file order.
         */
        public static final int MaterialAlertDialog_MaterialComponents = 3134;
        public static final int MaterialAlertDialog_MaterialComponents_Body_Text = 3135;
        public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = 3136;
        public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = 3137;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Icon = 3138;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = 3139;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Panel = 3140;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = 3141;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Text = 3142;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = 3143;
        public static final int MyRadioButton = 3144;
        /**
         * The Platform_ entries run 3145 to 3158 in file order.
         */
        public static final int Platform_AppCompat = 3145;
        public static final int Platform_AppCompat_Light = 3146;
        public static final int Platform_MaterialComponents = 3147;
        public static final int Platform_MaterialComponents_Dialog = 3148;
        public static final int Platform_MaterialComponents_Light = 3149;
        public static final int Platform_MaterialComponents_Light_Dialog = 3150;
        public static final int Platform_ThemeOverlay_AppCompat = 3151;
        public static final int Platform_ThemeOverlay_AppCompat_Dark = 3152;
        public static final int Platform_ThemeOverlay_AppCompat_Light = 3153;
        public static final int Platform_V21_AppCompat = 3154;
        public static final int Platform_V21_AppCompat_Light = 3155;
        public static final int Platform_V25_AppCompat = 3156;
        public static final int Platform_V25_AppCompat_Light = 3157;
        public static final int Platform_Widget_AppCompat_Spinner = 3158;
        public static final int PopupMenu = 3159;
        public static final int PopupTheme = 3160;
        /**
         * The RtlOverlay entries from 3161 keep file order through PopupMenuItem_Title (3169).
         */
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 3161;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 3162;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 3163;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 3164;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 3165;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 3166;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 3167;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 3168;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 3169;
        /**
         * SearchView_MagIcon is listed before the Search_DropDown entries but holds 3175, after
         * them. Those entries run Search_DropDown 3170, Icon1 3171, Icon2 3172, Query 3173 and
         * Text 3174.
         */
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 3175;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 3170;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 3171;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 3172;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 3173;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 3174;
        /**
         * The RtlUnderlay pair takes 3176 and 3177, one past SearchView_MagIcon's 3175.
         */
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 3176;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 3177;
        /**
         * The ShapeAppearanceOverlay entries (3183 to 3197) are listed before the
         * ShapeAppearance_MaterialComponents entries but numbered after them, which hold 3178 to
         * 3182.
         */
        public static final int ShapeAppearanceOverlay = 3183;
        public static final int ShapeAppearanceOverlay_BottomLeftDifferentCornerSize = 3184;
        public static final int ShapeAppearanceOverlay_BottomRightCut = 3185;
        public static final int ShapeAppearanceOverlay_Cut = 3186;
        public static final int ShapeAppearanceOverlay_DifferentCornerSize = 3187;
        public static final int ShapeAppearanceOverlay_MaterialComponents_BottomSheet = 3188;
        public static final int ShapeAppearanceOverlay_MaterialComponents_Chip = 3189;
        public static final int ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton = 3190;
        public static final int ShapeAppearanceOverlay_MaterialComponents_FloatingActionButton = 3191;
        public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 3192;
        public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen = 3193;
        public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Year = 3194;
        public static final int ShapeAppearanceOverlay_MaterialComponents_TextInputLayout_FilledBox = 3195;
        public static final int ShapeAppearanceOverlay_TopLeftCut = 3196;
        public static final int ShapeAppearanceOverlay_TopRightDifferentCornerSize = 3197;
        /**
         * ShapeAppearance_MaterialComponents takes 3178, the first value after
         * RtlUnderlay_Widget_AppCompat_ActionButton_Overflow (3177).
         */
        public static final int ShapeAppearance_MaterialComponents = 3178;
        public static final int ShapeAppearance_MaterialComponents_LargeComponent = 3179;
        public static final int ShapeAppearance_MaterialComponents_MediumComponent = 3180;
        public static final int ShapeAppearance_MaterialComponents_SmallComponent = 3181;
        public static final int ShapeAppearance_MaterialComponents_Test = 3182;
        /**
         * TabLayoutStyle 3198 and TabTextAppearance 3199 follow the last ShapeAppearanceOverlay
         * value, 3197.
         */
        public static final int TabLayoutStyle = 3198;
        public static final int TabTextAppearance = 3199;
        public static final int TestStyleWithLineHeight = 3205;
        public static final int TestStyleWithLineHeightAppearance = 3206;
        public static final int TestStyleWithThemeLineHeightAttribute = 3207;
        public static final int TestStyleWithoutLineHeight = 3208;
        public static final int TestThemeWithLineHeight = 3209;
        public static final int TestThemeWithLineHeightDisabled = 3210;
        /**
         * Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day is 3200, one past
         * TabTextAppearance (3199).
         */
        public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 3200;
        public static final int Test_Theme_MaterialComponents_MaterialCalendar = 3201;
        public static final int Test_Widget_MaterialComponents_MaterialCalendar = 3202;
        public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day = 3203;
        public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 3204;
        /**
         * TextAppearance_AppCompat starts at 3211, one past TestThemeWithLineHeightDisabled
         * (3210). It then runs in file order, with Large at 3222 and Large_Inverse at 3223 on the
         * next line.
         */
        public static final int TextAppearance_AppCompat = 3211;
        public static final int TextAppearance_AppCompat_Body1 = 3212;
        public static final int TextAppearance_AppCompat_Body2 = 3213;
        public static final int TextAppearance_AppCompat_Button = 3214;
        public static final int TextAppearance_AppCompat_Caption = 3215;
        public static final int TextAppearance_AppCompat_Display1 = 3216;
        public static final int TextAppearance_AppCompat_Display2 = 3217;
        public static final int TextAppearance_AppCompat_Display3 = 3218;
        public static final int TextAppearance_AppCompat_Display4 = 3219;
        public static final int TextAppearance_AppCompat_Headline = 3220;
        public static final int TextAppearance_AppCompat_Inverse = 3221;
        public static final int TextAppearance_AppCompat_Large = 3222;

// Holds the integer identifier constants for the style resources, in a nested class.

        public static final int TextAppearance_AppCompat_Large_Inverse =           3223;
        /**
         * From here the TextAppearance entries run without a break from 3224 to 3294, one per line
         * in file order. That makes 3294 - 3224 + 1 = 71 constants.
         */
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle =  3224;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title =  3225;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large =  3226;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small =  3227;
        public static final int TextAppearance_AppCompat_Medium =                  3228;
        public static final int TextAppearance_AppCompat_Medium_Inverse =          3229;
        public static final int TextAppearance_AppCompat_Menu =                    3230;
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle =   3231;
        public static final int TextAppearance_AppCompat_SearchResult_Title =      3232;
        public static final int TextAppearance_AppCompat_Small =                   3233;
        public static final int TextAppearance_AppCompat_Small_Inverse =           3234;
        public static final int TextAppearance_AppCompat_Subhead =                 3235;
        public static final int TextAppearance_AppCompat_Subhead_Inverse =         3236;
        public static final int TextAppearance_AppCompat_Title =                   3237;
        public static final int TextAppearance_AppCompat_Title_Inverse =           3238;
        public static final int TextAppearance_AppCompat_Tooltip =                 3239;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu =   3240;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle =  3241;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse =  3242;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title =  3243;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse =  3244;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle =  3245;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse =  3246;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title =  3247;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse =  3248;
        public static final int TextAppearance_AppCompat_Widget_Button =           3249;
        public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored =  3250;
        public static final int TextAppearance_AppCompat_Widget_Button_Colored =   3251;
        public static final int TextAppearance_AppCompat_Widget_Button_Inverse =   3252;
        public static final int TextAppearance_AppCompat_Widget_DropDownItem =     3253;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header =  3254;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large =  3255;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small =  3256;
        public static final int TextAppearance_AppCompat_Widget_Switch =           3257;
        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem =  3258;
        /**
         * The TextAppearance_Compat_Notification entries take 3259 to 3268, ten values in file
         * order.
         */
        public static final int TextAppearance_Compat_Notification =               3259;
        public static final int TextAppearance_Compat_Notification_Info =          3260;
        public static final int TextAppearance_Compat_Notification_Info_Media =    3261;
        public static final int TextAppearance_Compat_Notification_Line2 =         3262;
        public static final int TextAppearance_Compat_Notification_Line2_Media =   3263;
        public static final int TextAppearance_Compat_Notification_Media =         3264;
        public static final int TextAppearance_Compat_Notification_Time =          3265;
        public static final int TextAppearance_Compat_Notification_Time_Media =    3266;
        public static final int TextAppearance_Compat_Notification_Title =         3267;
        public static final int TextAppearance_Compat_Notification_Title_Media =   3268;
        public static final int TextAppearance_Design_CollapsingToolbar_Expanded =  3269;
        public static final int TextAppearance_Design_Counter =                    3270;
        public static final int TextAppearance_Design_Counter_Overflow =           3271;
        public static final int TextAppearance_Design_Error =                      3272;
        public static final int TextAppearance_Design_HelperText =                 3273;
        public static final int TextAppearance_Design_Hint =                       3274;
        public static final int TextAppearance_Design_Snackbar_Message =           3275;
        public static final int TextAppearance_Design_Tab =                        3276;
        /**
         * The TextAppearance_MaterialComponents entries run 3277 (Badge) to 3291 (Subtitle2).
         */
        public static final int TextAppearance_MaterialComponents_Badge =          3277;
        public static final int TextAppearance_MaterialComponents_Body1 =          3278;
        public static final int TextAppearance_MaterialComponents_Body2 =          3279;
        public static final int TextAppearance_MaterialComponents_Button =         3280;
        public static final int TextAppearance_MaterialComponents_Caption =        3281;
        public static final int TextAppearance_MaterialComponents_Chip =           3282;
        public static final int TextAppearance_MaterialComponents_Headline1 =      3283;
        public static final int TextAppearance_MaterialComponents_Headline2 =      3284;
        public static final int TextAppearance_MaterialComponents_Headline3 =      3285;
        public static final int TextAppearance_MaterialComponents_Headline4 =      3286;
        public static final int TextAppearance_MaterialComponents_Headline5 =      3287;
        public static final int TextAppearance_MaterialComponents_Headline6 =      3288;
        public static final int TextAppearance_MaterialComponents_Overline =       3289;
        public static final int TextAppearance_MaterialComponents_Subtitle1 =      3290;
        public static final int TextAppearance_MaterialComponents_Subtitle2 =      3291;
        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item =  3292;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle =  3293;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title =    3294;
        /**
         * The ThemeOverlay entries are listed before the Theme_ block but hold 3372 to 3416, while
         * Theme_ holds 3295 to 3371. The next value after 3416 is Widget_App_RadioButton at 3417.
         */
        public static final int ThemeOverlay_AppCompat =                           3372;
        public static final int ThemeOverlay_AppCompat_ActionBar =                 3373;
        public static final int ThemeOverlay_AppCompat_Dark =                      3374;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar =            3375;
        public static final int ThemeOverlay_AppCompat_DayNight =                  3376;
        public static final int ThemeOverlay_AppCompat_DayNight_ActionBar =        3377;
        public static final int ThemeOverlay_AppCompat_Dialog =                    3378;
        public static final int ThemeOverlay_AppCompat_Dialog_Alert =              3379;
        public static final int ThemeOverlay_AppCompat_Light =                     3380;
        public static final int ThemeOverlay_Design_TextInputEditText =            3381;
        public static final int ThemeOverlay_MaterialComponents =                  3382;
        public static final int ThemeOverlay_MaterialComponents_ActionBar =        3383;
        public static final int ThemeOverlay_MaterialComponents_ActionBar_Primary =  3384;
        public static final int ThemeOverlay_MaterialComponents_ActionBar_Surface =  3385;
        public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView =  3386;
        public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox =  3387;
        public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox_Dense =  3388;
        public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox =  3389;
        public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense =  3390;
        public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Primary =  3391;
        public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Surface =  3392;
        public static final int ThemeOverlay_MaterialComponents_BottomSheetDialog =  3393;
        /**
         * ThemeOverlay_MaterialComponents_Dark is 3394, and the entries keep file order up to
         * Toolbar_Surface at 3416.
         */
        public static final int ThemeOverlay_MaterialComponents_Dark =             3394;
        public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar =   3395;
        public static final int ThemeOverlay_MaterialComponents_DayNight_BottomSheetDialog =  3396;
        public static final int ThemeOverlay_MaterialComponents_Dialog =           3397;
        public static final int ThemeOverlay_MaterialComponents_Dialog_Alert =     3398;
        public static final int ThemeOverlay_MaterialComponents_Light =            3399;
        public static final int ThemeOverlay_MaterialComponents_Light_BottomSheetDialog =  3400;
        public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog =  3401;
        public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered =  3402;
        public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date =  3403;
        public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Calendar =  3404;
        public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text =  3405;
        public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text_Day =  3406;
        public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Spinner =  3407;
        public static final int ThemeOverlay_MaterialComponents_MaterialCalendar =  3408;
        public static final int ThemeOverlay_MaterialComponents_MaterialCalendar_Fullscreen =  3409;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText =  3410;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox =  3411;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense =  3412;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox =  3413;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense =  3414;
        public static final int ThemeOverlay_MaterialComponents_Toolbar_Primary =  3415;
        public static final int ThemeOverlay_MaterialComponents_Toolbar_Surface =  3416;

        /**
         * The Theme_ block starts at 3295, which is TextAppearance_Widget_AppCompat_Toolbar_Title
         * (3294) plus one. It then runs in file order.
         */
        public static final int Theme_AppCompat =                                  3295;
        public static final int Theme_AppCompat_CompactMenu =                      3296;
        public static final int Theme_AppCompat_DayNight =                         3297;
        public static final int Theme_AppCompat_DayNight_DarkActionBar =           3298;
        public static final int Theme_AppCompat_DayNight_Dialog =                  3299;
        public static final int Theme_AppCompat_DayNight_Dialog_Alert =            3300;
        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth =         3301;
        public static final int Theme_AppCompat_DayNight_DialogWhenLarge =         3302;
        public static final int Theme_AppCompat_DayNight_NoActionBar =             3303;
        public static final int Theme_AppCompat_Dialog =                           3304;
        public static final int Theme_AppCompat_Dialog_Alert =                     3305;
        public static final int Theme_AppCompat_Dialog_MinWidth =                  3306;
        public static final int Theme_AppCompat_DialogWhenLarge =                  3307;
        public static final int Theme_AppCompat_Light =                            3308;
        public static final int Theme_AppCompat_Light_DarkActionBar =              3309;
        public static final int Theme_AppCompat_Light_Dialog =                     3310;
        public static final int Theme_AppCompat_Light_Dialog_Alert =               3311;
        public static final int Theme_AppCompat_Light_Dialog_MinWidth =            3312;
        public static final int Theme_AppCompat_Light_DialogWhenLarge =            3313;
        public static final int Theme_AppCompat_Light_NoActionBar =                3314;
        public static final int Theme_AppCompat_NoActionBar =                      3315;
        /**
         * The Theme_Design entries take 3316 to 3321, between Theme_AppCompat_NoActionBar (3315)
         * and Theme_MaterialComponents (3322).
         */
        public static final int Theme_Design =                                     3316;
        public static final int Theme_Design_BottomSheetDialog =                   3317;
        public static final int Theme_Design_Light =                               3318;
        public static final int Theme_Design_Light_BottomSheetDialog =             3319;
        public static final int Theme_Design_Light_NoActionBar =                   3320;
        public static final int Theme_Design_NoActionBar =                         3321;
        public static final int Theme_MaterialComponents =                         3322;
        public static final int Theme_MaterialComponents_BottomSheetDialog =       3323;
        public static final int Theme_MaterialComponents_Bridge =                  3324;
        public static final int Theme_MaterialComponents_CompactMenu =             3325;
        public static final int Theme_MaterialComponents_DayNight =                3326;
        public static final int Theme_MaterialComponents_DayNight_BottomSheetDialog =  3327;
        public static final int Theme_MaterialComponents_DayNight_Bridge =         3328;
        public static final int Theme_MaterialComponents_DayNight_DarkActionBar =  3329;
        public static final int Theme_MaterialComponents_DayNight_DarkActionBar_Bridge =  3330;
        public static final int Theme_MaterialComponents_DayNight_Dialog =         3331;
        public static final int Theme_MaterialComponents_DayNight_Dialog_Alert =   3332;
        public static final int Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge =  3333;
        public static final int Theme_MaterialComponents_DayNight_Dialog_Bridge =  3334;
        public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize =  3335;
        public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize_Bridge =  3336;
        public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth =  3337;
        public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth_Bridge =  3338;
        public static final int Theme_MaterialComponents_DayNight_DialogWhenLarge =  3339;
        public static final int Theme_MaterialComponents_DayNight_NoActionBar =    3340;
        public static final int Theme_MaterialComponents_DayNight_NoActionBar_Bridge =  3341;
        public static final int Theme_MaterialComponents_Dialog =                  3342;
        public static final int Theme_MaterialComponents_Dialog_Alert =            3343;
        public static final int Theme_MaterialComponents_Dialog_Alert_Bridge =     3344;
        public static final int Theme_MaterialComponents_Dialog_Bridge =           3345;
        public static final int Theme_MaterialComponents_Dialog_FixedSize =        3346;
        public static final int Theme_MaterialComponents_Dialog_FixedSize_Bridge =  3347;
        public static final int Theme_MaterialComponents_Dialog_MinWidth =         3348;
        public static final int Theme_MaterialComponents_Dialog_MinWidth_Bridge =  3349;
        public static final int Theme_MaterialComponents_DialogWhenLarge =         3350;
        public static final int Theme_MaterialComponents_Light =                   3351;
        public static final int Theme_MaterialComponents_Light_BarSize =           3352;
        public static final int Theme_MaterialComponents_Light_BottomSheetDialog =  3353;
        public static final int Theme_MaterialComponents_Light_Bridge =            3354;
        public static final int Theme_MaterialComponents_Light_DarkActionBar =     3355;
        public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge =  3356;
        public static final int Theme_MaterialComponents_Light_Dialog =            3357;
        public static final int Theme_MaterialComponents_Light_Dialog_Alert =      3358;
        public static final int Theme_MaterialComponents_Light_Dialog_Alert_Bridge =  3359;
        public static final int Theme_MaterialComponents_Light_Dialog_Bridge =     3360;
        public static final int Theme_MaterialComponents_Light_Dialog_FixedSize =  3361;
        public static final int Theme_MaterialComponents_Light_Dialog_FixedSize_Bridge =  3362;
        public static final int Theme_MaterialComponents_Light_Dialog_MinWidth =   3363;
        public static final int Theme_MaterialComponents_Light_Dialog_MinWidth_Bridge =  3364;
        public static final int Theme_MaterialComponents_Light_DialogWhenLarge =   3365;
        public static final int Theme_MaterialComponents_Light_LargeTouch =        3366;
        public static final int Theme_MaterialComponents_Light_NoActionBar =       3367;
        public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge =  3368;
        public static final int Theme_MaterialComponents_NoActionBar =             3369;
        public static final int Theme_MaterialComponents_NoActionBar_Bridge =      3370;
        /**
         * Theme_Visitas holds 3371, the last value of the Theme_ block. ThemeOverlay_AppCompat
         * (3372) is its numeric successor even though it is listed earlier.
         */
        public static final int Theme_Visitas =                                    3371;
        /**
         * Widget_App_RadioButton is 3417, which is ThemeOverlay_MaterialComponents_Toolbar_Surface
         * (3416) plus one. From here the Widget entries run in file order up to 3509.
         */
        public static final int Widget_App_RadioButton =                           3417;
        public static final int Widget_AppCompat_ActionBar =                       3418;
        public static final int Widget_AppCompat_ActionBar_Solid =                 3419;
        public static final int Widget_AppCompat_ActionBar_TabBar =                3420;
        public static final int Widget_AppCompat_ActionBar_TabText =               3421;
        public static final int Widget_AppCompat_ActionBar_TabView =               3422;
        public static final int Widget_AppCompat_ActionButton =                    3423;
        public static final int Widget_AppCompat_ActionButton_CloseMode =          3424;
        public static final int Widget_AppCompat_ActionButton_Overflow =           3425;
        public static final int Widget_AppCompat_ActionMode =                      3426;
        public static final int Widget_AppCompat_ActivityChooserView =             3427;
        public static final int Widget_AppCompat_AutoCompleteTextView =            3428;
        public static final int Widget_AppCompat_Button =                          3429;
        public static final int Widget_AppCompat_Button_Borderless =               3430;
        public static final int Widget_AppCompat_Button_Borderless_Colored =       3431;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog =    3432;
        public static final int Widget_AppCompat_Button_Colored =                  3433;
        public static final int Widget_AppCompat_Button_Small =                    3434;
        public static final int Widget_AppCompat_ButtonBar =                       3435;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog =           3436;
        public static final int Widget_AppCompat_CompoundButton_CheckBox =         3437;
        public static final int Widget_AppCompat_CompoundButton_RadioButton =      3438;
        public static final int Widget_AppCompat_CompoundButton_Switch =           3439;
        public static final int Widget_AppCompat_DrawerArrowToggle =               3440;
        public static final int Widget_AppCompat_DropDownItem_Spinner =            3441;
        public static final int Widget_AppCompat_EditText =                        3442;
        public static final int Widget_AppCompat_ImageButton =                     3443;
        public static final int Widget_AppCompat_Light_ActionBar =                 3444;
        public static final int Widget_AppCompat_Light_ActionBar_Solid =           3445;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse =   3446;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar =          3447;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse =  3448;
        public static final int Widget_AppCompat_Light_ActionBar_TabText =         3449;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse =  3450;
        public static final int Widget_AppCompat_Light_ActionBar_TabView =         3451;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse =  3452;
        public static final int Widget_AppCompat_Light_ActionButton =              3453;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode =    3454;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow =     3455;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse =        3456;
        public static final int Widget_AppCompat_Light_ActivityChooserView =       3457;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView =      3458;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner =      3459;
        public static final int Widget_AppCompat_Light_ListPopupWindow =           3460;
        public static final int Widget_AppCompat_Light_ListView_DropDown =         3461;
        public static final int Widget_AppCompat_Light_PopupMenu =                 3462;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow =        3463;
        public static final int Widget_AppCompat_Light_SearchView =                3464;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar =  3465;
        public static final int Widget_AppCompat_ListMenuView =                    3466;
        public static final int Widget_AppCompat_ListPopupWindow =                 3467;
        public static final int Widget_AppCompat_ListView =                        3468;
        public static final int Widget_AppCompat_ListView_DropDown =               3469;
        public static final int Widget_AppCompat_ListView_Menu =                   3470;
        public static final int Widget_AppCompat_PopupMenu =                       3471;
        public static final int Widget_AppCompat_PopupMenu_Overflow =              3472;
        public static final int Widget_AppCompat_PopupWindow =                     3473;
        public static final int Widget_AppCompat_ProgressBar =                     3474;
        public static final int Widget_AppCompat_ProgressBar_Horizontal =          3475;
        public static final int Widget_AppCompat_RatingBar =                       3476;
        public static final int Widget_AppCompat_RatingBar_Indicator =             3477;
        public static final int Widget_AppCompat_RatingBar_Small =                 3478;
        public static final int Widget_AppCompat_SearchView =                      3479;
        public static final int Widget_AppCompat_SearchView_ActionBar =            3480;
        public static final int Widget_AppCompat_SeekBar =                         3481;
        public static final int Widget_AppCompat_SeekBar_Discrete =                3482;
        public static final int Widget_AppCompat_Spinner =                         3483;
        public static final int Widget_AppCompat_Spinner_DropDown =                3484;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar =      3485;
        public static final int Widget_AppCompat_Spinner_Underlined =              3486;
        public static final int Widget_AppCompat_TextView =                        3487;
        public static final int Widget_AppCompat_TextView_SpinnerItem =            3488;
        public static final int Widget_AppCompat_Toolbar =                         3489;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation =       3490;
        /**
         * The two Widget_Compat_Notification entries take 3491 and 3492.
         */
        public static final int Widget_Compat_NotificationActionContainer =        3491;
        public static final int Widget_Compat_NotificationActionText =             3492;
        /**
         * The Widget_Design entries run 3493 to 3502 in file order.
         */
        public static final int Widget_Design_AppBarLayout =                       3493;
        public static final int Widget_Design_BottomNavigationView =               3494;
        public static final int Widget_Design_BottomSheet_Modal =                  3495;
        public static final int Widget_Design_CollapsingToolbar =                  3496;
        public static final int Widget_Design_FloatingActionButton =               3497;
        public static final int Widget_Design_NavigationView =                     3498;
        public static final int Widget_Design_ScrimInsetsFrameLayout =             3499;
        public static final int Widget_Design_Snackbar =                           3500;
        public static final int Widget_Design_TabLayout =                          3501;
        public static final int Widget_Design_TextInputLayout =                    3502;
        public static final int Widget_MaterialComponents_ActionBar_Primary =      3503;
        public static final int Widget_MaterialComponents_ActionBar_PrimarySurface =  3504;
        public static final int Widget_MaterialComponents_ActionBar_Solid =        3505;
        public static final int Widget_MaterialComponents_ActionBar_Surface =      3506;
        public static final int Widget_MaterialComponents_AppBarLayout_Primary =   3507;
        public static final int Widget_MaterialComponents_AppBarLayout_PrimarySurface =  3508;
        /**
         * 3509 is the last decimal value. The entries after it are written in hex, and the first,
         * 0x00000db6, is 13×256 + 11×16 + 6 = 3510, so numbering continues with no gap. The last,
         * 0x00000e1f, is 14×256 + 16 + 15 = 3615.
         */
        public static final int Widget_MaterialComponents_AppBarLayout_Surface =   3509;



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
    * A static nested class of string identifiers, each preceded by a comment that repeats its
    * value in hex. Values run from 0x00000a54 (10×256 + 5×16 + 4 = 2644) to 0x00000b59 (11×256 +
    * 5×16 + 9 = 2905), rising by one per entry in file order, which makes 262 constants. That
    * range sits above the color values, which end at 1027, and below the style values, which start
    * at 2941. Some names contain the letter ñ. Java accepts that in identifiers, but the file must
    * be compiled with the encoding it was saved in, or those names will not compile or will not
    * match their uses.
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

  /**
   * The bool class holds four consecutive constants, 741 to 744, in file order. The color class
   * continues directly at 745.
   */
  public static final class bool {
    /**
     * The three abc_ entries take 741 to 743, and mtrl_btn_textappearance_all_caps is 744.
     */
    public final static int abc_action_bar_embed_tabs=741;
    public final static int abc_allow_stacked_button_bar=742;
    public final static int abc_config_actionMenuItemAllCaps=743;
    public final static int mtrl_btn_textappearance_all_caps=744;
  }

  /**
   * The color class holds 283 constants, 745 through 1027. Each is exactly one more than the line
   * above, in alphabetical order. Adding a name in the middle would renumber every later color,
   * and callers inline these values, so they must all be recompiled with this class.
   */
  public static final class color {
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
    /**
     * The three accent entries take 769 to 771. accent (769) and accent_material_dark (770) are
     * distinct values despite the shared prefix.
     */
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
    /**
     * The common_google_signin_btn entries run 800 to 810 in file order, ending with the tint at
     * 810.
     */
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
    /**
     * The design_ entries run 811 to 848, with dark defaults at 813 to 825 and the plain defaults
     * at 826 to 838.
     */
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
    /**
     * design_default_color_background is 826, thirteen above design_dark_default_color_background
     * (813). The light and dark sets are separate values.
     */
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
    /**
     * The material_ entries run 870 to 890 in file order.
     */
    public final static int material_blue_grey_800=870;
    public final static int material_blue_grey_900=871;
    public final static int material_blue_grey_950=872;
    public final static int material_deep_teal_200=873;
    public final static int material_deep_teal_500=874;
    public final static int material_grey_100=875;
    public final static int material_grey_300=876;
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
    /**
     * The mdtp_ entries take 891 to 931, and menu_text_color (932) follows them.
     */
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
    /**
     * The mtrl_ entries run 934 to 985, ending with mtrl_textinput_hovered_box_stroke_color.
     */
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
    /**
     * The primary* entries take 991 to 1001. primary_text_disabled_material_dark is the first
     * value of 1000 or more in this class.
     */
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
    /**
     * The four tab_ entries take 1017 to 1020, in file order.
     */
    public final static int tab_circle_llamada=1017;
    public final static int tab_circle_presencial=1018;
    public final static int tab_selected=1019;
    public final static int tab_unselected=1020;
    public final static int test_mtrl_calendar_day=1021;
    public final static int test_mtrl_calendar_day_selected=1022;
    public final static int text_color=1023;
    public final static int tooltip_background_dark=1024;
    public final static int tooltip_background_light=1025;
    /**
     * white is 1026 and window_background is 1027, the last and highest color value.
     */
    public final static int white=1026;
    public final static int window_background=1027;
  }

  /**
   * The attr class holds 171 constants, 32 through 202, one per line in alphabetical order, since
   * 202 - 32 + 1 = 171. These are the lowest values among these classes. A name here does not
   * share a number with its styleable counterpart. attr.actionBarDivider is 32 while styleable
   * AppCompatTheme_actionBarDivider is 3727, and attr.background is 85 while ActionBar_background
   * is 3616.
   */
  public static final class attr {

    /**
     * actionBarDivider holds 32, the lowest value in the document.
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
    /**
     * background (85), backgroundColor (86) and the backgroundInset* entries (87 to 90) are
     * separate values although their names share a prefix.
     */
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
    /**
     * The behavior_* entries take 102 to 111. behavior_peekHeight here is 109, while
     * BottomSheetBehavior_Layout_behavior_peekHeight is 3881.
     */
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
    public final static int borderWidth=112;
    public final static int borderlessButtonStyle=113;
    public final static int bottomAppBarStyle=114;
    public final static int bottomNavigationStyle=115;
    public final static int bottomSheetDialogTheme=116;
    public final static int bottomSheetStyle=117;
    /**
     * The box* entries take 118 to 127, in file order.
     */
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
    public final static int buttonStyle=140;
    public final static int buttonStyleSmall=141;
    public final static int buttonTint=142;
    public final static int buttonTintMode=143;
    /**
     * The camera* entries take 144 to 150, in file order.
     */
    public final static int cameraBearing=144;
    public final static int cameraMaxZoomPreference=145;
    public final static int cameraMinZoomPreference=146;
    public final static int cameraTargetLat=147;
    public final static int cameraTargetLng=148;
    public final static int cameraTilt=149;
    public final static int cameraZoom=150;
    /**
     * The card* entries run 151 to 158. cardCornerRadius is 152 here but CardView_cardCornerRadius
     * is 3890 in the styleable class.
     */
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
    /**
     * The chip* entries span 168 to 187. Chip_chipIcon in the styleable class is 3912, while
     * chipIcon here is 172.
     */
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
    /**
     * The civ_* entries take 189 to 192. The matching CircleImageView_civ_* styleable entries are
     * 3946 to 3949, so each pair differs by 3757.
     */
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
     * collapseIcon holds 202, the highest attr value.
     */
    public final static int collapseIcon=202;
  }
}
