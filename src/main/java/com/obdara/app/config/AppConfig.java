/*
 * Holds the app-wide settings that XStream binds from an XML document by the alias annotations,
 * plus fields marked XStreamOmitField that are filled in at runtime. getInstance lazily creates
 * one shared instance, and its constructor picks the layout source. setInstance can swap in
 * another instance. init then has to run on whichever instance is shared. It loads the theme
 * config, rebuilds the tab bar and left menu from the layout config and the cached update data,
 * and derives the alpha strings, color ints, icon map, cache time and replace rules. getAdList
 * reads its records from the database DAO once and keeps the list for later calls.
 */
package com.obdara.app.config;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.obdara.app.MainApplication;
import com.obdara.app.db.entity.IpRecord;
import com.obdara.app.modes.GuideImages;
import com.obdara.app.modes.UpdateMode;
import com.obdara.app.replace.ReplaceConfig;
import com.obdara.app.uiconfig.ConfigLoader;
import com.obdara.app.uiconfig.LayoutItem;
import com.obdara.app.uiconfig.LayoutLoader;
import com.obdara.app.uiconfig.NavConfig;
import com.obdara.app.uiconfig.ThemeConfig;
import com.obdara.app.utils.CacheUtils;
import com.obdara.app.utils.JsonUtils;
import com.obdara.app.utils.ResUtils;
import com.obdara.app.utils.SpUtils;
import com.google.gson.JsonSyntaxException;
import com.tencent.nghh.R;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * APP配置文件
 */
@XStreamAlias("config")
public class AppConfig {

    /**
     * Shared instance, volatile so that the double-checked locking in getInstance publishes a
     * fully built object to other threads; it is kept out of XML.
     */
    @XStreamOmitField
    private static volatile AppConfig instance;
    @XStreamAlias("start_page_time")
    public String startPageTime;

    @XStreamAlias("appoint_browser")//指定用什么浏览器打开网页
    public String appointBrowser;

    @XStreamOmitField
    public String extraText;

    /**
     * Filled by initIconMap. Keys are numeric codes in string form, so a lookup must use the
     * string "7", not the int 7.
     */
    @XStreamOmitField
    public Map<String, Integer> iconResMap;

    /**
     * Output of SpUtils.formatAlpha applied to navBarAlpha during init; the raw XML value stays in
     * navBarAlpha.
     */
    @XStreamOmitField
    public String navBarAlphaValue;

    /**
     * Omitted from XML, so an instance that XStream builds has no context until init assigns one.
     * initMatchUrls and loadReplaceConfig read this field rather than a parameter.
     */
    @XStreamOmitField
    private Context context;

    /**
     * Derived from tabbarAlpha by SpUtils.formatAlpha during init.
     */
    @XStreamOmitField
    public String tabbarAlphaValue;

    @XStreamOmitField
    public ArrayList<String> urlList;

    @XStreamOmitField
    public String tempText;

    /**
     * Chosen by the constructor from either the external or the default layout file; init then
     * prunes its tab bar and left menu in place.
     */
    @XStreamOmitField
    public NavConfig layoutConfig;

    @XStreamAlias("adveType")
    public String adveType;

    @XStreamAlias("TabbarAlpha")//TabBar透明度
    public String tabbarAlpha;

    @XStreamAlias("nav_back_icon")//返回图标
    public String navBackIcon;

    /**
     * Drawable id resolved from the leftBgImage name by ResUtils in parseColors.
     */
    @XStreamOmitField
    public int leftBgImageResId;

    /**
     * Starts as an empty string rather than null and changes only through setCachedUrl.
     */
    @XStreamOmitField
    public String cachedUrl = "";

    @XStreamAlias("nav_color")
    public String navColor;

    @XStreamAlias("CustomUA")//自定义UA
    public String customUa;

    /**
     * The 100 default is set by the field initializer, so it holds for an instance created through
     * getInstance.
     */
    @XStreamAlias("CacheLimitSize")
    public int cacheLimitSize = 100;

    /**
     * Set by parseCacheTime. It is -1 unless is_clear_cache is on and CacheTime parses to a
     * positive long; in that case it holds that number unchanged.
     */
    @XStreamOmitField
    public long cacheTimeMillis;//缓存时间

    @XStreamAlias("isNativeLinkageNav")
    public boolean isNativeLinkageNav;

