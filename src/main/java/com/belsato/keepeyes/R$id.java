/*
 * Declares a holder of 1364 named int constants whose values form one unbroken run from 2131230720
 * to 2131232083, assigned in the order the names are listed. The names are listed by character
 * code: all-uppercase names come first, and an underscore sorts after capitals but before
 * lowercase letters. Any constant's value is therefore 2131230720 plus its zero-based position in
 * the list. Nothing here holds mutable state or runs logic; other code only reads these fields,
 * and because each is a static final int with a literal initializer, readers receive the number
 * fixed when they were compiled.
 */
package com.belsato.keepeyes;

/**
 * Declared final and given only a private constructor, so the type can be neither subclassed nor
 * instantiated from outside. It works purely as a namespace: every member is read as R$id.NAME.
 * There is no method or static block, so loading the class does no work beyond setting its
 * constants.
 */
public final class R$id {
  /**
   * First and lowest value of the run. Every field here is a static final int initialized from a
   * literal, which Java treats as a constant expression. Code that names R$id.ALT gets 2131230720
   * copied into its own class, and the field may be used as a switch case label. A changed number
   * here reaches another class only after that class is compiled again.
   */
  public static final int ALT = 2131230720;
  
  /**
   * BOTTOM_END precedes BOTTOM_START because 'E' sorts before 'S', so their values, 2131230721 and
   * 2131230722, follow spelling rather than any idea of end coming after start. The same rule puts
   * TOP_END at 2131230735 just ahead of TOP_START at 2131230736.
   */
  public static final int BOTTOM_END = 2131230721;
  
  public static final int BOTTOM_START = 2131230722;
  
  /**
   * Java names are case-sensitive, so CENTER and the lowercase center further down are separate
   * fields with separate numbers: 2131230723 here against 2131231077 there. LEFT and left
   * (2131230726 and 2131231516) and RIGHT and right (2131230729 and 2131231748) split the same
   * way. Picking the wrong case compiles without error and silently yields a different identifier.
   */
  public static final int CENTER = 2131230723;
  
  public static final int CTRL = 2131230724;
  
  public static final int FUNCTION = 2131230725;
  
  public static final int LEFT = 2131230726;
  
  public static final int META = 2131230727;
  
  public static final int NO_DEBUG = 2131230728;
  
  public static final int RIGHT = 2131230729;
  
  public static final int SHIFT = 2131230730;
  
  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS share a prefix and so sit side by side at 2131230731,
   * 2131230732 and 2131230733. Fields whose names share a prefix end up adjacent in value only
   * because they sort together, not because anything groups them.
   */
  public static final int SHOW_ALL = 2131230731;
  
  public static final int SHOW_PATH = 2131230732;
  
  public static final int SHOW_PROGRESS = 2131230733;
  
  public static final int SYM = 2131230734;
  
  public static final int TOP_END = 2131230735;
  
  /**
   * Closes the uppercase run: the 17 capitalized names occupy 2131230720 through 2131230736. The
   * next name, acAboutTitle, continues at 2131230737 because every uppercase letter has a lower
   * character code than any lowercase one.
   */
  public static final int TOP_START = 2131230736;
  
  /**
   * Begins the largest block sharing one prefix: 236 camel-case fields from acAboutTitle at
   * 2131230737 to acWebTitle at 2131230972. Java does not check that two static final ints hold
   * different numbers. The one-to-one match between names and values rests only on the literals
   * themselves, and a repeated literal would still compile and make two names indistinguishable at
   * run time.
   */
  public static final int acAboutTitle = 2131230737;
  
  public static final int acAccountLayout = 2131230738;
  
  public static final int acAddOneNext = 2131230739;
  
  public static final int acAddOneSound = 2131230740;
  
  public static final int acAddOneTextOne = 2131230741;
  
  public static final int acAddOneTextTwo = 2131230742;
  
  public static final int acAddOneTitle = 2131230743;
  
  /**
   * The acAddOne and acAddTwo groups are separated by name only. acAddOneTitle at 2131230743 is
   * immediately followed by acAddTwoNext at 2131230744, so no gap in the numbers marks where one
   * group ends and the next begins.
   */
  public static final int acAddTwoNext = 2131230744;
  
  public static final int acAddTwoSound = 2131230745;
  
  public static final int acAddTwoText = 2131230746;
  
  public static final int acAddTwoTip = 2131230747;
  
  public static final int acAddTwoTitle = 2131230748;
  
  public static final int acAddTwoWhyTitle = 2131230749;
  
  public static final int acBigImageTitle = 2131230750;
  
  public static final int acCameraSettingHintLayout = 2131230751;
  
  public static final int acCaptureTitle = 2131230752;
  
  public static final int acChangeAccountLayout = 2131230753;
  
  public static final int acCodeBar = 2131230754;
  
  public static final int acCodeHint = 2131230755;
  
  public static final int acCodeRecycler = 2131230756;
  
  /**
   * Spelled-out numbers sort as One, Three, Two: acConnectFailOne is 2131230757,
   * acConnectFailThree 2131230758 and acConnectFailTwo 2131230759. Stepping through these by
   * adding one to a value visits them in that order, not in counting order.
   */
  public static final int acConnectFailOne = 2131230757;
  
  public static final int acConnectFailThree = 2131230758;
  
  public static final int acConnectFailTwo = 2131230759;
  
  public static final int acCountryTitle = 2131230760;
  
  /**
   * A name that is a prefix of another sorts first. acEventListCamera (2131230761) therefore comes
   * directly before acEventListCameraLayout (2131230762). The same holds for acForceTip,
   * acForceTipLayout and acForceTipTitle (2131230771 to 2131230773).
   */
  public static final int acEventListCamera = 2131230761;
  
  public static final int acEventListCameraLayout = 2131230762;
  
  public static final int acEventListLoadHint = 2131230763;
  
  public static final int acEventListLoading = 2131230764;
  
  public static final int acEventListPicLayout = 2131230765;
  
  /**
   * The nine acForce fields run contiguously from 2131230766 to 2131230774. With the current
   * literals, a range test from the first to the last of these values selects exactly this group
   * and no other field.
   */
  public static final int acForceBg = 2131230766;
  
  public static final int acForceHint = 2131230767;
  
  public static final int acForceLine = 2131230768;
  
  public static final int acForcePic = 2131230769;
  
  public static final int acForceSure = 2131230770;
  
  public static final int acForceTip = 2131230771;
  
  public static final int acForceTipLayout = 2131230772;
  
  public static final int acForceTipTitle = 2131230773;
  
  public static final int acForceTitle = 2131230774;
  
  public static final int acLoginLayout = 2131230775;
  
  public static final int acLoginPager = 2131230776;
  
  /**
   * The four acMain fields, from acMainBar through acMainSide, take 2131230777 through 2131230780
   * in alphabetical order of their suffixes.
   */
  public static final int acMainBar = 2131230777;
  
  public static final int acMainDrawer = 2131230778;
  
  public static final int acMainLayout = 2131230779;
  
  public static final int acMainSide = 2131230780;
  
  /**
   * Number words are ordered by their letters. Five is 2131230781 and Four 2131230782, then the
   * unnumbered acNameTipLayout at 2131230783, then One, Three and Two at 2131230784 to 2131230786.
   * Counting order of these tips cannot be derived from their values.
   */
  public static final int acNameTipFive = 2131230781;
  
  public static final int acNameTipFour = 2131230782;
  
  public static final int acNameTipLayout = 2131230783;
  
  public static final int acNameTipOne = 2131230784;
  
  public static final int acNameTipThree = 2131230785;
  
  public static final int acNameTipTwo = 2131230786;
  
  /**
   * The acNet prefix opens a run of 55 fields, from acNetConnectModeName at 2131230787 to
   * acNetYesWifi at 2131230841. Names with the longer acNetWifi prefix sort together inside it, so
   * they form their own contiguous sub-run.
   */
  public static final int acNetConnectModeName = 2131230787;
  
  public static final int acNetConnectModePic = 2131230788;
  
  public static final int acNetConnectModeText = 2131230789;
  
  public static final int acNetHint = 2131230790;
  
  public static final int acNetInput = 2131230791;
  
  public static final int acNetInputContentLayout = 2131230792;
  
  public static final int acNetInputLayout = 2131230793;
  
  public static final int acNetInputPic = 2131230794;
  
  public static final int acNetInputTitle = 2131230795;
  
  public static final int acNetInputWarn = 2131230796;
  
  public static final int acNetLayout = 2131230797;
  
  public static final int acNetListLayout = 2131230798;
  
  public static final int acNetNoLayout = 2131230799;
  
  public static final int acNetNoPic = 2131230800;
  
  public static final int acNetNoSure = 2131230801;
  
  public static final int acNetNoText = 2131230802;
  
  public static final int acNetNoTitle = 2131230803;
  
  public static final int acNetRecycle = 2131230804;
  
  public static final int acNetRefresh = 2131230805;
  
  public static final int acNetRefreshLayout = 2131230806;
  
  public static final int acNetResult = 2131230807;
  
  public static final int acNetScan = 2131230808;
  
  public static final int acNetSettingSwitch = 2131230809;
  
  public static final int acNetSure = 2131230810;
  
  public static final int acNetTitle = 2131230811;
  
  public static final int acNetWhy = 2131230812;
  
  public static final int acNetWhyTitle = 2131230813;
  
  /**
   * Starts the acNetWifi sub-run: 24 fields from 2131230814 to acNetWifiYesText at 2131230837. The
   * acNetWifiConnect names come first, then acNetWifiName, the acNetWifiNo fields, acNetWifiPic,
   * acNetWifiTitle and the acNetWifiYes fields, ordered by the letter after acNetWifi.
   */
  public static final int acNetWifiConnectAccount = 2131230814;
  
  public static final int acNetWifiConnectAccountLayout = 2131230815;
  
  public static final int acNetWifiConnectEye = 2131230816;
  
  public static final int acNetWifiConnectHint = 2131230817;
  
  public static final int acNetWifiConnectHintLayout = 2131230818;
  
  public static final int acNetWifiConnectKey = 2131230819;
  
  public static final int acNetWifiConnectKeyLayout = 2131230820;
  
  public static final int acNetWifiConnectNext = 2131230821;
  
  public static final int acNetWifiConnectPic = 2131230822;
  
  public static final int acNetWifiConnectPicHint = 2131230823;
  
  public static final int acNetWifiConnectPicHintSub = 2131230824;
  
  public static final int acNetWifiConnectTitle = 2131230825;
  
  public static final int acNetWifiConnectUser = 2131230826;
  
  /**
   * Sorts after acNetWifiConnectUser because uppercase U has a lower code than lowercase i. As a
   * result this field gets 2131230827 while acNetWifiConnectUser has 2131230826.
   */
  public static final int acNetWifiConnectingLayout = 2131230827;
  
  public static final int acNetWifiName = 2131230828;
  
  public static final int acNetWifiNoLayout = 2131230829;
  
  public static final int acNetWifiNoPic = 2131230830;
  
  public static final int acNetWifiNoSure = 2131230831;
  
  public static final int acNetWifiPic = 2131230832;
  
  public static final int acNetWifiTitle = 2131230833;
  
  public static final int acNetWifiYesLayout = 2131230834;
  
  public static final int acNetWifiYesPic = 2131230835;
  
  public static final int acNetWifiYesSure = 2131230836;
  
  public static final int acNetWifiYesText = 2131230837;
  
  public static final int acNetYesLayout = 2131230838;
  
  public static final int acNetYesPic = 2131230839;
  
  public static final int acNetYesSure = 2131230840;
  
  public static final int acNetYesWifi = 2131230841;
  
  /**
   * The 27 acPlayback fields run from here, 2131230842, to acPlaybackZoom at 2131230868.
   * acPlaybackRuler (2131230856) precedes acPlaybackRulerLayout (2131230857).
   * acPlaybackRulerPlaceLandLayout (2131230858) precedes acPlaybackRulerPlaceLayout (2131230859)
   * because "Lan" sorts before "Lay".
   */
  public static final int acPlaybackBottomLayout = 2131230842;
  
  public static final int acPlaybackCamera = 2131230843;
  
  public static final int acPlaybackCameraLayout = 2131230844;
  
  public static final int acPlaybackControlLayout = 2131230845;
  
