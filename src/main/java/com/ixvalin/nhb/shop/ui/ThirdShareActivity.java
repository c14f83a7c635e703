/*
 * Abstract base for screens that share a link to QQ, to WeChat chat or timeline, or to Weibo from
 * a bottom sheet. initView creates the Tencent instance, registers with WeChat and listens for its
 * refresh broadcast, installs the Weibo SDK and builds the sheet. Subclasses call setShareData
 * before showing bottomSheetDialog; each sheet button passes the stored fields to shape with a
 * type string and closes the sheet. shape calls shareSuc first, then builds the message for that
 * platform, fetching WeChat and Weibo images on a new thread. Results come back through
 * qqShareListener, reached via onActivityResult, and through the WbShareCallback methods.
 */
package com.ixvalin.nhb.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixvalin.nhb.shop.R;
import com.ixvalin.nhb.shop.utils.ImageUtils;
import com.ixvalin.nhb.shop.utils.ThreadManager;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.widget.ToastHelper;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.InputStream;
import java.net.URL;

/**
 * 功能：第三方分享
 */
public abstract class ThirdShareActivity extends BaseActivity implements WbShareCallback {
    private static final String TAG = "ThirdShareActivity";

    /**
     * Public so subclasses can show it; its content and button listeners are set in
     * initBottomView.
     */
    public com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog;
    private com.tencent.tauth.Tencent mTencent;
    /**
     * The share content is read when a sheet button is tapped, so values set by setShareData after
     * initView still apply; each stays null until it is set.
     */
    private String title;
    private String targetUrl;
    private String summary;
    private String imageUrl;

    private WbShareHandler mShareHandler;

    private IWXAPI api;
    private BroadcastReceiver wechatReceiver;

    /**
     * A completed QQ share is silent; an error shows the SDK's message and a cancel shows a toast.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError uiError) {
            ToastHelper.show(ThirdShareActivity.this, "onError: " + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastHelper.show(ThirdShareActivity.this, "取消分享");
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created only when no instance exists, so a second initView call keeps the first one.
        if (mTencent == null) {
            mTencent = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }

        regToWx();
        initWb();
        initBottomView();
    }

    private void initBottomView() {
        bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.dialog_share, null);
        view.findViewById(R.id.tv_wx).setOnClickListener(v -> {
            shape("wx", title, targetUrl, summary, imageUrl);
            bottomSheetDialog.dismiss();
        });
        view.findViewById(R.id.tv_wx_circle).setOnClickListener(v -> {
            shape("wx_circle", title, targetUrl, summary, imageUrl);
            bottomSheetDialog.dismiss();
        });
        view.findViewById(R.id.tv_qq).setOnClickListener(v -> {
            shape("qq", title, targetUrl, summary, imageUrl);
            bottomSheetDialog.dismiss();
        });
        view.findViewById(R.id.tv_sina).setOnClickListener(v -> {
            shape("weibo", title, targetUrl, summary, imageUrl);
            bottomSheetDialog.dismiss();
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> bottomSheetDialog.dismiss());

        bottomSheetDialog.setContentView(view);
        // Makes the sheet's own container transparent, so only the inflated dialog_share layout's
        // background shows.
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    }

    private void initWb() {
        // A failed install is only printed, and the share handler below is still created and
        // registered.
        try {
            WbSdk.install(ThirdShareActivity.this, new AuthInfo(ThirdShareActivity.this, "YOUR_WEIBO_APP_KEY", Constant.REDIRECT_URL, Constant.SCOPE));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mShareHandler = new WbShareHandler(ThirdShareActivity.this);
        mShareHandler.registerApp();
        mShareHandler.setProgressColor(0xff33b5e5);
    }

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Registers the app id with WeChat again each time the refresh broadcast arrives.
        wechatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        };
        registerReceiver(wechatReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in regToWx, so it relies on initView having run.
        unregisterReceiver(wechatReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // Results with these two request codes go to the Tencent SDK with qqShareListener; every
        // other result goes to the Weibo handler, if it exists.
        if (requestCode == 11101 || requestCode == 10102) {//qq回调
            com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        } else {//微博回调
            if (mShareHandler != null) {
                mShareHandler.doResultIntent(data, this);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty hook; shape calls it with the type before doing any platform work, whatever the
     * outcome of the share turns out to be.
     */
    protected void shareSuc(String type) {
    }