    @XStreamAlias("is_qrcode")//二维码扫描
    public boolean isQrcode;

    /**
     * Gates parseColors: navColor and navTextColor are parsed only when this is true.
     */
    @XStreamAlias("is_nav")
    public boolean isNav;

    @XStreamAlias("wx_mch_key")//微信商户key
    public String wxMchKey;

    @XStreamAlias("jsCallNativeNav")
    public boolean jsCallNativeNav;

    @XStreamAlias("isOpenCsjAd")
    public boolean isOpenCsjAd;

    @XStreamAlias("is_adve")//是否开启广告
    public boolean isAdve;

    @XStreamAlias("nativeMainNavLeftImg")
    public String nativeMainNavLeftImg;

    @XStreamAlias("x5_video_full")
    public boolean isX5VideoFull;

    @XStreamAlias("is_left_menu_top_image")
    public boolean isLeftMenuTopImage;

    @XStreamAlias("isShowSkip")
    public boolean isShowSkip;

    @XStreamAlias("isCheckAppInstall")
    public boolean isCheckAppInstall;

    @XStreamAlias("nativeListNavRightImg")
    public String nativeListNavRightImg;

    @XStreamAlias("is_guid_images")//引导图
    public boolean isGuidImages;

    @XStreamAlias("title_text_size")
    public String titleTextSize;

    /**
     * Read in init together with the two speech resource strings to decide isPushToAudio.
     */
    @XStreamAlias("isTTSvoice")
    public boolean isTtsVoice;

    @XStreamAlias("permissionPattern")//权限模式
    public int permissionPattern;

    @XStreamAlias("nativeListNavColor")
    public String nativeListNavColor;

    @XStreamAlias("isNativeMainNav")
    public boolean isNativeMainNav;

    @XStreamAlias("back_key_func")
    public int backKeyFunc;

    @XStreamAlias("isLongClick")
    public boolean isLongClick;

    @XStreamAlias("nativeMemberNavTitleColor")
    public String nativeMemberNavTitleColor;

    @XStreamAlias("mtjSwitch")
    public boolean mtjSwitch;

    @XStreamAlias("notification_icon")
    public String notificationIcon;

    /**
     * The XML value can be overridden by newer cached update data in updateLayout. It is forced to
     * false when no valid tab items remain.
     */
    @XStreamAlias("is_bottom_menu")//是否开启Bottom模式
    public boolean isBottomMenu;

    @XStreamAlias("isAutomaticLogin")//自动登陆
    public boolean isAutomaticLogin;

    @XStreamAlias("csjSplashAd")
    public boolean csjSplashAd;

    @XStreamAlias("longClickCopyImageUrl")
    public boolean longClickCopyImageUrl;

    @XStreamAlias("isOpenUPPay")
    public boolean isOpenUpPay;

    @XStreamAlias("isOpenMic")//麦克风
    public boolean isOpenMic;

    @XStreamAlias("is_tag_push")//标签推送
    public boolean isTagPush;

    @XStreamAlias("keyListen")
    public boolean keyListen;

    /**
     * Overwritten in every init call from isTtsVoice and the resource strings, so any XML value is
     * lost.
     */
    @XStreamAlias("isPushToAudio")
    public boolean isPushToAudio;

    @XStreamAlias("isBaiduAIText")
    public boolean isBaiduAiText;

    @XStreamAlias("userAgentType")//UA类型
    public String userAgentType;

    @XStreamAlias("nativeMainNavRightImg")
    public String nativeMainNavRightImg;

    @XStreamAlias("isOpenSSLCheck")
    public boolean isOpenSslCheck;

    @XStreamAlias("isOpenPrivacyStatement")
    public boolean isOpenPrivacyStatement;

    @XStreamAlias("NavBarLineColor")
    public String navBarLineColor;

    @XStreamAlias("is_imei")
    public boolean isImei;

    @XStreamAlias("isFloatBt")
    public boolean isFloatBt;

    @XStreamAlias("isFree")
    public boolean isFree;

    @XStreamAlias("everyPrivacyStatement")
    public boolean everyPrivacyStatement;

    @XStreamAlias("isTodayOpenNumber")
    public boolean isTodayOpenNumber;

    @XStreamAlias("isOpenMeiQiaSdk")
    public boolean isOpenMeiQiaSdk;

    @XStreamAlias("txSplashAd")
    public boolean txSplashAd;