  public static final int acPlaybackFile = 2131230846;
  
  public static final int acPlaybackFileLayout = 2131230847;
  
  public static final int acPlaybackLoadHint = 2131230848;
  
  public static final int acPlaybackLoading = 2131230849;
  
  public static final int acPlaybackNext = 2131230850;
  
  public static final int acPlaybackNum = 2131230851;
  
  public static final int acPlaybackPicLayout = 2131230852;
  
  public static final int acPlaybackPlay = 2131230853;
  
  public static final int acPlaybackPowerLayout = 2131230854;
  
  public static final int acPlaybackPrevious = 2131230855;
  
  public static final int acPlaybackRuler = 2131230856;
  
  public static final int acPlaybackRulerLayout = 2131230857;
  
  public static final int acPlaybackRulerPlaceLandLayout = 2131230858;
  
  public static final int acPlaybackRulerPlaceLayout = 2131230859;
  
  public static final int acPlaybackScale = 2131230860;
  
  public static final int acPlaybackSelect = 2131230861;
  
  public static final int acPlaybackSelectLayout = 2131230862;
  
  /**
   * acPlaybackSnapshot, acPlaybackSnapshotLand and acPlaybackSnapshotLayout (2131230863 to
   * 2131230865) share suffixes with acRealSnapshot and its two variants (2131230920 to
   * 2131230922). The distance of 57 between matching names is just the count of names sorting
   * between them, so code should not rely on it.
   */
  public static final int acPlaybackSnapshot = 2131230863;
  
  public static final int acPlaybackSnapshotLand = 2131230864;
  
  public static final int acPlaybackSnapshotLayout = 2131230865;
  
  public static final int acPlaybackTime = 2131230866;
  
  public static final int acPlaybackTitle = 2131230867;
  
  public static final int acPlaybackZoom = 2131230868;
  
  /**
   * Zero sorts after One by its letter Z, so acPushTipHintTitleOne is 2131230869 and
   * acPushTipHintTitleZero 2131230870. Likewise acPushTipPicOne (2131230872) precedes
   * acPushTipPicZero (2131230873). The five acPushTipText fields run Four, One, Three, Two, Zero
   * from 2131230875 to 2131230879.
   */
  public static final int acPushTipHintTitleOne = 2131230869;
  
  public static final int acPushTipHintTitleZero = 2131230870;
  
  public static final int acPushTipNext = 2131230871;
  
  public static final int acPushTipPicOne = 2131230872;
  
  public static final int acPushTipPicZero = 2131230873;
  
  public static final int acPushTipScrollLayout = 2131230874;
  
  public static final int acPushTipTextFour = 2131230875;
  
  public static final int acPushTipTextOne = 2131230876;
  
  public static final int acPushTipTextThree = 2131230877;
  
  public static final int acPushTipTextTwo = 2131230878;
  
  public static final int acPushTipTextZero = 2131230879;
  
  public static final int acPushTipTitle = 2131230880;
  
  /**
   * The acQuestion fields span 2131230881 to 2131230892 and share suffixes with the dlQuestion
   * fields at 2131231151 to 2131231166. Within each set, One is followed by Three and then Two,
   * and each base name is followed by its Num and Text variants. For example, acQuestionOne is
   * 2131230882, acQuestionOneNum 2131230883 and acQuestionOneText 2131230884.
   */
  public static final int acQuestionHint = 2131230881;
  
  public static final int acQuestionOne = 2131230882;
  
  public static final int acQuestionOneNum = 2131230883;
  
  public static final int acQuestionOneText = 2131230884;
  
  public static final int acQuestionScroll = 2131230885;
  
  public static final int acQuestionThree = 2131230886;
  
  public static final int acQuestionThreeNum = 2131230887;
  
  public static final int acQuestionThreeText = 2131230888;
  
  public static final int acQuestionTitle = 2131230889;
  
  public static final int acQuestionTwo = 2131230890;
  
  public static final int acQuestionTwoNum = 2131230891;
  
  public static final int acQuestionTwoText = 2131230892;
  
  /**
   * The acReal block spans 33 fields, from 2131230893 to acRealWifi at 2131230925. Inside it are
   * 16 acRealDebug names from 2131230898 to 2131230913.
   */
  public static final int acRealAlarm = 2131230893;
  
  public static final int acRealBottomLayout = 2131230894;
  
  public static final int acRealCamera = 2131230895;
  
  public static final int acRealCameraLayout = 2131230896;
  
  public static final int acRealContentLayout = 2131230897;
  
  /**
   * Each acRealDebug name that has a Title twin is followed at once by that twin.
   * acRealDebugCameraIP is 2131230898 and acRealDebugCameraIPTitle 2131230899, and the same
   * pairing holds for CameraPort, Error, Mode, PhoneIP, PhonePort and Status. Within this block a
   * twin's value is therefore its base value plus one.
   */
  public static final int acRealDebugCameraIP = 2131230898;
  
  public static final int acRealDebugCameraIPTitle = 2131230899;
  
  public static final int acRealDebugCameraPort = 2131230900;
  
  public static final int acRealDebugCameraPortTitle = 2131230901;
  
  public static final int acRealDebugError = 2131230902;
  
  public static final int acRealDebugErrorTitle = 2131230903;
  
  public static final int acRealDebugLayout = 2131230904;
  
  public static final int acRealDebugMode = 2131230905;
  
  public static final int acRealDebugModeTitle = 2131230906;
  
  public static final int acRealDebugPhoneIP = 2131230907;
  
  public static final int acRealDebugPhoneIPTitle = 2131230908;
  
  public static final int acRealDebugPhonePort = 2131230909;
  
  public static final int acRealDebugPhonePortTitle = 2131230910;
  
  public static final int acRealDebugStatus = 2131230911;
  
  public static final int acRealDebugStatusTitle = 2131230912;
  
  public static final int acRealDebugTitle = 2131230913;
  
  public static final int acRealLoadHint = 2131230914;
  
  public static final int acRealLoading = 2131230915;
  
  public static final int acRealNum = 2131230916;
  
  public static final int acRealPicLayout = 2131230917;
  
  public static final int acRealPowerLayout = 2131230918;
  
  public static final int acRealScale = 2131230919;
  
  public static final int acRealSnapshot = 2131230920;
  
  public static final int acRealSnapshotLand = 2131230921;
  
  public static final int acRealSnapshotLayout = 2131230922;
  
  public static final int acRealSpeed = 2131230923;
  
  public static final int acRealTitle = 2131230924;
  
  public static final int acRealWifi = 2131230925;
  
  /**
   * The acReset fields run OnePic, OneText, Pic, Title, TwoPic, TwoText, ZeroPic, ZeroText across
   * 2131230926 to 2131230933. The plain acResetPic and acResetTitle therefore sit between the One
   * and Two step names.
   */
  public static final int acResetOnePic = 2131230926;
  
  public static final int acResetOneText = 2131230927;
  
  public static final int acResetPic = 2131230928;
  
  public static final int acResetTitle = 2131230929;
  
  public static final int acResetTwoPic = 2131230930;
  
  public static final int acResetTwoText = 2131230931;
  
  public static final int acResetZeroPic = 2131230932;
  
  public static final int acResetZeroText = 2131230933;
  
  /**
   * acShareTextDelete (2131230934) comes before every acShareTip name because 'e' sorts before
   * 'i'. The acShareTip group then runs to acShareTipZeroText at 2131230950, with each Num field
   * directly ahead of its Text field, e.g. acShareTipFourNum 2131230935 and acShareTipFourText
   * 2131230936.
   */
  public static final int acShareTextDelete = 2131230934;
  
  public static final int acShareTipFourNum = 2131230935;
  
  public static final int acShareTipFourText = 2131230936;
  
  public static final int acShareTipHint = 2131230937;
  
  public static final int acShareTipHintSubOne = 2131230938;
  
  public static final int acShareTipHintSubZero = 2131230939;
  
  public static final int acShareTipOneNum = 2131230940;
  
  public static final int acShareTipOneText = 2131230941;
  
  public static final int acShareTipPic = 2131230942;
  
  public static final int acShareTipScrollLayout = 2131230943;
  
  public static final int acShareTipThreeNum = 2131230944;
  
  public static final int acShareTipThreeText = 2131230945;
  
  public static final int acShareTipTitle = 2131230946;
  
  public static final int acShareTipTwoNum = 2131230947;
  
  public static final int acShareTipTwoText = 2131230948;
  
  public static final int acShareTipZeroNum = 2131230949;
  
  public static final int acShareTipZeroText = 2131230950;
  
  /**
   * Four acVideo fields occupy 2131230951 to 2131230954. acVideoNextLand and acVideoPreviousLand
   * are separate from acPlaybackNext and acPlaybackPrevious at 2131230850 and 2131230855.
   */
  public static final int acVideoFull = 2131230951;
  
  public static final int acVideoLayout = 2131230952;
  
  public static final int acVideoNextLand = 2131230953;
  
  public static final int acVideoPreviousLand = 2131230954;
  
  /**
   * The 16 acWarn fields run from 2131230955 to 2131230970 in the same letter order as the other
   * numbered groups: One (2131230961), Three (2131230964), Two (2131230967), Zero (2131230969).
   * Each of these is immediately followed by its Point field.
   */
  public static final int acWarnBg = 2131230955;
  
  public static final int acWarnHint = 2131230956;
  
  public static final int acWarnHintLayout = 2131230957;
  
  public static final int acWarnHintPic = 2131230958;
  
  public static final int acWarnLine = 2131230959;
  
  public static final int acWarnNext = 2131230960;
  
  public static final int acWarnOne = 2131230961;
  
  public static final int acWarnOnePoint = 2131230962;
  
  public static final int acWarnPic = 2131230963;
  
  public static final int acWarnThree = 2131230964;
  
  public static final int acWarnThreePoint = 2131230965;
  
  public static final int acWarnTitle = 2131230966;
  
  public static final int acWarnTwo = 2131230967;
  
  public static final int acWarnTwoPoint = 2131230968;
  
  public static final int acWarnZero = 2131230969;
  
  public static final int acWarnZeroPoint = 2131230970;
  
  public static final int acWebContent = 2131230971;
  
  public static final int acWebTitle = 2131230972;
  
  /**
   * This name stands apart from the camel-case acShareTip fields. The underscore after ac has a
   * higher code than any capital but a lower code than any lowercase letter, so the name follows
   * acWebTitle and precedes accelerate. It takes 2131230973, 36 above acShareTipHint at
   * 2131230937.
   */
  public static final int ac_share_hint = 2131230973;
  
  public static final int accelerate = 2131230974;
  
  /**
   * Opens the 33 accessibility fields, which span 2131230975 to 2131231007 with this one first
   * because "action" sorts before "custom".
   */
  public static final int accessibility_action_clickable_span = 2131230975;
  
  /**
   * The numeric suffixes are compared as text, not as numbers. _0 is 2131230976 and _1 is
   * 2131230977; _10 through _19 follow at 2131230978 to 2131230987, and _2 only arrives at
   * 2131230988. An index therefore cannot be turned into one of these values by adding it to a
   * base; the mapping has to name each field.
   */
  public static final int accessibility_custom_action_0 = 2131230976;
  
  public static final int accessibility_custom_action_1 = 2131230977;
  
  public static final int accessibility_custom_action_10 = 2131230978;
  
  public static final int accessibility_custom_action_11 = 2131230979;
  
  public static final int accessibility_custom_action_12 = 2131230980;
  
  public static final int accessibility_custom_action_13 = 2131230981;
  
  public static final int accessibility_custom_action_14 = 2131230982;
  
  public static final int accessibility_custom_action_15 = 2131230983;
  
  public static final int accessibility_custom_action_16 = 2131230984;
  
  public static final int accessibility_custom_action_17 = 2131230985;
  
  public static final int accessibility_custom_action_18 = 2131230986;
  
  public static final int accessibility_custom_action_19 = 2131230987;
  
  /**
   * Worked case of the text ordering: _2 comes after _19, so its value 2131230988 is 12 above _0
   * rather than 2.
   */
  public static final int accessibility_custom_action_2 = 2131230988;
  
  public static final int accessibility_custom_action_20 = 2131230989;
  
  public static final int accessibility_custom_action_21 = 2131230990;
  
