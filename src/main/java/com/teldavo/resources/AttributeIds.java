/*
 * Maps 438 names to fixed int values, all held as public static final int fields of one final
 * class and read directly through the class name, with nothing to create or call first. Every
 * value lies between 2130771968 and 2130772405. Each field is a compile-time constant, so the Java
 * compiler copies its value into every class that reads it, and a number changed here reaches
 * those classes only once they are recompiled. Fields are listed in ASCII order of their names,
 * not by value.
 */
package com.teldavo.resources;

/**
 * Holds no instance state and declares no methods. Names that look alike but differ by case, an
 * underscore or a set, hb or is prefix are separate fields with separate values, so callers must
 * use the exact identifier they need.
 */
public final class AttributeIds {
    /**
     * The lowest values follow name order, skipping the names placed elsewhere: BarCodeImageId
     * 2130771968, BarCodeTextId 2130771969, animationType 2130771970, cache 2130771971, centered
     * 2130771972, columnWidth 2130771973, cropImageStyle 2130771974.
     */
    public static final int BarCodeImageId = 2130771968;
    public static final int BarCodeTextId = 2130771969;
    /**
     * Capitalized names sort before lowercase ones in ASCII, which is why these lead the list. By
     * value they keep no such order: PagerIndicatorStyle is 2130772360 while SliderStyle just
     * below it is 2130772359, so finding a field from a number needs a search rather than a
     * position.
     */
    public static final int PagerIndicatorStyle = 2130772360;
    public static final int SliderStyle = 2130772359;
    /**
     * adSize, adSizes and adUnitId take three consecutive values, 2130772139 to 2130772141. adSize
     * and adSizes differ by one letter and by one in value, and both are int, so using one in
     * place of the other still compiles.
     */
    public static final int adSize = 2130772139;
    public static final int adSizes = 2130772140;
    public static final int adUnitId = 2130772141;
    public static final int allowMultiSelection = 2130772255;
    public static final int animationType = 2130771970;
    public static final int auto_cycle = 2130772342;
    /**
     * By value the order here is behindOffset 2130772348, behindWidth 2130772349,
     * behindScrollScale 2130772350. Nearby values belong to slidemode 2130772345, viewAbove
     * 2130772346, viewBehind 2130772347, touchModeAbove 2130772351 and touchModeBehind 2130772352.
     */
    public static final int behindOffset = 2130772348;
    public static final int behindScrollScale = 2130772350;
    public static final int behindWidth = 2130772349;
    public static final int cache = 2130771971;
    /**
     * The five camera fields are consecutive, 2130772304 through 2130772308, in the same order as
     * their names, and sit between mapType at 2130772303 and liteMode at 2130772309.
     */
    public static final int cameraBearing = 2130772304;
    public static final int cameraTargetLat = 2130772305;
    public static final int cameraTargetLng = 2130772306;
    public static final int cameraTilt = 2130772307;
    public static final int cameraZoom = 2130772308;
    public static final int centered = 2130771972;
    public static final int circleCrop = 2130772302;
    /**
     * circleRadius 2130772174 and radius 2130772173 are adjacent values under different names. The
     * same run holds fillColor 2130772171, pageColor 2130772172, snap 2130772175 and strokeColor
     * 2130772176.
     */
    public static final int circleRadius = 2130772174;
    public static final int clipPadding = 2130772361;
    public static final int columnWidth = 2130771973;
    public static final int confirm_logout = 2130772389;
    public static final int cropImageStyle = 2130771974;
    /**
     * dayBackground 2130772166, dayTextColor 2130772167, titleTextColor 2130772168 and
     * headerTextColor 2130772169 form one consecutive run, although their names are spread across
     * the list.
     */
    public static final int dayBackground = 2130772166;
    public static final int dayTextColor = 2130772167;
    public static final int default_hours = 2130772212;
    public static final int default_minutes = 2130772213;
    /**
     * dividerColor at 2130772165 closes a run that starts with numberofSegments at 2130772158 and
     * passes through selectedImages, unselectedImages, segmentViews, segmentTitles,
     * selectedTextColor and unselectedTextColor, in that value order.
     */
    public static final int dividerColor = 2130772165;
    public static final int done_button_background = 2130772399;
    public static final int done_button_text = 2130772397;
    public static final int drawableLeft = 2130772270;
    public static final int drawableRight = 2130772271;
    public static final int enableCache = 2130771975;
    public static final int extra_fields = 2130772394;
    /**
     * fadeEnabled is 2130772355 and fadeDegree 2130772356, one above it although it sorts first.
     * fades, fadeDelay and fadeLength form a separate run at 2130772372 to 2130772374, so the fade
     * names do not share one block of values.
     */
    public static final int fadeDegree = 2130772356;
    public static final int fadeDelay = 2130772373;
    public static final int fadeEnabled = 2130772355;
    public static final int fadeLength = 2130772374;
    public static final int fades = 2130772372;
    public static final int fetch_user_info = 2130772390;
    public static final int fillColor = 2130772171;
    /**
     * The six footer fields hold 2130772362 to 2130772367. By value the order is footerColor,
     * footerLineHeight, footerIndicatorStyle, footerIndicatorHeight,
     * footerIndicatorUnderlinePadding, footerPadding, which differs from the name order shown
     * here.
     */
    public static final int footerColor = 2130772362;
    public static final int footerIndicatorHeight = 2130772365;
    public static final int footerIndicatorStyle = 2130772364;
    public static final int footerIndicatorUnderlinePadding = 2130772366;
    public static final int footerLineHeight = 2130772363;
    public static final int footerPadding = 2130772367;
    public static final int format = 2130771976;
    /**
     * gapWidth 2130772299 is one above lineWidth 2130772298 and one below imageAspectRatioAdjust
     * 2130772300, which in turn precedes imageAspectRatio 2130772301 and circleCrop 2130772302.
     */
    public static final int gapWidth = 2130772299;
    public static final int gradientLengthFactor = 2130771977;
    public static final int gravity = 2130771978;
    public static final int hbAlloptionTitle = 2130771979;
    public static final int hbAlwaysShowMask = 2130771980;
    public static final int hbAnimationDuration = 2130771981;
    /**
     * hbBackgroudColor at 2130771982 lies inside the early run of low values, while
     * hbBackgroundImageName at 2130772264 lies far outside it, so hb fields that are close by name
     * can be far apart by value.
     */
    public static final int hbBackgroudColor = 2130771982;
    public static final int hbBackgroundImageName = 2130772264;
    public static final int hbBounds = 2130771983;
    public static final int hbButtonType = 2130772188;
    public static final int hbCancelButtonImage = 2130772269;
    public static final int hbCaptionViewId = 2130771984;
    public static final int hbCellViewId = 2130771985;
    public static final int hbCollapseAnimation = 2130771986;
    public static final int hbCustomAnnotationView = 2130772245;
    public static final int hbCustomFontName = 2130771987;
    public static final int hbDataSourceKey = 2130771988;
    public static final int hbDeSelectedStarImg = 2130772257;
    public static final int hbDefaultOpenSectionIndex = 2130771989;
    public static final int hbDetailImageData = 2130771990;
    public static final int hbDetailView = 2130772252;
    public static final int hbErrorImage = 2130771991;
    public static final int hbExpandAnimation = 2130771992;
    public static final int hbExternalButtonImg = 2130772282;
    public static final int hbFirstOption = 2130771993;
    public static final int hbGroupName = 2130772254;
    public static final int hbHideMediaControls = 2130772283;
    public static final int hbIconBookmarkImageName = 2130772267;
    public static final int hbIconClearImageName = 2130772266;
    public static final int hbIconResultsListImageName = 2130772268;
    public static final int hbIconSearchImageName = 2130772265;
    public static final int hbImageForNoImage = 2130771994;
    public static final int hbImageSizeForPost = 2130772219;
    public static final int hbIndex = 2130771995;
    public static final int hbIsEditable = 2130772258;
    public static final int hbItemSpacing = 2130772148;
    public static final int hbKeyValue = 2130771996;
    public static final int hbLatitudeKey = 2130772248;
    public static final int hbLocalDataSourceKey = 2130771997;
    public static final int hbLocalImageFloder = 2130771998;
    public static final int hbLocationDescriptionKey = 2130772247;
    public static final int hbLocationNameKey = 2130772246;
    public static final int hbLongitudeKey = 2130772249;
    /**
     * hbMaxDate 2130771999 and hbMinDate 2130772001 are separate fields from setMaxDate 2130772189
     * and setMinDate 2130772190. The hb pair is two apart because hbMaxTime 2130772000 sorts
     * between them.
     */
    public static final int hbMaxDate = 2130771999;
    public static final int hbMaxTime = 2130772000;
    public static final int hbMinDate = 2130772001;
    public static final int hbMinTime = 2130772002;
    /**
     * hbMinValue is 2130772276, while minValue and maxValue further down are 2130772272 and
     * 2130772273. These are three distinct fields.
     */
    public static final int hbMinValue = 2130772276;
    public static final int hbMultipleSelectionKeys = 2130772003;
    public static final int hbMultipleSelectionSessionKey = 2130772004;
    public static final int hbMutipleSeletionViewId = 2130772005;
    public static final int hbNoRecordsViewId = 2130772006;
    public static final int hbOverLayerViewId = 2130772007;
    public static final int hbPageLoadViewId = 2130772008;
    public static final int hbPageTokenId = 2130772009;
    public static final int hbPagerIndicator = 2130772010;
    public static final int hbParentId = 2130772011;
    public static final int hbPath = 2130772280;
    public static final int hbPinColor = 2130772250;
    public static final int hbPlaceHolderImage = 2130772012;
    public static final int hbPopOverBackgroundImage = 2130772013;
    public static final int hbRadioButtonTitle = 2130772253;
    public static final int hbReceiverControls = 2130772014;
    public static final int hbReceiverId = 2130772015;
    public static final int hbRestrictions = 2130772016;
    public static final int hbRowAnimationType = 2130772017;
    public static final int hbSearchType = 2130772152;
    public static final int hbSectionHeadSingle = 2130772018;
    public static final int hbSectionHeaderViewId = 2130772019;
    public static final int hbSectionKey = 2130772020;
    public static final int hbSectionalHeadBGImage = 2130772021;
    public static final int hbSectionalHeadColor = 2130772022;
    public static final int hbSectionalHeadFontType = 2130772023;
    public static final int hbSectionalHeadTextColor = 2130772024;
    public static final int hbSelectedImg = 2130772025;
    public static final int hbSelectedStarImg = 2130772256;
    public static final int hbSelectedViewKey = 2130772026;
    public static final int hbSetAlpha = 2130772027;
    public static final int hbSingleSeletionViewId = 2130772028;
    public static final int hbSlidePanelType = 2130772029;
    public static final int hbSortingKey = 2130772030;
    public static final int hbStartPosition = 2130772031;
    public static final int hbStep = 2130772032;
    public static final int hbTextColor = 2130772033;
    public static final int hbToolBarBackgroundColor = 2130772034;
    public static final int hbToolBarBackgroundImage = 2130772035;
    public static final int hbToolBarTitle = 2130772036;
    public static final int hbToolBarTitleColor = 2130772037;
    public static final int hbUnselectedImg = 2130772038;
    public static final int hbVideoSource = 2130772279;
    public static final int hbdisplayMediaControlsTillPlayBack = 2130772281;
    public static final int headerTextColor = 2130772169;
    public static final int highlightColor = 2130772207;
    /**
     * The hlv_ indicator fields run by value from hlv_indicatorGravity 2130772177 to
     * hlv_childIndicatorPaddingTop 2130772185, with hlv_childDivider 2130772179,
     * hlv_groupIndicator 2130772180 and hlv_childIndicator 2130772181 in between.
     * hlv_absHListViewStyle at 2130772039 belongs to the low early run instead.
     */
    public static final int hlv_absHListViewStyle = 2130772039;
    public static final int hlv_childDivider = 2130772179;
    public static final int hlv_childIndicator = 2130772181;
    public static final int hlv_childIndicatorGravity = 2130772178;
    public static final int hlv_childIndicatorPaddingLeft = 2130772184;
    public static final int hlv_childIndicatorPaddingTop = 2130772185;
    /**
     * hlv_dividerWidth through hlv_measureWithChild take 2130772292 to 2130772297. By value they
     * run dividerWidth, headerDividersEnabled, footerDividersEnabled, overScrollHeader,
     * overScrollFooter, measureWithChild.
     */
    public static final int hlv_dividerWidth = 2130772292;
    public static final int hlv_expandableListViewStyle = 2130772040;
    public static final int hlv_footerDividersEnabled = 2130772294;
    public static final int hlv_groupIndicator = 2130772180;
    public static final int hlv_headerDividersEnabled = 2130772293;
    public static final int hlv_indicatorGravity = 2130772177;
    public static final int hlv_indicatorPaddingLeft = 2130772182;
    public static final int hlv_indicatorPaddingTop = 2130772183;
    public static final int hlv_listPreferredItemWidth = 2130772041;
    public static final int hlv_listViewStyle = 2130772042;
    public static final int hlv_measureWithChild = 2130772297;
    public static final int hlv_overScrollFooter = 2130772296;
    public static final int hlv_overScrollHeader = 2130772295;
    /**
     * hlv_stackFromRight 2130772137 and hlv_transcriptMode 2130772138 come directly after
     * verticalSpacing 2130772136 by value.
     */
    public static final int hlv_stackFromRight = 2130772137;
    public static final int hlv_transcriptMode = 2130772138;
    public static final int horizontalSpacing = 2130772043;
    public static final int imageAspectRatio = 2130772301;
    public static final int imageAspectRatioAdjust = 2130772300;
    public static final int imageQuality = 2130772218;
    public static final int indicator_visibility = 2130772341;
    /**
     * is24HourView 2130772211 and isTime24Format 2130772147 are unrelated values. The run around
     * is24HourView is setTodayAsDefault 2130772209, setCurrentTimeAsDefault 2130772210,
     * default_hours 2130772212, default_minutes 2130772213, setDisplayTimeFormat 2130772214 and
     * setInpuTimeFormat 2130772215.
     */
    public static final int is24HourView = 2130772211;
    public static final int isAllowCropping = 2130772220;
    public static final int isAnimationRequired = 2130772044;
    public static final int isAudioPicker = 2130772226;
    public static final int isBadgeDisplayEnable = 2130772045;
    public static final int isCaptureTypeAudio = 2130772224;
    public static final int isCaptureTypeVideo = 2130772223;
    public static final int isCustomCalloutRequired = 2130772244;
    public static final int isDetailImageRequired = 2130772046;
    public static final int isDynamicHeight = 2130772047;
    public static final int isEnableUnderLine = 2130772048;
    public static final int isFixedHeader = 2130772049;
    public static final int isHtmlLabel = 2130772277;
    /**
     * Nine fields are consecutive here: imageQuality 2130772218, hbImageSizeForPost 2130772219,
     * isAllowCropping 2130772220, isImageSourceCamera 2130772221, isImageSourceAlbum 2130772222,
     * isCaptureTypeVideo 2130772223, isCaptureTypeAudio 2130772224, isVideoPicker 2130772225 and
     * isAudioPicker 2130772226.
     */
    public static final int isImageSourceAlbum = 2130772222;
    public static final int isImageSourceCamera = 2130772221;
    public static final int isInteractionNeedForPageLoad = 2130772050;
    public static final int isMarkerDraggble = 2130772239;
    public static final int isMultipleExpandable = 2130772217;
    public static final int isNavigationArrowDisplay = 2130772195;
    public static final int isOnlineSearch = 2130772153;
    public static final int isPageChangeOnSwipe = 2130772051;
    public static final int isPullToRefreshEnable = 2130772291;
    public static final int isReveseVertical = 2130772275;
    public static final int isSearchEnabled = 2130772052;
    public static final int isSearchOnButtonTap = 2130772263;
    public static final int isSectionHeader = 2130772053;
    public static final int isSectionalTable = 2130772054;
    public static final int isSecureTextEntry = 2130772216;
    public static final int isSelectedToggle = 2130772187;
    /**
     * isShapeWithOneChar 2130772234 ends a run that begins with isShapeWithShadow 2130772227.
     * Between them come setHbBackground, setHbSrc, setShape, setShapeColor, setCharTextColor and
     * setDisplayCharLength at 2130772228 to 2130772233.
     */
    public static final int isShapeWithOneChar = 2130772234;
    public static final int isShapeWithShadow = 2130772227;
    public static final int isShowRequiredIndex = 2130772055;
    public static final int isSortingNotRequired = 2130772056;
    public static final int isSwipeEnable = 2130772057;
    public static final int isTabsEnable = 2130772058;
    public static final int isTime24Format = 2130772147;
    public static final int isToggleButton = 2130772186;
    public static final int isVerticalAlignedSeekBar = 2130772274;
    public static final int isVideoPicker = 2130772225;
    public static final int isZoomEnable = 2130772059;
    /**
     * In ASCII the underscore (95) falls between uppercase Z (90) and lowercase d (100), so
     * is_cropped sorts after isZoomEnable and before isdatastartswithhtmltag, and a new name with
     * an underscore is placed by the same rule. is_cropped holds 2130772405, the highest value in
     * the class.
     */
    public static final int is_cropped = 2130772405;
    public static final int isdatastartswithhtmltag = 2130772290;
    public static final int linePosition = 2130772368;
    public static final int lineWidth = 2130772298;
    public static final int liteMode = 2130772309;
    public static final int loadingProgressBarId = 2130772060;
    public static final int login_text = 2130772391;
    public static final int logout_text = 2130772392;
    /**
     * mapAnnotationHeight 2130772235 opens a run up to showCurrentLocation 2130772251. It includes
     * mapAnnotationWidth, radius_to_zoom, map_type 2130772238, isMarkerDraggble,
     * popupwindow_yoffest and the hbLocation, hbLatitude, hbLongitude and hbPinColor fields.
     * map_type is a separate field from mapType at 2130772303.
     */
    public static final int mapAnnotationHeight = 2130772235;
    public static final int mapAnnotationWidth = 2130772236;
    public static final int mapType = 2130772303;
    public static final int map_allows_scrolling = 2130772243;
    public static final int map_allows_zooming = 2130772242;
    public static final int map_type = 2130772238;
    public static final int maxValue = 2130772273;
    public static final int max_velocity = 2130772061;
    public static final int minValue = 2130772272;
    public static final int mode = 2130772146;
    public static final int multi_select = 2130772388;
    public static final int numColumns = 2130772062;
    public static final int numRows = 2130772063;
    public static final int numberofSegments = 2130772158;
    public static final int only_animate_fling = 2130772064;
    public static final int only_animate_new_items = 2130772065;
    public static final int orientaion = 2130772066;
    public static final int outputFormat = 2130772067;
    /**
     * The padding fields repeat left, right, top, bottom on consecutive values: padding_left
     * 2130772329 to padding_bottom 2130772332, selected_padding_left 2130772333 to
     * selected_padding_bottom 2130772336, and unselected_padding_left 2130772337 to
     * unselected_padding_bottom 2130772340.
     */
    public static final int padding_bottom = 2130772332;
    public static final int padding_left = 2130772329;
    public static final int padding_right = 2130772330;
    public static final int padding_top = 2130772331;
    public static final int pageColor = 2130772172;
    /**
     * indicator_visibility 2130772341, auto_cycle 2130772342, pager_animation 2130772343 and
     * pager_animation_span 2130772344 directly follow the unselected padding fields by value.
     */
    public static final int pager_animation = 2130772343;
    public static final int pager_animation_span = 2130772344;
    public static final int popupwindow_yoffest = 2130772240;
    public static final int presetImageDrawable = 2130772068;
    public static final int preset_size = 2130772404;
    public static final int radius = 2130772173;
    public static final int radius_in_meters = 2130772400;
    public static final int radius_to_zoom = 2130772237;
    /**
     * receiverId 2130772144 is a separate field from hbReceiverId 2130772015 and
     * hbReceiverControls 2130772014.
     */
    public static final int receiverId = 2130772144;
    public static final int repeatSlideShow = 2130772069;
    public static final int requireAllOptionSelection = 2130772070;
    public static final int results_limit = 2130772401;
    public static final int rowHeight = 2130772071;
    public static final int scrollDirectionLandscape = 2130772072;
    public static final int scrollDirectionPortrait = 2130772073;
    public static final int search_text = 2130772402;
    public static final int segmentTitles = 2130772162;
    public static final int segmentViews = 2130772161;
    /**
     * selectedBold 2130772369 lies between linePosition 2130772368 and titlePadding 2130772370,
     * with topPadding next at 2130772371.
     */
    public static final int selectedBold = 2130772369;
    /**
     * selectedColor 2130772074 and selected_color 2130772321 differ only by an underscore and a
     * capital letter, yet their values are 247 apart. unselectedColor 2130772135 and
     * unselected_color 2130772322 are a second such pair.
     */
    public static final int selectedColor = 2130772074;
    public static final int selectedImages = 2130772159;
    public static final int selectedTextColor = 2130772163;
    /**
     * From selected_color to unselected_height the values alternate between the two groups: colors
     * 2130772321 and 2130772322, drawables 2130772323 and 2130772324, then selected_width
     * 2130772325, selected_height 2130772326, unselected_width 2130772327, unselected_height
     * 2130772328.
     */
    public static final int selected_color = 2130772321;
    public static final int selected_drawable = 2130772323;
    public static final int selected_height = 2130772326;
    public static final int selected_padding_bottom = 2130772336;
    public static final int selected_padding_left = 2130772333;
    public static final int selected_padding_right = 2130772334;
    public static final int selected_padding_top = 2130772335;
    public static final int selected_width = 2130772325;
    /**
     * selectorEnabled 2130772357 comes before selectorDrawable 2130772358 by value. shadowDrawable
     * 2130772353 and shadowWidth 2130772354 sit just below the fade pair at 2130772355 and
     * 2130772356.
     */
    public static final int selectorDrawable = 2130772358;
    public static final int selectorEnabled = 2130772357;
    public static final int setAnimationType = 2130772075;
    public static final int setAssetsFileName = 2130772287;
    public static final int setBackgroundTransparent = 2130772289;
    public static final int setBadgeBackgroundColor = 2130772076;
    public static final int setBadgePosition = 2130772077;
    /**
     * setBtnNegativeText 2130772078 and setBtnPositiveText 2130772079 sit in the low early run.
     * setCancelButtonText 2130772081 and setCancelButtonTitle 2130772143 are separate fields, as
     * are setOkButtonText 2130772111 and setOkButtonTitle 2130772142, even though each pair
     * differs only in the last word.
     */
    public static final int setBtnNegativeText = 2130772078;
    public static final int setBtnPositiveText = 2130772079;
    public static final int setCacheIntervalInMinutes = 2130772080;
    public static final int setCancelButtonText = 2130772081;
    public static final int setCancelButtonTitle = 2130772143;
    public static final int setCharTextColor = 2130772232;
    public static final int setCheckedStateColor = 2130772082;
    public static final int setCheckedStateImage = 2130772083;
    public static final int setClearButtonText = 2130772084;
    public static final int setClickListnerControl = 2130772206;
    /**
     * setCurrentDate 2130772191 belongs to a run that starts with setMaxDate 2130772189 and
     * setMinDate 2130772190 and ends with setClickListnerControl 2130772206. It covers the date
     * format fields, setSixWeekDisplay, isNavigationArrowDisplay, the current-date and
     * selected-date background and text fields, setTitleColor, both arrow images and
     * setWeekNameTextColor.
     */
    public static final int setCurrentDate = 2130772191;
    public static final int setCurrentDateBackgroundColor = 2130772196;
    public static final int setCurrentDateBackgroundImage = 2130772197;
    public static final int setCurrentDateTextColor = 2130772198;
    /**
     * setCurrentSelectedItem 2130772170, setSelectedItem 2130772118 and setCurrentSelectedPage
     * 2130772284 are three separate fields with unrelated values.
     */
    public static final int setCurrentSelectedItem = 2130772170;
    public static final int setCurrentSelectedPage = 2130772284;
    public static final int setCurrentTimeAsDefault = 2130772210;
    public static final int setDataAsHTMLContent = 2130772288;
    public static final int setDisabledStateColor = 2130772085;
    public static final int setDisabledStateImage = 2130772086;
    public static final int setDisabledTextColor = 2130772087;
    public static final int setDisplayCharLength = 2130772233;
    public static final int setDisplayHbData = 2130772261;
    public static final int setDisplayTimeFormat = 2130772214;
    public static final int setDrawablePadding = 2130772260;
    public static final int setEditTextPadding = 2130772259;
    public static final int setFadeColor = 2130772088;
    public static final int setFocusedStateImage = 2130772089;
    public static final int setFontType = 2130772090;
    public static final int setHbBackground = 2130772228;
    public static final int setHbData = 2130772091;
    public static final int setHbSrc = 2130772229;
    public static final int setHbText = 2130772278;
    public static final int setHideAnimationType = 2130772092;
    public static final int setHighlightedTextColor = 2130772093;
    public static final int setHintColor = 2130772156;
    /**
     * setHorizontalSpacing 2130772149 and setVerticalSpacing 2130772150 are separate from
     * horizontalSpacing 2130772043 and verticalSpacing 2130772136. Likewise, setNumColumns
     * 2130772108 is separate from numColumns 2130772062.
     */
    public static final int setHorizontalSpacing = 2130772149;
    public static final int setIcon = 2130772094;
    public static final int setImageInRoundShape = 2130772095;
    public static final int setImageViewShape = 2130772096;
    public static final int setInpuTimeFormat = 2130772215;
    public static final int setInputType = 2130772151;
    public static final int setItemBackGroundColor = 2130772097;
    public static final int setItemBackGroundImage = 2130772098;
    public static final int setItemColumnWidth = 2130772099;
    public static final int setLeftArrowImage = 2130772204;
    public static final int setListViewId = 2130772100;
    public static final int setLoadMoreBackgroundColor = 2130772101;
    public static final int setLoadMoreText = 2130772102;
    public static final int setLoadMoreTextColor = 2130772103;
    public static final int setLoadMoreTextFont = 2130772104;
    public static final int setMaxDate = 2130772189;
    public static final int setMinDate = 2130772190;
    public static final int setNormalStateColor = 2130772105;
    public static final int setNormalStateImage = 2130772106;
    public static final int setNormalTextColor = 2130772107;
    public static final int setNumColumns = 2130772108;
    public static final int setOddEvenBackgroundColor = 2130772109;
    public static final int setOddEvenRowBackgroundDrawable = 2130772110;
    public static final int setOkButtonText = 2130772111;
    public static final int setOkButtonTitle = 2130772142;
    public static final int setOutputDateFormat = 2130772192;
    public static final int setPressedStateColor = 2130772112;
    public static final int setPressedStateImage = 2130772113;
    public static final int setPullRefreshColors = 2130772114;
    public static final int setRightArrowImage = 2130772203;
    public static final int setSearchHint = 2130772262;
    public static final int setSearchText = 2130772154;
    public static final int setSectionIndexBarColor = 2130772115;
    public static final int setSectionIndexHighlightedTextColor = 2130772116;
    public static final int setSectionIndexTextColor = 2130772117;
    public static final int setSelectedDateBackgroundColor = 2130772199;
    public static final int setSelectedDateBackgroundImage = 2130772200;
    public static final int setSelectedDateTextColor = 2130772201;
    public static final int setSelectedDisplayDateFormat = 2130772193;
    public static final int setSelectedItem = 2130772118;
    public static final int setSelectedSideBarFontType = 2130772119;
    public static final int setSelectedStateColor = 2130772120;
    public static final int setSelectedStateImage = 2130772121;
    public static final int setSelectedTextColor = 2130772122;
    public static final int setShape = 2130772230;
    public static final int setShapeColor = 2130772231;
    public static final int setShowAnimationType = 2130772123;
    public static final int setSideBarFontType = 2130772124;
    public static final int setSixWeekDisplay = 2130772194;
    /**
     * setTextColor 2130772155 is distinct from hbTextColor 2130772033 and from the other text
     * color fields. It belongs to a run from setInputType 2130772151 to showCancelButton
     * 2130772157 that also holds hbSearchType, isOnlineSearch, setSearchText and setHintColor.
     */
    public static final int setTextColor = 2130772155;
    public static final int setThumbnailImage = 2130772125;
    public static final int setTitle = 2130772126;
    public static final int setTitleColor = 2130772202;
    public static final int setTodayAsDefault = 2130772209;
    public static final int setTodayAsText = 2130772145;
    public static final int setUnCheckedStateColor = 2130772127;
    public static final int setUnCheckedStateImage = 2130772128;
    public static final int setVerticalSpacing = 2130772150;
    public static final int setWeekNameTextColor = 2130772205;
    public static final int shadowDrawable = 2130772353;
    public static final int shadowWidth = 2130772354;
    public static final int shape = 2130772320;
    public static final int shouldOpenLinkInExternalBrowser = 2130772285;
    public static final int shouldShowAllAnnotationsOnLoad = 2130772241;
    public static final int showCancelButton = 2130772157;
    public static final int showCurrentLocation = 2130772251;
    public static final int showThirds = 2130772208;
    public static final int show_pictures = 2130772393;
    public static final int show_search_box = 2130772403;
    /**
     * show_title_bar 2130772395 lies in the run from multi_select 2130772388 to is_cropped
     * 2130772405. That run also takes confirm_logout, fetch_user_info, login_text, logout_text,
     * show_pictures, extra_fields, title_text, both done_button fields, title_bar_background,
     * radius_in_meters, results_limit, search_text, show_search_box and preset_size.
     */
    public static final int show_title_bar = 2130772395;
    public static final int simulate_grid_with_list = 2130772129;
    public static final int slideShow = 2130772130;
    public static final int slideShowIntervalInMillis = 2130772131;
    public static final int slidemode = 2130772345;
    public static final int snap = 2130772175;
    public static final int startGooglePDF = 2130772286;
    /**
     * The seven state_ fields hold 2130772381 to 2130772387. By value they run selectable,
     * current_month, today, range_first, range_middle, range_last, highlighted, which is not the
     * name order listed here.
     */
    public static final int state_current_month = 2130772382;
    public static final int state_highlighted = 2130772387;
    public static final int state_range_first = 2130772384;
    public static final int state_range_last = 2130772386;
    public static final int state_range_middle = 2130772385;
    public static final int state_selectable = 2130772381;
    public static final int state_today = 2130772383;
    public static final int stepValue = 2130772132;
    public static final int stretchMode = 2130772133;
    public static final int strokeColor = 2130772176;
    public static final int strokeWidth = 2130772134;
    public static final int titlePadding = 2130772370;
    public static final int titleTextColor = 2130772168;
    public static final int title_bar_background = 2130772398;
    public static final int title_text = 2130772396;
    public static final int topPadding = 2130772371;
    public static final int touchModeAbove = 2130772351;
    public static final int touchModeBehind = 2130772352;
    /**
     * The ui fields fall within 2130772310 to 2130772318 but are not contiguous: useViewLifecycle
     * 2130772316 and zOrderOnTop 2130772317 sit between uiZoomGestures 2130772315 and uiMapToolbar
     * 2130772318.
     */
    public static final int uiCompass = 2130772310;
    public static final int uiMapToolbar = 2130772318;
    public static final int uiRotateGestures = 2130772311;
    public static final int uiScrollGestures = 2130772312;
    public static final int uiTiltGestures = 2130772313;
    public static final int uiZoomControls = 2130772314;
    public static final int uiZoomGestures = 2130772315;
    public static final int unselectedColor = 2130772135;
    public static final int unselectedImages = 2130772160;
    public static final int unselectedTextColor = 2130772164;
    public static final int unselected_color = 2130772322;
    public static final int unselected_drawable = 2130772324;
    public static final int unselected_height = 2130772328;
    public static final int unselected_padding_bottom = 2130772340;
    public static final int unselected_padding_left = 2130772337;
    public static final int unselected_padding_right = 2130772338;
    public static final int unselected_padding_top = 2130772339;
    public static final int unselected_width = 2130772327;
    public static final int useViewLifecycle = 2130772316;
    public static final int verticalSpacing = 2130772136;
    public static final int viewAbove = 2130772346;
    public static final int viewBehind = 2130772347;
    public static final int visibility = 2130772319;
    /**
     * The six vpi style fields are consecutive from 2130772375 to 2130772380. By value they run
     * Circle, Icon, Line, Title, Tab, Underline, so Tab and Title are swapped relative to name
     * order.
     */
    public static final int vpiCirclePageIndicatorStyle = 2130772375;
    public static final int vpiIconPageIndicatorStyle = 2130772376;
    public static final int vpiLinePageIndicatorStyle = 2130772377;
    public static final int vpiTabPageIndicatorStyle = 2130772379;
    public static final int vpiTitlePageIndicatorStyle = 2130772378;
    public static final int vpiUnderlinePageIndicatorStyle = 2130772380;
    /**
     * zOrderOnTop is last in ASCII name order, but its value 2130772317 is mid-range. A new field
     * goes wherever its name sorts, whatever its number.
     */
    public static final int zOrderOnTop = 2130772317;
}
