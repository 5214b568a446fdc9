/*
 * Drives AppConfig through restarts of the Robolectric application and through direct init calls.
 * The tests check which layout wins, how bad tabs, menu items and settings are handled, and how
 * the ad list is cached. Each test edits the live config objects so that init sees the changes.
 * The singleton is cleared after each test so none inherits another's state.
 */
package com.obdara.app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.obdara.app.MainApplication;
import com.obdara.app.db.IpDao;
import com.obdara.app.db.entity.IpRecord;
import com.obdara.app.modes.UpdateMode;
import com.obdara.app.replace.ReplaceConfig;
import com.obdara.app.uiconfig.LayoutItem;
import com.obdara.app.uiconfig.MenuConfig;
import com.obdara.app.uiconfig.ThemeConfig;
import com.tencent.nghh.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private static final String UPDATED_URL = "https://www.example.com/updated";

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    /** The singleton outlives a test: start the app afresh, as it starts. */
    private AppConfig restart() {
        // Clearing first makes getInstance build a new object for onCreate to fill; onCreate also
        // replaces ipDao.
        AppConfig.setInstance(null);
        app.onCreate();
        return AppConfig.getInstance(app);
    }

    @After
    public void forgetInstance() {
        AppConfig.setInstance(null);
    }

    /**
     * Builds the update through Gson so the private fields fill by name. It is then written under
     * bottom_json in the form CacheUtils.readObject reads back.
     */
    private void cacheUpdate(int versionNumber) throws Exception {
        UpdateMode update = new Gson().fromJson("{\"datas\":{\"v_no\":" + versionNumber
                + ",\"is_bottom_menu\":1,\"mainurl\":\"" + UPDATED_URL + "\"}}", UpdateMode.class);
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(app.getCacheDir(), "bottom_json")))) {
            out.writeObject(update);
        }
    }

    @Test
    public void newerCachedUpdateSwitchesToDownloadedLayout() throws Exception {
        // A downloaded layout with one tab that has an icon but no url, plus an empty left menu.
        Files.writeString(new File(app.getExternalFilesDir("xml"), "layout_Config.xml").toPath(),
                "<layout><tabBar><items><item><action>1</action><icon>js_qr</icon>"
                        + "<selectedIcon>js_go</selectedIcon></item></items></tabBar><leftMenu/></layout>");
        cacheUpdate(2);
        // v_no 2 counts as newer, so both the URL and the layout come from the update. The tab's
        // missing url becomes that URL.
        AppConfig config = restart();
        assertEquals(UPDATED_URL, config.mainUrl);
        assertTrue(config.isBottomMenu);
        List<LayoutItem> tabs = config.layoutConfig.getTabBar().getItems();
        assertEquals(1, tabs.size());
        assertEquals(UPDATED_URL, tabs.get(0).getUrl());
        assertEquals(List.of(app.getString(R.string.nativeMainMatchUrl), app.getString(R.string.nativeListMatchUrl),
                app.getString(R.string.nativeMemberMatchUrl)), config.nativeMatchUrls);

        // v_no 1 doesn't count as newer. The downloaded file still exists, yet the config.xml URL
        // and the asset's three tabs return.
        cacheUpdate(1);
        config = restart();
        assertEquals("https://www.example.com/", config.mainUrl);
        assertEquals(3, config.layoutConfig.getTabBar().getItems().size());
    }

    @Test
    public void invalidTabsArePrunedAndNoneLeftGivesSinglePage() {
        AppConfig config = restart();
        MenuConfig tabBar = config.layoutConfig.getTabBar();
        LayoutItem noIcon = new LayoutItem();
        noIcon.setUrl("https://www.example.com/list/2");
        // Prepends an empty item and one with a url but no icon; both must be dropped. Index 5 is
        // out of range for the three tabs that remain.
        tabBar.getItems().add(0, new LayoutItem());
        tabBar.getItems().add(1, noIcon);
        tabBar.setSelectedIndex(5);
        config.init(app);
        assertEquals(3, tabBar.getItems().size());
        assertEquals(0, tabBar.getSelectedIndex());
        assertEquals(config.mainUrl, tabBar.getItems().get(0).getUrl());
        assertTrue(config.isBottomMenu);

        // With only an icon-less tab left, isBottomMenu goes off and one item carrying the main
        // URL remains. The list is wrapped in ArrayList because List.of rejects changes.
        tabBar.setItems(new ArrayList<>(List.of(noIcon)));
        config.init(app);
        assertFalse(config.isBottomMenu);
        assertEquals(1, tabBar.getItems().size());
        assertEquals(config.mainUrl, tabBar.getItems().get(0).getUrl());
    }

    @Test
    public void invalidLeftMenuItemsArePrunedAndNoneLeftTurnsMenuOff() {
        AppConfig config = restart();
        List<LayoutItem> items = config.layoutConfig.getLeftMenu().getItems();
        LayoutItem untitled = new LayoutItem();
        untitled.setUrl("https://www.example.com/member/2");
        LayoutItem empty = new LayoutItem();
        // The same empty item twice, plus one with a url but no menu title. All three must go,
        // leaving the asset's two items in order.
        items.add(0, empty);
        items.add(1, untitled);
        items.add(2, empty);
        config.init(app);
        // items is asserted after init, so the pruning happens in that very list.
        assertEquals(List.of("Home", "Clear cache"),
                items.stream().map(LayoutItem::getMenuTitle).collect(Collectors.toList()));
        assertTrue(config.is_left_menu);

        // After the set and the remove, only the untitled item is left, so the menu turns off.
        items.set(0, untitled);
        items.remove(1);
        config.init(app);
        assertFalse(config.is_left_menu);
    }

    @Test
    public void initDerivesSettings() {
        // Stored before restart, since the replace preference is read while the app starts.
        app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putString("replace", "{\"from\":\"to\"}").commit();
        AppConfig config = restart();
        // Alphas come back as two hex digits, image names as drawable ids, and the icon map is
        // keyed by number strings.
        assertEquals("FF", config.navBarAlphaValue);
        assertEquals("80", config.tabbarAlphaValue);
        assertEquals(Color.WHITE, config.navTextColorValue);
        assertEquals(R.drawable.js_slide, config.leftBgImageResId);
        assertEquals(Integer.valueOf(R.drawable.js_share), config.iconResMap.get("0"));
        assertEquals(Integer.valueOf(R.drawable.js_back), config.iconResMap.get("15"));
        assertEquals(3600, config.cacheTimeMillis);
        assertEquals(JsonParser.parseString("{\"from\":\"to\"}"), ReplaceConfig.replaceData);

        ThemeConfig theme = config.moduleConfig;
        // A second init runs after changes to the live fields. The theme object is kept rather
        // than reloaded, share-install is forced off, and isPushToAudio stays false with TTS on. A
        // null alpha gives FF, a non-numeric cache time gives -1 and a null image name gives 0.
        config.isTtsVoice = true;
        config.isShareInstall = true;
        config.navBarAlpha = null;
        config.cacheTime = "abc";
        config.leftBgImage = null;
        config.init(app);
        assertSame(theme, config.moduleConfig);
        assertFalse(config.isPushToAudio);
        assertFalse(config.isShareInstall);
        assertEquals("FF", config.navBarAlphaValue);
        assertEquals(-1, config.cacheTimeMillis);
        assertEquals(0, config.leftBgImageResId);
    }

    @Test
    public void badColourStopsInitAndMalformedReplaceKeepsPrevious() {
        AppConfig config = restart();
        JsonPrimitive previous = new JsonPrimitive("previous");
        // A malformed replace preference must leave the previous tree in place rather than clear
        // it.
        ReplaceConfig.replaceData = previous;
        app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putString("replace", "{broken").commit();
        config.init(app);
        assertSame(previous, ReplaceConfig.replaceData);

        // An unparsable colour makes init throw IllegalArgumentException. iconResMap staying null
        // shows that init stops before the icon map is built.
        config.statusBarColor = "not a colour";
        config.iconResMap = null;
        assertThrows(IllegalArgumentException.class, () -> config.init(app));
        assertNull(config.iconResMap);
    }

    @Test
    public void adListReadsDatabaseOnceAndRetriesAfterFailure() {
        AppConfig config = restart();
        SQLiteDatabase db = MainApplication.ipDao.getWritableDatabase();
        db.execSQL("INSERT INTO ip_record (ip) VALUES (?)", new Object[]{"ads.example.com"});
        db.execSQL("INSERT INTO ip_record (ip) VALUES (?)", new Object[]{"tracker.example.com"});
        List<IpRecord> ads = config.getAdList();
        assertEquals(List.of("ads.example.com", "tracker.example.com"),
                ads.stream().map(record -> record.ip).collect(Collectors.toList()));
        // A second call returns the same list, so the database is read once per config.
        assertSame(ads, config.getAdList());

        AppConfig restarted = restart();
        IpDao dao = MainApplication.ipDao;
        // With no helper the list is null, and that null isn't kept. Once the helper is back, the
        // two rows, which survived the restart in app.db, are read.
        MainApplication.ipDao = null;
        assertNull(restarted.getAdList());
        MainApplication.ipDao = dao;
        assertEquals(2, restarted.getAdList().size());
    }
}