  public static final int accessibility_custom_action_22 = 2131230991;
  
  public static final int accessibility_custom_action_23 = 2131230992;
  
  public static final int accessibility_custom_action_24 = 2131230993;
  
  public static final int accessibility_custom_action_25 = 2131230994;
  
  public static final int accessibility_custom_action_26 = 2131230995;
  
  public static final int accessibility_custom_action_27 = 2131230996;
  
  public static final int accessibility_custom_action_28 = 2131230997;
  
  public static final int accessibility_custom_action_29 = 2131230998;
  
  public static final int accessibility_custom_action_3 = 2131230999;
  
  public static final int accessibility_custom_action_30 = 2131231000;
  
  public static final int accessibility_custom_action_31 = 2131231001;
  
  public static final int accessibility_custom_action_4 = 2131231002;
  
  public static final int accessibility_custom_action_5 = 2131231003;
  
  public static final int accessibility_custom_action_6 = 2131231004;
  
  public static final int accessibility_custom_action_7 = 2131231005;
  
  public static final int accessibility_custom_action_8 = 2131231006;
  
  /**
   * Last of the 32 custom-action fields and the highest accessibility value, 2131231007. _9 comes
   * after _30 and _31 because the digit 9 sorts above 3.
   */
  public static final int accessibility_custom_action_9 = 2131231007;
  
  /**
   * The 20 action-prefixed fields run from 2131231008 to action_text at 2131231027. action_bar is
   * followed by its longer variants before action_close. actions (2131231028) falls just after the
   * block because '_' sorts before 's'.
   */
  public static final int action_bar = 2131231008;
  
  public static final int action_bar_activity_content = 2131231009;
  
  public static final int action_bar_container = 2131231010;
  
  public static final int action_bar_root = 2131231011;
  
  public static final int action_bar_spinner = 2131231012;
  
  public static final int action_bar_subtitle = 2131231013;
  
  public static final int action_bar_title = 2131231014;
  
  public static final int action_close = 2131231015;
  
  public static final int action_container = 2131231016;
  
  public static final int action_context_bar = 2131231017;
  
  public static final int action_divider = 2131231018;
  
  public static final int action_help = 2131231019;
  
  public static final int action_image = 2131231020;
  
  public static final int action_menu_divider = 2131231021;
  
  public static final int action_menu_presenter = 2131231022;
  
  public static final int action_mode_bar = 2131231023;
  
  public static final int action_mode_bar_stub = 2131231024;
  
  public static final int action_mode_close_button = 2131231025;
  
  public static final int action_ok = 2131231026;
  
  public static final int action_text = 2131231027;
  
  public static final int actions = 2131231028;
  
  public static final int activity_chooser_view_content = 2131231029;
  
  public static final int add = 2131231030;
  
  public static final int adjust_height = 2131231031;
  
  public static final int adjust_width = 2131231032;
  
  public static final int alertTitle = 2131231033;
  
  public static final int aligned = 2131231034;
  
  public static final int all = 2131231035;
  
  public static final int all_icon = 2131231036;
  
  public static final int always = 2131231037;
  
  /**
   * animateToEnd (2131231038) precedes animateToStart (2131231039), the same End-before-Start
   * order seen in the drag, jumpTo and transitionTo fields.
   */
  public static final int animateToEnd = 2131231038;
  
  public static final int animateToStart = 2131231039;
  
  public static final int appbar_layout = 2131231040;
  
  public static final int asConfigured = 2131231041;
  
  public static final int async = 2131231042;
  
  public static final int auto = 2131231043;
  
  /**
   * The shorter name sorts first, then End before Start. autoComplete is 2131231044, and
   * autoCompleteToEnd and autoCompleteToStart are 2131231045 and 2131231046.
   */
  public static final int autoComplete = 2131231044;
  
  public static final int autoCompleteToEnd = 2131231045;
  
  public static final int autoCompleteToStart = 2131231046;
  
  public static final int barrier = 2131231047;
  
  public static final int baseline = 2131231048;
  
  public static final int beginOnFirstDraw = 2131231049;
  
  public static final int beginning = 2131231050;
  
  public static final int bgaqrcode_camera_preview = 2131231051;
  
  public static final int blocking = 2131231052;
  
  public static final int bottom = 2131231053;
  
  public static final int bottomLeft = 2131231054;
  
  public static final int bottomRight = 2131231055;
  
  public static final int bounce = 2131231056;
  
  /**
   * Eight btn-prefixed fields run from 2131231057 to btn_right at 2131231064. The camel-case
   * btnCancel and btnSubmit come first because capitals sort below the underscore.
   * btn_failed_Cancel (2131231060) is a different field from btnCancel.
   */
  public static final int btnCancel = 2131231057;
  
  public static final int btnSubmit = 2131231058;
  
  public static final int btn_account_share = 2131231059;
  
  public static final int btn_failed_Cancel = 2131231060;
  
  public static final int btn_failed_Reconnect = 2131231061;
  
  public static final int btn_finish = 2131231062;
  
  public static final int btn_left = 2131231063;
  
  public static final int btn_right = 2131231064;
  
  public static final int buttonPanel = 2131231065;
  
  /**
   * camera_alarm (2131231066) and camera_alarm_connect (2131231067) share suffixes with
   * homebase_alarm (2131231398) and homebase_alarm_connect (2131231399). The gap of 332 between
   * the pairs depends only on how many names sort between them.
   */
  public static final int camera_alarm = 2131231066;
  
  public static final int camera_alarm_connect = 2131231067;
  
  public static final int cancel_button = 2131231068;
  
  /**
   * The six capture fields, 2131231069 to 2131231074, stay contiguous because of their shared
   * prefix.
   */
  public static final int capture_container = 2131231069;
  
  public static final int capture_crop_view = 2131231070;
  
  public static final int capture_mask_bottom = 2131231071;
  
  public static final int capture_mask_top = 2131231072;
  
  public static final int capture_preview = 2131231073;
  
  public static final int capture_scan_line = 2131231074;
  
  public static final int cb_select_all = 2131231075;
  
  public static final int cb_select_all_layout = 2131231076;
  
  public static final int center = 2131231077;
  
  public static final int center_horizontal = 2131231078;
  
  public static final int center_vertical = 2131231079;
  
  public static final int chain = 2131231080;
  
  public static final int chains = 2131231081;
  
  public static final int checkbox = 2131231082;
  
  public static final int checked = 2131231083;
  
  /**
   * chip is 2131231084, then chip1, chip2 and chip3 at 2131231085 to 2131231087, then chip_group
   * at 2131231088, because digits sort below the underscore. zero_corner_chip, the last field of
   * the class, stays outside this run since sorting goes by leading letters.
   */
  public static final int chip = 2131231084;
  
  public static final int chip1 = 2131231085;
  
  public static final int chip2 = 2131231086;
  
  public static final int chip3 = 2131231087;
  
  public static final int chip_group = 2131231088;
  
  public static final int chronometer = 2131231089;
  
  public static final int clear_text = 2131231090;
  
  public static final int clip_horizontal = 2131231091;
  
  public static final int clip_vertical = 2131231092;
  
  public static final int collapseActionView = 2131231093;
  
  public static final int confirm_button = 2131231094;
  
  public static final int connect_faile_second = 2131231095;
  
  public static final int connect_wifi_setting = 2131231096;
  
  public static final int connection_wifi = 2131231097;
  
  public static final int container = 2131231098;
  
  public static final int content = 2131231099;
  
  public static final int contentPanel = 2131231100;
  
  public static final int content_container = 2131231101;
  
  public static final int content_layout = 2131231102;
  
  public static final int coordinator = 2131231103;
  
  public static final int cos = 2131231104;
  
  public static final int custom = 2131231105;
  
  public static final int customPanel = 2131231106;
  
  public static final int cut = 2131231107;
  
  public static final int dark = 2131231108;
  
  public static final int date_picker_actions = 2131231109;
  
  public static final int day = 2131231110;
  
  public static final int day_gridView = 2131231111;
  
  public static final int day_scrollView = 2131231112;
  
  public static final int decelerate = 2131231113;
  
  public static final int decelerateAndComplete = 2131231114;
  
  /**
   * decode, decode_failed and decode_succeeded take 2131231115 to 2131231117. As compile-time
   * constants they can serve directly as case labels in one switch that tells them apart.
   */
  public static final int decode = 2131231115;
  
  public static final int decode_failed = 2131231116;
  
  public static final int decode_succeeded = 2131231117;
  
  public static final int decor_content_parent = 2131231118;
  
  public static final int default_activity_button = 2131231119;
  
  public static final int deltaRelative = 2131231120;
  
  /**
   * The five design fields are contiguous, 2131231121 to 2131231125, with
   * design_menu_item_action_area directly before its _stub variant.
   */
  public static final int design_bottom_sheet = 2131231121;
  
  public static final int design_menu_item_action_area = 2131231122;
  
  public static final int design_menu_item_action_area_stub = 2131231123;
  
  public static final int design_menu_item_text = 2131231124;
  
  public static final int design_navigation_view = 2131231125;
  
  public static final int dialog_button = 2131231126;
  
  public static final int dimensions = 2131231127;
  
  public static final int direct = 2131231128;
  
  public static final int disableHome = 2131231129;
  
  public static final int disablePostScroll = 2131231130;
  
  public static final int disableScroll = 2131231131;
  
  /**
   * The dl-prefixed block holds 56 fields, from 2131231132 to dlUpdateTip at 2131231187.
   * dl_progress follows at 2131231188 because an underscore sorts after capitals, the same reason
   * that placed ac_share_hint after the camel-case ac fields.
   */
  public static final int dlGuideLoginClose = 2131231132;
  
  public static final int dlGuideLoginPic = 2131231133;
  
  public static final int dlGuideLoginTarget = 2131231134;
  
  public static final int dlGuideLoginText = 2131231135;
  
  /**
   * dlGuidePlaybackEndLine (2131231137) sits before dlGuidePlaybackPic and dlGuidePlaybackPlace,
   * so it is three below dlGuidePlaybackStartLine (2131231140) rather than one.
   */
  public static final int dlGuidePlaybackClose = 2131231136;
  
  public static final int dlGuidePlaybackEndLine = 2131231137;
  
  public static final int dlGuidePlaybackPic = 2131231138;
  
  public static final int dlGuidePlaybackPlace = 2131231139;
  
  public static final int dlGuidePlaybackStartLine = 2131231140;
  
  public static final int dlGuideRulerClose = 2131231141;
  
  public static final int dlGuideRulerPic = 2131231142;
  
  public static final int dlGuideShareClose = 2131231143;
  
  public static final int dlGuideShareNext = 2131231144;
  
  public static final int dlGuideSharePic = 2131231145;
  
  public static final int dlGuideShareText = 2131231146;
  
  public static final int dlGuideShareTitle = 2131231147;
  
  public static final int dlProtectSure = 2131231148;
  
  public static final int dlProtectText = 2131231149;
  
  public static final int dlProtectTitle = 2131231150;
  
  /**
   * dlQuestionBottomLine (2131231151) and dlQuestionTopLine (2131231163) lie twelve apart because
   * the card, close, hint, numbered-question and scroll fields all sort between them.
   */
  public static final int dlQuestionBottomLine = 2131231151;
  
  public static final int dlQuestionCard = 2131231152;
  
  public static final int dlQuestionClose = 2131231153;
  
  public static final int dlQuestionHint = 2131231154;
  
  public static final int dlQuestionOne = 2131231155;
  
  public static final int dlQuestionOneNum = 2131231156;
  
  public static final int dlQuestionOneText = 2131231157;
  
  public static final int dlQuestionScroll = 2131231158;
  
  public static final int dlQuestionThree = 2131231159;
  
  public static final int dlQuestionThreeNum = 2131231160;
  
  public static final int dlQuestionThreeText = 2131231161;
  
  public static final int dlQuestionTitle = 2131231162;
  
  public static final int dlQuestionTopLine = 2131231163;
  
  public static final int dlQuestionTwo = 2131231164;
  
  public static final int dlQuestionTwoNum = 2131231165;
  
  public static final int dlQuestionTwoText = 2131231166;
  
  /**
   * The five dlSure fields are ButtonLayout, No, Text, Title and Yes, at 2131231167 to 2131231171.
   * dlSureNo and dlSureYes therefore differ by three.
   */
  public static final int dlSureButtonLayout = 2131231167;
  
