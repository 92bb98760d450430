/*
 * Robolectric tests that drive WebViewActivity through its real entry points. Each test launches
 * it from the launcher intent, calls its JavaScript bridges by reflection, feeds results back
 * through WebView clients, RxBus, permission callbacks and child activities, then checks the last
 * loaded URL, evaluated scripts, toasts, dialogs, started intents and stored SPUtil values. A
 * MockWebServer whose base URL goes into SPUtil before every launch plays the backend. Background
 * work is awaited by polling while idling the main looper. The stubbed JPush and ShareSDK are read
 * directly to see what the app handed them.
 */
package com.brarolia.hypf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.alipay.sdk.app.PayTask;
import com.brarolia.hypf.app.AMTApplication;
import com.brarolia.hypf.rxbus.RxBus;
import com.brarolia.hypf.ui.activity.ErrorActivity;
import com.brarolia.hypf.ui.activity.PhotoActivity;
import com.brarolia.hypf.ui.activity.ShopManagerActivity;
import com.brarolia.hypf.ui.activity.WebViewActivity;
import com.brarolia.hypf.util.SPUtil;
import com.brarolia.hypf.wxapi.WXPayEntryActivity;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.modelpay.PayResp;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * The page every test expects once the device is online, in the start test and in the network
     * test.
     */
    private static final String HOME = "http://webapp.example/h5/huawei/hypf";
    /**
     * Values reappear in loginKeepsUserAndBindsPush: the token, the user id, is_vip and dk_is_vip
     * give "t1 42 1 0" there. The extra "x" field shows that parsing tolerates unknown keys.
     */
    private static final String USER = "{\"token\":\"t1\",\"userId\":\"42\",\"is_vip\":\"1\",\"dk_is_vip\":\"0\",\"x\":0}";
    private final Context app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Maps request path to canned response; a ConcurrentHashMap because the server thread reads it
     * while test code replaces entries.
     */
    private final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    private ActivityController<WebViewActivity> controller;
    private WebViewActivity activity;
    private WebView webView;

    @Before
    public void startServer() throws Exception {
        // Any path without an entry answers 404, which the tests use as the failing case for
        // downloads and for the version check.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return replies.getOrDefault(request.getPath(), new MockResponse().setResponseCode(404));
            }
        });
        server.start();
        // Written before any launch, so the requests the app makes go to this server; the login
        // test sees them arrive there.
        SPUtil.put("KEY_BASE_URL", server.url("/").toString());
        // FileProvider caches its path strategy per authority in a static map; clearing it keeps a
        // strategy built against an earlier test's application directories from being reused.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void stop() throws Exception {
        // controller stays null when a test never launches, and rxBusStopsDeliveringAfterDestroy
        // clears it after destroying the activity itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.shutdown();
    }

    /**
     * agreed is stored negated as KEY_FIRST_INTER, so launch(true) starts as if the privacy
     * agreement was already accepted. setup() drives the activity through create, start, resume
     * and visible.
     */
    private void launch(boolean agreed) {
        SPUtil.put("KEY_FIRST_INTER", !agreed);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage("com.brarolia.hypf");
        controller = Robolectric.buildActivity(WebViewActivity.class, launcher).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
    }

    private void js(String bridge, Object... args) throws Exception {
        Object target = shadowOf(webView).getJavascriptInterface(bridge);
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                method.setAccessible(true);
                method.invoke(target, args);
            }
        }
    }

    /**
     * Wraps data in the success envelope, e.g. reply("/api/version/check",
     * "{\"newversion\":\"1.0.0\"}") serves {"code":200,"msg":"ok","data":{"newversion":"1.0.0"}}.
     */
    private void reply(String path, String data) {
        replies.put(path, new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}"));
    }

    /**
     * Serves raw bytes unwrapped and returns the absolute URL, so it can be embedded in another
     * reply such as the update URL.
     */
    private String serve(String path, byte[] body) {
        replies.put(path, new MockResponse().setBody(new Buffer().write(body)));
        return server.url(path).toString();
    }

    /**
     * Makes the package manager report the package as installed, which the Alipay and WeChat paths
     * check before acting.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature("00")};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * A null info leaves no active network, which NetworkStateHelper reports as lost. The
     * broadcast is not sticky, so it is never skipped as the initial one. idle() delivers it on
     * the main looper.
     */
    private void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static NetworkInfo connected(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    /**
     * Result 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED; the permission name is a
     * placeholder the activity receives unchanged.
     */
    private void grant(int code, int result) {
        activity.onRequestPermissionsResult(code, new String[]{"p"}, new int[]{result});
        idle();
    }

    private String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Each call consumes one started intent and returns null once none are left, which pageErrors
     * relies on to prove that a second activity was not started.
     */
    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String hint(int resId) {
        return app.getString(resId);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The latest dialog must be an AlertDialog, or the cast fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, and idles the main looper between polls
     * so results posted from worker threads get delivered. It returns the final check, so a
     * timeout shows up as false.
     */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        return done.getAsBoolean();
    }

    @Test
    public void start() {
        launch(false);
        // The shadow keeps its bridges in a private map, read here by field name to count them.
        Map<String, Object> bridges = ReflectionHelpers.getField(shadowOf(webView), "javascriptInterfaces");
        System.out.println("URL loaded: " + lastUrl());
        System.out.println("User agent: " + webView.getSettings().getUserAgentString());
        System.out.println("JS bridges (" + bridges.size() + "): " + new TreeSet<>(bridges.keySet()));
        assertEquals(HOME, lastUrl());
        assertEquals("android_hypf", webView.getSettings().getUserAgentString());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // One bridge per JavaScript entry point; adding or removing one changes this count.
        assertEquals(18, bridges.size());
    }

    @Test
    public void networkChangesSwitchHomeUntilAPageLoads() {
        // Offline before launch, so the activity starts on the bundled asset page instead of HOME.
        network(null);
        launch(false);
        assertEquals("file:///android_asset/index.html", lastUrl());
        network(connected(ConnectivityManager.TYPE_MOBILE));
        assertEquals(HOME, lastUrl());
        network(null);
        network(connected(ConnectivityManager.TYPE_WIFI));
        assertEquals(HOME, lastUrl());
        // Once a page has finished loading, losing the network no longer replaces the URL.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, HOME);
        network(null);
        assertEquals(HOME, lastUrl());
        // In-app hash routes under HOME stay inside the WebView, and even after such a navigation
        // a network loss keeps HOME.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, HOME + "/#/my"));
        network(null);
        assertEquals(HOME, lastUrl());
    }

    @Test
    public void pageFinishedStoresVersion() {
        launch(false);
        // Set after launch, so the value is read at onPageFinished and prefixed with "V" in the
        // localStorage script.
        SPUtil.put("KEY_VERSION", "1.0.0");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, HOME);
        assertEquals("window.localStorage.setItem('hypf_version', 'V1.0.0')", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void agreementStartsServicesAndStoresSupport() throws Exception {
        // Entries are told apart by service_name. The last one has no service_content, so only its
        // image is stored, and "abcdefg" in the assertion is content plus image of the first three
        // services followed by that image.
        reply("/api/version/check", "{\"newversion\":\"1.0.0\"}");
        reply("/api/support/list", "[{\"service_name\":\"7天无理由\",\"service_content\":\"a\",\"service_img_url\":\"b\"},"
                + "{\"service_name\":\"支持换码\",\"service_content\":\"c\",\"service_img_url\":\"d\"},"
                + "{\"service_name\":\"支持换款\",\"service_content\":\"e\",\"service_img_url\":\"f\"},"
                + "{\"service_name\":\"实名认证\",\"service_img_url\":\"g\"}]");
        launch(false);
        js("acceptPrivateAgreement");
        // Both requests run in the background after accepting, so the test waits until the last
        // value of each has been written.
        assertTrue(await(() -> SPUtil.get("KEY_AUTH_IMG", null) != null && SPUtil.get("KEY_SERVICE_VERSION", null) != null));
        assertEquals("abcdefg", "" + SPUtil.get("KEY_SEVEN_CONTENT", "") + SPUtil.get("KEY_SEVEN_IMG", "")
                + SPUtil.get("KEY_HUANMA_CONTENT", "") + SPUtil.get("KEY_HUANMA_IMG", "")
                + SPUtil.get("KEY_HUANKUAN_CONTENT", "") + SPUtil.get("KEY_HUANKUAN_IMG", "") + SPUtil.get("KEY_AUTH_IMG", ""));
        // The defaults passed to get differ from the expected values, so a match proves each value
        // was written; KEY_FIRST_INTER flips to false once the agreement is accepted.
        assertEquals("false false 1.0.0", SPUtil.get("KEY_FIRST_INTER", true) + " " + SPUtil.get("KEY_IS_LOGIN", true) + " " + SPUtil.get("KEY_VERSION", ""));
        assertTrue(MobSDK.isPolicyGranted());
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        // Bus code 155 with "9000" must now reach a subscription made during startup and load
        // aliPaySuc.
        RxBus.getDefault().post(155, "9000");
        idle();
        assertEquals("javascript:aliPaySuc();", lastUrl());
    }

    @Test
    public void newerVersionOffersUpdateAndInstallsDownload() throws Exception {
        // Version 1.0.1 is newer than 1.0.0, and the download URL points at a one-byte body served
        // by the mock server.
        reply("/api/version/check", "{\"newversion\":\"1.0.1\",\"updtype\":\"1\",\"updinfo\":\"n\",\"updurl\":\"" + serve("/a.apk", new byte[]{1}) + "\"}");
        launch(true);
        js("checkUpdate");
        // Waits for a second dialog; the latest one, the update prompt, is the one inspected.
        assertTrue(await(() -> ShadowDialog.getShownDialogs().size() == 2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With updtype "1" the prompt keeps its cancel button, unlike updtype "2" in
        // forcedUpdateHasNoCancel.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        dialog.findViewById(R.id.tv_ok).performClick();
        // Confirming downloads the file and starts an install intent whose data is a FileProvider
        // content URI under the app's authority.
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent install = started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.brarolia.hypf.h5.fileprovider", install.getData().getAuthority());
        // Granting request code 141 must start one more activity.
        grant(141, 0);
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
    }

    @Test
    public void forcedUpdateHasNoCancel() throws Exception {
        // updtype "2" makes the prompt mandatory: no cancel button and not cancelable. updurl is
        // never fetched in this test.
        reply("/api/version/check", "{\"newversion\":\"2.0.0\",\"updtype\":\"2\",\"updinfo\":\"n\",\"updurl\":\"h.apk\"}");
        launch(false);
        js("checkUpdate");
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).getVisibility());
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    @Test
    public void sameVersionOrFailedCheckSaysLatest() throws Exception {
        launch(false);
        // Three replies must all end as "已经是最新版本" ("already the latest version"): the same
        // version, code 500 without data, and no entry, which the dispatcher turns into 404.
        for (String reply : new String[]{"{\"code\":200,\"data\":{\"newversion\":\"1.0.0\"}}", "{\"code\":500}", null}) {
            replies.remove("/api/version/check");
            if (reply != null) {
                replies.put("/api/version/check", new MockResponse().setBody(reply));
            }
            // Clears earlier toasts so the wait is satisfied only by the toast from this round.
            ShadowToast.reset();
            js("checkUpdate");
            assertTrue(reply, await(() -> "已经是最新版本".equals(toast())));
        }
        // None of the three cases may open an update dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginKeepsUserAndBindsPush() throws Exception {
        launch(true);
        js("loginUserInfo", USER);
        assertEquals("42", AMTApplication.getUserInfo().getUserId());
        // Compares every stored login value in one string so a failure shows them all: token, main
        // user id, VIP flag, dk flag, the login flag and the login user id.
        assertEquals("t1 42 1 0 true 42", SPUtil.get("KEY_TOKEN", "") + " " + SPUtil.get("KEY_MAIN_USER_ID", "") + " "
                + SPUtil.get("KEY_IS_VIP", "") + " " + SPUtil.get("KEY_IS_DK", "") + " " + SPUtil.get("KEY_IS_LOGIN", false)
                + " " + SPUtil.get("KEY_LOGIN_USERID", ""));
        RecordedRequest request;
        // Skips other requests, such as startup calls, until the bind arrives. takeRequest gives
        // null after five seconds, and the following getPath call then fails the test.
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!request.getPath().equals("/api/jpush/bind"));
        String body = request.getBody().readUtf8();
        // The bind body must carry the user id, the token and the registration id the JPush stub
        // created at init.
        assertTrue(body, body.contains("\"42\"") && body.contains("\"t1\"") && body.contains(JPushInterface.getRegistrationID(app)));
        controller.pause().stop().destroy();
        // A fresh launch must still see the login stored in preferences.
        launch(true);
        assertEquals("true 42", SPUtil.get("KEY_IS_LOGIN", false) + " " + SPUtil.get("KEY_LOGIN_USERID", ""));
    }

    @Test
    public void wxLoginWritesWeChatUserIntoPage() throws Exception {
        launch(false);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // With an empty db the ShareSDK stub answers showUser with onError, so nothing may be
        // written into the page.
        wechat.getDb().clear();
        js("wxLogin");
        idle();
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        // The apostrophe checks escaping: the injected script must contain 'O\'Neil' so it does
        // not break the quoted string.
        wechat.getDb().put("nickname", "O'Neil");
        wechat.getDb().put("unionid", "u1");
        js("wxLogin");
        idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("'wx_nickname', 'O\\'Neil'") && script.contains("'wx_openid', 'u1'"));
        // Offline, wxLogin must show the "network not connected" toast (网络未连接，请检查网络环境) instead of
        // signing in.
        network(null);
        js("wxLogin");
        idle();
        assertEquals("网络未连接，请检查网络环境 ~", toast());
    }

    @Test
    public void aliPayNeedsAlipayAndAnswersEachResult() throws Exception {
        launch(true);
        // Lets any toast raised during startup appear first, so the next assertion sees the
        // bridge's own toast.
        await(() -> toast() != null);
        js("aliPay", "order");
        idle();
        assertEquals(hint(R.string.install_zfb_hint), toast());
        install("com.eg.android.AlipayGphone");
        // The PayTask stub returns whatever status is set here; 9000 must lead to aliPaySuc.
        PayTask.setResultStatus("9000");
        js("aliPay", "order");
        assertTrue(await(() -> "javascript:aliPaySuc();".equals(lastUrl())));
        // Each status maps to its hint in order: 8000 to the pending-result text, 6001 to cancel
        // and 4000 to fail.
        String[] codes = {"8000", "6001", "4000"};
        int[] hints = {R.string.pay_result_loading, R.string.pay_result_cancel, R.string.pay_result_fail};
        for (int i = 0; i < 3; i++) {
            PayTask.setResultStatus(codes[i]);
            js("aliPay", "order");
            String expected = hint(hints[i]);
            assertTrue(codes[i], await(() -> expected.equals(toast())));
        }
    }

    @Test
    public void wxPaySendsOrderAndAnswersResult() throws Exception {
        launch(true);
        await(() -> toast() != null);
        js("wxPay", "{}");
        idle();
        assertEquals(hint(R.string.install_wx_hint), toast());
        install("com.tencent.mm");
        js("wxPay", "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        // The WeChat SDK logs sendReq when it dispatches a request, which proves the order was
        // handed to WeChat.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.startsWith("sendReq")));
        // The entry screen finishes in onCreate, but its onResp can still be called directly to
        // post a result on bus code 154.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        entry.onResp(resp);
        idle();
        assertEquals("javascript:wxPaySuc();", lastUrl());
        // A new PayResp has errCode 0, which produced wxPaySuc above; -2 must give the cancel hint
        // and -1 the fail hint.
        resp.errCode = -2;
        entry.onResp(resp);
        idle();
        assertEquals(hint(R.string.pay_result_cancel), toast());
        resp.errCode = -1;
        entry.onResp(resp);
        idle();
        assertEquals(hint(R.string.pay_result_fail), toast());
    }

    @Test
    public void openWxStartsWeChatWhenInstalled() throws Exception {
        launch(false);
        js("openWx");
        idle();
        assertEquals(hint(R.string.install_wx_hint), toast());
        // Once WeChat counts as installed, openWx starts WeChat's launcher activity by explicit
        // class name.
        install("com.tencent.mm");
        js("openWx");
        assertEquals("com.tencent.mm.ui.LauncherUI", started().getComponent().getClassName());
    }

    @Test
    public void downloadImgSavesToAlbumOrFails() throws Exception {
        launch(false);
        // A valid 4x4 PNG must be saved as exactly one file in the public Pictures folder.
        js("downloadImg", serve("/a.png", png(4, 4)));
        assertTrue(await(() -> "javascript:downloadSuc();".equals(lastUrl())));
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
        // This path has no reply entry, so the 404 from the dispatcher must make the page receive
        // downloadFail.
        js("downloadImg", server.url("/none.png").toString());
        assertTrue(await(() -> "javascript:downloadFail();".equals(lastUrl())));
    }

    @Test
    public void downloadBase64ImgSavesUnderDbshy() throws Exception {
        launch(false);
        // The data-URL prefix is part of the argument; the decoded image lands under external
        // storage in "dbshy".
        js("downloadBase64Img", "data:image/jpeg;base64," + Base64.encodeToString(png(2, 2), Base64.DEFAULT));
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "dbshy").list().length);
    }

    @Test
    public void shareImgWxDownloadsSavesAndShares() throws Exception {
        launch(false);
        js("shareImgWx", serve("/s.png", png(5, 3)));
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // Width 5 identifies the downloaded bitmap among the shares kept by the stub, and the same
        // image must also be saved to Pictures.
        assertTrue(await(() -> wechat.getSharedParams() != null && wechat.getSharedParams().getImageData().getWidth() == 5));
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
    }

    @Test
    public void shareBase64ImgWxSharesToFriends() throws Exception {
        launch(false);
        js("shareBase64ImgWx", Base64.encodeToString(png(6, 2), Base64.DEFAULT));
        // Width 6 tells this share apart from other tests' images; it must go to the Wechat
        // friends platform.
        assertEquals(6, ShareSDK.getPlatform(Wechat.NAME).getSharedParams().getImageData().getWidth());
    }

    @Test
    public void shareBase64ImgWxCircleSharesToMoments() throws Exception {
        launch(false);
        js("shareBase64ImgWxCircle", Base64.encodeToString(png(7, 2), Base64.DEFAULT));
        // The same check against WechatMoments, using width 7 so a leftover friends share cannot
        // match.
        assertEquals(7, ShareSDK.getPlatform(WechatMoments.NAME).getSharedParams().getImageData().getWidth());
    }

    @Test
    public void openShopManagerLoadsUsersPage() throws Exception {
        launch(false);
        // Without a user the manager is opened with userId "0"; after loginUserInfo the id becomes
        // 42.
        AMTApplication.setUserInfo(null);
        js("openShopManager");
        assertEquals("0", started().getStringExtra("userId"));
        js("loginUserInfo", USER);
        js("openShopManager");
        // The second open is replayed into a real ShopManagerActivity, whose WebView is the first
        // child of the content view.
        ShopManagerActivity shop = Robolectric.buildActivity(ShopManagerActivity.class, started()).setup().get();
        // The URL must end with the logged-in id taken from USER.
        WebView page = (WebView) ((ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("userId=42"));
    }

    @Test
    public void exitAppFinishesScreens() throws Exception {
        launch(false);
        js("exitApp");
        // exitApp must finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusBarModesSetIcons() throws Exception {
        launch(false);
        js("StatusBarDarkMode");
        idle();
        View decor = activity.getWindow().getDecorView();
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        // Dark mode means a transparent status bar with the light-status-bar flag set, which gives
        // dark icons; light mode clears that flag.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        js("StatusBarLightMode");
        idle();
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void callPhoneOpensDialer() throws Exception {
        launch(false);
        js("callPhone", "10086");
        Intent intent = started();
        assertEquals(Intent.ACTION_DIAL + " tel:10086", intent.getAction() + " " + intent.getDataString());
    }

    @Test
    public void fileChooserPicksImagesUpToLimit() throws Exception {
        launch(true);
        // Limits the picker to two images; the limit reaches PhotoActivity as the "num" extra.
        js("setPhotoNum", 2);
        Uri[][] chosen = new Uri[1][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> chosen[0] = uris, null);
        // Opening the chooser first asks for a permission under request code 250, and the picker
        // starts only after it is granted.
        assertEquals(250, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant(250, 0);
        Intent intent = started();
        assertEquals(2, intent.getIntExtra("num", 0));
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        // Four URIs, m/0 to m/3, are offered while only m/0 to m/2 have content. The answer still
        // holds two entries, so the limit of two bounds the result.
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://m/0"));
        for (int i = 0; i < 3; i++) {
            clip.addItem(new ClipData.Item(Uri.parse("content://m/" + (i + 1))));
            shadowOf(app.getContentResolver()).registerInputStream(Uri.parse("content://m/" + i), new ByteArrayInputStream(png(1, 1)));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Answers the picker that PhotoActivity itself started for a result, with the clip of
        // chosen URIs.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        idle();
        // Chosen images come back to the page as file: URIs, not the content: URIs offered.
        assertEquals(2, chosen[0].length);
        assertEquals("file", chosen[0][0].getScheme());
    }

    @Test
    public void fileChooserCancelOrDenialAnswersNull() throws Exception {
        launch(true);
        boolean[] answered = new boolean[1];
        // answered becomes true only when the callback receives null, meaning nothing was chosen.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> answered[0] = uris == null, null);
        grant(250, 0);
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, started()).setup().get();
        // Cancelling the picker must answer the chooser with null.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(answered[0]);
        answered[0] = false;
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> answered[0] = uris == null, null);
        // A denied permission answers null at once, and confirming the dialog that follows opens
        // this app's details settings.
        grant(250, -1);
        assertTrue(answered[0]);
        confirm();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().getAction());
    }

    @Test
    public void backKeyExitsOnHomeTabsAndGoesBackElsewhere() {
        launch(false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Keys other than back are not consumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, HOME + "/#/detail");
        shadowOf(webView).setCanGoBack(true);
        // On a route other than the home tab, with history present, back goes back in the WebView
        // exactly once.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, HOME + "/#/");
        // On the home route the first back only shows the double-press hint; the second back
        // finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        assertEquals(hint(R.string.double_click_exit_hint), toast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageErrorsOpenErrorScreenCancelSslAndHandOffLinks() {
        launch(false);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "";
            }
        };
        // A host-lookup error is reported once for HOME and once for another host.
        for (String url : new String[]{HOME, "http://other.example/"}) {
            // The proxy answers getUrl with the loop's URL and true for every other method, so
            // main-frame checks see a main-frame request.
            client.onReceivedError(webView, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : true), error);
        }
        ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, started()).setup().get();
        // Two errors start only one activity.
        assertNull(started());
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
        SslErrorHandler ssl = Shadow.newInstanceOf(SslErrorHandler.class);
        // An SSL error must be cancelled, never allowed to proceed.
        client.onReceivedSslError(webView, ssl, null);
        assertTrue(shadowOf(ssl).wasCancelCalled());
        // A weixin: link is not loaded in the WebView; it is handed to the system as an intent
        // carrying the same URI.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://dl/scan"));
        assertEquals("weixin://dl/scan", started().getDataString());
    }

    @Test
    public void busCodesFromOtherParts() throws Exception {
        launch(true);
        // Bus code 297 makes the page run changeAccountApp.
        RxBus.getDefault().post(297, "{\"id\":1}");
        idle();
        assertEquals("javascript:changeAccountApp();", lastUrl());
        // Bus code 303 shows a dialog whose confirmation opens the all-files-access settings
        // screen.
        RxBus.getDefault().post(303, "");
        idle();
        confirm();
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, started().getAction());
        js("downloadImg", serve("/b.png", png(2, 2)));
        assertTrue(await(() -> "javascript:downloadSuc();".equals(lastUrl())));
        // Resets the last URL so that only a new download result can make it downloadSuc again
        // after code 58 is granted.
        webView.loadUrl("about:blank");
        grant(58, 0);
        assertTrue(await(() -> "javascript:downloadSuc();".equals(lastUrl())));
        // Denying code 141 shows a dialog that leads to this app's details settings.
        grant(141, -1);
        confirm();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().getAction());
    }

    @Test
    public void rxBusStopsDeliveringAfterDestroy() {
        launch(true);
        // Destroying the activity must end its bus subscriptions, so code 155 no longer changes
        // the loaded URL.
        controller.pause().stop().destroy();
        controller = null;
        RxBus.getDefault().post(155, "9000");
        idle();
        assertEquals(HOME, lastUrl());
    }
}
