/**
 * Holds only compile-time int constants. The compiler copies each value into every class that
 * reads it, so changing a number here does not reach callers that are already compiled until they
 * are rebuilt as well.
 */
public final class R2 {
    /**
     * Entries are referenced as R2.style.NAME. Each field is a constant expression, so it can be
     * used as a switch case label or an annotation value, which a value looked up at runtime
     * cannot.
     */
    public static final class style {
        /**
         * Values in this block run from 2941 here to 3222 at the end with no gap and no repeat:
         * 282 names for 282 numbers. They must stay distinct, because a switch that uses two of
         * them as case labels will not compile if they are equal.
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
        public static final int Base_Theme_AppCompat = 2980;
        public static final int Base_Theme_AppCompat_CompactMenu = 2981;
        public static final int Base_Theme_AppCompat_Dialog = 2982;
        /**
         * Declaration order and numeric order differ. Names are listed as if '_' sorts after
         * letters but numbered as if '_' sorts before them. Dialog_Alert, Dialog_FixedSize and
         * Dialog_MinWidth take 2983 to 2985, so DialogWhenLarge gets 2986 even though it is
         * declared first. Do not assume the next line holds the next number.
         */
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 2986;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 2983;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2984;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2985;
        public static final int Base_Theme_AppCompat_Light = 2987;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2988;
        public static final int Base_Theme_AppCompat_Light_Dialog = 2989;
        /**
         * Same ordering rule: 2993 comes after Light_Dialog_MinWidth at 2992, not after
         * Light_Dialog at 2989.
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
         * Same ordering rule: 3002 comes after Dialog_MinWidth at 3001, so the four Dialog_
         * entries below keep 2998 to 3001.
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
         * Same ordering rule: 3012 comes after Light_Dialog_MinWidth at 3011.
         */
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 3012;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 3008;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 3009;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 3010;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 3011;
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
         * The ThemeOverlay entries are declared first here but take 3032 to 3034, after the nine
         * Base_V14_Theme entries at 3023 to 3031. A name with Theme followed by an underscore is
         * numbered ahead of ThemeOverlay.
         */
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 3032;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 3033;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 3034;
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
         * Same ordering rule: this ThemeOverlay takes 3039, after the four Base_V21_Theme entries
         * at 3035 to 3038.
         */
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 3039;
        public static final int Base_V21_Theme_AppCompat = 3035;
        public static final int Base_V21_Theme_AppCompat_Dialog = 3036;
        public static final int Base_V21_Theme_AppCompat_Light = 3037;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 3038;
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
         * Same ordering rule: 3053 comes after the four Base_V7_Theme entries at 3049 to 3052. The
         * Widget entries that follow continue at 3054.
         */
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 3053;
        public static final int Base_V7_Theme_AppCompat = 3049;
        public static final int Base_V7_Theme_AppCompat_Dialog = 3050;
        public static final int Base_V7_Theme_AppCompat_Light = 3051;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 3052;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 3054;
        public static final int Base_V7_Widget_AppCompat_EditText = 3055;
        public static final int Base_V7_Widget_AppCompat_Toolbar = 3056;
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
         * ButtonBar is numbered after every Button_ entry. Button_Borderless through Button_Small
         * hold 3069 to 3073, so ButtonBar gets 3074 and ButtonBar_AlertDialog gets 3075.
         */
        public static final int Base_Widget_AppCompat_ButtonBar = 3074;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 3075;
        public static final int Base_Widget_AppCompat_Button_Borderless = 3069;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 3070;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 3071;
        public static final int Base_Widget_AppCompat_Button_Colored = 3072;
        public static final int Base_Widget_AppCompat_Button_Small = 3073;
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
        public static final int CardView = 3126;
        public static final int CardView_Dark = 3127;
        public static final int CardView_Light = 3128;
        public static final int CheckBoxTheme = 3129;
        public static final int CustomTimePickerDialogTheme = 3130;
        public static final int EmptyTheme = 3131;
        public static final int FullScreenDialogStyle = 3132;
        public static final int InputLabel = 3133;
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
         * Search_ is numbered before SearchView. The five Search_DropDown entries below take 3170
         * to 3174, so SearchView_MagIcon gets 3175 even though it is declared first.
         */
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 3175;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 3170;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 3171;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 3172;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 3173;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 3174;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 3176;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 3177;
        /**
         * The ShapeAppearanceOverlay entries, 3183 to 3197, are numbered after the five
         * ShapeAppearance_MaterialComponents entries at 3178 to 3182, which are declared below
         * them.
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
        public static final int ShapeAppearance_MaterialComponents = 3178;
        public static final int ShapeAppearance_MaterialComponents_LargeComponent = 3179;
        public static final int ShapeAppearance_MaterialComponents_MediumComponent = 3180;
        public static final int ShapeAppearance_MaterialComponents_SmallComponent = 3181;
        public static final int ShapeAppearance_MaterialComponents_Test = 3182;
        public static final int TabLayoutStyle = 3198;
        public static final int TabTextAppearance = 3199;
        /**
         * The TestStyle and TestTheme entries take 3205 to 3210. The five Test_ entries declared
         * after them come first in numeric order, at 3200 to 3204.
         */
        public static final int TestStyleWithLineHeight = 3205;
        public static final int TestStyleWithLineHeightAppearance = 3206;
        public static final int TestStyleWithThemeLineHeightAttribute = 3207;
        public static final int TestStyleWithoutLineHeight = 3208;
        public static final int TestThemeWithLineHeight = 3209;
        public static final int TestThemeWithLineHeightDisabled = 3210;
        public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 3200;
        public static final int Test_Theme_MaterialComponents_MaterialCalendar = 3201;
        public static final int Test_Widget_MaterialComponents_MaterialCalendar = 3202;
        public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day = 3203;
        public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 3204;
        /**
         * The count resumes at 3211, one past TestThemeWithLineHeightDisabled at 3210. It runs to
         * TextAppearance_AppCompat_Large at 3222, the highest value in this block.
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
    }
}