    @XStreamAlias("downloadOpenFileDialog")
    public boolean downloadOpenFileDialog;

    @XStreamAlias("slideHideNavWithTabBar")
    public boolean slideHideNavWithTabBar;

    @XStreamAlias("isOpenStatistics")
    public boolean isOpenStatistics;

    @XStreamAlias("hiddeLunchImgProsess")
    public String hideLaunchImgProcess;

    @XStreamAlias("browserOpenPrivacy")
    public boolean browserOpenPrivacy;

    @XStreamAlias("IsBrightness")
    public boolean isBrightness;

    @XStreamAlias("isIntentExternal")
    public boolean isIntentExternal;

    @XStreamAlias("LeftBGImage")
    public String leftBgImage;

    @XStreamAlias("isOpenStep")
    public boolean isOpenStep;

    @XStreamAlias("NavBarAlpha")//导航栏透明度
    public String navBarAlpha;

    @XStreamAlias("apiNewWind")
    public boolean apiNewWind;

    @XStreamAlias("navBackgroundType")//导航栏样式
    public int navBackgroundType = 0;

    @XStreamAlias("saveImageNameRule")
    public int saveImageNameRule = 0;

    @XStreamAlias("loadingTime_100")
    public String loadingTime100;

    @XStreamAlias("jsDownloadFile")
    public boolean jsDownloadFile;

    @XStreamAlias("api_updata")
    public String apiUpdate;

    @XStreamAlias("exit_type")
    public String exitType;

    @XStreamAlias("controlHidenNavBar")
    public String controlHiddenNavBar;

    @XStreamAlias("isAliBC")
    public boolean isAliBc;

    @XStreamAlias("AboutSlideLength")
    public int aboutSlideLength;

    @XStreamAlias("is_timeout")
    public boolean isTimeout;

    @XStreamAlias("nativeMainNavRightFuntion")
    public String nativeMainNavRightFunction;

    @XStreamAlias("jsButtonMethod")
    public String jsButtonMethod;

    @XStreamAlias("openRememberWindow")
    public boolean openRememberWindow;

    @XStreamAlias("isNetMethod")
    public boolean isNetMethod;

    @XStreamAlias("is_loading")
    public boolean isLoading;

    @XStreamAlias("hbMark")
    public String hbMark;

    @XStreamAlias("NavBarRightBtnFunction")
    public String navBarRightBtnFunction;

    @XStreamAlias("nativeLinkageNavTitleColor")
    public String nativeLinkageNavTitleColor;

    @XStreamAlias("isGuideEvery")//是否每次引导
    public boolean isGuideEvery;

    @XStreamAlias("is_browser")
    public boolean isBrowser;

    @XStreamAlias("longClickCopyUrl")
    public boolean longClickCopyUrl;

    @XStreamAlias("controlHidenTabBar")//控制隐藏TabBar
    public String controlHiddenTabBar;

    @XStreamAlias("isNoNetworkToReplace")
    public boolean isNoNetworkToReplace;

    @XStreamAlias("nativeListNavLeftImg")
    public String nativeListNavLeftImg;

    @XStreamAlias("nav_text_color")
    public String navTextColor;

    /**
     * May be replaced by the cached update data. updateLayout then writes it into the selected tab
     * item, or into the single fallback item.
     */
    @XStreamAlias("mainUrl")
    public String mainUrl;

    @XStreamAlias("nativeMemberViewType")
    public String nativeMemberViewType;

    /**
     * Defaults to true for an instance created through getInstance.
     */
    @XStreamAlias("isNavTitle")//是否显示标题
    public boolean isNavTitle = true;

    @XStreamAlias("selectOpenAdlink")
    public String selectOpenAdlink;

    @XStreamAlias("splashAnimator")
    public int splashAnimator;

    @XStreamAlias("IsAutoClearCache")
    public boolean isAutoClearCache;

    @XStreamAlias("isSelectFolder")
    public boolean isSelectFolder;

    @XStreamAlias("navBackgroundImage")
    public String navBackgroundImage;

    @XStreamAlias("LeftBtn")
    public String leftBtn;

    @XStreamAlias("notNetAdName")
    public String notNetAdName;

    @XStreamAlias("isYMStatistics")//友盟统计
    public boolean isYmStatistics;

    @XStreamAlias("is_exit_dialog")//应用退出提示
    public boolean isExitDialog;

    @XStreamAlias("stateBarTextColor")
    public int stateBarTextColor;