  public static final int dlSureNo = 2131231168;
  
  public static final int dlSureText = 2131231169;
  
  public static final int dlSureTitle = 2131231170;
  
  public static final int dlSureYes = 2131231171;
  
  /**
   * The dlUpdate group runs from 2131231172 to dlUpdateTip at 2131231187, 16 fields, with seven
   * dlUpdateReslut names at 2131231180 to 2131231186. Code must use the spelling dlUpdateReslut
   * exactly as it stands.
   */
  public static final int dlUpdateBg = 2131231172;
  
  public static final int dlUpdateClose = 2131231173;
  
  public static final int dlUpdateFly = 2131231174;
  
  public static final int dlUpdateHint = 2131231175;
  
  public static final int dlUpdateLayout = 2131231176;
  
  public static final int dlUpdateNum = 2131231177;
  
  public static final int dlUpdatePic = 2131231178;
  
  public static final int dlUpdateProgress = 2131231179;
  
  public static final int dlUpdateReslutBg = 2131231180;
  
  public static final int dlUpdateReslutCamera = 2131231181;
  
  public static final int dlUpdateReslutClose = 2131231182;
  
  public static final int dlUpdateReslutHint = 2131231183;
  
  public static final int dlUpdateReslutLayout = 2131231184;
  
  public static final int dlUpdateReslutName = 2131231185;
  
  public static final int dlUpdateReslutPic = 2131231186;
  
  public static final int dlUpdateTip = 2131231187;
  
  public static final int dl_progress = 2131231188;
  
  public static final int downloadViewBG = 2131231189;
  
  /**
   * The six drag fields run Down, End, Left, Right, Start, Up across 2131231190 to 2131231195.
   * dragLeft and dragRight are adjacent, but dragDown and dragUp end up five apart.
   */
  public static final int dragDown = 2131231190;
  
  public static final int dragEnd = 2131231191;
  
  public static final int dragLeft = 2131231192;
  
  public static final int dragRight = 2131231193;
  
  public static final int dragStart = 2131231194;
  
  public static final int dragUp = 2131231195;
  
  public static final int dropdown_menu = 2131231196;
  
  /**
   * easeIn, easeInOut and easeOut take 2131231197 to 2131231199. easeInOut sits in the middle
   * because it extends the name easeIn.
   */
  public static final int easeIn = 2131231197;
  
  public static final int easeInOut = 2131231198;
  
  public static final int easeOut = 2131231199;
  
  public static final int edit_account = 2131231200;
  
  public static final int edit_name = 2131231201;
  
  public static final int edit_query = 2131231202;
  
  public static final int end = 2131231203;
  
  public static final int enterAlways = 2131231204;
  
  public static final int enterAlwaysCollapsed = 2131231205;
  
  public static final int et_input_mesg = 2131231206;
  
  public static final int exitUntilCollapsed = 2131231207;
  
  public static final int expand_activities_button = 2131231208;
  
  public static final int expanded_menu = 2131231209;
  
  public static final int fade = 2131231210;
  
  public static final int fill = 2131231211;
  
  public static final int fillRipple = 2131231212;
  
  public static final int fill_horizontal = 2131231213;
  
  public static final int fill_vertical = 2131231214;
  
  public static final int filled = 2131231215;
  
  public static final int fitToContents = 2131231216;
  
  public static final int fixed = 2131231217;
  
  public static final int flip = 2131231218;
  
  public static final int flipper = 2131231219;
  
  public static final int floating = 2131231220;
  
  /**
   * The fm-prefixed block is 153 fields, from 2131231221 to fmSideRecycler at 2131231373. It is
   * sub-grouped by the word after fm, in the order Account, Camera, Key, Login, Me, News,
   * Register, SIde, Save, Side.
   */
  public static final int fmAccountBar = 2131231221;
  
  public static final int fmAccountEmail = 2131231222;
  
  public static final int fmAccountEmailContent = 2131231223;
  
  public static final int fmAccountEmailNew = 2131231224;
  
  public static final int fmAccountEmailNext = 2131231225;
  
  public static final int fmAccountID = 2131231226;
  
  public static final int fmAccountIDContent = 2131231227;
  
  public static final int fmAccountKey = 2131231228;
  
  public static final int fmAccountKeyNext = 2131231229;
  
  public static final int fmAccountLogout = 2131231230;
  
  public static final int fmAccountPhone = 2131231231;
  
  public static final int fmAccountPhoneContent = 2131231232;
  
  public static final int fmAccountPhoneNew = 2131231233;
  
  public static final int fmAccountPhoneNext = 2131231234;
  
  public static final int fmAccountTitle = 2131231235;
  
  public static final int fmCameraAction = 2131231236;
  
  public static final int fmCameraBar = 2131231237;
  
  public static final int fmCameraBgLayout = 2131231238;
  
  public static final int fmCameraContent = 2131231239;
  
  public static final int fmCameraErrorClose = 2131231240;
  
  public static final int fmCameraErrorLayout = 2131231241;
  
  public static final int fmCameraOld = 2131231242;
  
  public static final int fmCameraRecycler = 2131231243;
  
  /**
   * The fmKey fields hold three sets, fmKeyOld, fmKeyOnce and fmKeyTwice, each with Delete, Eye,
   * Layout, Title and Warn variants. fmKeyOld is 2131231247 and fmKeyOnce 2131231253, six apart.
   * fmKeyTwice is 2131231263, ten after fmKeyOnce, because fmKeySure and the three fmKeyTitle
   * fields sort in between.
   */
  public static final int fmKeyBack = 2131231244;
  
  public static final int fmKeyContentLayout = 2131231245;
  
  public static final int fmKeyInputLayout = 2131231246;
  
  public static final int fmKeyOld = 2131231247;
  
  public static final int fmKeyOldDelete = 2131231248;
  
  public static final int fmKeyOldEye = 2131231249;
  
  public static final int fmKeyOldLayout = 2131231250;
  
  public static final int fmKeyOldTitle = 2131231251;
  
  public static final int fmKeyOldWarn = 2131231252;
  
  public static final int fmKeyOnce = 2131231253;
  
  public static final int fmKeyOnceDelete = 2131231254;
  
  public static final int fmKeyOnceEye = 2131231255;
  
  public static final int fmKeyOnceLayout = 2131231256;
  
  public static final int fmKeyOnceTitle = 2131231257;
  
  public static final int fmKeyOnceWarn = 2131231258;
  
  public static final int fmKeySure = 2131231259;
  
  public static final int fmKeyTitle = 2131231260;
  
  public static final int fmKeyTitleHint = 2131231261;
  
  public static final int fmKeyTitleLayout = 2131231262;
  
  public static final int fmKeyTwice = 2131231263;
  
  public static final int fmKeyTwiceDelete = 2131231264;
  
  public static final int fmKeyTwiceEye = 2131231265;
  
  public static final int fmKeyTwiceLayout = 2131231266;
  
  public static final int fmKeyTwiceTitle = 2131231267;
  
  public static final int fmKeyTwiceWarn = 2131231268;
  
  /**
   * The fmLogin fields (2131231269 to 2131231290) and fmRegister fields (2131231320 to 2131231345)
   * share suffixes, but matching names are not a fixed distance apart. fmLoginAccount to
   * fmRegisterAccount is 51, and fmLoginAccountWarn to fmRegisterAccountWarn is also 51, yet
   * fmLoginSure to fmRegisterSure is 53.
   */
  public static final int fmLoginAccount = 2131231269;
  
  public static final int fmLoginAccountDelete = 2131231270;
  
  public static final int fmLoginAccountLayout = 2131231271;
  
  public static final int fmLoginAccountTitle = 2131231272;
  
  public static final int fmLoginAccountWarn = 2131231273;
  
  public static final int fmLoginCheck = 2131231274;
  
  public static final int fmLoginContentLayout = 2131231275;
  
  public static final int fmLoginForget = 2131231276;
  
  public static final int fmLoginInputLayout = 2131231277;
  
  public static final int fmLoginKey = 2131231278;
  
  public static final int fmLoginKeyDelete = 2131231279;
  
  public static final int fmLoginKeyEye = 2131231280;
  
  public static final int fmLoginKeyLayout = 2131231281;
  
  public static final int fmLoginKeyTitle = 2131231282;
  
  public static final int fmLoginKeyWarn = 2131231283;
  
  public static final int fmLoginOtherLayout = 2131231284;
  
  public static final int fmLoginRegister = 2131231285;
  
  public static final int fmLoginRegisterLine = 2131231286;
  
  public static final int fmLoginSure = 2131231287;
  
  public static final int fmLoginTitle = 2131231288;
  
  public static final int fmLoginTitleHint = 2131231289;
  
  public static final int fmLoginTitleLayout = 2131231290;
  
  /**
   * The 19 fmMe fields take 2131231291 to 2131231309. The About, Help and Tool items each appear
   * as a base name followed by Next and Pic, so fmMeAbout, fmMeAboutNext and fmMeAboutPic are
   * 2131231291, 2131231292 and 2131231293.
   */
  public static final int fmMeAbout = 2131231291;
  
  public static final int fmMeAboutNext = 2131231292;
  
  public static final int fmMeAboutPic = 2131231293;
  
  public static final int fmMeAccount = 2131231294;
  
  public static final int fmMeBg = 2131231295;
  
  public static final int fmMeBgBottom = 2131231296;
  
  public static final int fmMeBgLayout = 2131231297;
  
  public static final int fmMeHead = 2131231298;
  
  public static final int fmMeHeadLayout = 2131231299;
  
  public static final int fmMeHelp = 2131231300;
  
  public static final int fmMeHelpNext = 2131231301;
  
  public static final int fmMeHelpPic = 2131231302;
  
  public static final int fmMeID = 2131231303;
  
  public static final int fmMeLine = 2131231304;
  
  public static final int fmMeNext = 2131231305;
  
  public static final int fmMeTitle = 2131231306;
  
  public static final int fmMeTool = 2131231307;
  
  public static final int fmMeToolNext = 2131231308;
  
  public static final int fmMeToolPic = 2131231309;
  
  /**
   * The ten fmNews fields, 2131231310 to 2131231319, are followed directly by the fmRegister
   * block.
   */
  public static final int fmNewsBar = 2131231310;
  
  public static final int fmNewsContentLayout = 2131231311;
  
  public static final int fmNewsEmpty = 2131231312;
  
  public static final int fmNewsEmptyLayout = 2131231313;
  
  public static final int fmNewsEmptyText = 2131231314;
  
  public static final int fmNewsErrorClose = 2131231315;
  
  public static final int fmNewsErrorLayout = 2131231316;
  
  public static final int fmNewsRecycler = 2131231317;
  
  public static final int fmNewsRefresh = 2131231318;
  
  public static final int fmNewsText = 2131231319;
  
  public static final int fmRegisterAccount = 2131231320;
  
  public static final int fmRegisterAccountDelete = 2131231321;
  
  public static final int fmRegisterAccountLayout = 2131231322;
  
  public static final int fmRegisterAccountTitle = 2131231323;
  
  public static final int fmRegisterAccountWarn = 2131231324;
  
  public static final int fmRegisterBack = 2131231325;
  
  public static final int fmRegisterCheck = 2131231326;
  
  public static final int fmRegisterCheckText = 2131231327;
  
  public static final int fmRegisterCode = 2131231328;
  
  public static final int fmRegisterCodeDelete = 2131231329;
  
  public static final int fmRegisterCodeLayout = 2131231330;
  
  public static final int fmRegisterCodeWarn = 2131231331;
  
  public static final int fmRegisterContentLayout = 2131231332;
  
  public static final int fmRegisterInputLayout = 2131231333;
  
  public static final int fmRegisterKeyTitle = 2131231334;
  
  public static final int fmRegisterOtherLayout = 2131231335;
  
  public static final int fmRegisterPlace = 2131231336;
  
  public static final int fmRegisterPlaceLayout = 2131231337;
  
  public static final int fmRegisterPlaceNext = 2131231338;
  
  public static final int fmRegisterPlaceTitle = 2131231339;
  
  public static final int fmRegisterSure = 2131231340;
  
  public static final int fmRegisterTime = 2131231341;
  