    @Override
    public void onWbShareSuccess() {
    }

    @Override
    public void onWbShareCancel() {
        ToastHelper.show(ThirdShareActivity.this, "取消分享");
    }

    @Override
    public void onWbShareFail() {
        ToastHelper.show(ThirdShareActivity.this, "分享失败");
    }

    protected void setShareData(String title, String targetUrl, String summary, String imageUrl) {
        this.title = title;
        this.targetUrl = targetUrl;
        this.summary = summary;
        this.imageUrl = imageUrl;
    }

    /**
     * Recognised types are "qq", "qzone", "wx", "wx_circle" and "weibo"; any other type only
     * triggers shareSuc. The sheet never passes "qzone", so only subclass calls reach that branch.
     */
    protected void shape(final String type, final String title, final String targetUrl, final String summary, final String imageUrl) {
        shareSuc(type);

        if ("qq".equals(type) || "qzone".equals(type)) {
            final Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("targetUrl", targetUrl);
            params.putString("summary", "");
            params.putString("imageUrl", imageUrl);
            params.putString("appName", getString(R.string.app_name));
            params.putInt("req_type", 1);
            if ("qq".equals(type)) {
                params.putInt("cflag", 0);
            } else if ("qzone".equals(type)) {
                params.putInt("cflag", 1);
            }
            // The QQ share call is posted to the main thread through ThreadManager's handler.
            ThreadManager.getMainHandler().post(() -> {
                if (mTencent != null) {
                    mTencent.shareToQQ(ThirdShareActivity.this, params, qqShareListener);
                }
            });
        } else if ("wx".equals(type) || "wx_circle".equals(type)) {
            // The install check runs before any thread starts; without the WeChat app only a toast
            // appears.
            if (api.isWXAppInstalled()) {
                // The thumbnail download blocks on the network, so it runs on a new thread; any
                // exception in it is printed and nothing is sent, with no message to the user.
                new Thread(() -> {
                    try {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = targetUrl;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = title;
                        msg.description = summary;

                        URL url = new URL(imageUrl);
                        InputStream inputStream = url.openStream();
                        byte[] bytes = ImageUtils.getInstance().readStream(inputStream);
                        msg.thumbData = bytes;

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as the request's transaction id.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // The scene follows the type: "wx" sends to a chat session and "wx_circle"
                        // to the timeline.
                        if ("wx".equals(type)) {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        } else if ("wx_circle".equals(type)) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        }
                        api.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
            } else {
                ToastHelper.show(this, "您的设备未安装微信客户端");
            }
        } else if ("weibo".equals(type)) {
            if (mShareHandler.isWbAppInstalled()) {
                new Thread(() -> {
                    WeiboMultiMessage message = new WeiboMultiMessage();
                    TextObject textObject = new TextObject();
                    // The text joins title, summary and link as "title:summary。url"; for example
                    // "A", "B" and "u" give "A:B。u".
                    textObject.text = title + ":" + summary + "。" + targetUrl;
                    message.textObject = textObject;

                    ImageObject imageObject = new ImageObject();
                    // The bitmap is loaded from imageUrl through ImageUtils on this background
                    // thread before the message is handed to the share handler.
                    Bitmap bitmap = ImageUtils.getInstance().getBitMBitmap(imageUrl);
                    imageObject.setImageObject(bitmap);
                    message.imageObject = imageObject;

                    mShareHandler.shareMessage(message, false);
                }).start();
            } else {
                ToastHelper.show(this, "您的设备未安装新浪微博客户端");
            }
        }
    }
}
