//---------------
//  Styleable
//---------------
public final class R2 {
    /**
     * Holds one int constant per styleable attribute, named as the group, an underscore, then the
     * attribute. Each field is a static final int set from a literal, so it is a compile-time
     * constant. Java copies its value into every class that reads it, so a changed number here
     * reaches other classes only when they are recompiled. Being constants, these fields can also
     * serve as switch labels and annotation values, where a non-final field could not.
     */
    public static final class styleable {

        /**
         * Lines are sorted by full name, character by character, but numbers are handed out group
         * by group. ActionBarLayout_ sorts before ActionBar_ because 'L' comes before '_', so it
         * is declared first. Its value, 3645, still comes right after the last ActionBar entry,
         * 3644. Moving lines around changes nothing. Renumbering them to follow line order would
         * change what each name stands for.
         */
        public static final int ActionBarLayout_android_layout_gravity = 3645;

        /**
         * The ActionBar group fills 3616 to 3644, 29 values with no gap. Numbering does not
         * restart at zero for each group, so a value is not a position within its own group.
         * ActionBar_title is 3643, which sits 27 places after ActionBar_background at 3616. It is
         * not 27 itself.
         */
        public static final int ActionBar_background = 3616;
        public static final int ActionBar_backgroundSplit = 3617;
        public static final int ActionBar_backgroundStacked = 3618;
        public static final int ActionBar_contentInsetEnd = 3619;
        public static final int ActionBar_contentInsetEndWithActions = 3620;
        public static final int ActionBar_contentInsetLeft = 3621;
        public static final int ActionBar_contentInsetRight = 3622;
        public static final int ActionBar_contentInsetStart = 3623;
        public static final int ActionBar_contentInsetStartWithNavigation = 3624;
        public static final int ActionBar_customNavigationLayout = 3625;
        public static final int ActionBar_displayOptions = 3626;
        public static final int ActionBar_divider = 3627;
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
         * A group with one attribute uses one number. ActionBarLayout took 3645 and this group
         * takes 3646, so the ActionMode range starts at 3647.
         */
        public static final int ActionMenuItemView_android_minWidth = 3646;

        public static final int ActionMode_background = 3647;
        public static final int ActionMode_backgroundSplit = 3648;
        public static final int ActionMode_closeItemLayout = 3649;
        public static final int ActionMode_height = 3650;
        public static final int ActionMode_subtitleTextStyle = 3651;
        public static final int ActionMode_titleTextStyle = 3652;

        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 3653;
        public static final int ActivityChooserView_initialActivityCount = 3654;

        public static final int AlertDialog_android_layout = 3655;
        public static final int AlertDialog_buttonIconDimen = 3656;
        public static final int AlertDialog_buttonPanelSideLayout = 3657;
        public static final int AlertDialog_listItemLayout = 3658;
        public static final int AlertDialog_listLayout = 3659;
        public static final int AlertDialog_multiChoiceItemLayout = 3660;
        public static final int AlertDialog_showTitle = 3661;
        public static final int AlertDialog_singleChoiceItemLayout = 3662;

        /**
         * Within a group, the android_ attributes take the lowest numbers, and their order among
         * themselves is not alphabetical. Here dither is 3663, visible 3664, variablePadding 3665,
         * constantSize 3666, enterFadeDuration 3667 and exitFadeDuration 3668. A value cannot be
         * worked out from where its name falls in the list.
         */
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 3666;
        public static final int AnimatedStateListDrawableCompat_android_dither = 3663;
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 3667;
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 3668;
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 3665;
        public static final int AnimatedStateListDrawableCompat_android_visible = 3664;

        /**
         * id is 3669 and drawable is 3670, although drawable is declared first.
         */
        public static final int AnimatedStateListDrawableItem_android_drawable = 3670;
        public static final int AnimatedStateListDrawableItem_android_id = 3669;

        /**
         * drawable 3671, toId 3672, fromId 3673, reversible 3674. toId comes before fromId in
         * number, the reverse of their line order.
         */
        public static final int AnimatedStateListDrawableTransition_android_drawable = 3671;
        public static final int AnimatedStateListDrawableTransition_android_fromId = 3673;
        public static final int AnimatedStateListDrawableTransition_android_reversible = 3674;
        public static final int AnimatedStateListDrawableTransition_android_toId = 3672;

