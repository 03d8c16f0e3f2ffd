// Holds the integer identifier constants for the style resources, in a nested class.
public final class R2 {

    /**
     * Every member is a compile-time constant (a static final int with a literal initializer), so
     * javac copies the value into each class that reads it. A changed number here takes effect
     * elsewhere only after those classes are recompiled as well. Because they are constants, these
     * names can serve as switch case labels and as annotation values. The shown values run from
     * 3223 to 3509 with no gaps and no repeats, 287 names in all. Keep each value unique, because
     * two equal values used as case labels in one switch will not compile.
     */
    public static final class style {
        /**
         * The TextAppearance_ group takes the first 72 numbers, 3223 through 3294, rising in name
         * order. The next number, 3295, belongs to Theme_AppCompat further down, not to the
         * ThemeOverlay_ group that follows in the file.
         */
        public static final int TextAppearance_AppCompat_Large_Inverse =           3223;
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
         * Here the order in the file and the numeric order part ways. The ThemeOverlay_ names hold
         * 3372 to 3416, which is higher than the Theme_ group declared after them (3295 to 3371).
         * Field order in the source has no effect on the values, so this layout changes nothing at
         * run time. A new name should take its number from the numeric sequence, not from its
         * neighbour in the file.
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
         * Theme_ picks up the numbering right after TextAppearance_Widget_AppCompat_Toolbar_Title
         * (3294). In this group and the others, numbers rise in an order where the underscore
         * sorts ahead of any letter. For example, Theme_AppCompat_Dialog_MinWidth (3306) comes
         * before Theme_AppCompat_DialogWhenLarge (3307), and the whole Theme_ group comes before
         * ThemeOverlay_.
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
         * Theme_Visitas closes the Theme_ group at 3371, and the next number, 3372, is
         * ThemeOverlay_AppCompat above.
         */
        public static final int Theme_Visitas =                                    3371;
        /**
         * Widget_ starts at 3417, directly after ThemeOverlay_MaterialComponents_Toolbar_Surface
         * (3416). Widget_App_RadioButton takes that number ahead of every Widget_AppCompat_ name,
         * again because the underscore after "App" sorts before the letter "C".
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
        public static final int Widget_Compat_NotificationActionContainer =        3491;
        public static final int Widget_Compat_NotificationActionText =             3492;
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
         * This is the highest value shown, 3509. Every number from 3223 up to here is already
         * taken, so a new value picked from inside that range would collide with an existing name.
         */
        public static final int Widget_MaterialComponents_AppBarLayout_Surface =   3509;
    }
}