    @XStreamAlias("nativeMemberNavLeftImg")
    public String nativeMemberNavLeftImg;

    @XStreamAlias("nativeListNavLeftFuntion")
    public String nativeListNavLeftFunction;

    @XStreamAlias("NavigationBarButtonColor")
    public int navigationBarButtonColor;

    @XStreamAlias("is_portrait")//页面屏幕方向
    public boolean isPortrait;

    @XStreamAlias("enterType")
    public String enterType;

    @XStreamAlias("longClickSaveImage")
    public boolean longClickSaveImage;

    @XStreamAlias("nativeMainNavColor")
    public String nativeMainNavColor;

    @XStreamAlias("inid")
    public String inid;

    @XStreamAlias("splashImageScaleType")
    public int splashImageScaleType;

    @XStreamAlias("is_pay")//微信支付
    public boolean isPay;

    @XStreamAlias("api_adve")
    public String apiAdve;

    @XStreamAlias("clear_load_animation")
    public String clearLoadAnimation;

    @XStreamAlias("left_menu_type")
    public String leftMenuType;

    @XStreamAlias("SlideHideNavWithTabLayout")
    public boolean slideHideNavWithTabLayout;

    @XStreamAlias("qrCallbackType")
    public String qrCallbackType;
    @XStreamAlias("floatBtLocation")
    public String floatBtLocation;

    @XStreamAlias("load_animation")
    public String loadAnimation;

    @XStreamAlias("wx_mch_id")//微信商户_id
    public String wxMchId;

    @XStreamAlias("api_updata2")
    public String apiUpdate2;

    @XStreamAlias("interceptVideo")//拦截视频
    public boolean interceptVideo;

    @XStreamAlias("isNativeMemberNav")
    public boolean isNativeMemberNav;

    /**
     * Raw text that parseCacheTime turns into cacheTimeMillis.
     */
    @XStreamAlias("CacheTime")
    public String cacheTime;

    @XStreamAlias("is_ssid")
    public boolean is_ssid;

    @XStreamAlias("isFinger")
    public boolean isFinger;

    @XStreamAlias("wx_pay_notif_url")//微信支付回调地址
    public String wxPayNotifUrl;

    @XStreamAlias("nativeLinkageNavLeftFuntion")
    public String nativeLinkageNavLeftFunction;

    @XStreamAlias("nativeMemberNavLeftFuntion")
    public String nativeMemberNavLeftFunction;

    @XStreamAlias("is_share")
    public boolean is_share;

    @XStreamAlias("x5InstallFinishDialog")
    public boolean x5InstallFinishDialog;

    @XStreamAlias("splashType")
    public int splashType;

    /**
     * Init forces this to false when either share-install resource string is empty; otherwise the
     * XML value stands.
     */
    @XStreamAlias("isShareInstall")
    public boolean isShareInstall;

    @XStreamAlias("isFaceLiveness")
    public boolean isFaceLiveness;

    @XStreamAlias("isAudioSwitch")
    public boolean isAudioSwitch;

    @XStreamAlias("exit_mode")
    public String exitMode;

    @XStreamAlias("upload_image_compress")//图片压缩UploadImageCompress
    public boolean uploadImageCompress;

    @XStreamAlias("loadType")
    public String loadType;

    @XStreamAlias("nativeMainNavTitleColor")
    public String nativeMainNavTitleColor;

    @XStreamAlias("isOpenAllStorage")
    public boolean isOpenAllStorage;

    @XStreamAlias("jsOpenXCX")
    public boolean jsOpenXcx;

    @XStreamAlias("is_location")
    public boolean isLocation;

    @XStreamAlias("is_left_menu_top_image_circle")
    public boolean isLeftMenuTopImageCircle;

    @XStreamAlias("isShareByPlatform")//分享类型
    public boolean isShareByPlatform;

    @XStreamAlias("splashWaitTime")
    public int splashWaitTime;

    @XStreamAlias("loadingTime_70")
    public String loadingTime70;

    @XStreamAlias("isOpenProjection")
    public boolean isOpenProjection;

    /**
     * When false, parseCacheTime ignores CacheTime and sets cacheTimeMillis to -1.
     */
    @XStreamAlias("is_clear_cache")//清除缓存
    public boolean isClearCache;

    @XStreamAlias("tabBackgroundType")
    public int tabBackgroundType;