        /**
         * Three groups share the AppBarLayout prefix. AppBarLayout uses 3675 to 3682,
         * AppBarLayoutStates 3683 to 3686, and AppBarLayout_Layout 3687 and 3688. Group names are
         * ordered with 'S' before '_', so the States group falls between the other two. Its lines
         * appear first only because of how full names sort.
         */
        public static final int AppBarLayoutStates_state_collapsed = 3683;
        public static final int AppBarLayoutStates_state_collapsible = 3684;
        public static final int AppBarLayoutStates_state_liftable = 3685;
        public static final int AppBarLayoutStates_state_lifted = 3686;
        public static final int AppBarLayout_Layout_layout_scrollFlags = 3687;
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 3688;
        /**
         * The android_ entries lead this group: background 3675, touchscreenBlocksFocus 3676,
         * keyboardNavigationCluster 3677. elevation follows at 3678 and statusBarForeground closes
         * it at 3682.
         */
        public static final int AppBarLayout_android_background = 3675;
        public static final int AppBarLayout_android_keyboardNavigationCluster = 3677;
        public static final int AppBarLayout_android_touchscreenBlocksFocus = 3676;
        public static final int AppBarLayout_elevation = 3678;
        public static final int AppBarLayout_expanded = 3679;
        public static final int AppBarLayout_liftOnScroll = 3680;
        public static final int AppBarLayout_liftOnScrollTargetViewId = 3681;
        public static final int AppBarLayout_statusBarForeground = 3682;

        public static final int AppCompatImageView_android_src = 3689;
        public static final int AppCompatImageView_srcCompat = 3690;
        public static final int AppCompatImageView_tint = 3691;
        public static final int AppCompatImageView_tintMode = 3692;

        public static final int AppCompatSeekBar_android_thumb = 3693;
        public static final int AppCompatSeekBar_tickMark = 3694;
        public static final int AppCompatSeekBar_tickMarkTint = 3695;
        public static final int AppCompatSeekBar_tickMarkTintMode = 3696;

        /**
         * textAppearance takes the first number, 3697. Then come drawableTop 3698, drawableBottom
         * 3699, drawableLeft 3700, drawableRight 3701, drawableStart 3702 and drawableEnd 3703.
         * Sorting them alphabetically would give Bottom and End the wrong numbers.
         */
        public static final int AppCompatTextHelper_android_drawableBottom = 3699;
        public static final int AppCompatTextHelper_android_drawableEnd = 3703;
        public static final int AppCompatTextHelper_android_drawableLeft = 3700;
        public static final int AppCompatTextHelper_android_drawableRight = 3701;
        public static final int AppCompatTextHelper_android_drawableStart = 3702;
        public static final int AppCompatTextHelper_android_drawableTop = 3698;
        public static final int AppCompatTextHelper_android_textAppearance = 3697;

        /**
         * This group's only android_ entry, textAppearance, takes its lowest value, 3704. The
         * other 20 attributes follow in name order up to textLocale at 3724.
         */
        public static final int AppCompatTextView_android_textAppearance = 3704;
        public static final int AppCompatTextView_autoSizeMaxTextSize = 3705;
        public static final int AppCompatTextView_autoSizeMinTextSize = 3706;
        public static final int AppCompatTextView_autoSizePresetSizes = 3707;
        public static final int AppCompatTextView_autoSizeStepGranularity = 3708;
        public static final int AppCompatTextView_autoSizeTextType = 3709;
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
         * AppCompatTheme is the largest group. It runs from 3725 to 3849, which is 3849 - 3725 + 1
         * = 125 values. Its two android_ attributes hold 3725 and 3726 but are declared in the
         * middle, where their names sort. Every other entry follows in name order from
         * actionBarDivider at 3727.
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
         * windowAnimationStyle is 3726 and windowIsFloating is 3725, so the entry declared second
         * has the smaller number.
         */
        public static final int AppCompatTheme_android_windowAnimationStyle = 3726;
        public static final int AppCompatTheme_android_windowIsFloating = 3725;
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
         * Badge starts at 3850, one past the last AppCompatTheme value. Each group's range begins
         * right where the one before it ends.
         */
        public static final int Badge_backgroundColor = 3850;
        public static final int Badge_badgeGravity = 3851;
        public static final int Badge_badgeTextColor = 3852;
        public static final int Badge_maxCharacterCount = 3853;
        public static final int Badge_number = 3854;