  public static final int fmRegisterTitle = 2131231342;
  
  public static final int fmRegisterTitleEnd = 2131231343;
  
  public static final int fmRegisterTitleHint = 2131231344;
  
  public static final int fmRegisterTitleLayout = 2131231345;
  
  public static final int fmSIdeBannerText = 2131231346;
  
  /**
   * The 22 fmSave fields span 2131231347 to 2131231368. The Photo and Video subsets have matching
   * base, Empty, EmptyLayout, EmptyText and Line names exactly six apart, e.g. fmSavePhotoEmpty
   * 2131231358 and fmSaveVideoEmpty 2131231364.
   */
  public static final int fmSaveAction = 2131231347;
  
  public static final int fmSaveAll = 2131231348;
  
  public static final int fmSaveBar = 2131231349;
  
  public static final int fmSaveBarLine = 2131231350;
  
  public static final int fmSaveDelete = 2131231351;
  
  public static final int fmSaveDeleteLayout = 2131231352;
  
  public static final int fmSaveDeleteText = 2131231353;
  
  public static final int fmSaveDone = 2131231354;
  
  public static final int fmSaveHint = 2131231355;
  
  public static final int fmSavePager = 2131231356;
  
  public static final int fmSavePhoto = 2131231357;
  
  public static final int fmSavePhotoEmpty = 2131231358;
  
  public static final int fmSavePhotoEmptyLayout = 2131231359;
  
  public static final int fmSavePhotoEmptyText = 2131231360;
  
  public static final int fmSavePhotoLine = 2131231361;
  
  public static final int fmSavePhotoList = 2131231362;
  
  public static final int fmSaveVideo = 2131231363;
  
  public static final int fmSaveVideoEmpty = 2131231364;
  
  public static final int fmSaveVideoEmptyLayout = 2131231365;
  
  public static final int fmSaveVideoEmptyText = 2131231366;
  
  public static final int fmSaveVideoLine = 2131231367;
  
  public static final int fmSaveVideoRecycler = 2131231368;
  
  public static final int fmSideBannerBG = 2131231369;
  
  public static final int fmSideBannerLayout = 2131231370;
  
  public static final int fmSideBannerPic = 2131231371;
  
  public static final int fmSideEmptyLayout = 2131231372;
  
  public static final int fmSideRecycler = 2131231373;
  
  /**
   * footer_arrow through footer_progressbar take 2131231374 to 2131231377 and share suffixes with
   * the header fields. The header group also has header_content, header_hint_time and
   * header_text_layout, so header values are not footer values plus a constant: header_arrow is 14
   * above footer_arrow at 2131231388, while header_progressbar is 16 above footer_progressbar at
   * 2131231393.
   */
  public static final int footer_arrow = 2131231374;
  
  public static final int footer_hint_text = 2131231375;
  
  public static final int footer_layout = 2131231376;
  
  public static final int footer_progressbar = 2131231377;
  
  public static final int forever = 2131231378;
  
  public static final int ghost_view = 2131231379;
  
  public static final int ghost_view_holder = 2131231380;
  
  public static final int glide_custom_view_target_tag = 2131231381;
  
  public static final int gone = 2131231382;
  
  public static final int graph = 2131231383;
  
  public static final int graph_wrap = 2131231384;
  
  public static final int group_divider = 2131231385;
  
  public static final int groups = 2131231386;
  
  public static final int gv_calendar = 2131231387;
  
  public static final int header_arrow = 2131231388;
  
  public static final int header_content = 2131231389;
  
  public static final int header_hint_text = 2131231390;
  
  public static final int header_hint_time = 2131231391;
  
  public static final int header_layout = 2131231392;
  
  public static final int header_progressbar = 2131231393;
  
  public static final int header_text_layout = 2131231394;
  
  public static final int hideable = 2131231395;
  
  public static final int home = 2131231396;
  
  public static final int homeAsUp = 2131231397;
  
  public static final int homebase_alarm = 2131231398;
  
  public static final int homebase_alarm_connect = 2131231399;
  
  public static final int honorRequest = 2131231400;
  
  public static final int hour = 2131231401;
  
  /**
   * The eleven i_ fields run from 2131231402 to 2131231412. Names with a capital after the
   * underscore come first, up to i_Time_Setting, and the lowercase ones follow from i_btn_naem;
   * the same split appears in the iv_, rl_ and tv_ blocks.
   */
  public static final int i_Alarm_Volume = 2131231402;
  
  public static final int i_Audio_settings = 2131231403;
  
  public static final int i_Device_infomation = 2131231404;
  
  public static final int i_LED_light = 2131231405;
  
  public static final int i_Local_storage = 2131231406;
  
  public static final int i_Movement_delection = 2131231407;
  
  public static final int i_Time_Setting = 2131231408;
  
  public static final int i_btn_naem = 2131231409;
  
  public static final int i_connection_mode = 2131231410;
  
  public static final int i_share = 2131231411;
  
  public static final int i_work_mode = 2131231412;
  
  /**
   * Eight ibtn fields span 2131231413 to 2131231420. ibtn_next_month and ibtn_preview_month are
   * two apart (2131231415 and 2131231417) because ibtn_play_puase_center sorts between them.
   */
  public static final int ibtn_image_type = 2131231413;
  
  public static final int ibtn_left = 2131231414;
  
  public static final int ibtn_next_month = 2131231415;
  
  public static final int ibtn_play_puase_center = 2131231416;
  
  public static final int ibtn_preview_month = 2131231417;
  
  public static final int ibtn_recode_play = 2131231418;
  
  public static final int ibtn_refresh_network = 2131231419;
  
  public static final int ibtn_right = 2131231420;
  
  public static final int icon = 2131231421;
  
  public static final int icon_group = 2131231422;
  
  public static final int icon_only = 2131231423;
  
  public static final int ifRoom = 2131231424;
  
  public static final int ignore = 2131231425;
  
  public static final int ignoreRequest = 2131231426;
  
  public static final int image = 2131231427;
  
  public static final int in_title = 2131231428;
  
  public static final int info = 2131231429;
  
  public static final int inside = 2131231430;
  
  public static final int invisible = 2131231431;
  
  public static final int italic = 2131231432;
  
  public static final int itbn_time_zoom = 2131231433;
  
  public static final int item_touch_helper_previous_elevation = 2131231434;
  
  /**
   * iv (2131231435), ivBanner and ivIcon precede all 73 iv_ fields. The iv_ fields run from
   * iv_Alarm_Volume_icon at 2131231438 to iv_wifi_state at 2131231510.
   */
  public static final int iv = 2131231435;
  
  public static final int ivBanner = 2131231436;
  
  public static final int ivIcon = 2131231437;
  
  public static final int iv_Alarm_Volume_icon = 2131231438;
  
  public static final int iv_Audio_setting_icon = 2131231439;
  
  public static final int iv_Device_infomation_icon = 2131231440;
  
  public static final int iv_LED_light_icon = 2131231441;
  
  public static final int iv_Local_storage_icon = 2131231442;
  
  public static final int iv_Movement_delection_icon = 2131231443;
  
  public static final int iv_Time_Setting_icon = 2131231444;
  
  public static final int iv_Work_mode_icon = 2131231445;
  
  public static final int iv_add_close = 2131231446;
  
  public static final int iv_add_icon = 2131231447;
  
  public static final int iv_add_line = 2131231448;
  
  public static final int iv_addtype_close = 2131231449;
  
  public static final int iv_addtype_icon = 2131231450;
  
  public static final int iv_addtype_line = 2131231451;
  
  public static final int iv_alarm_btn_land = 2131231452;
  
  public static final int iv_best_battery = 2131231453;
  
  public static final int iv_best_battery_icon = 2131231454;
  
  public static final int iv_best_monitoring = 2131231455;
  
  public static final int iv_best_monitoring_icon = 2131231456;
  
  public static final int iv_camera_icon = 2131231457;
  
  public static final int iv_camera_sel = 2131231458;
  
  public static final int iv_camera_status = 2131231459;
  
  public static final int iv_close = 2131231460;
  
  public static final int iv_connection_mode_icon = 2131231461;
  
  public static final int iv_customize_edit = 2131231462;
  
  public static final int iv_customize_workmode = 2131231463;
  
  public static final int iv_customize_workmode_icon = 2131231464;
  
  public static final int iv_day_icon = 2131231465;
  
  public static final int iv_del_shared = 2131231466;
  
  public static final int iv_devnaem_icon = 2131231467;
  
  public static final int iv_download = 2131231468;
  
  public static final int iv_electric = 2131231469;
  
  /**
   * Ordinal and number words interleave by spelling. iv_first is 2131231470, iv_five 2131231471
   * and iv_four 2131231472; later come iv_second 2131231494, iv_seven 2131231496, iv_six
   * 2131231499 and iv_third 2131231503. No arithmetic on these values recovers the order the words
   * name.
   */
  public static final int iv_first = 2131231470;
  
  public static final int iv_five = 2131231471;
  
  public static final int iv_four = 2131231472;
  
  public static final int iv_hidepwd = 2131231473;
  
  /**
   * iv_high, iv_low and iv_medium (2131231474, 2131231481, 2131231483) each have a _speaker twin
   * at the next value: 2131231475, 2131231482 and 2131231484.
   */
  public static final int iv_high = 2131231474;
  
  public static final int iv_high_speaker = 2131231475;
  
  public static final int iv_listen = 2131231476;
  
  public static final int iv_listen_btn_land = 2131231477;
  
  public static final int iv_live_close = 2131231478;
  
  public static final int iv_live_icon = 2131231479;
  
  public static final int iv_live_line = 2131231480;
  
  public static final int iv_low = 2131231481;
  
  public static final int iv_low_speaker = 2131231482;
  
  public static final int iv_medium = 2131231483;
  
  public static final int iv_medium_speaker = 2131231484;
  
  public static final int iv_pager = 2131231485;
  
  public static final int iv_push_icon = 2131231486;
  
  public static final int iv_recode_point = 2131231487;
  
  public static final int iv_recode_point_land = 2131231488;
  
  public static final int iv_record_btn_land = 2131231489;
  
  public static final int iv_reg_close = 2131231490;
  
  public static final int iv_reg_icon = 2131231491;
  
  public static final int iv_reg_notice = 2131231492;
  
  public static final int iv_scan_light = 2131231493;
  
  public static final int iv_second = 2131231494;
  
  public static final int iv_select = 2131231495;
  
  public static final int iv_seven = 2131231496;
  
  public static final int iv_share_icon = 2131231497;
  
  public static final int iv_shared_user_edit = 2131231498;
  
  public static final int iv_six = 2131231499;
  
  public static final int iv_speak = 2131231500;
  
  public static final int iv_speak_btn = 2131231501;
  
  public static final int iv_speak_btn_land = 2131231502;
  
  public static final int iv_third = 2131231503;
  
  public static final int iv_timeruler_close = 2131231504;
  
  public static final int iv_timeruler_icon = 2131231505;
  
  public static final int iv_timezone = 2131231506;
  
  public static final int iv_user_photo = 2131231507;
  
  public static final int iv_wifi_lock = 2131231508;
  
  public static final int iv_wifi_signle = 2131231509;
  
  public static final int iv_wifi_state = 2131231510;
  
  /**
   * jumpToEnd precedes jumpToStart, 2131231511 and 2131231512, by the same End-before-Start
   * spelling order.
   */
  public static final int jumpToEnd = 2131231511;
  
  public static final int jumpToStart = 2131231512;
  
  public static final int labeled = 2131231513;
  
  public static final int largeLabel = 2131231514;
  
  public static final int layout = 2131231515;
  
  public static final int left = 2131231516;
  
  public static final int light = 2131231517;
  
  public static final int line1 = 2131231518;
  
  public static final int line3 = 2131231519;
  
  public static final int linear = 2131231520;
  
  public static final int listMode = 2131231521;
  
  public static final int list_item = 2131231522;
  
  /**
   * ll at 2131231523 leads the 20 ll_ fields, which run from 2131231524 to ll_status_light at
   * 2131231543. The three ll_recode names at 2131231538 to 2131231540 come before ll_record at
   * 2131231541 because 'd' sorts before 'r'.
   */
  public static final int ll = 2131231523;
  
  public static final int ll_alarm_land = 2131231524;
  