    @XStreamAlias("isOpenSplash")
    public boolean isOpenSplash;

    @XStreamAlias("file_upload_type")
    public int fileUploadType;

    @XStreamAlias("is_swipe")//侧滑返回
    public String isSwipe;

    @XStreamAlias("nativeListNavTitleColor")
    public String nativeListNavTitleColor;

    @XStreamAlias("nativeMainNavLeftFuntion")
    public String nativeMainNavLeftFunction;

    /**
     * Set only when isNav is true; otherwise it keeps its previous value, 0 on a fresh instance.
     */
    @XStreamOmitField
    public int navColorValue;

    @XStreamAlias("isOpenZb")
    public boolean isOpenZb;

    @XStreamAlias("hxSplashAd")
    public boolean hxSplashAd;

    /**
     * Rebuilt on each initMatchUrls call with exactly three entries, in the order main, list,
     * member.
     */
    @XStreamOmitField
    public List<String> nativeMatchUrls; //3个对应的原生服务匹配url

    @XStreamAlias("is_login")//内嵌登录界面
    public boolean is_login;

    @XStreamOmitField
    public int navTextColorValue;

    @XStreamAlias("isOpenLinkpage")
    public boolean isOpenLinkpage;

    @XStreamAlias("TabBarLineColor")
    public String tabBarLineColor;

    @XStreamAlias("isNativeListNav")
    public boolean isNativeListNav;

    @XStreamAlias("isOpenTxAd")
    public boolean isOpenTxAd;

    @XStreamAlias("isOpenHXad")
    public boolean isOpenHxAd;

    /**
     * Cleared by filterNavItems when the left menu has no items left after pruning.
     */
    @XStreamAlias("is_left_menu")//左侧菜单
    public boolean is_left_menu;

    @XStreamAlias("isOpenADfilter")
    public boolean isOpenAdFilter;

    @XStreamOmitField
    public String extra;

    /**
     * Loaded by ConfigLoader only on the first init in which it is still null, and reused after
     * that.
     */
    @XStreamOmitField
    public ThemeConfig moduleConfig;

    /**
     * Cache for getAdList; null means it has not been loaded yet, or the last load failed.
     */
    @XStreamOmitField
    public List<IpRecord> adList;

    @XStreamAlias("is_js_navigator")
    public boolean isJsNavigator;

    @XStreamAlias("is_js_BottomTab")
    public boolean isJsBottomTab;

    @XStreamAlias("upload_image_compress_quality")
    public int uploadImageCompressQuality;

    @XStreamAlias("is_js_LeftMenu")
    public boolean isJsLeftMenu;

    @XStreamAlias("guide_images")
    public GuideImages guideImages;

    @XStreamAlias("is_js_screen")
    public boolean isJsScreen;

    @XStreamAlias("nativeMemberNavColor")
    public String nativeMemberNavColor;

    @XStreamAlias("nativeLinkageNavColor")
    public String nativeLinkageNavColor;

    @XStreamAlias("is_copyrightBtn")
    public boolean isCopyrightBtn;

    @XStreamAlias("is_Refresh")
    public boolean isRefresh;

    @XStreamAlias("todayOpenNumber")
    public int todayOpenNumber;

    @XStreamAlias("RightBtn")
    public String rightBtn;

    @XStreamAlias("NavBarLeftBtnFunction")
    public String navBarLeftBtnFunction;

    @XStreamAlias("tabBackgroundImage")
    public String tabBackgroundImage;

    @XStreamAlias("nativeMemberNavRightImg")
    public String nativeMemberNavRightImg;

    @XStreamAlias("nativeLinkageNavRightImg")
    public String nativeLinkageNavRightImg;

    @XStreamAlias("nativeListNavRightFuntion")
    public String nativeListNavRightFunction;

    @XStreamAlias("isOpenSeepchRecog")
    public boolean isOpenSpeechRecog;

    @XStreamAlias("nativeMemberNavRightFuntion")
    public String nativeMemberNavRightFunction;

    @XStreamAlias("nativeLinkageNavRightFuntion")
    public String nativeLinkageNavRightFunction;

    @XStreamAlias("webType")
    public String webType;

    @XStreamAlias("isReadResource")
    public boolean isReadResource;

    @XStreamAlias("isReadContacts")
    public boolean isReadContacts;

    @XStreamAlias("isReadPhone")
    public boolean isReadPhone;

