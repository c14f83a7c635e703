/*
 * Static helpers for Android screens and device facts: masking ID and phone strings, colouring or
 * resizing text with spans, checking installed packages, running services and the top task,
 * reading version and manifest metadata, Base64, clipboard, soft keyboard, file names and sizes,
 * and rounded background drawables. Most stand alone; isHaveToken reads the same "token"
 * preference that RequestInterceptor sends and ResponseInterceptor clears, and isDebug decides how
 * much ApiClient logs. Only callPhone needs an instance.
 */
package com.ralnoria.common.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * desc   : 工具类
 */

public class CommonUtils {


    /**
     * Needs at least 8 characters, or substring throws. An 8-character card keeps 2 at each end:
     * "12345678" gives "12****78"; a longer one keeps its first 6 and last 2.
     */
    public static String getNewIdCard(String card){
        String text;
            if (card.length() == 8) {
                String start = card.substring(0,2);
                String end = card.substring(6,8);
                text = start +"****"+ end;
            } else {
                // Exactly four stars replace the middle whatever its length: a 10-character
                // "ABCDEFGHIJ" gives "ABCDEF****IJ", hiding only two characters.
                String start = card.substring(0,6);
                String end = card.substring(card.length() - 2);
                text = start +"****"+ end;
            }
        return text;
    }


    /**
     * 是否已登录
     */
    public static boolean isHaveToken(Context context){
        // Logged in means the "token" preference is neither null nor empty.
        if (TextUtils.isEmpty(PreferencesHelper.getInstance().getString(context, "token"))) {
            return false;
        }
        return true;
    }



