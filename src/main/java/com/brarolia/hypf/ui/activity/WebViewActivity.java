/*
 * Hosts the app's web front end in one ProgressWebView and gives its pages native features through
 * named JavaScript bridge objects: dialing, payments, WeChat login and sharing, image download,
 * status bar style, update checks and login storage. Results go back to the page as injected
 * JavaScript that calls window functions or writes localStorage. Permission answers, payment
 * results and picked photos arrive as RxBus events, routed by integer code to the @RxSubscribe
 * methods. Those methods only receive events after initAfterAgreement has registered this
 * activity. initData picks an online or bundled home page, configures the WebView, loads the page,
 * and runs the post-agreement setup if the agreement was accepted on an earlier launch.
 */
package com.brarolia.hypf.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.darsh.multipleimageselect.models.Image;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.brarolia.hypf.R;
import com.brarolia.hypf.app.AMTApplication;
import com.brarolia.hypf.bean.SupportBean;
import com.brarolia.hypf.bean.UserInfo;
import com.brarolia.hypf.bean.VersionInfo;
import com.brarolia.hypf.listener.OnViewClickListener;
import com.brarolia.hypf.login.ThirdLoginCallback;
import com.brarolia.hypf.login.ThirdLoginHelper;
import com.brarolia.hypf.pay.AliPayHelper;
import com.brarolia.hypf.pay.WxPayHelper;
import com.brarolia.hypf.presenter.BindJpushPresenter;
import com.brarolia.hypf.presenter.IndexImgPresenter;
import com.brarolia.hypf.presenter.SupportListPresenter;
import com.brarolia.hypf.presenter.VersionUpdatePresenter;
import com.brarolia.hypf.rxbus.BaseBus;
import com.brarolia.hypf.rxbus.EventThread;
import com.brarolia.hypf.rxbus.RxBus;
import com.brarolia.hypf.rxbus.RxSubscribe;
import com.brarolia.hypf.ui.widget.ProgressWebView;
import com.brarolia.hypf.update.ApkDownloader;
import com.brarolia.hypf.util.AppInfoUtil;
import com.brarolia.hypf.util.AppInstallUtil;
import com.brarolia.hypf.util.AppManager;
import com.brarolia.hypf.util.CommonUtil;
import com.brarolia.hypf.util.DeviceUtil;
import com.brarolia.hypf.util.ImageSaveUtil;
import com.brarolia.hypf.util.NetworkUtil;
import com.brarolia.hypf.util.PermissionUtil;
import com.brarolia.hypf.util.SPUtil;
import com.brarolia.hypf.util.ShareUtil;
import com.brarolia.hypf.util.StatusBarUtil;
import com.brarolia.hypf.util.ToastUtil;
import com.brarolia.hypf.util.WindowUtil;
import com.brarolia.hypf.view.base.BaseActivity;
import com.brarolia.hypf.view.base.BaseView;
import com.brarolia.hypf.view.dialog.UpdateDialog;
import com.brarolia.hypf.view.network.NetworkStateHelper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebViewActivity extends BaseActivity implements OnViewClickListener, BaseView, NetworkStateHelper.NetworkStateCallback {
    /**
     * Window in milliseconds within which a second back press exits the app instead of showing the
     * hint again.
     */
    private static final long DOUBLE_CLICK_TIME = 2000;
    private ProgressWebView webView;
    /**
     * Time of the last back press that showed the exit hint; 0 means none yet, so the first press
     * always shows the hint.
     */
    private long lastBackTime = 0;
    /**
     * Pending file chooser callback from the page; photoSelect or cancelFilePathCallback must
     * answer it exactly once and then clear it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Uri prepared by openCamera; it is returned to the page when the picked photo list contains
     * an empty path.
     */
    private Uri cameraUri;
    /**
     * Upper limit on photos the picker may return; the page sets it through setPhotoNum and
     * openPhotoPicker passes it to PhotoActivity as "num".
     */
    int photoNum = 9;

    /**
     * Each bridge class is registered in init under a window name, so page script calls
     * window.callPhone.callPhone(number); bridge methods run on the WebView's JavaScript thread,
     * not the UI thread.
     */
    class CallPhoneBridge {
        @JavascriptInterface
        public void callPhone(String phoneNumber) {
            // The number is kept on the activity first; ACTION_DIAL only opens the dialer with it
            // filled in and does not place the call.
            WebViewActivity.this.phoneNumber = phoneNumber;
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    class PhotoNumBridge {
        @JavascriptInterface
        public void setPhotoNum(int photoNum){
            WebViewActivity.this.photoNum = photoNum;
        }
    }

    class AliPayBridge {
        @JavascriptInterface
        public void aliPay(String orderSign) {
            // Without the Alipay app the page only gets a toast, and no payment starts.
            if (!AppInstallUtil.isAliPayInstalled(WebViewActivity.this)) {
                ToastUtil.showRes(R.string.install_zfb_hint);
                return;
            }
            // 155 is the RxBus code walletRecharge subscribes to, so the payment result comes back
            // there.
            AliPayHelper.pay(WebViewActivity.this, orderSign, 155);
        }
    }

    class WxPayBridge {
        @JavascriptInterface
        public void wxPay(String orderSign) {
            // Without WeChat installed no order is submitted and only a toast is shown; the result
            // of a submitted order arrives later in wxPay.
            if (!AppInstallUtil.isWeChatInstalled(WebViewActivity.this)) {
                ToastUtil.showRes(R.string.install_wx_hint);
                return;
            }
            new WxPayHelper(WebViewActivity.this).subWXPayInfo(orderSign);
        }
    }

    class AgreementBridge {
        @JavascriptInterface
        public void acceptPrivateAgreement() {
            // Lets the page report that the privacy agreement was accepted, which starts SDK setup
            // and event registration.
            initAfterAgreement();
        }
    }

    class DarkStatusBarBridge {
        @JavascriptInterface
        public void StatusBarDarkMode() {
            // Status bar changes touch the window, so they are posted to the UI thread instead of
            // running on the bridge thread.
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtil.setTransparent(WebViewActivity.this);
                    StatusBarUtil.setStatusBarDarkMode(WebViewActivity.this, true);
                }
            });
        }
    }

    class LightStatusBarBridge {
        @JavascriptInterface
        public void StatusBarLightMode() {
            // Same as the dark variant but with dark mode off; both make the status bar
            // transparent first.
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtil.setTransparent(WebViewActivity.this);
                    StatusBarUtil.setStatusBarDarkMode(WebViewActivity.this, false);
                }
            });
        }
    }

    class OpenWxBridge {
        @JavascriptInterface
        public void openWx() {
            // Launches the WeChat launcher screen by explicit component; NEW_TASK starts it in its
            // own task.
            if (AppInstallUtil.isWeChatInstalled(WebViewActivity.this)) {
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivity(intent);
            } else {
                ToastUtil.showRes(R.string.install_wx_hint);
            }
        }
    }

    class WxLoginBridge {
        @JavascriptInterface
        public void wxLogin() {
            // Login only starts with a network connection; otherwise a toast asks the user to
            // check the network.
            if (NetworkUtil.isConnected(WebViewActivity.this)) {
                startWxLogin(Wechat.NAME);
            } else {
                ToastUtil.showText("网络未连接，请检查网络环境 ~");
            }
        }
    }

    class LoginUserBridge {

        @JavascriptInterface
        public void loginUserInfo(String userJson) {
            try {
                // Jackson throws an IOException subclass on malformed JSON; it is caught below, so
                // no login state is stored or changed.
                UserInfo userInfo = new ObjectMapper().readValue(userJson, UserInfo.class);
                AMTApplication.setUserInfo(userInfo);
                // These preference keys are read elsewhere; KEY_LOGIN_USERID also feeds the userId
                // extra in ShopManagerBridge.
                SPUtil.put("KEY_TOKEN", userInfo.getToken());
                SPUtil.put("KEY_MAIN_USER_ID", userInfo.getUserId());
                SPUtil.put("KEY_IS_VIP", userInfo.getIs_vip());
                SPUtil.put("KEY_IS_DK", userInfo.getDk_is_vip());
                SPUtil.put("KEY_IS_LOGIN", true);
                SPUtil.put("KEY_LOGIN_USERID", userInfo.getUserId());
                // Closes the account screens and every other activity, leaving this WebView as the
                // only screen after login.
                AppManager.getAppManager().finishActivity(WebViewUserActivity.class);
                AppManager.getAppManager().finishActivity(ChangeAccountActivity2.class);
                AppManager.getAppManager().finishOtherActivities(WebViewActivity.class);
                // Binds push for the user just stored; its result comes back through onSuccess or
                // onFailure under jpushTag.
                jpushBinder = new BindJpushPresenter(jpushTag, WebViewActivity.this);
                jpushBinder.bind();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    class ShopManagerBridge {
        @JavascriptInterface
        public void openShopManager() {
            Intent intent = new Intent(WebViewActivity.this, ShopManagerActivity.class);
            // "0" is the value initAfterAgreement stores for a logged-out user on first launch.
            intent.putExtra("userId", (String) SPUtil.get("KEY_LOGIN_USERID", "0"));
            startActivity(intent);
        }
    }

    class ExitBridge {
        @JavascriptInterface
        public void exitApp() {
            AppManager.getAppManager().appExit();
        }
    }

    class UpdateBridge {
        @JavascriptInterface
        public void checkUpdate() {
            // Marks the check as requested by the user, so onSuccess and onFailure show the
            // "already latest" toast instead of staying silent.
            manualCheck = true;
            updateChecker = new VersionUpdatePresenter(updateTag, WebViewActivity.this);
            updateChecker.checkVersion();
        }
    }

    class DownloadImgBridge {
        @JavascriptInterface
        public void downloadImg(String imgUrl) {
            // Mode 0 makes the download consumer report success to the page after saving to the
            // album, without sharing.
            downloadMode = 0; // 下载模式
            // The URL is stored because before Android 10 the download only continues later in
            // writeStoragePermission, after the permission answer.
            downloadUrl = imgUrl;
            // From Android 10 the download starts at once; earlier versions first request storage
            // permission under RxBus code 58.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                downloadImageFile(imgUrl);
            } else {
                PermissionUtil.requestPermission(WebViewActivity.this, 58, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
    }

    class DownloadBase64Bridge {
        @JavascriptInterface
        public void downloadImg(String imgUrl) {
            // Decodes the base64 image in memory and writes it straight to external storage,
            // without a permission request.
            saveBitmapToFile(decodeBase64Image(imgUrl));
        }
    }

    class ShareBase64Bridge {
        @JavascriptInterface
        public void shareBase64ImgWx(String imgUrl) {
            Bitmap bitmap = decodeBase64Image(imgUrl);
            // The share callback is empty, so the page is never told whether the share succeeded.
            ShareUtil shareUtils = new ShareUtil(new ShareUtil.ShareCallback() {
                @Override
                public void onShareResult(int platform, Object object) {

                }
            }, WebViewActivity.this);
            shareUtils.shareBitmapToFriend(bitmap);
        }
    }

    class ShareCircleBridge {
        @JavascriptInterface
        public void shareBase64ImgWxCircle(String imgUrl) {
            // Same as ShareBase64Bridge but shares to WeChat Moments instead of to a friend.
            Bitmap bitmap = decodeBase64Image(imgUrl);
            ShareUtil shareUtils = new ShareUtil(new ShareUtil.ShareCallback() {
                @Override
                public void onShareResult(int platform, Object object) {

                }
            }, WebViewActivity.this);
            shareUtils.shareBitmapToMoments(bitmap);
        }
    }

    class ShareImgWxBridge {
        @JavascriptInterface
        public void shareImgWx(String imgUrl) {
            // Mode 1 makes downloadImageFile save the image and then share it to a WeChat friend
            // instead of reporting success.
            downloadUrl = imgUrl;
            downloadMode = 1; // 下载模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                downloadImageFile(imgUrl);
            } else {
                PermissionUtil.requestPermission(WebViewActivity.this, 58, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
    }

    public Bitmap decodeBase64Image(String base64Image) {
        // Only the JPEG data URL prefix is removed; for example "data:image/jpeg;base64,AAAA"
        // becomes "AAAA", while any other prefix is left in place. BitmapFactory returns null when
        // the bytes are not a decodable image.
        byte[] decodedBytes = Base64.decode(base64Image.replace("data:image/jpeg;base64,", ""), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Writes the bitmap as a full-quality JPEG into a "dbshy" folder at the external storage root,
     * named by the current time in milliseconds, and reports the outcome to the page through
     * downloadSuc or downloadFail.
     */
    public void saveBitmapToFile(Bitmap bitmap) {

        // 目标文件夹
        File file = Environment.getExternalStorageDirectory();
        file = new File(file, "dbshy");
        // mkdirs also creates missing parent folders; its result is not checked, so a failure
        // appears as an IOException when the stream opens.
        if (!file.exists()) {
            file.mkdirs();
        }

        // 目标文件
        file = new File(file, System.currentTimeMillis() + ".jpg");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // Flush and close must succeed before success is reported; an IOException from any
            // step sends downloadFail instead.
            bos.flush();
            bos.close();
            downloadSuc();
        } catch (IOException e) {
            e.printStackTrace();
            downloadFail();
        }
    }

    /**
     * Last URL reported by onPageFinished; onKeyDown checks how it ends to decide whether back
     * should exit.
     */
    private String currentUrl;

    /**
     * WeChat profile values from the last completed login, copied into the page's localStorage by
     * loginCallback.
     */
    private String wxNickname;
    private String wxHeadImg;
    private String wxOpenId;
    private ThirdLoginHelper loginHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected int getStatusBarType() {
        return 0;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // Registering for network changes lets onNetworkLost and the connect callbacks switch the
        // home page while no web page has loaded yet.
        webView = findViewById(R.id.webview);
        WindowUtil.setup(this);
        new NetworkStateHelper().register(this,this);
    }

    @Override
    public void initListener() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Configures the WebView and registers every bridge; initData calls it before the first
        // loadUrl so the first page already sees the bridges and clients.
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setSupportZoom(true);
            // Replaces the whole user agent with this fixed string, so the page can recognize the
            // app by it.
            settings.setUserAgentString("android_hypf");

        }
        // 允许https和http混用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Turns on remote inspection of WebView contents for every build of the app.
        WebView.setWebContentsDebuggingEnabled(true);
        // The second argument is the window property name pages use; for example
        // window.aliPay.aliPay(orderSign) reaches AliPayBridge.
        webView.addJavascriptInterface(new UpdateBridge(), "checkUpdate");
        webView.addJavascriptInterface(new ExitBridge(), "exitApp");
        webView.addJavascriptInterface(new DownloadImgBridge(), "downloadImg");
        webView.addJavascriptInterface(new DownloadBase64Bridge(), "downloadBase64Img");
        webView.addJavascriptInterface(new OpenWxBridge(), "openWx");
        webView.addJavascriptInterface(new ShareImgWxBridge(), "shareImgWx");
        webView.addJavascriptInterface(new ShareBase64Bridge(), "shareBase64ImgWx");
        webView.addJavascriptInterface(new ShareCircleBridge(), "shareBase64ImgWxCircle");
        webView.addJavascriptInterface(new WxLoginBridge(), "wxLogin");
        webView.addJavascriptInterface(new WxPayBridge(), "wxPay");
        webView.addJavascriptInterface(new AliPayBridge(), "aliPay");
        webView.addJavascriptInterface(new ShopManagerBridge(), "openShopManager");
        webView.addJavascriptInterface(new LoginUserBridge(), "loginUserInfo");
        webView.addJavascriptInterface(new AgreementBridge(), "acceptPrivateAgreement");
        webView.addJavascriptInterface(new DarkStatusBarBridge(), "StatusBarDarkMode");
        webView.addJavascriptInterface(new LightStatusBarBridge(), "StatusBarLightMode");
        webView.addJavascriptInterface(new PhotoNumBridge(), "setPhotoNum");
        webView.addJavascriptInterface(new CallPhoneBridge(), "callPhone");
        // The chrome client handles titles and file choosers; the page client handles errors, page
        // finish and link routing.
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());
        webView.setLongClickable(true);



    }

    private class ChromeClient extends WebChromeClient {


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Below Android 6 error pages are detected by title: a title containing 404, 500,
            // Error or the Chinese "page cannot open" text replaces the page with about:blank.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")||title.contains("网页无法打开")) {
                    view.loadUrl("about:blank");
                    Log.e("webview","cuowu6.0"+title);
                }
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Keeping the callback lets photoSelect or cancelFilePathCallback answer it later;
            // returning true tells the WebView the app handles the chooser.
            WebViewActivity.this.filePathCallback = filePathCallback;
            openCamera();
            return true;
        }


    }

    /**
     * Prepares a target image Uri and asks for camera permission; the answer arrives as RxBus code
     * 250 in cameraPermission.
     */
    private void openCamera() {
        // SystemClock.currentThreadTimeMillis counts this thread's running time, not wall clock
        // time.
        File path = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
        cameraUri = Uri.fromFile(path);
        // From Android 7 file Uris may not be shared with other apps, so a FileProvider content
        // Uri is used; its authority must match the provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".h5.fileprovider", path);
        }
        PermissionUtil.requestCameraPermission(this, 250);
    }

    @RxSubscribe(code = 17,observeOnThread = EventThread.MAIN)
    public void photoSelect(ArrayList<Image> arrayList){
        // Builds one Uri per photo path; any empty path drops the whole list, and the single
        // cameraUri is returned instead. For example, paths ["a.jpg", ""] leave uris null, so the
        // page receives [cameraUri].
        Uri []uris=new Uri[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            if(TextUtils.isEmpty(arrayList.get(i).path)){
                uris=null;
                break;
            } else{
                uris[i]=Uri.fromFile(new File(arrayList.get(i).path));
            }
        }
        // With no pending chooser there is nothing to answer, for example after it was already
        // answered or cancelled.
        if(filePathCallback==null){
            return;
        }
        if(uris!=null){
            filePathCallback.onReceiveValue(uris);
        }else{
            filePathCallback.onReceiveValue(new Uri[]{cameraUri});
        }
        // Clearing the field prevents answering the same chooser twice.
        filePathCallback=null;
    }

    @RxSubscribe(code = 250,observeOnThread = EventThread.MAIN)
    public void cameraPermission(String isGranted) {
        // "1" means granted and opens the picker; otherwise the chooser is cancelled first so the
        // page can open it again, then a dialog offers the settings screen through code 301.
        if("1".equals(isGranted)){
            openPhotoPicker();
        }else{
            cancelFilePathCallback("");
            showConfirmDialog(301, "相机跟相册权限被拒绝,是否去设置",this.getString(R.string.dialog_cancel), this.getString(R.string.admin_setting), "2", true, 8);
        }
    }


    private void downloadImageFile(final String url) {

        // Downloads the image at url through Glide, saves it to the album, then shares it or
        // reports success depending on downloadMode.
        io.reactivex.Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) {
                try {
                    // get() blocks until the file is downloaded, which is why this runs under
                    // subscribeOn(Schedulers.io()).
                    File file = Glide.with(WebViewActivity.this)
                            .load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                            .get();
                    e.onNext(file);
                } catch (Exception exception) {
                    // On failure the page is told and the stream completes without emitting, so
                    // the success consumer below never runs for this download.
                    downloadFail();
                    exception.printStackTrace();
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        ImageSaveUtil.saveToAlbum(WebViewActivity.this, file);
                        // Any non-zero mode shares the decoded image to a WeChat friend; only mode
                        // 0 reports success to the page.
                        if(downloadMode!=0){
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            ShareUtil shareUtils = new ShareUtil(new ShareUtil.ShareCallback() {
                                @Override
                                public void onShareResult(int platform, Object object) {

                                }
                            }, WebViewActivity.this);
                            shareUtils.shareBitmapToFriend(bitmap);
                        }
                        if(downloadMode==0){
                            downloadSuc();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // downloadFail posts its work to the UI thread, so calling it from this
                        // background thread is allowed.
                        downloadFail();
                    }
                });

    }




    private class PageClient extends WebViewClient {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                Log.e("webview","cuowu2");
            }
            // Stays 0 below Android 6, so none of the network error codes match there and no error
            // screen opens.
            int errorCode = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                errorCode = error.getErrorCode();
            }
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP ||
                    errorCode == WebViewClient.ERROR_CONNECT ||
                    errorCode == WebViewClient.ERROR_TIMEOUT) {
                Log.e("webview","cuowu3"+errorCode);
                Log.e("webview","cuowu3"+request.getUrl());
                // Only main-frame host lookup, connect or timeout failures open ErrorActivity, and
                // only when the failing URL is not on the host used for the online home page.
                if(request.isForMainFrame() && !request.getUrl().toString().contains("http://webapp.example")){
                    CommonUtil.startActivity(WebViewActivity.this, ErrorActivity.class, false);
                }

            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
             // 404 and 500 responses are only logged; the page stays as loaded.
             int code = errorResponse.getStatusCode();
             if(404==code||500==code){
                 Log.e("webview","cuowu"+code);
             }

        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling refuses any resource whose certificate fails validation, instead of
            // loading it.
            sslErrorHandler.cancel();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // After every page load the URL is recorded, and the phone model and app version are
            // written to the page's localStorage.
            currentUrl = url;
            // Only an http or https page counts as loaded, so the bundled offline page does not
            // stop the network callbacks from switching to the online home page.
            if (url.startsWith("http")) pageLoaded = true;
            setPhoneModel();
            setVersionStorage();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning false lets the WebView follow http and https links itself; following one
            // also marks a page as loaded.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                pageLoaded=true;
                return false;
            }
            // 非http链接交给外部应用打开
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        }


    }

    public void loadHomeUrl() {
        // homeUrl is set by initData and the network callbacks; the null check covers a call
        // before initView has found the view.
        if (null == webView) {
            return;
        }
        webView.loadUrl(homeUrl);
    }

    @Override
    public void onDestroy() {
        // Unregisters from network changes and RxBus first, so no callback reaches the WebView
        // while it is torn down.
        NetworkStateHelper.unregister(WebViewActivity.this);
        RxBus.getDefault().unregister(this);
        if (webView != null) {
            // The WebView is removed from its parent before destroy, because destroy should run
            // only after the view has left the hierarchy.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // On the listed root routes back never navigates within the page and only uses the
        // double-press exit. Example: with lastBackTime 0, a press at 10000 ms shows the hint and
        // records 10000; a press at 11500 ms is 1500 ms later, within 2000, so all activities
        // finish.
        if (currentUrl != null && (currentUrl.endsWith("/#/")||currentUrl.endsWith("merchant/index")||currentUrl.endsWith("dynamic/index")||currentUrl.endsWith("attention/index")||currentUrl.endsWith("my/index")||currentUrl.endsWith("welfare/index")||currentUrl.endsWith("login/login"))) {
            if ((System.currentTimeMillis() - lastBackTime) > DOUBLE_CLICK_TIME) {
                ToastUtil.showRes(R.string.double_click_exit_hint);
                lastBackTime = System.currentTimeMillis();
                return true;
            } else {
                AppManager.getAppManager().finishAllActivity();
            }

            return super.onKeyDown(keyCode, event);
        }
        // On other routes back first steps through WebView history, and falls back to the same
        // double-press exit only when no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            if ((System.currentTimeMillis() - lastBackTime) > DOUBLE_CLICK_TIME) {
                ToastUtil.showRes(R.string.double_click_exit_hint);
                lastBackTime = System.currentTimeMillis();
                return true;
            } else {
                AppManager.getAppManager().finishAllActivity();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    private void wxPaySuc() {
        // Defines a global wxPaySuc function and calls it, which forwards to window.webWxPaySuc on
        // the page; it is posted to the UI thread because the WebView is driven from that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String jsFunction = "function wxPaySuc() {" +
                        "window.webWxPaySuc();" +
                        "};";
                webView.loadUrl("javascript:" + jsFunction);
                webView.loadUrl("javascript:wxPaySuc();");
            }
        });
    }
    @JavascriptInterface
    private void aliPaySuc() {
        // Same pattern for a successful Alipay result, forwarding to window.webAliPaySuc.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String jsFunction = "function aliPaySuc() {" +
                        "window.webAliPaySuc();" +
                        "};";
                webView.loadUrl("javascript:" + jsFunction);
                webView.loadUrl("javascript:aliPaySuc();");
            }
        });
    }

    @JavascriptInterface
    private void noNetWork() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String jsFunction = "function noNetWork() {" +
                        "window.noNetWork();" +
                        "};";
                webView.loadUrl("javascript:" + jsFunction);
                webView.loadUrl("javascript:noNetWork();");
            }
        });
    }

    @JavascriptInterface
    private void downloadFail() {
        // Tells the page a download or save failed through window.webDownloadFail; background
        // threads can call it because the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String jsFunction = "function downloadFail() {" +
                        "window.webDownloadFail();" +
                        "};";
                webView.loadUrl("javascript:" + jsFunction);
                webView.loadUrl("javascript:downloadFail();");
            }
        });
    }
    @JavascriptInterface
    private void downloadSuc() {
        // Success counterpart of downloadFail, reaching the page through window.webDownloadSuc.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String jsFunction = "function downloadSuc() {" +
                        "window.webDownloadSuc();" +
                        "};";
                webView.loadUrl("javascript:" + jsFunction);
                webView.loadUrl("javascript:downloadSuc();");
            }
        });
    }

    /**
     * Listens on code 301, the code the permission-denied dialogs pass to showConfirmDialog, and
     * opens this app's system settings page.
     */
    @RxSubscribe(code = 301,observeOnThread = EventThread.MAIN)
    public void openAppSettings(String data) {
        CommonUtil.openAppSettings(this);
    }

    /**
     * Listens on code 302, the code given to the dialog from showNoStorage, and opens the
     * all-files access settings screen, which exists from Android 11.
     */
    @RxSubscribe(code = 302,observeOnThread = EventThread.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.R)
    public void setStorage(String data) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        startActivity(intent);
    }

    @RxSubscribe(code = 303,observeOnThread = EventThread.MAIN)
    public void showNoStorage(String data) {
        // Subscribes to code 303 but shows a dialog under code 302, so confirming it leads to
        // setStorage.
        showConfirmDialog(302,"本应用需要获取访问所有文件权限，请给予此权限，否则无法使用本应用",this.getString(R.string.dialog_cancel), this.getString(R.string.admin_setting), "2", true, 8);
    }

    private void startWxLogin(String platformName) {
        // Each login uses a new helper with loginCallback; the result reaches the page through
        // localStorage, not through a return value.
        loginHelper = new ThirdLoginHelper();
        loginHelper.setPlatform(platformName);
        loginHelper.setCallback(loginCallback);
        loginHelper.login(this);
    }

    // 转义反斜杠和单引号，避免拼接进JS字符串时破坏脚本
    private static String escapeJs(String value) {
        // A null value stays null, which later string concatenation turns into the text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped; in the other order, the backslash
        // added for a quote would be doubled too. Example: it's becomes it\'s, and a\b becomes
        // a\\b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * 微信登录回调
     */
    private ThirdLoginCallback loginCallback = new ThirdLoginCallback() {

        @Override
        public boolean onComplete(String platformName, HashMap<String, Object> resultBasicInfoMap) {
            // Reads the nickname, avatar and unionid that ShareSDK stored for the platform, and
            // writes them to the page's localStorage as wx_nickname, wx_headimg and wx_openid.
            Platform platform = ShareSDK.getPlatform(platformName);
            if (platform != null) {
                // The "" + prefix turns a missing value into the text "null"; wxOpenId has no
                // prefix, so a missing unionid stays null until concatenation.
                wxNickname = "" + platform.getDb().get("nickname");
                wxHeadImg = "" + platform.getDb().get("icon");
                wxOpenId = platform.getDb().get("unionid");
                String js = "javascript:(function(){" + "var localStorage = window.localStorage;" + "localStorage.setItem('wx_nickname', '" + escapeJs(wxNickname) + "');" + "localStorage.setItem('wx_headimg', '" + escapeJs(wxHeadImg) + "');" +
                        "localStorage.setItem('wx_openid', '" + escapeJs(wxOpenId) + "');" + "})()";
                String js19 = "window.localStorage.setItem('wx_nickname', '" + escapeJs(wxNickname) + "');" +
                        "window.localStorage.setItem('wx_headimg', '" + escapeJs(wxHeadImg) + "');" +
                        "window.localStorage.setItem('wx_openid', '" + escapeJs(wxOpenId) + "');";
                // From KitKat the script runs in place through evaluateJavascript; older systems
                // run it as a javascript: URL and then reload the page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(js19, null);
                } else {
                    webView.loadUrl(js);
                    webView.reload();
                }
            }
            return false;
        }

        @Override
        public boolean onCancel() {
            return false;
        }

        @Override
        public boolean onError() {
            return false;
        }
    };

    /**
     * Latest update info from onSuccess; startUpdateDownload reads its download URL after the
     * permission answer.
     */
    VersionInfo versionInfo;
    VersionUpdatePresenter updateChecker;
    SupportListPresenter supportListPresenter;
    /**
     * Action tags given to the presenters; onSuccess and onFailure compare the action with them to
     * tell the results apart.
     */
    String updateTag = "versionUpdate";
    /**
     * Set only by the page's checkUpdate call; while false, update checks that find nothing stay
     * silent.
     */
    boolean manualCheck = false;
    String supportTag="SupportListPresenter";
    String imgPresenterTag="IndexImgPresenter";
    String jpushTag="bindJpush";
    private UpdateDialog updateDialog;
    IndexImgPresenter indexImgPresenter;
    BindJpushPresenter jpushBinder;
    public String phoneNumber;
    private String homeUrl;
    /**
     * 0 saves the image and reports success; any other value saves it and shares it to WeChat.
     */
    int downloadMode = 0;
    /**
     * True once an http or https page has finished loading or been followed; after that, network
     * changes no longer reload the home page.
     */
    boolean pageLoaded = false;

    @Override
    public void showLoading(String action) {

    }

    @RxSubscribe(code=297, observeOnThread = EventThread.MAIN)
    public void changeAccount(String userJson) {
        WebViewActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The user JSON from code 297 is inserted unchanged as the argument of
                // window.changeAccount, so it must be a valid JavaScript expression such as an
                // object literal.
                String jsFunction = "function changeAccountApp() {" + "window.changeAccount(" + userJson + ");" + "};";
                webView.loadUrl("javascript:" + jsFunction);
                webView.loadUrl("javascript:changeAccountApp();");
            }
        });
    }

    @RxSubscribe(code = 296, observeOnThread = EventThread.MAIN)
    private void cancelFilePathCallback(String str){
        // Answering null tells the WebView the chooser was cancelled, which lets the page open it
        // again; this also runs for RxBus code 296.
        if(filePathCallback!=null){
            filePathCallback.onReceiveValue(null);
            filePathCallback=null;
        }
    }

    private void initAfterAgreement(){
        // Work held back until the privacy agreement is accepted: event registration, push start,
        // Mob policy consent, and the version and support-list requests.
        BaseBus.config(AndroidSchedulers.mainThread(), null);
        // Until this registration no @RxSubscribe method here receives events, including payment
        // results, permission answers and picked photos.
        RxBus.getDefault().register(this);
        JCollectionAuth.enableAutoWakeup(this, false);
        JPushInterface.setDebugMode(true);
        JCollectionAuth.setAuth(this, true);
        JPushInterface.init(this);
        // KEY_FIRST_INTER defaults to true, so the first acceptance resets login state to logged
        // out with user id "0" and clears the flag; later launches run this method from initData.
        if ((boolean) SPUtil.get("KEY_FIRST_INTER", true)) {
            SPUtil.put("KEY_LOGIN_USERID", "0");
            SPUtil.put("KEY_FIRST_INTER", false);
            AMTApplication.setUserInfo(null);
            SPUtil.put("KEY_IS_LOGIN",false);
        }
        // Stored version name that setVersionStorage later formats into the page's localStorage.
        SPUtil.put("KEY_VERSION", AppInfoUtil.getAppVersionName(WebViewActivity.this));
        MobSDK.submitPolicyGrantResult(true, null);
        updateChecker = new VersionUpdatePresenter(updateTag, this);
        updateChecker.checkVersion();
        supportListPresenter = new SupportListPresenter(supportTag, this);
        supportListPresenter.getSupportList();
    }

    @RxSubscribe(code = 155,observeOnThread = EventThread.MAIN)
    public void walletRecharge(String payResultCode){
        // "9000" tells the page the payment succeeded; "8000" shows a pending toast, "6001" a
        // cancel toast, and any other code a failure toast.
        if (TextUtils.equals(payResultCode, "9000")) {
            aliPaySuc();
        } else if (TextUtils.equals(payResultCode, "8000")) {
            //支付结果确认中
            ToastUtil.showRes(R.string.pay_result_loading);
        } else if (TextUtils.equals(payResultCode, "6001")) {
            ToastUtil.showRes(R.string.pay_result_cancel);

        } else {
            ToastUtil.showRes(R.string.pay_result_fail);
        }
    }

    @RxSubscribe(code = 154,observeOnThread = EventThread.MAIN)
    public void wxPay(int payResultCode){
        // Only ERR_OK tells the page; user cancel and every other code only show a toast.
        if (payResultCode == BaseResp.ErrCode.ERR_OK) {
            wxPaySuc();
        } else if (payResultCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtil.showRes(R.string.pay_result_cancel);
        } else {
            ToastUtil.showRes(R.string.pay_result_fail);
        }
    }

    @RxSubscribe(code = 141, observeOnThread = EventThread.MAIN)
    public void writeExternalStorage(String isGranted) {
        // Answer to the storage request made by the update dialog under code 141; granted starts
        // the APK download, denied offers settings through code 301.
        if ("1".equals(isGranted)) {
            startUpdateDownload(versionInfo);
        } else {
            showConfirmDialog(301, "读写手机内部存储权限被拒绝,是否去设置", this.getString(R.string.dialog_cancel), this.getString(R.string.admin_setting), "2", true, 8);
        }
    }

    private void startUpdateDownload(VersionInfo versionInfo) {
        // versionInfo is set in onSuccess before the update dialog is shown, and the download
        // request starts only from that dialog.
        ApkDownloader.download(WebViewActivity.this, versionInfo.getUpdurl());
    }

    @Override
    public void hideLoading(String str) {
    }

    private void setPhoneModel() {
        // Writes the device model to localStorage as phone_model on every page finish, using the
        // same KitKat split as loginCallback.
        String model = DeviceUtil.getPhoneModel();
        String js = "javascript:(function(){" + "var localStorage = window.localStorage;" + "localStorage.setItem('phone_model', '" + model + "')" + "})()";
        String js19 = "window.localStorage.setItem('phone_model', '" + model + "')";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js19, null);
        } else {
            webView.loadUrl(js);
            webView.reload();
        }
    }

    private void setVersionStorage() {
        // The version text comes from the about_version string resource filled with the stored
        // KEY_VERSION, or an empty string before one is stored.
        String version = CommonUtil.getString(R.string.about_version,SPUtil.get("KEY_VERSION", ""));
        String js = "javascript:(function(){" + "var localStorage = window.localStorage;" + "localStorage.setItem('hypf_version', '" + version + "')" + "})()";
        String js19 = "window.localStorage.setItem('hypf_version', '" + version + "')";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js19, null);
        } else {
            webView.loadUrl(js);
            webView.reload();
        }
    }

    public void openPhotoPicker() {
        // Opens the picker with the photo limit and reply code 17, which photoSelect subscribes
        // to.
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("num",photoNum);
        intent.putExtra("rxBusCode",17);
        startActivity(intent);
    }

    @Override
    public void onNetworkLost() {
        // While no http page has loaded, losing the network switches home to the bundled offline
        // page.
        if(!pageLoaded) {
            homeUrl = "file:///android_asset/index.html";
            webView.loadUrl("file:///android_asset/index.html");
        }
    }

    @Override
    public void onMobileConnected() {
        // While no http page has loaded, a mobile or Wi-Fi connection switches to the online home
        // page, for example after the app started offline.
        if(!pageLoaded) {
            homeUrl = "http://webapp.example/h5/huawei/hypf";
            webView.loadUrl("http://webapp.example/h5/huawei/hypf");
        }
    }

    @Override
    public void onWifiConnected() {
        if(!pageLoaded) {
            homeUrl = "http://webapp.example/h5/huawei/hypf";
            webView.loadUrl("http://webapp.example/h5/huawei/hypf");
        }
    }

    @Override
    public void initData() {
        // The home page is chosen by connectivity at start: online page when connected, bundled
        // page otherwise.
        if (NetworkUtil.isConnected(WebViewActivity.this)) {
            homeUrl = "http://webapp.example/h5/huawei/hypf";
        } else {
            homeUrl = "file:///android_asset/index.html";
        }
        // init runs before loadHomeUrl so the first page already has the bridges and clients.
        init();
        loadHomeUrl();

        // Runs the held-back setup only if the agreement was accepted on an earlier launch;
        // otherwise it waits for the page to call acceptPrivateAgreement.
        if(!(boolean)SPUtil.get("KEY_FIRST_INTER",true)){
            initAfterAgreement();
        }
    }

    @Override
    public void onViewClick(View view, Object data) {

    }

    @Override
    public void onFailure(String action, String failCode, String msg) {
        // Results that arrive after the activity started finishing are ignored.
        if (isFinishing()) return;
        // A failed update check only shows a toast when the user asked for it; other failures show
        // the error message.
        if (TextUtils.equals(updateTag, action)) {
            if (manualCheck) {
                ToastUtil.showText("已经是最新版本");
            }
        } else {
            showError(msg);
        }
    }

    @Override
    public void onSuccess(String action, Object object) {
        if (TextUtils.equals(updateTag, action)) { //检查升级
            versionInfo = (VersionInfo) object;
            // Versions are compared by removing dots and parsing the digits as integers; for
            // example current "1.2.3" becomes 123 and server "1.3.0" becomes 130, so 123 < 130
            // offers an update. Integer.parseInt throws NumberFormatException on text that is not
            // digits.
            String currentVersion = AppInfoUtil.getVersionName(WebViewActivity.this).replaceAll("\\.", "");
            String serviceVersion = versionInfo.getNewversion().replaceAll("\\.", "");
            if (!TextUtils.isEmpty(serviceVersion)) {
                SPUtil.put("KEY_SERVICE_VERSION", serviceVersion);
                if (Integer.parseInt(currentVersion) < Integer.parseInt(serviceVersion)) {
                    // The dialog is shown only when the update type is not "0" and the URL ends in
                    // .apk; otherwise the result counts as no update.
                    if (versionInfo != null && !"0".equals(versionInfo.getUpdtype()) && versionInfo.getUpdurl().endsWith(".apk")) {
                        updateDialog = new UpdateDialog(WebViewActivity.this, versionInfo.getUpdtype(), versionInfo.getUpdinfo(), versionInfo.getUpdtype());
                        updateDialog.setOnViewClickListener(new OnViewClickListener() {
                            @Override
                            public void onViewClick(View v, Object data) {
                                // Only the confirm button starts the update; below Android 10 it
                                // first requests storage permission under code 141, answered in
                                // writeExternalStorage.
                                if (v.getId() == R.id.tv_ok) {
                                    // 需要先判断权限,存储权限
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        startUpdateDownload(versionInfo);
                                    } else {
                                        PermissionUtil.requestPermission(WebViewActivity.this, 141, "android.permission.WRITE_EXTERNAL_STORAGE");
                                    }
                                }
                            }
                        });
                        updateDialog.prepare();
                        updateDialog.show();
                    } else {
                        if (manualCheck) {
                            ToastUtil.showText("已经是最新版本");
                        }
                    }
                } else {
                    if (manualCheck) {
                        ToastUtil.showText("已经是最新版本");
                    }
                }
            } else {
                if (manualCheck) {
                    ToastUtil.showText("已经是最新版本");
                }
            }
        } else if(TextUtils.equals(supportTag,action)){
            List<SupportBean> list= (List<SupportBean>) object;
            // The list is handled only when it has at least four entries; each entry is matched by
            // service name, and its content and image URL are stored under fixed keys, where "" +
            // turns null values into "null".
            if(!(list == null || list.size() < 4)) {
                //找到7天无理由退货的内容
                //找到支持换码的内容
                //找到支持换款的内容
                //找到支持实名认证的内容
                for (int i = 0; i < list.size(); i++) {
                    // The returns entry is matched by containment, so any day count fits; the
                    // other entries need an exact name.
                    if (list.get(i).getService_name().contains("天无理由")) {
                        SPUtil.put("KEY_SEVEN_CONTENT","" + list.get(i).getService_content());
                        SPUtil.put("KEY_SEVEN_IMG","" + list.get(i).getService_img_url());
                    } else if (TextUtils.equals("支持换码", list.get(i).getService_name())) {
                        SPUtil.put("KEY_HUANMA_CONTENT","" +list.get(i).getService_content());
                        SPUtil.put("KEY_HUANMA_IMG","" + list.get(i).getService_img_url());
                    } else if (TextUtils.equals("支持换款", list.get(i).getService_name())) {
                        SPUtil.put("KEY_HUANKUAN_CONTENT","" + list.get(i).getService_content());
                        SPUtil.put("KEY_HUANKUAN_IMG","" + list.get(i).getService_img_url());
                    } else if (TextUtils.equals("实名认证", list.get(i).getService_name())) {
                        SPUtil.put("KEY_AUTH_IMG","" + list.get(i).getService_img_url());
                    }
                }
            }

        }
    }

    @RxSubscribe(code = 58, observeOnThread = EventThread.MAIN)
    public void writeStoragePermission(String isGranted) {
        // Answer to the storage request from the download bridges under code 58; granted resumes
        // the download with the stored downloadUrl and the current downloadMode.
        if ("1".equals(isGranted)) {
            downloadImageFile(downloadUrl);
        } else {
            showConfirmDialog(301, "存储权限被拒绝,是否去设置", this.getString(R.string.dialog_cancel), this.getString(R.string.admin_setting), "2", true, 8);
        }
    }
    /**
     * Image URL kept across the permission request so writeStoragePermission can resume the
     * download.
     */
    String downloadUrl;
}