    @XStreamAlias("isQuickLogin")
    public boolean isQuickLogin;

    @XStreamAlias("isNotNetAd")
    public boolean isNotNetAd;

    @XStreamAlias("isSupportzoom")
    public boolean isSupportZoom;

    @XStreamAlias("jsAudioSwitch")
    public boolean jsAudioSwitch;

    @XStreamAlias("jsControlRefresh")
    public boolean jsControlRefresh;

    @XStreamAlias("isJsScreenshot")
    public boolean isJsScreenshot;

    @XStreamAlias("is_push_message")
    public boolean isPushMessage;

    @XStreamAlias("open_new_window")
    public boolean openNewWindow;

    @XStreamAlias("mapCoordinatesystem")
    public String mapCoordinateSystem;

    /**
     * Replaces the shared instance without taking the lock; the volatile write makes it visible to
     * other threads. The new object still needs init before its derived fields are set.
     */
    public static void setInstance(AppConfig config) {
        instance = config;
    }

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls cheap, and the second
     * test inside the lock stops two threads from both constructing. The context is used only on
     * first creation; later calls ignore it.
     */
    public static AppConfig getInstance(Context context) {
        if (null == instance) {
            synchronized (AppConfig.class) {
                if (null == instance) {
                    instance = new AppConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Chooses where layoutConfig comes from. The external layout_Config.xml is used only when the
     * cached bottom_json update is newer than the installed version code and that file exists;
     * every other case loads the default layout.
     */
    private AppConfig(Context context) {
        this.context = context;

        //切换底部菜单
        UpdateMode updateMode = (UpdateMode) CacheUtils.readObject(context, "bottom_json");
        if (updateMode != null) {
            // Example: a stored version code of 10 and a cached v_no of 12 go to the file check; a
            // v_no of 10 or lower falls to the default layout.
            if (SpUtils.getVersionCode(context) < updateMode.getDatas().getV_no()) {
                // The path is the app's external files directory "xml" plus layout_Config.xml, the
                // file that LayoutLoader.loadFromExternal reads.
                if (SpUtils.fileExists(context.getExternalFilesDir("xml").getAbsolutePath() + File.separator + "layout_Config.xml")) {
                    this.layoutConfig = LayoutLoader.loadFromExternal(context);
                } else {
                    this.layoutConfig = LayoutLoader.loadDefault(context);
                }
            } else {
                this.layoutConfig = LayoutLoader.loadDefault(context);
            }
        } else {
            this.layoutConfig = LayoutLoader.loadDefault(context);
        }
    }

    /**
     * Runs the same version comparison as the constructor, so a newer cached update can override
     * isBottomMenu and mainUrl. It then rebuilds the match URLs, prunes the tab items, and either
     * collapses the tab bar to one item or points the selected tab at mainUrl.
     */
    private void updateLayout(Context context) {
        UpdateMode updateMode = (UpdateMode) CacheUtils.readObject(context, "bottom_json");
        if (updateMode != null) {
            if (SpUtils.getVersionCode(context) < updateMode.getDatas().getV_no()) {
                // A value of 1 enables the bottom menu; any other value disables it.
                this.isBottomMenu = updateMode.getDatas().getIs_bottom_menu() == 1;
                mainUrl = updateMode.getDatas().getMainurl();
            }
        }

        initMatchUrls();

        // Pruning has to come before the emptiness test below, so that a tab bar whose items are
        // all invalid falls into the single-item fallback.
        removeInvalidLayoutItems();

        // Fallback: when the bottom menu is off or has no items, the tab bar becomes one untitled,
        // selected item at mainUrl with selected index 0. isBottomMenu is forced to false so the
        // rest of the app treats it as having no bottom menu.
        if (!this.isBottomMenu || (this.isBottomMenu && this.layoutConfig != null && this.layoutConfig.getTabBar().getItems().isEmpty())) {
            this.layoutConfig.getTabBar().setSelectedIndex(0);
            List<LayoutItem> layoutList = new ArrayList<>();
            LayoutItem first = new LayoutItem();
            first.setUrl(mainUrl);
            first.setTitle("");
            layoutList.add(first);
            first.setSelected(true);
            this.layoutConfig.getTabBar().setItems(layoutList);
            this.isBottomMenu = false;
            return;
        }

        // Otherwise the saved selected index is range-checked. Example: with 3 items and an index
        // of 5, the index resets to 0 and item 0 is used.
        if (this.isBottomMenu && this.layoutConfig != null && !this.layoutConfig.getTabBar().getItems().isEmpty()) {
            int index = this.layoutConfig.getTabBar().getSelectedIndex();
            LayoutItem newItem = null;
            if (index <= this.layoutConfig.getTabBar().getItems().size() - 1) {
                newItem = this.layoutConfig.getTabBar().getItems().get(index);
            } else {
                this.layoutConfig.getTabBar().setSelectedIndex(0);
                newItem = this.layoutConfig.getTabBar().getItems().get(0);
            }
            // The chosen tab's own URL is overwritten with mainUrl, so that tab opens the main
            // page.
            newItem.setUrl(mainUrl);
        }
    }

    /**
     * Prunes the left menu and then turns the left menu off if nothing is left, so that a menu
     * whose entries are all invalid is not shown.
     */
    private void filterNavItems(Context context) {
        removeInvalidNavItems();
        if (this.layoutConfig.getLeftMenu().getItems().isEmpty()) {
            is_left_menu = false;
        }
    }

    /**
     * Runs only while the bottom menu is on. A tab item is kept only if it has a URL or an action,
     * and also both an icon and a selected icon. Example: an item with a URL and an icon but no
     * selected icon is removed.
     */
    private void removeInvalidLayoutItems() {
        if (this.isBottomMenu && this.layoutConfig != null && !this.layoutConfig.getTabBar().getItems().isEmpty()) {
            final List<LayoutItem> menuItems = this.layoutConfig.getTabBar().getItems();
            for (int i = 0; i < menuItems.size(); i++) {
                final LayoutItem item = menuItems.get(i);
                if ((TextUtils.isEmpty(item.getUrl()) && TextUtils.isEmpty(item.getAction()))
                        || TextUtils.isEmpty(item.getIcon()) || TextUtils.isEmpty(item.getSelectedIcon())) {
                    this.layoutConfig.getTabBar().getItems().remove(i);
                    // the next item has moved into this index
                    i--;
                }
            }
        }
    }

    /**
     * Runs only while is_left_menu is on. An entry is removed when it has neither a URL nor a menu
     * action, or when its menu title is empty; the i-- after each removal re-checks the entry that
     * shifted into that slot.
     */
    private void removeInvalidNavItems() {
        if (this.is_left_menu && this.layoutConfig != null && !this.layoutConfig.getLeftMenu().getItems().isEmpty()) {
            final List<LayoutItem> navItems = this.layoutConfig.getLeftMenu().getItems();
            for (int i = 0; i < navItems.size(); i++) {
                final LayoutItem item = navItems.get(i);
                if ((TextUtils.isEmpty(item.getUrl()) && TextUtils.isEmpty(item.getMenuAction()))) {
                    this.layoutConfig.getLeftMenu().getItems().remove(i);
                    // the next item has moved into this index
                    i--;
                } else if (TextUtils.isEmpty(item.getMenuTitle())) {
                    this.layoutConfig.getLeftMenu().getItems().remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Example: "3600" gives 3600. "0" or "-5" parse but are not positive, so they give -1. "abc"
     * or a null CacheTime makes Long.parseLong throw NumberFormatException, which is caught and
     * leaves -1.
     */
    private void parseCacheTime() {
        if (isClearCache) {
            long parsedCacheTime = -1;
            try {
                parsedCacheTime = Long.parseLong(cacheTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (parsedCacheTime > 0) {
                cacheTimeMillis = parsedCacheTime;
            } else {
                cacheTimeMillis = -1;
            }
        } else {
            cacheTimeMillis = -1;
        }
    }

    /**
     * Creates a new list each time, so repeated init calls do not add duplicates. The order main,
     * list, member is the order in which callers index it.
     */
    private void initMatchUrls() {
        nativeMatchUrls = new ArrayList<>();
        nativeMatchUrls.add(context.getString(R.string.nativeMainMatchUrl));
        nativeMatchUrls.add(context.getString(R.string.nativeListMatchUrl));
        nativeMatchUrls.add(context.getString(R.string.nativeMemberMatchUrl));
    }

    /**
     * Maps button codes to drawables. Codes 6, 15 and 16 all share the back icon, and code 9 maps
     * to the slide icon.
     */
    private void initIconMap() {
        iconResMap = new HashMap<>();
        iconResMap.put("0", R.drawable.js_share); // 分享
        iconResMap.put("1", R.drawable.js_qr); // 扫码
        iconResMap.put("2", R.drawable.js_about); // 关于
        iconResMap.put("3", R.drawable.js_clear); // 清空
        iconResMap.put("4", R.drawable.js_link); // 链接
        iconResMap.put("5", R.drawable.js_go); // 前进
        iconResMap.put("6", R.drawable.js_back); // 后退
        iconResMap.put("15", R.drawable.js_back); // 后退
        iconResMap.put("16", R.drawable.js_back); // 后退
        iconResMap.put("7", R.drawable.js_refresh); // 刷新
        iconResMap.put("8", R.drawable.js_close); // 关闭
        iconResMap.put("9", R.drawable.js_slide);
    }

    public void setSplashUrl(String url) {
    }

    /**
     * Reads the "replace" string from SpUtils and parses it into the static
     * ReplaceConfig.replaceData. On a JsonSyntaxException the stack trace is printed and
     * replaceData keeps its earlier value.
     */
    private void loadReplaceConfig() {
        String replaceJsonStr = SpUtils.getString(context, "replace");
        try {
            ReplaceConfig.replaceData = JsonUtils.parse(replaceJsonStr);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes setup and returns this so calls can be chained. The context is assigned first
     * because the helpers read the field. updateLayout has to run before filterNavItems and the
     * derived values, since it can change isBottomMenu, mainUrl and the layout items.
     */
    public AppConfig init(Context context) {
        this.context = context;
        if (instance == null) {
            new Throwable("先调用getInstance()方法");
        }
        // Loaded only once per instance; later init calls keep the existing theme config.
        if (moduleConfig == null) {
            moduleConfig = ConfigLoader.load(context);
        }
        updateLayout(context);

        filterNavItems(context);

        // Push-to-audio is enabled only when TTS is on and both speech resource strings are
        // non-empty; every other case turns it off.
        if (isTtsVoice
                && !TextUtils.isEmpty(context.getString(R.string.tx_tts_secret_id))
                && !TextUtils.isEmpty(context.getString(R.string.tx_tts_secret_key))) {
            isPushToAudio = true;
        } else {
            isPushToAudio = false;
        }

        navBarAlphaValue = SpUtils.formatAlpha(navBarAlpha);
        tabbarAlphaValue = SpUtils.formatAlpha(tabbarAlpha);
        // Color.parseColor throws IllegalArgumentException on a string it cannot read. That
        // exception is not caught here, so the icon map, cache time and replace config steps after
        // it would not run.
        parseColors(context);
        initIconMap();
        parseCacheTime();
        loadReplaceConfig();

        // Share-install stays as configured only when both the app key and scheme resources are
        // present.
        if (TextUtils.isEmpty(context.getResources().getString(R.string.shareinstall_appkey))
                || TextUtils.isEmpty(context.getResources().getString(R.string.shareinstall_scheme))) {
            isShareInstall = false;
        }

        return this;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    /**
     * Empty string until setCachedUrl stores a value.
     */
    public String getCachedUrl() {
        return cachedUrl;
    }

    /**
     * Nav bar colors are parsed only when isNav is set, but the status bar color is always parsed.
     * The left background image name is resolved to a drawable id through ResUtils.
     */
    private void parseColors(Context context) {
        if (isNav) {
            navColorValue = Color.parseColor(navColor);
            navTextColorValue = Color.parseColor(navTextColor);
        }
        statusBarColorValue = Color.parseColor(statusBarColor);
        leftBgImageResId = ResUtils.getDrawableId(context, leftBgImage);
    }

    /**
     * Color int parsed from statusBarColor on every init.
     */
    @XStreamOmitField
    public int statusBarColorValue;

    @XStreamAlias("StatusBarColor")
    public String statusBarColor;

    @XStreamAlias("NavigationBarColor")
    public String navigationBarColor;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setCachedUrl(String url) {
        this.cachedUrl = url;
    }

    /**
     * Returns the cached list once it is non-null. Otherwise it queries MainApplication.ipDao. A
     * null result or an exception leaves adList null, so the next call queries again; on an
     * exception this method returns null.
     */
    public List<IpRecord> getAdList() {
        if (adList != null) {
            return adList;
        }

        try {
            adList = MainApplication.ipDao.getAll();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return adList;
    }
}
