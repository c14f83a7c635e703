/*
 * Hosts a shop web page in a MyWebView inside a pull-to-refresh layout, under a title bar whose
 * back arrow and back button both close the screen. initView reads the title and URL from the
 * launching intent. It builds the web view with callbacks for fullscreen video, orientation and
 * logout, then loads the URL, adding the stored token header only for the shop host. When the page
 * asks for a file, its callback is kept in filePathCallback and a sheet offers camera or album;
 * after permission checks, onActivityResult hands the picked or captured image Uri back. A login
 * event reloads the page, and a back press first closes the sheet or fullscreen video.
 */
package com.ixvalin.nhb.shop.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.biz.CommonBiz;
import com.ixvalin.nhb.shop.utils.CallBack;
import com.ixvalin.nhb.shop.utils.FileUtil;
import com.ixvalin.nhb.shop.utils.permission.PermissionCallback;
import com.ixvalin.nhb.shop.utils.permission.PermissionDialogUtil;
import com.ixvalin.nhb.shop.utils.permission.PermissionSystemSettingCallback;
import com.ixvalin.nhb.shop.utils.permission.PermissionUtil;
import com.ixvalin.nhb.shop.widget.PromptButton;
import com.ixvalin.nhb.shop.widget.PromptButtonListener;
import com.ixvalin.nhb.shop.widget.PromptDialog;
import com.ixvalin.nhb.shop.widget.webview.FullscreenHolder;
import com.ixvalin.nhb.shop.widget.webview.IWebPageView;
import com.ixvalin.nhb.shop.widget.webview.MyWebView;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.data.event.LoginEvent;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivacyWebActivity extends BaseActivity {
    /**
     * Intent extra keys that initView reads; callers put the page URL and optional title under
     * these names.
     */
    public static final String PARAM_URL = "url";
    public static final String PARAM_TITLE = "title";

    /**
     * These package-private view fields are assigned by PrivacyWebActivity_ViewBinding, so they
     * are null until binding has run.
     */
    SwipeRefreshLayout swipeLayout;
    FrameLayout layoutContainer;
    ImageView ivBack;
    TextView titleView;
    Button backBtn;

    /**
     * Created in code in initView rather than taken from the layout; onDestroy destroys it and
     * sets it to null.
     */
    MyWebView wv;
    private FrameLayout videoFullView;// 全屏时视频加载view

    /**
     * Button ids for the camera, album and cancel choices; the showOptions listener switches on
     * them.
     */
    private final int CAMERA_ID = 1;
    private final int ALBUM_ID = 2;
    private final int CANCEL_ID = 3;
    /**
     * Request codes for the two pickers; onActivityResult ignores results carrying any other code.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0x1111;
    private static final int REQUEST_CODE_TAKE_CAMERA = 0x2222;
    /**
     * The page's pending file-chooser callback. cancelOperation answers it with null and clears it
     * so it is not answered twice.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Set by gotoCamera; onActivityResult falls back to it when the camera returns no data Uri.
     */
    private Uri photoUri;
    private File tempFile;
    private PromptDialog promptDialog;
    /**
     * Read only by isReturnCurPage; while it is null, every page counts as the current one.
     */
    private String mType;
    /**
     * Starts as the intent URL, then onLoadResource overwrites it with the WebView's current URL;
     * loadUrl always loads this value.
     */
    private String mCurUrl;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_web;
    }

    void backBtnClick(View view) {
        finish();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Turned on so this screen can take the LoginEvent handled by onLoginEvent.
        setNeedOnBus(true);
        ivBack.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // With no intent, mCurUrl stays null and the first load is attempted with a null URL.
        if (intent != null) {
            String title = intent.getStringExtra(PARAM_TITLE);
            mCurUrl = intent.getStringExtra(PARAM_URL);
            // An empty or missing title keeps whatever text the layout gives the title view.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }

        }

        // MyWebView calls back through this object to show and hide fullscreen video, switch
        // orientation and log out.
        IWebPageView iWebPageView = new IWebPageView() {
            @Override
            public void fullViewAddView(View view) {
                // The video view is wrapped in a FullscreenHolder and added to the window's decor
                // view so it covers the whole window, title bar included; each call replaces
                // videoFullView.
                FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                videoFullView = new FullscreenHolder(PrivacyWebActivity.this);
                videoFullView.addView(view);
                decor.addView(videoFullView);
            }

            @Override
            public FrameLayout getVideoFullView() {
                return videoFullView;
            }

            @Override
            public View getVideoLoadingProgressView() {
                return LayoutInflater.from(PrivacyWebActivity.this)
                        .inflate(R.layout.video_loading_progress, null);
            }

            @Override
            public void hindVideoFullView() {
                // These show and hide calls assume fullViewAddView has already set videoFullView.
                videoFullView.setVisibility(View.GONE);
            }

            @Override
            public void hindWebView() {
                wv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void showVideoFullView() {
                videoFullView.setVisibility(View.VISIBLE);
            }

            @Override
            public void showWebView() {
                wv.setVisibility(View.VISIBLE);
            }

            @Override
            public void logout() {
                Log.i("devtag", "退出");
                // After the logout task responds, the stored token is removed, so later loads send
                // no token header.
                startTask(CommonBiz.getInstance().accountLogout(PrivacyWebActivity.this), response -> {
                    dismissRunningDialog();
                    PreferencesHelper.getInstance().remove(PrivacyWebActivity.this, "token");
                });
            }

            @Override
            public void setRequestedOrientation(int type) {
                PrivacyWebActivity.this.setRequestedOrientation(type);
            }


        };


        // The web view gets swipeLayout and is added to fill layoutContainer.
        wv = new MyWebView(this, iWebPageView, swipeLayout);
        layoutContainer.addView(wv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


        swipeLayout.setOnRefreshListener(this::refresh);
        // Only the Uri[] callback is kept; showOptions then lets the user choose camera or album.
        wv.setOpenFileChooserCallBack((uploadMsg, uploadMsg5, acceptType) -> {
            Log.e("devtag", "openFileChooser5CallBack");
            filePathCallback = uploadMsg5;
            showOptions();
        });


        wv.setCallBack(new CallBack() {
            @Override
            public void onLoadResource(WebView view, String url) {
                // Runs for every loaded resource; the page's address is the WebView's own.
                mCurUrl = view.getUrl();
                // Pull-to-refresh is on only on tab-hiding pages. On those pages, mCurUrl is
                // reloaded unless it is the tab page for mType (or this screen has no tab).
                if (isHideTabbar(view.getUrl())) {
                    // isReturnCurPage is true when mType is null, so loadUrl runs here only for a
                    // set tab type whose page is not the one shown.
                    if (!isReturnCurPage(mCurUrl)) {
                        loadUrl();
                    }
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }

                if (!TextUtils.isEmpty(view.getUrl()) && view.getUrl().contains("mall.example")) {
                    ivBack.setVisibility(View.GONE);
                } else {
                    ivBack.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Undoes the disabling in loadUrl; a later onLoadResource on a page without a
                // hidden tab bar turns pull-to-refresh off again.
                swipeLayout.setRefreshing(false);
                swipeLayout.setEnabled(true);
            }
        });

        loadUrl(this, mCurUrl);
    }

    /**
     * Reload shortcut used by pull-to-refresh, onLoadResource and the login event.
     */
    private void loadUrl() {
        loadUrl(this, mCurUrl);
    }

    /**
     * This loads mCurUrl and keeps pull-to-refresh off until onPageFinished. The token header goes
     * only to the shop's own host.
     */
    public void loadUrl(Context context, String url) {
        // The stored token is read on every load, so the header follows the latest login or
        // logout; otherwise the map stays empty.
        Map<String, String> map = new HashMap<>();
        String token = PreferencesHelper.getInstance().getString(context, "token");
        if (!TextUtils.isEmpty(token) && isShopHost(mCurUrl)) {
            map.put("token", token);
            Log.e("JsInterface", "header token present");
        }
        swipeLayout.setEnabled(false);
        wv.loadUrl(mCurUrl, map);
    }


    /**
     * Bound as the swipe layout's refresh listener in initView.
     */
    public void refresh() {
        loadUrl();
    }

    private boolean isShopHost(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("mall.example") || host.endsWith(".mall.example");
    }

    public void showOptions() {
        // The dialog is created once and reused; a new listener and new buttons are built on each
        // call.
        if (promptDialog == null) promptDialog = new PromptDialog(this);
        PromptButtonListener listener = promptButton -> {
            switch (promptButton.getId()) {
                case CAMERA_ID:
                    cameraPermissionCheck();
                    break;
                case ALBUM_ID:
                    photoPermissionCheck();
                    break;
                case CANCEL_ID:
                    cancelOperation();
                    break;
            }

        };
        PromptButton takePhotoBtn = new PromptButton(CAMERA_ID, "拍照", listener);
        PromptButton albumBtn = new PromptButton(ALBUM_ID, "从相册选择", listener);
        PromptButton cancelBtn = new PromptButton(CANCEL_ID, "取消", listener);
        cancelBtn.setTextColor(getResources().getColor(R.color.blue));
        promptDialog.showAlertSheet("", true, cancelBtn, albumBtn, takePhotoBtn);
    }

    /**
     * Answering null closes the page's chooser with no file; clearing the field stops a second
     * answer.
     */
    private void cancelOperation() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    //拍照权限
    private void cameraPermissionCheck() {
        // Paths: closing the request cancels the chooser; onFinish opens the camera only on
        // success; a denial offers the system settings screen; a grant opens the camera only for
        // the last permission.
        PermissionUtil.create(this).checkCameraePermission(new PermissionCallback() {
            @Override
            public void onClose() {
                Log.e("devtag", "onClose onClose");
                cancelOperation();
            }

            @Override
            public void onFinish(boolean success) {
                Log.e("devtag", "相机权限判断 onFinish onFinish");
                if (success) {
                    gotoCamera();
                }
            }

            @Override
            public void onDeny(String permission, int position) {
                Log.e("devtag", "相机权限判断 onDeny!!!!!!!!!!!!!!!!!!!!!!");
                PermissionDialogUtil.create(PrivacyWebActivity.this)
                        .startSystemPermissionSetting(getString(R.string.permission_apply)
                                , getString(R.string.open_camera_permission_tip),
                                Manifest.permission.CAMERA, new PermissionSystemSettingCallback() {
                                    @Override
                                    public void onSuccess() {
                                        Log.e("devtag", "相机权限判断 onSuccess onSuccess");
                                        gotoCamera();
                                    }

                                    @Override
                                    public void onFail() {
                                        Log.e("devtag", "相机权限判断 onFail onFail");
                                        cancelOperation();

                                        ToastHelper.show(PrivacyWebActivity.this, R.string.not_get_permission);
                                    }
                                });

            }

            @Override
            public void onGuarantee(String permission, int position, boolean isLastOne) {
                Log.e("devtag", "onGuarantee onGuarantee lastOne:" + isLastOne);
                // Opening only on the last grant keeps the camera from starting once per granted
                // permission.
                if (isLastOne) {
                    gotoCamera();
                }
            }


        });
    }

    /**
     * A new jpg file in ETC_PHOTO becomes the capture target. Above API 23 (M) it is shared
     * through the FileProvider with a write grant; older versions pass a plain file Uri.
     */
    private void gotoCamera() {
        String photoFileName = CommonUtils.getPhotoFileName() + ".jpg";
        tempFile = FileUtil.createFile(FileUtil.PATH.ETC_PHOTO, photoFileName);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            photoUri = FileProvider.getUriForFile(this, "com.ixvalin.nhb.shop.fileprovider", tempFile);
        } else {
            photoUri = Uri.fromFile(tempFile);
        }

        // EXTRA_OUTPUT makes the camera write into photoUri, which is why the result may carry no
        // data Uri.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(Intent.createChooser(cameraIntent, "拍照"), REQUEST_CODE_TAKE_CAMERA);
    }

    //获取读SD权限
    private void photoPermissionCheck() {
        // Same callback flow as the camera check, but each success path opens the album.
        PermissionUtil.create(this).checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onClose() {
                cancelOperation();
            }

            @Override
            public void onFinish(boolean success) {
                if (success) {
                    gotoPhoto();
                }
            }

            @Override
            public void onDeny(String permission, int position) {
                PermissionDialogUtil.create(PrivacyWebActivity.this)
                        .startSystemPermissionSetting(getString(R.string.permission_apply),
                                getString(R.string.open_photo_permission_tip),
                                Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionSystemSettingCallback() {
                                    @Override
                                    public void onSuccess() {
                                        gotoPhoto();
                                    }

                                    @Override
                                    public void onFail() {
                                        cancelOperation();

                                        ToastHelper.show(PrivacyWebActivity.this, R.string.not_get_permission);
                                    }
                                });

            }

            @Override
            public void onGuarantee(String permission, int position, boolean isLastOne) {
                if (isLastOne) {
                    gotoPhoto();
                }
            }
        });
    }

    /**
     * Picks from external image storage; the chosen image comes back as the result intent's data
     * Uri.
     */
    private void gotoPhoto() {
        Intent albumIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(albumIntent, "请选择图片"), REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The fullscreen holder is emptied and dropped so it holds no video view after the screen
        // closes.
        if (videoFullView != null) videoFullView.removeAllViews();
        videoFullView = null;


        // The web view is detached from its parent and blanked with empty HTML. Loading is then
        // stopped and both clients are cleared before destroy, and the field is nulled.
        if (wv != null) {
            ViewGroup parent = (ViewGroup) wv.getParent();
            if (parent != null) {
                parent.removeView(wv);
            }
            wv.removeAllViews();
            wv.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wv.stopLoading();
            wv.setWebChromeClient(null);
            wv.setWebViewClient(null);
            wv.destroy();
            wv = null;
        }
    }

    /**
     * Order matters: an open sheet closes first and cancels the pending chooser, then fullscreen
     * video exits. False lets the normal back handling finish the screen.
     */
    public boolean isHaveBackPressed() {
        if (promptDialog != null && promptDialog.isShowing()) {
            cancelOperation();
            promptDialog.dismiss();
            return true;
        }

        if (wv.inCustomView()) {
            hideCustomView();
            return true;
        }
        return false;
    }

    private boolean isHideTabbar(String url) {
        if (url.contains("hideTabbar=1")) {
            return true;
        } else if ("https://shop.h5.mall.example/product".equals(url)) {
            return true;
        } else if ("https://shop.h5.mall.example/store".equals(url)) {
            return true;
        } else if ("https://shop.h5.mall.example/cart".equals(url)) {
            return true;
        } else if ("https://shop.h5.mall.example/user".equals(url)) {
            return true;
        }
        return false;
    }


    /**
     * With no tab of its own (mType null) the page shown is this screen's page. The match uses the
     * path with hideTabbar=1 or the exact tab URL. Unknown types give false.
     */
    private boolean isReturnCurPage(String url) {
        if (mType == null) return true;
        boolean desired = false;
        // The flag must follow the path directly: with mType "cart", ".../cart?hideTabbar=1&id=5"
        // matches, but ".../cart?id=5&hideTabbar=1" does not.
        switch (mType) {
            case "product":
                if (url.contains("/product?hideTabbar=1") || "https://shop.h5.mall.example/product".equals(url)) {
                    desired = true;
                }
                break;
            case "store":
                if (url.contains("/store?hideTabbar=1") || "https://shop.h5.mall.example/store".equals(url)) {
                    desired = true;
                }
                break;
            case "cart":
                if (url.contains("/cart?hideTabbar=1") || "https://shop.h5.mall.example/cart".equals(url)) {
                    desired = true;
                }
                break;
            case "user":
                if (url.contains("/user?hideTabbar=1") || "https://shop.h5.mall.example/user".equals(url)) {
                    desired = true;
                }
                break;
        }
        return desired;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, or arriving when no chooser is pending, are left alone.
        if (requestCode != REQUEST_CODE_PICK_IMAGE && requestCode != REQUEST_CODE_TAKE_CAMERA)
            return;
        if (filePathCallback == null) return;
        if (resultCode == RESULT_CANCELED) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        } else if (resultCode == RESULT_OK) {
            // The album returns its pick as data; a camera result with no data uses photoUri
            // instead.
            Uri result = (data == null || data.getData() == null) ? null : data.getData();
            if (result == null && photoUri != null) {
                result = photoUri;
            }
            // The page always gets a one-element array, whose element is null when neither source
            // gave a Uri.
            Uri[] uris = {result};
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(uris);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        loadUrl();
    }

    @Override
    public void onPause() {
        super.onPause();
        wv.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers restarts JavaScript timers for the whole WebView process, not just this
        // view.
        wv.onResume();
        wv.resumeTimers();
        // A landscape request, as set for fullscreen video, is kept; any other orientation is
        // forced to portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @JavascriptInterface
    public void postMessage(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour runs only when no sheet or fullscreen video took the press.
        if (!isHaveBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * 全屏播放退出
     */
    public void hideCustomView() {
        // Leaves fullscreen inside MyWebView, then returns the screen to portrait.
        wv.hideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