  public static final int ll_auth = 2131231525;
  
  public static final int ll_buttom = 2131231526;
  
  public static final int ll_day = 2131231527;
  
  public static final int ll_delete = 2131231528;
  
  public static final int ll_delete_or_download = 2131231529;
  
  public static final int ll_download = 2131231530;
  
  public static final int ll_footer = 2131231531;
  
  public static final int ll_listen = 2131231532;
  
  public static final int ll_mask = 2131231533;
  
  public static final int ll_month = 2131231534;
  
  public static final int ll_night_vision = 2131231535;
  
  public static final int ll_nt = 2131231536;
  
  public static final int ll_playback = 2131231537;
  
  public static final int ll_recode_name = 2131231538;
  
  public static final int ll_recode_time = 2131231539;
  
  public static final int ll_recode_time_land = 2131231540;
  
  public static final int ll_record = 2131231541;
  
  public static final int ll_select_all = 2131231542;
  
  public static final int ll_status_light = 2131231543;
  
  public static final int loadmore_default_footer_progressbar = 2131231544;
  
  public static final int loadmore_default_footer_tv = 2131231545;
  
  public static final int ls_event = 2131231546;
  
  /**
   * The six lv_ fields occupy 2131231547 to 2131231552 without a gap.
   */
  public static final int lv_best_battery = 2131231547;
  
  public static final int lv_best_monitoring = 2131231548;
  
  public static final int lv_customize = 2131231549;
  
  public static final int lv_select_shiqu = 2131231550;
  
  public static final int lv_webcamera_list = 2131231551;
  
  public static final int lv_wifi = 2131231552;
  
  public static final int masked = 2131231553;
  
  /**
   * The md-prefixed block holds 104 fields, from 2131231554 to mdZoomFind at 2131231657. Its four
   * mdBar fields, Camera, Me, News and Save, follow the same order as the fmCamera, fmMe, fmNews
   * and fmSave groups because both are alphabetical.
   */
  public static final int mdBarCamera = 2131231554;
  
  public static final int mdBarMe = 2131231555;
  
  public static final int mdBarNews = 2131231556;
  
  public static final int mdBarSave = 2131231557;
  
  public static final int mdBottomDelete = 2131231558;
  
  public static final int mdBottomDownload = 2131231559;
  
  public static final int mdBottomFile = 2131231560;
  
  public static final int mdBottomListen = 2131231561;
  
  public static final int mdBottomQuality = 2131231562;
  
  public static final int mdBottomRecord = 2131231563;
  
  public static final int mdBottomSnapshot = 2131231564;
  
  public static final int mdBottomSpeak = 2131231565;
  
  /**
   * Fifteen mdCamera fields run from 2131231566 to 2131231580.
   */
  public static final int mdCameraConfig = 2131231566;
  
  public static final int mdCameraHead = 2131231567;
  
  public static final int mdCameraHint = 2131231568;
  
  public static final int mdCameraName = 2131231569;
  
  public static final int mdCameraPercent = 2131231570;
  
  public static final int mdCameraPic = 2131231571;
  
  public static final int mdCameraPicLayout = 2131231572;
  
  public static final int mdCameraPlay = 2131231573;
  
  public static final int mdCameraPlayback = 2131231574;
  
  public static final int mdCameraPower = 2131231575;
  
  public static final int mdCameraShare = 2131231576;
  
  public static final int mdCameraSignal = 2131231577;
  
  public static final int mdCameraToolLayout = 2131231578;
  
  public static final int mdCameraUpdateLayout = 2131231579;
  
  public static final int mdCameraUpdatePic = 2131231580;
  
  /**
   * mdGuidePagerDotOne, DotThree and DotTwo are 2131231582, 2131231583 and 2131231584, so the dot
   * named Two has the highest value of the three.
   */
  public static final int mdGuidePager = 2131231581;
  
  public static final int mdGuidePagerDotOne = 2131231582;
  
  public static final int mdGuidePagerDotThree = 2131231583;
  
  public static final int mdGuidePagerDotTwo = 2131231584;
  
  public static final int mdGuidePagerLine = 2131231585;
  
  /**
   * The mdNet group runs from 2131231586 to 2131231606. The mdNetModeOne and mdNetModeZero sets
   * each have Check, Edit, Layout and Pic and are four values apart: mdNetModeOneCheck is
   * 2131231595 and mdNetModeZeroCheck 2131231599.
   */
  public static final int mdNetAlarmCheck = 2131231586;
  
  public static final int mdNetAlarmLayout = 2131231587;
  
  public static final int mdNetAlarmPic = 2131231588;
  
  public static final int mdNetCameraName = 2131231589;
  
  public static final int mdNetCameraPic = 2131231590;
  
  public static final int mdNetHead = 2131231591;
  
  public static final int mdNetHint = 2131231592;
  
  public static final int mdNetLayout = 2131231593;
  
  public static final int mdNetLine = 2131231594;
  
  public static final int mdNetModeOneCheck = 2131231595;
  
  public static final int mdNetModeOneEdit = 2131231596;
  
  public static final int mdNetModeOneLayout = 2131231597;
  
  public static final int mdNetModeOnePic = 2131231598;
  
  public static final int mdNetModeZeroCheck = 2131231599;
  
  public static final int mdNetModeZeroEdit = 2131231600;
  
  public static final int mdNetModeZeroLayout = 2131231601;
  
  public static final int mdNetModeZeroPic = 2131231602;
  
  public static final int mdNetName = 2131231603;
  
  public static final int mdNetNameLayout = 2131231604;
  
  public static final int mdNetPercent = 2131231605;
  
  public static final int mdNetRecycler = 2131231606;
  
  public static final int mdNewsHint = 2131231607;
  
  public static final int mdNewsMorePic = 2131231608;
  
  public static final int mdNewsMoreText = 2131231609;
  
  public static final int mdNewsName = 2131231610;
  
  public static final int mdNewsPic = 2131231611;
  
  public static final int mdPagerLayout = 2131231612;
  
  public static final int mdPagerNext = 2131231613;
  
  public static final int mdPagerPic = 2131231614;
  
  /**
   * The mdRealAlarm fields (2131231615 to 2131231624) and the mdRealTitle fields (2131231625 to
   * 2131231631) lie back to back, so no gap in values separates the two groups.
   */
  public static final int mdRealAlarmCamera = 2131231615;
  
  public static final int mdRealAlarmCameraText = 2131231616;
  
  public static final int mdRealAlarmContentLayout = 2131231617;
  
  public static final int mdRealAlarmHint = 2131231618;
  
  public static final int mdRealAlarmHomeBase = 2131231619;
  
  public static final int mdRealAlarmHomeBaseText = 2131231620;
  
  public static final int mdRealAlarmLayout = 2131231621;
  
  public static final int mdRealAlarmPic = 2131231622;
  
  public static final int mdRealAlarmText = 2131231623;
  
  public static final int mdRealAlarmTriangle = 2131231624;
  
  public static final int mdRealTitleBack = 2131231625;
  
  public static final int mdRealTitleLayout = 2131231626;
  
  public static final int mdRealTitleNum = 2131231627;
  
  public static final int mdRealTitlePoint = 2131231628;
  
  public static final int mdRealTitleSpeed = 2131231629;
  
  public static final int mdRealTitleText = 2131231630;
  
  public static final int mdRealTitleWifi = 2131231631;
  
  public static final int mdSavePhotoCamera = 2131231632;
  
  public static final int mdSavePhotoGrid = 2131231633;
  
  public static final int mdSavePhotoLayout = 2131231634;
  
  public static final int mdSavePhotoTime = 2131231635;
  
  public static final int mdSaveVideoCamera = 2131231636;
  
  public static final int mdSaveVideoCameraName = 2131231637;
  
  public static final int mdSaveVideoCheck = 2131231638;
  
  public static final int mdSaveVideoHint = 2131231639;
  
  public static final int mdSaveVideoPic = 2131231640;
  
  public static final int mdSaveVideoPlay = 2131231641;
  
  public static final int mdSaveVideoTime = 2131231642;
  
  public static final int mdSearchConnect = 2131231643;
  
  public static final int mdSearchIP = 2131231644;
  
  public static final int mdSearchNet = 2131231645;
  
  public static final int mdSearchPoint = 2131231646;
  
  public static final int mdSignPic = 2131231647;
  
  public static final int mdSignText = 2131231648;
  
  /**
   * Six mdTitle fields span 2131231649 to 2131231654, with mdTitleOther and mdTitleOtherText
   * adjacent.
   */
  public static final int mdTitleBack = 2131231649;
  
  public static final int mdTitleClose = 2131231650;
  
  public static final int mdTitleLine = 2131231651;
  
  public static final int mdTitleOther = 2131231652;
  
  public static final int mdTitleOtherText = 2131231653;
  
  public static final int mdTitleText = 2131231654;
  
  /**
   * Last three md fields, 2131231655 to 2131231657. The next name, message at 2131231658, begins
   * the other lowercase m words because 'd' sorts before 'e'.
   */
  public static final int mdZoomBg = 2131231655;
  
  public static final int mdZoomButton = 2131231656;
  
  public static final int mdZoomFind = 2131231657;
  
  public static final int message = 2131231658;
  
  public static final int middle = 2131231659;
  
  public static final int min = 2131231660;
  
  public static final int mini = 2131231661;
  
  /**
   * month (2131231662) leads nine month fields ending at month_title (2131231670), with
   * month_gridView right after month_grid. day (2131231110), hour (2131231401) and year
   * (2131232082) are scattered far apart by the alphabet.
   */
  public static final int month = 2131231662;
  
  public static final int month_grid = 2131231663;
  
  public static final int month_gridView = 2131231664;
  
  public static final int month_navigation_bar = 2131231665;
  
  public static final int month_navigation_fragment_toggle = 2131231666;
  
  public static final int month_navigation_next = 2131231667;
  
  public static final int month_navigation_previous = 2131231668;
  
  public static final int month_scrollView = 2131231669;
  
  public static final int month_title = 2131231670;
  
  public static final int motion_base = 2131231671;
  
  /**
   * The 21 mtrl_ fields run from 2131231672 to 2131231692. Eight mtrl_calendar names come first,
   * then card, child, internal and motion, then nine mtrl_picker names.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131231672;
  
  public static final int mtrl_calendar_days_of_week = 2131231673;
  
  public static final int mtrl_calendar_frame = 2131231674;
  
  public static final int mtrl_calendar_main_pane = 2131231675;
  
  public static final int mtrl_calendar_months = 2131231676;
  
  public static final int mtrl_calendar_selection_frame = 2131231677;
  
  public static final int mtrl_calendar_text_input_frame = 2131231678;
  
  public static final int mtrl_calendar_year_selector_frame = 2131231679;
  
  public static final int mtrl_card_checked_layer_id = 2131231680;
  
  public static final int mtrl_child_content_container = 2131231681;
  
  public static final int mtrl_internal_children_alpha_tag = 2131231682;
  
  public static final int mtrl_motion_snapshot_view = 2131231683;
  
  public static final int mtrl_picker_fullscreen = 2131231684;
  
  public static final int mtrl_picker_header = 2131231685;
  
  public static final int mtrl_picker_header_selection_text = 2131231686;
  
  public static final int mtrl_picker_header_title_and_selection = 2131231687;
  
  public static final int mtrl_picker_header_toggle = 2131231688;
  
  public static final int mtrl_picker_text_input_date = 2131231689;
  
  public static final int mtrl_picker_text_input_range_end = 2131231690;
  
  public static final int mtrl_picker_text_input_range_start = 2131231691;
  
  public static final int mtrl_picker_title_text = 2131231692;
  
  public static final int multiply = 2131231693;
  
  /**
   * mutl_iv_tag1 and mutl_iv_tag2 are consecutive, 2131231694 and 2131231695, only because nothing
   * sorts between them.
   */
  public static final int mutl_iv_tag1 = 2131231694;
  
  public static final int mutl_iv_tag2 = 2131231695;
  
  public static final int navigation_header_container = 2131231696;
  
  public static final int never = 2131231697;
  
  public static final int night_vision_function_connect = 2131231698;
  
  public static final int noScroll = 2131231699;
  
  public static final int none = 2131231700;
  
  public static final int normal = 2131231701;
  
