/*
 * Checks the screens that show web pages: the page name each home entry sends, the URL built from
 * it, the JavaScript bridge registered under galvavikDriverJSObj, and the links on the login
 * screen. The bridge answers a call by loading a javascript callback URL into the web view, so the
 * tests read the last loaded URL to see the answer arrive. The data itself is fetched afterwards
 * with appCall getCachedData under the key the call used. In the callback, the first argument is 1
 * on success and -1 on failure, and the last argument is 1 after a post and 0 after a get.
 */
package com.galvavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvavik.android.common.sharepreference.SPDConfigPreference;
import com.galvavik.driver.activity.GeneralWebView;
import com.galvavik.driver.activity.HomeActivity;
import com.galvavik.driver.activity.LoginAcitivity;
import com.galvavik.driver.activity.OrderDetailActivity;
import com.galvavik.driver.activity.RoutePlanActivity;
import com.galvavik.driver.activity.SPDWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class H5Test extends AppTest {

    private static String loaded(SPDWebView page) {
        // The last URL the web view loaded, javascript callbacks included.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static SPDWebView.JavaScriptObject bridge(SPDWebView page) {
        // The object the page registered with the web view under that name.
        return (SPDWebView.JavaScriptObject) shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("galvavikDriverJSObj");
    }

    private static SPDWebView openPage(String page) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SPDWebView.class);
        intent.putExtra("pageName", page);
        intent.putExtra("params", "");
        return Robolectric.buildActivity(SPDWebView.class, intent).setup().get();
    }

    @Test
    public void homeEntriesOpenTheirPages() throws Exception {
        login("13800000001", "123456", "沪A10001");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> RoutePlanTest.text(home, R.id.tv_task_tip).length() > 0);
        // The two arrays run in parallel: the i-th entry must start the web page screen with the
        // i-th page name.
        int[] ids = {R.id.car_type, R.id.driver_integral, R.id.ll_today_task, R.id.ll_receipt, R.id.ll_driver_home};
        String[] pages = {"personalCenter", "account", "taskhall", "receipts", "driverhome"};
        Intent intent = null;
        for (int i = 0; i < ids.length; i++) {
            click(home.findViewById(ids[i]));
            intent = waitStarted(SPDWebView.class);
            assertEquals(pages[i], intent.getStringExtra("pageName"));
        }
        SPDWebView page = Robolectric.buildActivity(SPDWebView.class, intent).setup().get();
        // The expected URL is the bundled index page with the user id 1001 from login, the city,
        // the H5 version from the config preference and a trailing query, followed by the page
        // name as the fragment.
        assertEquals("file:///android_asset/html/index.html?uid=1001&city=021&v="
                + SPDConfigPreference.getInstance().getH5Version() + "&a=b#driverhome?", loaded(page));
        // one-way orders wait until the task is done, unless the server's config allows them
        click(home.findViewById(R.id.ll_account_message));
        assertEquals("有任务进行中，暂不能接单程单", ShadowToast.getTextOfLatestToast());
        // Setting _oneway to 1 in the server config lets one-way orders open even while a task is
        // running.
        SPDConfigPreference.getInstance().set(Collections.singletonMap("_oneway", (Object) 1));
        click(home.findViewById(R.id.ll_account_message));
        assertEquals("oneWayOrder", waitStarted(SPDWebView.class).getStringExtra("pageName"));
    }

    @Test
    public void bridgeCallsReachTheServerAndTheApp() throws Exception {
        login("13800000001", "123456", "沪A10001");
        final SPDWebView page = openPage("tasks");
        final SPDWebView.JavaScriptObject js = bridge(page);
        js.post("currentStatus", "driver", "");
        waitFor(() -> loaded(page).equals("javascript:SPD_APP.jsCallback('1','driver', '', 1 )"));
        String cached = js.appCall("getCachedData", "driver");
        assertTrue(cached, cached.contains("\"status\":1") && cached.contains("王建国"));
        // a failed post reports the server's code and message to the page
        js.post("noSuchCall", "broken", "a%3D1");
        waitFor(() -> loaded(page).equals("javascript:SPD_APP.jsCallback('-1','broken', '', 1 )"));
        String failed = js.appCall("getCachedData", "broken");
        assertTrue(failed, failed.contains("\"status\":-1") && failed.contains("-404"));
        // A combined URL with two file names after the double question mark returns both files'
        // contents under one key.
        js.get("http://api.driverapp.example/h5??config.js,header.css?x=1", "files");
        waitFor(() -> loaded(page).equals("javascript:SPD_APP.jsCallback('1','files', '', 0 )"));
        String files = js.appCall("getCachedData", "files");
        assertTrue(files, files.contains("SPD_CONFIG") && files.contains(".header"));
        js.get("http://api.driverapp.example/h5??config.js", "bare");
        waitFor(() -> loaded(page).equals("javascript:SPD_APP.jsCallback('1','bare', '', 0 )"));
        // Parameters arrive URL-encoded as key=value pairs.
        js.getAddress("places", "keyword%3D%E4%BA%BA%E6%B0%91");
        waitFor(() -> loaded(page).contains("'places'"));
        assertTrue(js.appCall("getCachedData", "places").contains("人民大道120号"));
        // a search that finds nothing still answers the page
        js.getAddress("nowhere", "keyword%3Dzzz");
        waitFor(() -> loaded(page).contains("'nowhere'"));
        // a link to another site leaves the page and its bridge for the browser
        WebView web = page.findViewById(R.id.web_view);
        // The web view client is called directly with a URL of another site: it must start a view
        // intent and leave the page where it was, so the last loaded URL is still the earlier
        // callback.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.site.example/x.html");
        assertEquals("http://m.site.example/x.html", nextStarted().getDataString());
        assertTrue(loaded(page).contains("'nowhere'"));
        // The saved address is given as encoded pairs joined by an encoded ampersand and comes
        // back from getLastAddress as JSON.
        js.appCall("savedLastAddress", "startAddress%3D%E4%BA%BA%E6%B0%91%E5%B9%BF%E5%9C%BA%26volume%3D2");
        assertTrue(js.appCall("getLastAddress", "").contains("\"startAddress\":\"人民广场\""));
        js.appCall("clearLastAddress", "");
        assertFalse(js.appCall("getLastAddress", "").contains("人民广场"));
        js.appCall("setTitle", "title%3D%E6%88%91%E7%9A%84");
        js.appCall("setMenu", "title%3D%E8%8F%9C%E5%8D%95");
        // Title and menu text are set through the main looper, so it is idled before the views are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("我的", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("菜单", ((TextView) page.findViewById(R.id.tv_memu)).getText().toString());
        js.appCall("showToast", "message%3D%E5%A5%BD");
        assertEquals("好", ShadowToast.getTextOfLatestToast());
        assertTrue(js.appCall("getNetStatus", "").contains("\"netStatus\":true"));
        js.appCall("goOrderDetail", "5001");
        assertEquals(5001, waitStarted(OrderDetailActivity.class).getIntExtra("tid", 0));
        openPage("tasks");
        js.appCall("goRoutePlanActivity", "");
        waitStarted(RoutePlanActivity.class);
        js.appCall("goHome", "");
        waitStarted(HomeActivity.class);
        js.appCall("goLogin", "");
        waitStarted(LoginAcitivity.class);
    }

    @Test
    public void loginScreenOpensTheProtocolAndJoinPages() throws Exception {
        LoginAcitivity login = Robolectric.buildActivity(LoginAcitivity.class).setup().get();
        int[] ids = {R.id.tv_driver_protoco, R.id.tv_driver_register_protoco, R.id.tv_join};
        String[] urls = {"http://img.cdn.example//driver/html/fuwuxieyi.html", "http://img.cdn.example//driver/html/zhucexieyi.html",
                "http://m.site.example/html/driver/app/join.html"};
        for (int i = 0; i < ids.length; i++) {
            click(login.findViewById(ids[i]));
            Intent intent = waitStarted(GeneralWebView.class);
            GeneralWebView page = Robolectric.buildActivity(GeneralWebView.class, intent).setup().get();
            // The web view is the first child of the content view; the title shown must be the one
            // passed in the intent.
            assertEquals(urls[i], shadowOf((WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
            assertEquals(intent.getStringExtra("title"), ((TextView) page.findViewById(R.id.title)).getText().toString());
            // the page the web view loads, as the server gives it
            try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(urls[i]).openStream(), "UTF-8")) {
                // The \A delimiter makes the scanner return the whole response as one token, which
                // must contain an h1 heading.
                assertTrue(in.useDelimiter("\\A").next().contains("<h1>"));
            }
        }
    }
}
