/*
 * Shows a shop web page inside a tab fragment whose kind ("product", "store", "cart" or "user")
 * and optional pushed URL come from its arguments. initView reads those arguments, builds the web
 * view in initWv and then loads either the pushed URL or the tab's fixed address, adding the
 * stored login token as a "token" header only for hosts under mall.example. A per-resource
 * callback keeps mCurUrl on the page address, shows or hides the activity's tab bar and
 * pull-to-refresh, and switches tabs when the page reaches another tab's root. File uploads asked
 * for by the page go through a camera/album sheet, permission checks and onActivityResult, which
 * hands the chosen Uri back through filePathCallback. A login event reloads the page.
 */
package com.ixvalin.nhb.shop.ui;

import android.Manifest;
import android.app.Activity;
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
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.ralnoria.common.base.BaseFragment;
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

public class HomeFragment extends BaseFragment {
    /**
     * Ids of the three buttons in the upload sheet; showOptions' listener switches on them.
     */
    private final int CAMERA_ID = 1;
    private final int ALBUM_ID = 2;
    private final int CANCEL_ID = 3;
    private String mType;//底部栏类型
    private String mPushUrl;//推送消息的url
    private String mCurUrl;//当前显示的url

    MyWebView wv;
    /**
     * These three views are filled in by HomeFragment_ViewBinding; wv is built later in initWv.
     */
    SwipeRefreshLayout swipeLayout;
    FrameLayout layoutContainer;
    ImageView ivBack;