  public static final int notice = 2131231702;
  
  public static final int notice_connect = 2131231703;
  
  public static final int notification_background = 2131231704;
  
  public static final int notification_main_column = 2131231705;
  
  public static final int notification_main_column_container = 2131231706;
  
  /**
   * off and on are adjacent at 2131231707 and 2131231708 because they are alphabetical neighbors.
   */
  public static final int off = 2131231707;
  
  public static final int on = 2131231708;
  
  /**
   * options1 through options3 take 2131231709 to 2131231711, and optionspicker follows at
   * 2131231712 because digits sort below lowercase letters.
   */
  public static final int options1 = 2131231709;
  
  public static final int options2 = 2131231710;
  
  public static final int options3 = 2131231711;
  
  public static final int optionspicker = 2131231712;
  
  public static final int outline = 2131231713;
  
  public static final int outmost_container = 2131231714;
  
  public static final int packed = 2131231715;
  
  public static final int pager = 2131231716;
  
  public static final int parallax = 2131231717;
  
  public static final int parent = 2131231718;
  
  public static final int parentPanel = 2131231719;
  
  public static final int parentRelative = 2131231720;
  
  public static final int parent_matrix = 2131231721;
  
  public static final int password_toggle = 2131231722;
  
  public static final int path = 2131231723;
  
  public static final int pathRelative = 2131231724;
  
  public static final int pb_downing = 2131231725;
  
  public static final int peekHeight = 2131231726;
  
  public static final int percent = 2131231727;
  
  public static final int pin = 2131231728;
  
  public static final int position = 2131231729;
  
  public static final int postLayout = 2131231730;
  
  public static final int progress_circular = 2131231731;
  
  public static final int progress_horizontal = 2131231732;
  
  /**
   * Five ptr_classic fields span 2131231733 to 2131231737, with the base name first and its four
   * longer variants after it.
   */
  public static final int ptr_classic_header_rotate_view = 2131231733;
  
  public static final int ptr_classic_header_rotate_view_header_last_update = 2131231734;
  
  public static final int ptr_classic_header_rotate_view_header_text = 2131231735;
  
  public static final int ptr_classic_header_rotate_view_header_title = 2131231736;
  
  public static final int ptr_classic_header_rotate_view_progressbar = 2131231737;
  
  public static final int quit = 2131231738;
  
  public static final int radio = 2131231739;
  
  public static final int ratio = 2131231740;
  
  /**
   * recode_vedio (2131231741) and record_video_connect (2131231742) are consecutive, distinct
   * fields, and each must be referenced with its spelling exactly as written.
   */
  public static final int recode_vedio = 2131231741;
  
  public static final int record_video_connect = 2131231742;
  
  public static final int rectangles = 2131231743;
  
  public static final int relativeLayout2 = 2131231744;
  
  public static final int restart_preview = 2131231745;
  
  public static final int return_scan_result = 2131231746;
  
  public static final int reverseSawtooth = 2131231747;
  
  public static final int right = 2131231748;
  
  public static final int right_icon = 2131231749;
  
  public static final int right_side = 2131231750;
  
  /**
   * The 63 rl_ fields run from 2131231751 to rl_yingdao at 2131231813. The thirteen with a capital
   * after the underscore come first, up to rl_Work_mode at 2131231763, and rl_about starts the
   * lowercase ones at 2131231764.
   */
  public static final int rl_Alarm_Volume = 2131231751;
  
  public static final int rl_Audio_settings = 2131231752;
  
  public static final int rl_Delete_Device = 2131231753;
  
  public static final int rl_Device_infomation = 2131231754;
  
  public static final int rl_LED_light = 2131231755;
  
  public static final int rl_Local_storage = 2131231756;
  
  public static final int rl_Movement_delection = 2131231757;
  
  /**
   * rl_Reboot_Device (2131231758) and tv_Reb0ot_Device (2131231955) are distinct names with
   * distinct values. The zero in the latter is part of that identifier.
   */
  public static final int rl_Reboot_Device = 2131231758;
  
  public static final int rl_Select_Helper = 2131231759;
  
  public static final int rl_Select_Wifi_connect01 = 2131231760;
  
  public static final int rl_Subsystem_version = 2131231761;
  
  public static final int rl_Time_Setting = 2131231762;
  
  public static final int rl_Work_mode = 2131231763;
  
  public static final int rl_about = 2131231764;
  
  public static final int rl_b_menu = 2131231765;
  
  public static final int rl_bottom_menu_land = 2131231766;
  
  public static final int rl_check_firmware = 2131231767;
  
  public static final int rl_check_version = 2131231768;
  
  public static final int rl_configure_wifi = 2131231769;
  
  public static final int rl_connect = 2131231770;
  
  public static final int rl_connect_success = 2131231771;
  
  public static final int rl_connection_mode = 2131231772;
  
  public static final int rl_dev_naem = 2131231773;
  
  public static final int rl_download_bg = 2131231774;
  
  public static final int rl_event = 2131231775;
  
  public static final int rl_guide_add_type = 2131231776;
  
  public static final int rl_guide_host_list = 2131231777;
  
  public static final int rl_guide_live = 2131231778;
  
  public static final int rl_guide_timeruler = 2131231779;
  
  public static final int rl_help_center = 2131231780;
  
  public static final int rl_help_kefu = 2131231781;
  
  public static final int rl_help_search = 2131231782;
  
  public static final int rl_help_vedio = 2131231783;
  
  public static final int rl_host_editing_length_setting = 2131231784;
  
  public static final int rl_host_loudsperker_setting = 2131231785;
  
  public static final int rl_host_mic_setting = 2131231786;
  
  public static final int rl_image_type = 2131231787;
  
  public static final int rl_ip_address = 2131231788;
  
  public static final int rl_loading = 2131231789;
  
  public static final int rl_login_reg = 2131231790;
  
  public static final int rl_menu = 2131231791;
  
  public static final int rl_model_name = 2131231792;
  
  public static final int rl_msg = 2131231793;
  
  public static final int rl_parent = 2131231794;
  
  public static final int rl_push = 2131231795;
  
  public static final int rl_re_trigger_setting = 2131231796;
  
  public static final int rl_reg = 2131231797;
  
  /**
   * rl_select_day (2131231798) and rl_Select_Helper (2131231759) differ in case. They sit 39
   * apart, on opposite sides of the capital-lowercase split in the rl_ block.
   */
  public static final int rl_select_day = 2131231798;
  
  public static final int rl_setting_wifi = 2131231799;
  
  public static final int rl_share = 2131231800;
  
  public static final int rl_share_1 = 2131231801;
  
  public static final int rl_share_account = 2131231802;
  
  public static final int rl_share_camera = 2131231803;
  
  public static final int rl_share_user = 2131231804;
  
  public static final int rl_suggest = 2131231805;
  
  public static final int rl_tfcard_state = 2131231806;
  
  /**
   * rl_time, rl_timezoom and rl_title are consecutive, 2131231807 to 2131231809.
   */
  public static final int rl_time = 2131231807;
  
  public static final int rl_timezoom = 2131231808;
  
  public static final int rl_title = 2131231809;
  
  public static final int rl_use_shouce = 2131231810;
  
  public static final int rl_wifi_title = 2131231811;
  
  public static final int rl_xials = 2131231812;
  
  public static final int rl_yingdao = 2131231813;
  
  public static final int rounded = 2131231814;
  
  public static final int row_index_key = 2131231815;
  
  public static final int rv_camera_list = 2131231816;
  
  public static final int rv_had_shared_users = 2131231817;
  
  public static final int rv_topbar = 2131231818;
  
  public static final int save_non_transition_alpha = 2131231819;
  
  public static final int save_overlay_view = 2131231820;
  
  public static final int sawtooth = 2131231821;
  
  public static final int scale = 2131231822;
  
  public static final int scan_tip1 = 2131231823;
  
  public static final int screen = 2131231824;
  
  public static final int scroll = 2131231825;
  
  public static final int scrollIndicatorDown = 2131231826;
  
  public static final int scrollIndicatorUp = 2131231827;
  
  public static final int scrollView = 2131231828;
  
  public static final int scrollable = 2131231829;
  
  /**
   * The ten search_ fields occupy 2131231830 to 2131231839.
   */
  public static final int search_badge = 2131231830;
  
  public static final int search_bar = 2131231831;
  
  public static final int search_button = 2131231832;
  
  public static final int search_close_btn = 2131231833;
  
  public static final int search_edit_frame = 2131231834;
  
  public static final int search_go_btn = 2131231835;
  
  public static final int search_mag_icon = 2131231836;
  
  public static final int search_plate = 2131231837;
  
  public static final int search_src_text = 2131231838;
  
  public static final int search_voice_btn = 2131231839;
  
  public static final int second = 2131231840;
  
  /**
   * Seven seekbar_ fields span 2131231841 to 2131231847. seekbar_editing_length (2131231842) is a
   * different field from tv_seekbar_editing_length (2131232033).
   */
  public static final int seekbar_downloading = 2131231841;
  
  public static final int seekbar_editing_length = 2131231842;
  
  public static final int seekbar_file = 2131231843;
  
  public static final int seekbar_loadsperker = 2131231844;
  
  public static final int seekbar_mic = 2131231845;
  
  public static final int seekbar_playback = 2131231846;
  
  public static final int seekbar_re_trigger = 2131231847;
  
  public static final int select_dialog_listview = 2131231848;
  
  public static final int selected = 2131231849;
  
  public static final int shortcut = 2131231850;
  
  public static final int showCustom = 2131231851;
  
  public static final int showHome = 2131231852;
  
  public static final int showTitle = 2131231853;
  
  public static final int sin = 2131231854;
  
  public static final int skipCollapsed = 2131231855;
  
  public static final int slide = 2131231856;
  
  public static final int smallLabel = 2131231857;
  
  public static final int snackbar_action = 2131231858;
  
  public static final int snackbar_text = 2131231859;
  
  public static final int snap = 2131231860;
  
  public static final int snapMargins = 2131231861;
  
  public static final int spacer = 2131231862;
  
  public static final int speak_anni = 2131231863;
  
  public static final int speak_anni_land = 2131231864;
  
  public static final int spline = 2131231865;
  
  public static final int split_action_bar = 2131231866;
  
  public static final int spread = 2131231867;
  
  public static final int spread_inside = 2131231868;
  
  public static final int square = 2131231869;
  
  public static final int src_atop = 2131231870;
  
  public static final int src_in = 2131231871;
  
  public static final int src_over = 2131231872;
  
  /**
   * Precedes standard and start because the underscore has a lower code than lowercase a, which
   * gives it 2131231873.
   */
  public static final int st_vilibale = 2131231873;
  
  public static final int standard = 2131231874;
  
  /**
   * start (2131231875) heads startHorizontal and startVertical, then start_camera and
   * start_the_camera_connect at 2131231878 and 2131231879. Capitals after start sort before the
   * underscore.
   */
  public static final int start = 2131231875;
  
  public static final int startHorizontal = 2131231876;
  
  public static final int startVertical = 2131231877;
  
  public static final int start_camera = 2131231878;
  
  public static final int start_the_camera_connect = 2131231879;
  
  public static final int staticLayout = 2131231880;
  
  public static final int staticPostLayout = 2131231881;
  
  public static final int status_light_connect = 2131231882;
  
  public static final int stop = 2131231883;
  
  public static final int stretch = 2131231884;
  
  public static final int strokeRipple = 2131231885;
  
  public static final int submenuarrow = 2131231886;
  
  public static final int submit_area = 2131231887;
  
  /**
   * Seven swbtn_ fields run 2131231888 to 2131231894; the three swbtn_led names sit together in
   * the middle.
   */
  public static final int swbtn_customize_connect = 2131231888;
  
  public static final int swbtn_delect_sensitivity_connect = 2131231889;
  
  public static final int swbtn_led_network_control = 2131231890;
  
  public static final int swbtn_led_pairing_control = 2131231891;
  
  public static final int swbtn_led_power_control = 2131231892;
  
  public static final int swbtn_microphone_connect = 2131231893;
  
  public static final int swbtn_speaker_connect = 2131231894;
  
  public static final int tabMode = 2131231895;
  