        public static final int BottomAppBar_backgroundTint = 3855;
        public static final int BottomAppBar_elevation = 3856;
        public static final int BottomAppBar_fabAlignmentMode = 3857;
        public static final int BottomAppBar_fabAnimationMode = 3858;
        public static final int BottomAppBar_fabCradleMargin = 3859;
        public static final int BottomAppBar_fabCradleRoundedCornerRadius = 3860;
        public static final int BottomAppBar_fabCradleVerticalOffset = 3861;
        public static final int BottomAppBar_hideOnScroll = 3862;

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
         * elevation is the group's only android_ attribute and takes its lowest value, 3875. The
         * behavior_ and shape entries follow in name order up to 3885.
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

        public static final int ButtonBarLayout_allowStacking = 3886;

        /**
         * minWidth is 3887 and minHeight is 3888, although minHeight is declared first. The card
         * attributes follow from 3889 to 3899.
         */
        public static final int CardView_android_minHeight = 3888;
        public static final int CardView_android_minWidth = 3887;
        public static final int CardView_cardBackgroundColor = 3889;
        public static final int CardView_cardCornerRadius = 3890;
        public static final int CardView_cardElevation = 3891;
        public static final int CardView_cardMaxElevation = 3892;
        public static final int CardView_cardPreventCornerOverlap = 3893;
        public static final int CardView_cardUseCompatPadding = 3894;
        public static final int CardView_contentPadding = 3895;
        public static final int CardView_contentPaddingBottom = 3896;
        public static final int CardView_contentPaddingLeft = 3897;
        public static final int CardView_contentPaddingRight = 3898;
        public static final int CardView_contentPaddingTop = 3899;

        /**
         * Chip has six android_ entries at 3900 to 3905. In number order they are textAppearance,
         * textColor, ellipsize, maxWidth, text and checkable, which matches neither line order nor
         * name order. The remaining 34 entries run from checkedIcon at 3906 to textStartPadding at
         * 3939.
         */
        public static final int Chip_android_checkable = 3905;
        public static final int Chip_android_ellipsize = 3902;
        public static final int Chip_android_maxWidth = 3903;
        public static final int Chip_android_text = 3904;
        public static final int Chip_android_textAppearance = 3900;
        public static final int Chip_android_textColor = 3901;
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
         * ChipGroup starts at 3940, right after Chip's last value, 3939. The group name Chip sorts
         * before ChipGroup, just as ActionBar sorts before ActionBarLayout.
         */
        public static final int ChipGroup_checkedChip = 3940;
        public static final int ChipGroup_chipSpacing = 3941;
        public static final int ChipGroup_chipSpacingHorizontal = 3942;
        public static final int ChipGroup_chipSpacingVertical = 3943;
        public static final int ChipGroup_singleLine = 3944;
        public static final int ChipGroup_singleSelection = 3945;

        /**
         * These civ_ names stay as they are. Their four values, 3946 to 3949, are adjacent like
         * every other group.
         */
        public static final int CircleImageView_civ_border_color = 3946;
        public static final int CircleImageView_civ_border_overlay = 3947;
        public static final int CircleImageView_civ_border_width = 3948;
        public static final int CircleImageView_civ_circle_background_color = 3949;

        /**
         * The two collapse entries hold 3966 and 3967, above collapsedTitleGravity at 3950. They
         * belong to the CollapsingToolbarLayout_Layout group, which is numbered after
         * CollapsingToolbarLayout. Their lines still come first because 'L' sorts before 'c'.
         */
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 3966;
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 3967;
        /**
         * The CollapsingToolbarLayout group's numbers begin here at 3950, one past
         * CircleImageView's last value, 3949.
         */
        public static final int CollapsingToolbarLayout_collapsedTitleGravity = 3950;
        public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 3951;
    }
}