    /**
     * Set by gotoCamera and used by onActivityResult when the camera result carries no data Uri.
     */
    private Uri photoUri;
    private File tempFile;
    /**
     * Pending chooser callback from the page, held from the chooser request until a value is
     * passed back; cancelOperation and the cancel branch of onActivityResult send null and clear
     * it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private PromptDialog promptDialog;
    private FrameLayout videoFullView;// 视频播放全屏

    /**
     * Request codes that let onActivityResult tell an album pick from a camera capture.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0x1111;
    private static final int REQUEST_CODE_TAKE_CAMERA = 0x2222;

    public HomeFragment() {
    }

    /**
     * The url may be null or empty, in which case loadUrl falls back to the fixed address for the
     * tab type.
     */
    public static HomeFragment newInstance(String type, String url) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("url", url);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView) {
        setNeedOnBus(true);
        Bundle args = getArguments();
        mType = args.getString("type");
        mPushUrl = args.getString("url");
        // initWv must run first, because loadUrl calls wv.loadUrl and wv is null until initWv
        // creates it.
        initWv();
        loadUrl();
    }

    /**
     * Reloads mCurUrl under the same token-header rule as loadUrl; swipe stays disabled until
     * onPageFinished turns it back on.
     */
    public void refresh() {
        swipeLayout.setEnabled(false);
        Map<String, String> header = new HashMap<>();
        String token = PreferencesHelper.getInstance().getString(getActivity(), "token");
        if (!TextUtils.isEmpty(token) && isAppHost(mCurUrl)) {
            header.put("token", token);
        }
        wv.loadUrl(mCurUrl, header);
    }

    /**
     * Lowercases the host and accepts it when it equals "mall.example" or ends with
     * ".mall.example". For example, "shop.h5.mall.example" passes, while "othermall.example" fails
     * because of the leading dot. An empty URL or one with no host gives false.
     */
    private boolean isAppHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("mall.example") || host.endsWith(".mall.example");
    }

    private void loadUrl() {
        loadUrl(getActivity(), mPushUrl);
    }

    /**
     * With no url, picks the tab's own page from mType. The "cart" and "user" tabs return without
     * loading anything while no token is stored, and an unknown type also returns. Either way
     * mCurUrl is left unchanged. A given url is shown once and hides the tab bar; context must be
     * a MainActivity for the cast.
     */
    public void loadUrl(Context context, String url) {
        Map<String, String> header = new HashMap<>();
        String token = PreferencesHelper.getInstance().getString(context, "token");
        if (TextUtils.isEmpty(url)) {
            swipeLayout.setEnabled(true);
            String tabUrl;
            // mType must be non-null here, since switching on a null String throws
            // NullPointerException.
            switch (mType) {
                case "product":
                    tabUrl = "https://shop.h5.mall.example/product?hideTabbar=1";
                    break;
                case "store":
                    tabUrl = "https://shop.h5.mall.example/store?hideTabbar=1";
                    break;
                case "cart":
                    if (TextUtils.isEmpty(token)) {
                        return;
                    }
                    tabUrl = "https://shop.h5.mall.example/cart?hideTabbar=1";
                    break;
                case "user":
                    if (TextUtils.isEmpty(token)) {
                        return;
                    }
                    tabUrl = "https://shop.h5.mall.example/user?hideTabbar=1";
                    break;
                default:
                    return;
            }
            mCurUrl = tabUrl;
        } else {
            // Clearing the pushed URL means later calls to loadUrl(), from onLoginEvent or
            // onLoadResource, load the tab page instead of the push again.
            mPushUrl = null;
            swipeLayout.setEnabled(false);
            ((MainActivity) context).tab.setVisibility(View.GONE);
            mCurUrl = url;
        }
        // The token goes only to app hosts, so pushed URLs on other sites get no header.
        if (!TextUtils.isEmpty(token) && isAppHost(mCurUrl)) {
            Log.e("JsInterface", "header token set");
            header.put("token", token);
        }
        wv.loadUrl(mCurUrl, header);
    }

    private void initWv() {
        // Callbacks the web view uses for fullscreen video, visibility, orientation and logout.
        // The show, hide and get video methods rely on fullViewAddView having run first, because
        // videoFullView stays null until then.
        IWebPageView iWebPageView = new IWebPageView() {
            @Override
            public void fullViewAddView(View view) {
                // The fullscreen holder is laid over the whole window by adding it to the
                // activity's decor view.
                FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
                videoFullView = new FullscreenHolder(getActivity());
                videoFullView.addView(view);
                decor.addView(videoFullView);
            }

            @Override
            public void showVideoFullView() {
                videoFullView.setVisibility(View.VISIBLE);
            }

            @Override
            public void hindVideoFullView() {
                videoFullView.setVisibility(View.GONE);
            }

            @Override
            public FrameLayout getVideoFullView() {
                return videoFullView;
            }

            @Override
            public View getVideoLoadingProgressView() {
                return LayoutInflater.from(getActivity())
                        .inflate(R.layout.video_loading_progress, null);
            }

            @Override
            public void showWebView() {
                wv.setVisibility(View.VISIBLE);
            }

            @Override
            public void hindWebView() {
                wv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void setRequestedOrientation(int orientation) {
                getActivity().setRequestedOrientation(orientation);
            }

            @Override
            public void logout() {
                startTask(CommonBiz.getInstance().accountLogout(getActivity()),
                        response -> {
                            dismissRunningDialog();
                            PreferencesHelper.getInstance().remove(getActivity(), "token");
                        });
            }
        };
        // swipeLayout is handed to the web view, and layoutContainer holds it at full size.
        wv = new MyWebView(getActivity(), iWebPageView, swipeLayout);
        layoutContainer.addView(wv, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeLayout.setOnRefreshListener(this::refresh);
        // Stores the page's chooser callback, then opens the camera/album sheet that will
        // eventually answer it.
        wv.setOpenFileChooserCallBack((webView, uploadFile, fileChooserParams) -> {
            Log.e("tester", "openFileChooser5CallBack");
            filePathCallback = uploadFile;
            showOptions();
        });
        wv.setCallBack(new CallBack() {
            @Override
            public void onLoadResource(WebView view, String url) {
                // Runs for every loaded resource; the page's address is the WebView's own.
                mCurUrl = view.getUrl();
                MainActivity mainActivity = (MainActivity) getActivity();
                // On a tab root page, if it is not this fragment's own tab, the activity's pager
                // jumps to the matching tab and this fragment reloads its own tab page through
                // loadUrl(). For example, a "product" fragment whose page moves to
                // ".../cart?hideTabbar=1" selects item 2, refreshes the cart fragment and reloads
                // the product page.
                if (isHideTabbar(view.getUrl())) {
                    if (!isReturnCurPage(mCurUrl)) {
                        // Checks run in the order product, store, cart, user, and the first
                        // substring match anywhere in the URL wins.
                        if (mCurUrl.contains("product") || "https://shop.h5.mall.example/product".equals(mCurUrl)) {
                            mainActivity.vp.setCurrentItem(0, false);
                            mainActivity.mPreTabPosition = 0;
                        } else if (mCurUrl.contains("store") || "https://shop.h5.mall.example/store".equals(mCurUrl)) {
                            mainActivity.vp.setCurrentItem(1, false);
                            mainActivity.mPreTabPosition = 1;
                        } else if (mCurUrl.contains("cart") || "https://shop.h5.mall.example/cart".equals(mCurUrl)) {
                            mainActivity.vp.setCurrentItem(2, false);
                            mainActivity.mPreTabPosition = 2;
                            ((HomeFragment) mainActivity.mFragments.get(2)).refresh();
                        } else if (mCurUrl.contains("user") || "https://shop.h5.mall.example/user".equals(mCurUrl)) {
                            mainActivity.vp.setCurrentItem(3, false);
                            mainActivity.mPreTabPosition = 3;
                        }
                        loadUrl();
                    }
                    // Tab root pages show the tab bar and allow pull-to-refresh, and every other
                    // page hides both.
                    mainActivity.tab.setVisibility(View.VISIBLE);
                    swipeLayout.setEnabled(true);
                } else {
                    mainActivity.tab.setVisibility(View.GONE);
                    swipeLayout.setEnabled(false);
                }
                // A plain substring test, unlike isAppHost. Any URL containing "mall.example"
                // hides the back button, and pages on other sites show it.
                if (!TextUtils.isEmpty(view.getUrl()) && view.getUrl().contains("mall.example")) {
                    ivBack.setVisibility(View.GONE);
                } else {
                    ivBack.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends the refresh spinner and re-enables swipe after every finished page,
                // including pages where loadUrl had disabled it.
                swipeLayout.setRefreshing(false);
                swipeLayout.setEnabled(true);
            }
        });
    }

    /**
     * A URL counts as a tab root when "hideTabbar=1" appears anywhere in it or when it equals one
     * of the four bare tab addresses. url must be non-null for contains.
     */
    private boolean isHideTabbar(String url) {
        if (url.contains("hideTabbar=1")) {
            return true;
        }
        if ("https://shop.h5.mall.example/product".equals(url)) {
            return true;
        }
        if ("https://shop.h5.mall.example/store".equals(url)) {
            return true;
        }
        if ("https://shop.h5.mall.example/cart".equals(url)) {
            return true;
        }
        if ("https://shop.h5.mall.example/user".equals(url)) {
            return true;
        }
        return false;
    }

    /**
     * Maps mType to a tab position (-1 for an unknown type), then tests the URL against that tab's
     * root. For example, type "store" with ".../store?hideTabbar=1" gives true, and an unknown
     * type always gives false.
     */
    private boolean isReturnCurPage(String url) {
        int position = -1;
        switch (mType) {
            case "product":
                position = 0;
                break;
            case "store":
                position = 1;
                break;
            case "cart":
                position = 2;
                break;
            case "user":
                position = 3;
                break;
        }
        switch (position) {
            case 0:
                return url.contains("/product?hideTabbar=1") || "https://shop.h5.mall.example/product".equals(url);
            case 1:
                return url.contains("/store?hideTabbar=1") || "https://shop.h5.mall.example/store".equals(url);
            case 2:
                return url.contains("/cart?hideTabbar=1") || "https://shop.h5.mall.example/cart".equals(url);
            case 3:
                return url.contains("/user?hideTabbar=1") || "https://shop.h5.mall.example/user".equals(url);
        }
        return false;
    }

    /**
     * Returns true when the back press was used here: an open upload sheet is cancelled, sending
     * null to the page, then dismissed, or fullscreen video is closed. false leaves the press to
     * the caller.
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

    public void hideCustomView() {
        wv.hideCustomView();
        // Leaving fullscreen video puts the activity back to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * Wired to iv_back by HomeFragment_ViewBinding and forwards the tap to the activity's back
     * handling.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
        }
    }

    /*
     *上传照片到WebView 兼容
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two upload request codes are handled; any other result is ignored.
        if (requestCode == REQUEST_CODE_PICK_IMAGE || requestCode == REQUEST_CODE_TAKE_CAMERA) {
            if (filePathCallback == null) {
                return;
            }
            // A cancelled picker answers the page with null and drops the callback, so the page's
            // chooser can be opened again.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                return;
            }
            // Result codes other than OK and CANCELED return here without touching the callback.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            Uri result = null;
            // An album pick carries its Uri in data. When data has no Uri, as with a capture
            // written to EXTRA_OUTPUT, the photoUri prepared by gotoCamera is used.
            if (data != null && data.getData() != null) {
                result = data.getData();
            }
            if (result == null) {
                result = photoUri;
            }
            Uri[] results = new Uri[]{result};
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(results);
            }
        }
    }

    /*
     *上传照片到WebView
     * */
    public void showOptions() {
        // The dialog is built once and reused; isHaveBackPressed checks the same instance.
        if (promptDialog == null) {
            promptDialog = new PromptDialog(getActivity());
        }
        PromptButtonListener listener = (PromptButton button) -> {
            switch (button.getId()) {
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
        PromptButton cancelButton = new PromptButton(CANCEL_ID, "取消", listener);
        cancelButton.setTextColor(getResources().getColor(R.color.blue));
        // The sheet lists cancel, album and camera, all handled by the one listener above.
        promptDialog.showAlertSheet("", true, cancelButton,
                new PromptButton(ALBUM_ID, "从相册选择", listener),
                new PromptButton(CAMERA_ID, "拍照", listener));
    }

    /**
     * Answers the page's pending chooser with null and clears it, so a second call does nothing.
     */
    private void cancelOperation() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * The camera opens when all permissions are granted in onFinish, when the last one is granted
     * in onGuarantee, or after the user grants it in system settings. Closing the prompt or
     * failing in settings cancels the upload, and onFinish with false does nothing.
     */
    private void cameraPermissionCheck() {
        PermissionUtil.create(getActivity())
                .checkCameraePermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        Log.e("tester", "onClose onClose");
                        cancelOperation();
                    }

                    @Override
                    public void onFinish(boolean isAllAgree) {
                        Log.e("tester", "相机权限判断 onFinish onFinish");
                        if (isAllAgree) {
                            gotoCamera();
                        }
                    }

                    @Override
                    public void onGuarantee(String permission, int position, boolean isLast) {
                        Log.e("tester", "onGuarantee onGuarantee lastOne:" + isLast);
                        if (isLast) {
                            gotoCamera();
                        }
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        Log.e("tester", "相机权限判断 onDeny!!!!!!!!!!!!!!!!!!!!!!");
                        PermissionDialogUtil.create(getActivity()).startSystemPermissionSetting(getString(R.string.permission_apply), getString(R.string.open_camera_permission_tip), Manifest.permission.CAMERA, new PermissionSystemSettingCallback() {
                            @Override
                            public void onFail() {
                                Log.e("tester", "相机权限判断 onFail onFail");
                                cancelOperation();
                                ToastHelper.show(getActivity(), R.string.not_get_permission);
                            }

                            @Override
                            public void onSuccess() {
                                Log.e("tester", "相机权限判断 onSuccess onSuccess");
                                gotoCamera();
                            }
                        });
                    }
                });
    }

    private void gotoCamera() {
        String localTempImgFileName = CommonUtils.getPhotoFileName() + ".jpg";
        tempFile = FileUtil.createFile(FileUtil.PATH.ETC_PHOTO, localTempImgFileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(getActivity(), "com.ixvalin.nhb.shop.fileprovider", tempFile);
        } else {
            uri = Uri.fromFile(tempFile);
        }
        // Kept so onActivityResult can return this Uri when the camera gives back no data.
        photoUri = uri;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        Intent i = Intent.createChooser(intent, "拍照");
        startActivityForResult(i, REQUEST_CODE_TAKE_CAMERA);
    }

    /**
     * Same flow as cameraPermissionCheck, but it asks for storage permission and leads to
     * gotoPhoto.
     */
    private void photoPermissionCheck() {
        PermissionUtil.create(getActivity())
                .checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                    @Override
                    public void onClose() {
                        cancelOperation();
                    }

                    @Override
                    public void onFinish(boolean isAllAgree) {
                        if (isAllAgree) {
                            gotoPhoto();
                        }
                    }

                    @Override
                    public void onGuarantee(String permission, int position, boolean isLast) {
                        if (isLast) {
                            gotoPhoto();
                        }
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        PermissionDialogUtil.create(getActivity()).startSystemPermissionSetting(getString(R.string.permission_apply), getString(R.string.open_photo_permission_tip), Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionSystemSettingCallback() {
                            @Override
                            public void onFail() {
                                cancelOperation();
                                ToastHelper.show(getActivity(), R.string.not_get_permission);
                            }

                            @Override
                            public void onSuccess() {
                                gotoPhoto();
                            }
                        });

                    }
                });
    }

    private void gotoPhoto() {
        // ACTION_PICK on external images returns the chosen image's Uri in the result data, which
        // onActivityResult passes to the page.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent j = Intent.createChooser(i, "请选择图片");
        startActivityForResult(j, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    public void onDestroyView() {
        // Drops the fullscreen holder's children and reference so no video view outlives the
        // fragment's view.
        if (videoFullView != null) {
            videoFullView.removeAllViews();
            videoFullView = null;
        }
        if (wv != null) {
            // 先从父布局移除，再清空内容并销毁
            ViewGroup parent = (ViewGroup) wv.getParent();
            if (parent != null) {
                parent.removeView(wv);
            }
            wv.removeAllViews();
            // Replacing the page with empty content and stopping loading before destroy keeps the
            // old page from running on while the view is torn down.
            wv.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wv.stopLoading();
            wv.setWebChromeClient(null);
            wv.setWebViewClient(null);
            wv.destroy();
            wv = null;
        }
        // super runs last, after the web view has been destroyed and its field cleared.
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        wv.onResume();
        // resumeTimers acts on every WebView in the process, not only this one.
        wv.resumeTimers();
        // Any orientation other than landscape is forced to portrait, so a landscape request made
        // for fullscreen video survives a resume.
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wv.onPause();
    }

    /**
     * Delivered on the main thread. Reloading lets the "cart" and "user" tabs, which skip loading
     * while logged out, load with the new token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        loadUrl();
    }
}