    /**
     * Colours only the first match of each key, ignoring case. Empty content leaves the view
     * unchanged. Empty keys and keys absent from the content are skipped; keys must not be null.
     */
    public static void modifyMultiColor(TextView textView, String content, List<String> keys, int color) {

        if(TextUtils.isEmpty(content)) {
            return;
        }

        SpannableString spannableString = new SpannableString(content);

        for(String key : keys){
            if(TextUtils.isEmpty(key)) {
                continue;
            }

            // Both sides are lower-cased for the search, but the span covers key.length()
            // characters of the original content, keeping its case: "World" in "hello world"
            // colours characters 6 to 10.
            int index = content.toLowerCase().indexOf(key.toLowerCase());

            if(index < 0) {
                continue;
            }

            int len = key.length();

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(colorSpan, index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        // Spans from different keys may overlap; the view is set once, after the loop, even when
        // no key matched.
        textView.setText(spannableString);


    }

    /**
     * 更改文字颜色(当包含指定子文字时)
     * @param textView
     * @param content
     * @param key
     * @param color
     */
    public static void modifyColor(TextView textView, String content, String key, int color) {

        if(TextUtils.isEmpty(content)) {
            return;
        }

        // Empty content above leaves the view untouched, while an empty key or a missing match
        // still sets the plain text.
        if(TextUtils.isEmpty(key)) {
            textView.setText(content);
            return;
        }

        // Case-insensitive like modifyMultiColor: content "Hello World" with key "world" finds
        // index 6 and colours characters 6 to 10.
        int index = content.toLowerCase().indexOf(key.toLowerCase());

        if(index < 0) {
            textView.setText(content);
            return;
        }

        int len = key.length();

        SpannableString spannableString = new SpannableString(content);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }


    /**
     * 字体大小变换(固定为11dp)
     */
    public static CharSequence getHintModifySize(String string, int size){
        SpannableString text = new SpannableString(string);
        // The whole string gets a fixed size of 11, with true marking dip units; the result is
        // copied into an immutable SpannedString.
        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(11, true);
        text.setSpan(spanSize, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString ss = new SpannedString(text);
        return ss;
    }

    public static boolean isWeiboInstalled(Context context) {
        // Looks up packages through the application context; without a PackageManager the answer
        // is false.
        PackageManager localPackageManager = context.getApplicationContext().getPackageManager();
        if (localPackageManager == null)
            return false;
        boolean isInstalled = false;

        List<PackageInfo> pinfo = localPackageManager.getInstalledPackages(0);

        for (int i = 0; i < pinfo.size(); i++) {
            // Names are lower-cased with the English locale before the exact comparison, so case
            // is ignored the same way on every device locale.
            String pn = pinfo.get(i).packageName.toLowerCase(Locale.ENGLISH);
            if ("com.sina.weibo".equals(pn)) {
                isInstalled = true;
                break;
            }
        }

        return isInstalled;
    }


    public static String base64Encode(String param) {
        if (param == null) {
            return null;
        }
        // getBytes uses the platform default charset, and Base64.DEFAULT wraps long output and
        // ends it with a newline: "hi" encodes as "aGk=\n".
        return Base64.encodeToString(param.getBytes(), Base64.DEFAULT);
    }

    /**
     * 对字符串进行Base64解码
     *
     * @param param
     * @return 解码后的字符串
     */
    public static String base64Decode(String param) {
        if (param == null) {
            return null;
        }
        // Malformed input makes Base64.decode throw IllegalArgumentException; the decoded bytes
        // become a String in the default charset.
        return new String(Base64.decode(param.getBytes(), Base64.DEFAULT));
    }

    /**
     * 非空判断
     */
    public static boolean isEmpty(Object[] obj) {
        // Null and zero length both count as empty; the Collection overload below keeps the same
        // rule.
        if (obj == null || obj.length==0) {
            return true;
        }
        return false;
    }
    public static boolean isEmpty(Collection<?> obj) {
        if (obj == null || obj.size()==0) {
            return true;
        }
        return false;
    }

    /**
     * 邮箱格式判断
     */
    public static boolean isEmail(String email) {
        if (email == null) {
            return false;
        }
        if (Pattern.compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?")
                .matcher(email).matches()) {
            return true;
        }
        return false;
    }

    /**
     * 复制
     */
    public static void copy(Context context, String text){
        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text under the label "Label"; the toast confirms the copy after the
        // primary clip is set.
        ClipData mClipData = ClipData.newPlainText("Label", text);
        cm.setPrimaryClip(mClipData);
        ToastHelper.show(context, "复制成功");
    }

    /**
     * 是否为可调试包
     */
    public static boolean isDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception while reading
            // them answers false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

            return false;
        }
    }


    /**
     * 判断是否安装了微信
     */
    public static boolean isWeixinInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Exact, case-sensitive package-name match that returns at the first hit; a null
                // package list answers false.
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断指定服务是否在运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        // Null or empty class names answer false without a query; otherwise at most 30 running
        // services are compared by full class name.
        if (!"".equals(className) && className != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(30);
            for (int i = 0; i < runningServices.size(); i++) {
                if (runningServices.get(i).service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取版本号
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Stays "" when the package lookup fails.
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取versionCode
     */
    public static int getVersionCode(Context context) {
        // -1 marks a failed lookup.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getMeta(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads a string meta-data entry from the manifest; it is null when the key is missing
            // or the lookup fails.
            value = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getIntMeta(Context context, String key) {
        int value = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt gives 0 for a missing key, so 0 also stands for an absent entry.
            value = appInfo.metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getSY(Context context) {
        // Joins the device identifier, an IPv6 address, the screen size and the word "android"
        // with "||" between them.
        StringBuffer sb = new StringBuffer();
        String imei = SystemUtil.getIMEI(context);

        sb.append(imei + "||");

        String address6 = new GetIPv6Address().getIpv6AddrString();
        // Takes the text after the first "&", drops its last character, then keeps what comes
        // before the first "/": "ab&cd/ef;" yields "cd".
        String ip6 = address6.substring(address6.indexOf("&") + 1, address6.length() - 1);
        sb.append(ip6.substring(0, ip6.indexOf("/")) + "||");

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // Width then height, so 1080 by 1920 gives "1080*1920".
        String resolution = screenWidth + "*" + screenHeight;

        sb.append(resolution + "||");//获得设备的分辨率

        sb.append("android");
        return sb.toString();
    }


    /**
     * 判断指定界面是否处于任务栈顶
     */
    public static boolean isTop(Context context, Intent intent) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list.size() > 0) {
            if (list.get(0).topActivity.equals(intent.getComponent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 软键盘设为不可见
     * @param context
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden from the window that the given view belongs to.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     * @param context
     * @param editText
     */
    public static void showSoftInput(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to show the keyboard even without an explicit user
        // request.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }


    /**
     * 设置TextView文字，空值时显示空串
     */
    public static void setTextViewValue(TextView textView, String value) {
        // Null and empty both clear the view to "".
        if (TextUtils.isEmpty(value)) {
            textView.setText("");
            return;
        }
        textView.setText(value);
    }

    /**
     * Keeps the first three characters and everything from index 7, with four stars between: ""
     * gives "", "123" stays "123", "12345" gives "123****", "12345678901" gives "123****8901".
     */
    public static String maskTel(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return "";
        }
        if (tel.length() <= 3) {
            return tel;
        }
        String start = tel.substring(0, 3);
        if (tel.length() <= 7) {
            return start + "****";
        }
        String end = tel.substring(7);
        String text = start + "****" + end;
        return text;
    }

    /**
     * 图片名称处理，以时间唯一
     *
     * @return
     */
    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Second precision in the default time zone, so two names made within the same second are
        // equal.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMdd_HHmmss");
        return "IMG_" + dateFormat.format(date);
    }

    public static String getFullVideoPath() {
        // Builds "<folder>/<current millis>.mp4" inside the folder from getVideoPicPath, which
        // creates that folder when missing.
        String filePath = getVideoPicPath()
                .getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
        return filePath;
    }

    public static File getVideoPicPath() {
        // A fixed folder directly under the external storage root, created with its parents on
        // first use.
        File appDir = new File(Environment.getExternalStorageDirectory(), "dalong");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        return appDir;
    }

    /**
     * 获取终端的IP地址
     *
     * @return 终端的IP地址 "0.0.0.0"则获取失败
     */
    public static String getIpAddressString() {
        try {
            for (Enumeration<NetworkInterface> enNetI =
                     NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }


    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        // Units step by 1024; sizes below 1024 print as whole bytes, and zero or negative sizes as
        // "0B".
        if (size < kb) {
            return (size <= 0 ? 0 : size) + "B";
        }
        // Two decimal places, e.g. 1536 gives "1.50K" and 1048576 gives "1.00M"; the decimal mark
        // follows the default locale.
        DecimalFormat format = new DecimalFormat("#.00");
        if (size < mb) {
            return format.format(size / 1024.0) + "K";
        } else if (size < gb) {
            return format.format(size / 1024.0 / 1024.0) + "M";
        } else
            return format.format(size / 1024.0 / 1024.0 / 1024.0) + "G";
    }

    public static Drawable getBgDrawable(Context context, String Colors, int dp){

        // An empty colour string falls back to the first palette entry; any other value must be a
        // form Color.parseColor accepts, or it throws IllegalArgumentException.
        int backgroundColor = Color.parseColor(TextUtils.isEmpty(Colors)?getColors().get(0):Colors);
        int round = ScreenUtils.dip2px(context, dp);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(backgroundColor);
        // Eight values give an x and a y radius for each of the four corners, all equal to the
        // pixel radius converted from dp.
        gradientDrawable.setCornerRadii(new float[]{
                round, round, round, round, round, round, round, round});
        return gradientDrawable;
    }

    /**
     * Builds a new four-entry list on each call, so callers may change it freely; entry 0 is the
     * fallback used by getBgDrawable.
     */
    public static List<String> getColors(){
        List<String> strings = new ArrayList<>();
        strings.add("#597DEC");
        strings.add("#9454D7");
        strings.add("#6446CD");
        strings.add("#FF8C71");
        return strings;
    }

    /**
     * 调起拨打电话
     * @param context
     * @param mobile
     */
    public void callPhone(Context context,String mobile){
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + mobile);
        intent.setData(data);
        context.startActivity(intent);
    }
}