  /**
   * The eight tag_ fields, 2131231896 to 2131231903, are followed by four test_ fields, checkbox
   * before radiobutton and android before app.
   */
  public static final int tag_accessibility_actions = 2131231896;
  
  public static final int tag_accessibility_clickable_spans = 2131231897;
  
  public static final int tag_accessibility_heading = 2131231898;
  
  public static final int tag_accessibility_pane_title = 2131231899;
  
  public static final int tag_screen_reader_focusable = 2131231900;
  
  public static final int tag_transition_group = 2131231901;
  
  public static final int tag_unhandled_key_event_manager = 2131231902;
  
  public static final int tag_unhandled_key_listeners = 2131231903;
  
  public static final int test_checkbox_android_button_tint = 2131231904;
  
  public static final int test_checkbox_app_button_tint = 2131231905;
  
  public static final int test_radiobutton_android_button_tint = 2131231906;
  
  public static final int test_radiobutton_app_button_tint = 2131231907;
  
  /**
   * text (2131231908) and text2 come first, then the camel-case textEnd to textStart, then
   * text_input_end_icon and text_input_start_icon at 2131231914 and 2131231915. The six textinput_
   * fields follow at 2131231916 to 2131231921.
   */
  public static final int text = 2131231908;
  
  public static final int text2 = 2131231909;
  
  public static final int textEnd = 2131231910;
  
  public static final int textSpacerNoButtons = 2131231911;
  
  public static final int textSpacerNoTitle = 2131231912;
  
  public static final int textStart = 2131231913;
  
  public static final int text_input_end_icon = 2131231914;
  
  public static final int text_input_start_icon = 2131231915;
  
  public static final int textinput_counter = 2131231916;
  
  public static final int textinput_error = 2131231917;
  
  public static final int textinput_helper_text = 2131231918;
  
  public static final int textinput_placeholder = 2131231919;
  
  public static final int textinput_prefix_text = 2131231920;
  
  public static final int textinput_suffix_text = 2131231921;
  
  public static final int time = 2131231922;
  
  public static final int timepicker = 2131231923;
  
  public static final int title = 2131231924;
  
  public static final int titleDividerNoCustom = 2131231925;
  
  public static final int title_content = 2131231926;
  
  public static final int title_left = 2131231927;
  
  public static final int title_setting = 2131231928;
  
  public static final int title_template = 2131231929;
  
  public static final int toggle = 2131231930;
  
  /**
   * tool_bar (2131231931) and toolbar (2131231933) are separate fields, with tool_bar_line between
   * them.
   */
  public static final int tool_bar = 2131231931;
  
  public static final int tool_bar_line = 2131231932;
  
  public static final int toolbar = 2131231933;
  
  public static final int top = 2131231934;
  
  public static final int topLeft = 2131231935;
  
  public static final int topPanel = 2131231936;
  
  public static final int topRight = 2131231937;
  
  public static final int touch_outside = 2131231938;
  
  /**
   * transitionToEnd and transitionToStart (2131231939, 2131231940) come before the five
   * transition_ fields at 2131231941 to 2131231945 because capitals sort below the underscore.
   */
  public static final int transitionToEnd = 2131231939;
  
  public static final int transitionToStart = 2131231940;
  
  public static final int transition_current_scene = 2131231941;
  
  public static final int transition_layout_save = 2131231942;
  
  public static final int transition_position = 2131231943;
  
  public static final int transition_scene_layoutid_cache = 2131231944;
  
  public static final int transition_transform = 2131231945;
  
  public static final int triangle = 2131231946;
  
  /**
   * tv1, tvContent and tvTitle (2131231947 to 2131231949) precede the 117 tv_ fields. Those run
   * from tv_Alarm_Volume at 2131231950 to tv_year at 2131232066.
   */
  public static final int tv1 = 2131231947;
  
  public static final int tvContent = 2131231948;
  
  public static final int tvTitle = 2131231949;
  
  public static final int tv_Alarm_Volume = 2131231950;
  
  public static final int tv_Delete_Device = 2131231951;
  
  public static final int tv_Device_infomation = 2131231952;
  
  public static final int tv_LED_light = 2131231953;
  
  public static final int tv_Local_storage = 2131231954;
  
  public static final int tv_Reb0ot_Device = 2131231955;
  
  public static final int tv_Time_Setting = 2131231956;
  
  public static final int tv_Wifi_connect = 2131231957;
  
  public static final int tv_access = 2131231958;
  
  public static final int tv_alarm_camera_land = 2131231959;
  
  public static final int tv_alarm_homebase_land = 2131231960;
  
  public static final int tv_all_time = 2131231961;
  
  public static final int tv_audio_settings = 2131231962;
  
  public static final int tv_avilible_size = 2131231963;
  
  public static final int tv_calendar = 2131231964;
  
  public static final int tv_calendar_day = 2131231965;
  
  public static final int tv_camera_name = 2131231966;
  
  public static final int tv_camera_title = 2131231967;
  
  public static final int tv_can_share = 2131231968;
  
  /**
   * tv_cancel (2131231969) and tv_cancle (2131231970) are two different fields one apart. A switch
   * over both needs two case labels.
   */
  public static final int tv_cancel = 2131231969;
  
  public static final int tv_cancle = 2131231970;
  
  public static final int tv_choose = 2131231971;
  
  public static final int tv_connect_helper = 2131231972;
  
  public static final int tv_connect_manually = 2131231973;
  
  public static final int tv_country_code = 2131231974;
  
  public static final int tv_country_name = 2131231975;
  
  public static final int tv_current_progress = 2131231976;
  
  public static final int tv_danmens_line = 2131231977;
  
  public static final int tv_danmens_title = 2131231978;
  
  public static final int tv_day = 2131231979;
  
  public static final int tv_description = 2131231980;
  
  public static final int tv_devId = 2131231981;
  
  public static final int tv_dev_time = 2131231982;
  
  public static final int tv_dev_time_val = 2131231983;
  
  public static final int tv_dev_timezone_val = 2131231984;
  
  public static final int tv_device_model = 2131231985;
  
  public static final int tv_file_finish = 2131231986;
  
  public static final int tv_file_time = 2131231987;
  
  public static final int tv_file_total = 2131231988;
  
  /**
   * The weekday fields tv_fri, tv_mon, tv_sat, tv_sun, tv_thu, tv_tue and tv_wen take 2131231989,
   * 2131232009, 2131232031, 2131232042, 2131232045, 2131232054 and 2131232061. They are ordered by
   * spelling rather than by the week and spread unevenly, so they cannot be indexed as a range.
   */
  public static final int tv_fri = 2131231989;
  
  public static final int tv_help_tip01 = 2131231990;
  
  public static final int tv_help_tip02 = 2131231991;
  
  public static final int tv_help_tip03 = 2131231992;
  
  public static final int tv_host_connect_mode = 2131231993;
  
  public static final int tv_host_dev_name = 2131231994;
  
  public static final int tv_ip_address = 2131231995;
  
  public static final int tv_left = 2131231996;
  
  public static final int tv_length_value = 2131231997;
  
  public static final int tv_line = 2131231998;
  
  public static final int tv_line2 = 2131231999;
  
  public static final int tv_listen = 2131232000;
  
  public static final int tv_loading_mesg = 2131232001;
  
  public static final int tv_loading_time = 2131232002;
  
  public static final int tv_loadsperker = 2131232003;
  
  public static final int tv_menu = 2131232004;
  
  public static final int tv_mesg = 2131232005;
  
  public static final int tv_mic = 2131232006;
  
  public static final int tv_mic_title = 2131232007;
  
  public static final int tv_mode = 2131232008;
  
  public static final int tv_mon = 2131232009;
  
  public static final int tv_month = 2131232010;
  
  public static final int tv_movement_delection = 2131232011;
  
  public static final int tv_name = 2131232012;
  
  public static final int tv_note = 2131232013;
  
  public static final int tv_ok = 2131232014;
  
  public static final int tv_photo = 2131232015;
  
  public static final int tv_play_next = 2131232016;
  
  public static final int tv_play_pause = 2131232017;
  
  public static final int tv_play_pause1 = 2131232018;
  
  public static final int tv_play_pre = 2131232019;
  
  public static final int tv_playback = 2131232020;
  
  public static final int tv_privacy_policy = 2131232021;
  
  public static final int tv_push = 2131232022;
  
  public static final int tv_qrcode_notice = 2131232023;
  
  public static final int tv_recode_find = 2131232024;
  
  public static final int tv_recode_time = 2131232025;
  
  public static final int tv_recode_time_val = 2131232026;
  
  public static final int tv_record = 2131232027;
  
  public static final int tv_record_time = 2131232028;
  
  public static final int tv_record_time_land = 2131232029;
  
  public static final int tv_right = 2131232030;
  
  public static final int tv_sat = 2131232031;
  
  public static final int tv_scale = 2131232032;
  
  public static final int tv_seekbar_editing_length = 2131232033;
  
  public static final int tv_share = 2131232034;
  
  public static final int tv_share_1 = 2131232035;
  
  public static final int tv_share_title = 2131232036;
  
  public static final int tv_shared = 2131232037;
  
  public static final int tv_sharing = 2131232038;
  
  public static final int tv_storage_available = 2131232039;
  
  public static final int tv_storage_total = 2131232040;
  
  public static final int tv_subsystem_version = 2131232041;
  
  public static final int tv_sun = 2131232042;
  
  public static final int tv_temperature = 2131232043;
  
  public static final int tv_tfcard_state = 2131232044;
  
  public static final int tv_thu = 2131232045;
  
  /**
   * tv_time_zoom (2131232046) and tv_timezoom (2131232047) are adjacent but distinct. Together
   * with itbn_time_zoom (2131231433) and rl_timezoom (2131231808), four separately named time-zoom
   * fields exist.
   */
  public static final int tv_time_zoom = 2131232046;
  
  public static final int tv_timezoom = 2131232047;
  
  public static final int tv_title = 2131232048;
  
  public static final int tv_title_line = 2131232049;
  
  public static final int tv_toast_mesg = 2131232050;
  
  public static final int tv_total_progress = 2131232051;
  
  public static final int tv_total_size = 2131232052;
  
  public static final int tv_trigger_value = 2131232053;
  
  public static final int tv_tue = 2131232054;
  
  public static final int tv_type = 2131232055;
  
  public static final int tv_user_name = 2131232056;
  
  public static final int tv_value = 2131232057;
  
  public static final int tv_vendor = 2131232058;
  
  public static final int tv_version = 2131232059;
  
  public static final int tv_view = 2131232060;
  
  public static final int tv_wen = 2131232061;
  
  public static final int tv_wifi_connection_tip = 2131232062;
  
  public static final int tv_wifi_name = 2131232063;
  
  public static final int tv_work_mode = 2131232064;
  
  public static final int tv_xials = 2131232065;
  
  public static final int tv_year = 2131232066;
  
  /**
   * checked (2131231083) and unchecked (2131232067) lie 984 apart. Nothing in the numbers pairs
   * them, so each has to be named directly.
   */
  public static final int unchecked = 2131232067;
  
  public static final int uniform = 2131232068;
  
  public static final int unlabeled = 2131232069;
  
  public static final int up = 2131232070;
  
  public static final int useLogo = 2131232071;
  
  public static final int video_view = 2131232072;
  
  public static final int view_need_offset = 2131232073;
  
  public static final int view_offset_helper = 2131232074;
  
  /**
   * visible, invisible and gone are 2131232075, 2131231431 and 2131231382. No ordering or spacing
   * links them, so tests compare against the named field.
   */
  public static final int visible = 2131232075;
  
  public static final int week_indcation = 2131232076;
  
  public static final int wide = 2131232077;
  
  public static final int withText = 2131232078;
  
  public static final int withinBounds = 2131232079;
  
  public static final int wrap = 2131232080;
  
  public static final int wrap_content = 2131232081;
  
  public static final int year = 2131232082;
  
  /**
   * Highest value in the class, 2131232083, exactly 1363 above ALT, so the 1364 fields leave no
   * unused number inside their range. As an int it still sits 16251564 below Integer.MAX_VALUE, so
   * every value here is positive.
   */
  public static final int zero_corner_chip = 2131232083;
  
  /**
   * The only constructor is private with an empty body, so no other class can create an instance;
   * the fields are reached through the class name alone.
   */
  private R$id() {}
}
