/*
 * Decides, at startup, whether the player must accept the privacy policy before play and reports
 * the outcome to the PolicyCallbck. start checks a stored consent flag: without it, the policy is
 * fetched with this object as callback, then parsed as AGREE and shown in a dialog. With the flag
 * set, the stored copy is used, as UPDATE when the update flag is set and NOMAL otherwise, and a
 * background download refreshes it. Accepting or skipping sends a map of link keys to URLs and
 * then records consent; failures send an empty object instead. setPolicyCallback has to be called
 * before start because results are delivered through that callback.
 */
package com.quareria.policy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.jalvivel.foundation.utils.SpUtil;
import com.obbedex.common.webview.FTWebviewHelper;
import com.luoshihai.xxdialog.XXDialog;
import com.splash.policy.R;
import com.quareria.Module;
import com.quareria.OpenPolicyListener;
import com.quareria.PolicySplashConfig;
import com.quareria.util.Logger;
import com.quareria.util.Tools;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also serves as the download callback; loadResult runs on the main thread because
 * PolicyDownLoadTask posts its result there.
 */
public class PolicyModule extends Module implements PolicyDownLoadTask.LoadCallback {

    private XXDialog xxDialog;
    private PolicyCallbck policyCallbck;
    /**
     * Preference key of the consent flag; start treats an empty value as no consent yet.
     */
    private final String localKeyName = "isShowPrivacyPage";
    private final String agreeKey = "agreeTips";
    private final String updateKey = "changeTips";
    private final String policyListKey = "placeholder";
    /**
     * Channels for which the dialog shows the title image instead of a text title, subject to the
     * version checks in isShowHwyLogoIcon.
     */
    private final List<String> HWY_CHANNEL_ALIAS = Arrays.asList("hwy", "hwy2", "hwy_androidc", "ftty", "hwy_android");
    /**
     * Remembered by analysisLocalPolicyData so that userAgreePolicy knows whether to store the
     * fetched content.
     */
    private AnalysisPolicyType analysisPolicyType;
    private String analysisPolicyString;
    private final SharedPreferences sharedPreferences;
    public static final String logoutStatus = "logoutStatus";
    /**
     * Public so that PolicyDownLoadTask reads and writes the same preference file and keys.
     */
    public static final String localLabel = "ft_sdk_info";
    public static final String localDataKeyName = "nativeJsonKeyName";
    public static final String localUpdateLabel = "localUpdateLabel";

    public PolicyModule(Activity activity, PolicySplashConfig config) {
        super(activity, config);
        sharedPreferences = activity.getSharedPreferences(localLabel, Context.MODE_PRIVATE);
    }

    public void setPolicyCallback(PolicyCallbck policyCallbck) {
        this.policyCallbck = policyCallbck;
    }

    @Override
    public void start() {
        // Both preference reads use the file opened in the constructor, shared with
        // PolicyDownLoadTask.
        String localMark = sharedPreferences.getString(localKeyName, "");
        Logger.d("本地标识", localMark);
        if ("".equals(localMark)) {
            //启动请求隐私数据
            new PolicyDownLoadTask().load(this.activity, config.getPolicyUrl(), this);
        } else {
            //顶部跟新面板
            loadLocalPolicyData();
            //服务器检测是否需要更新
            new PolicyDownLoadTask().load(this.activity, config.getPolicyUrl(), null);
        }
    }

    /**
     * 加载本地的隐私数据
     */
    private void loadLocalPolicyData() {
        // The update flag is set by PolicyDownLoadTask when the online "ver" differs from the
        // stored one, and cleared again by userAgreePolicy.
        boolean nativeUpdateLabel = sharedPreferences.getBoolean(localUpdateLabel, false);
        String nativeDataJson = sharedPreferences.getString(localDataKeyName, "");
        if (nativeUpdateLabel) {
            if (!"".equals(nativeDataJson)) {
                analysisLocalPolicyData(AnalysisPolicyType.UPDATE, nativeDataJson);
            } else {
                Logger.d("有更新标识，但是本地数据为空");
                sendPolicyResult(new JSONObject());
            }
        } else {
            if (!"".equals(nativeDataJson)) {
                analysisLocalPolicyData(AnalysisPolicyType.NOMAL, nativeDataJson);
            } else {
                Logger.d("没有更新标识，但是本地数据为空");
                sendPolicyResult(new JSONObject());
            }
        }
    }

    /**
     * 请求隐私数据回调
     */
    @Override
    public void loadResult(String content) {
        // Null means both the download and the bundled asset failed; the game still gets an empty
        // result, and no consent is stored.
        if (content == null) {
            Logger.d("加载服务器上的文件和读取本地文件均失败了。");
            sendPolicyResult(new JSONObject());
        } else {
            try {
                // Parsed only to validate the text; the result is discarded and
                // analysisLocalPolicyData parses it again.
                JSON.parse(content);
                analysisLocalPolicyData(AnalysisPolicyType.AGREE, content);
            } catch (Exception e) {
                Logger.d("加载服务器上的隐私政策协议内容返回不是个JSON。");
                sendPolicyResult(new JSONObject());
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析隐私政策数据
     */
    private void analysisLocalPolicyData(AnalysisPolicyType analysisPolicyType, String content) {
        this.analysisPolicyType = analysisPolicyType;
        this.analysisPolicyString = content;
        JSONObject content_json = null;
        try {
            content_json = JSON.parseObject(content);
        } catch (Exception e) {
            Logger.d("解析隐私政策数据异常。");
            e.printStackTrace();
        }
        if (content_json == null) {
            sendPolicyResult(new JSONObject());
            return;
        }
        // The lookup key is "cn" when the configured language is "cn", otherwise the device
        // country in lower case, e.g. Locale.US gives "us"; if the JSON has no entry for that key
        // the game gets an empty result.
        String language = config.getLanguage();
        if (!"cn".equals(language)) {
            try {
                language = this.activity.getResources().getConfiguration().locale.getCountry().toLowerCase();
            } catch (Exception e) {
                Logger.d("获取地区异常");
                e.printStackTrace();
            }
        }
        if (language == null) {
            sendPolicyResult(new JSONObject());
            return;
        }
        Logger.d("language", language);
        JSONObject langJson = null;
        if (content_json.containsKey(language)) {
            langJson = content_json.getJSONObject(language);
        } else {
            Logger.d("没有找到对应语言的隐私政策协议内容。");
        }
        if (langJson == null) {
            sendPolicyResult(new JSONObject());
            return;
        }
        String tips = content_json.getString("tips");
        Logger.d("tips", tips + "");
        JSONObject agree = langJson.getJSONObject(agreeKey);
        JSONObject update = langJson.getJSONObject(updateKey);
        Logger.d("agree:" + agree);
        Logger.d("update:" + update);
        // The update section is forwarded for UPDATE, the agree section for NOMAL and AGREE,
        // possibly null.
        Tools.sendDataToFoundation(analysisPolicyType == AnalysisPolicyType.UPDATE ? update : agree);
        if (analysisPolicyType == AnalysisPolicyType.NOMAL) {
            // NOMAL means consent was already given, so no dialog is shown and the links are
            // reported directly.
            callbackGameUrl(agree == null ? null : agree.getJSONArray(policyListKey));
        } else if (analysisPolicyType == AnalysisPolicyType.AGREE) {
            Logger.d("当前隐私政策为正常显示。");
            if (agree == null) {
                sendPolicyResult(new JSONObject());
                return;
            }
            createPolicyView(agree, tips);
        } else if (analysisPolicyType == AnalysisPolicyType.UPDATE) {
            Logger.d("当前隐私政策为更新显示。");
            if (update == null) {
                sendPolicyResult(new JSONObject());
                return;
            }
            String sdkShow = content_json.getString("sdkShow");
            Logger.d("sdkShow", sdkShow + "");
            // Only the string "1" shows the update dialog; any other or missing value reports the
            // update links without asking.
            if ("1".equals(sdkShow)) { //显示更新
                createPolicyView(update, tips);
            } else { //不显示更新 直接登录
                callbackGameUrl(update.getJSONArray(policyListKey));
            }
        }
    }

    /**
     * Maps each entry's "backGame" value to its "xyUrl"; entries that are not objects or lack a
     * non-empty key are skipped, and a repeated key keeps the last URL. Example:
     * [{"backGame":"privacy","xyUrl":"u1"}] yields {"privacy":"u1"}. A null array yields an empty
     * object, but consent is still recorded.
     */
    private void callbackGameUrl(JSONArray callbackGameUrlArray) {
        Logger.d("callbackGameUrlArray", callbackGameUrlArray + "");
        JSONObject callbackObject = new JSONObject();
        if (callbackGameUrlArray != null) {
            for (int i = 0; i < callbackGameUrlArray.size(); i++) {
                JSONObject itemObject = callbackGameUrlArray.getJSONObject(i);
                if (itemObject == null) {
                    continue;
                }
                if (itemObject.containsKey("backGame")) {
                    String key = itemObject.getString("backGame");
                    if (key != null && !"".equals(key)) {
                        callbackObject.put(key, itemObject.getString("xyUrl"));
                    }
                }
            }
        }
        Logger.d("隐私政策结束，返回游戏的协议地址", callbackObject.toJSONString());
        sendPolicyResult(callbackObject);
        // Runs after the game is notified, on every call including the NOMAL path, so the consent
        // flag is rewritten each time.
        userAgreePolicy();
    }

    private void createPolicyView(JSONObject content, String tips) {
        // Channels on which declining ends the process instead of showing a toast.
        final List<String> mTencentChannelAliasList = Arrays.asList(
                "hwy_android_qqn2",
                "hwy_android_tx",
                "hwy_android_tx",
                "qqn2",
                "qqn1",
                "qq"
        );
        boolean showIcon = isShowHwyLogoIcon();
        OpenPolicyListener listener = new OpenPolicyListener() {
            @Override
            public void result(int callbackType, JSONArray backGameArray) {
                // 0 is accept, 1 is decline, 2 is no displayable policy; only 0 records consent.
                switch (callbackType) {
                    case 0:
                        // Accepting clears the ISBANSHUFIRST marker that a non-exiting decline
                        // sets to "1".
                        SpUtil.setStringValue(activity, "ISBANSHUFIRST", "");
                        callbackGameUrl(backGameArray);
                        clearLogoutStatus();
                        break;
                    case 1:
                        if (Tools.isBanshuOrOppoExitLogic(activity, config.getSdkVersion(), config.getChannelName())
                                || mTencentChannelAliasList.contains(config.getChannelName())) {
                            Logger.d("app exit");
                            // Killing the process directly means no policy result is sent for this
                            // decline.
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        } else {
                            // On a non-exiting decline the dialog stays open and nothing is
                            // reported, so the player can still accept.
                            showToast("需要您同意后，我们才可以为您提供服务~");
                            SpUtil.setStringValue(activity, "ISBANSHUFIRST", "1");
                        }
                        break;
                    case 2:
                        sendPolicyResult(new JSONObject());
                        break;
                }
            }
        };
        //微云包不弹窗，直接按同意处理
        if (!config.isMicroCloudPackage() && !config.isYybMicroCloudPackaging()) {
            createDialogView(content, true, showIcon, tips, listener);
        } else {
            // Micro cloud packages skip the dialog and are treated as having accepted the policy's
            // link list.
            listener.result(0, content.getJSONArray(policyListKey));
        }
    }

    private void clearLogoutStatus() {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(logoutStatus);
        edit.commit();
    }

    private boolean isShowHwyLogoIcon() {
        String channelName = this.config.getChannelName();
        String agreementVer = this.config.getSdkVersion();
        // True only for a listed channel whose SDK version string contains neither of the two
        // excluded version markers.
        return HWY_CHANNEL_ALIAS.contains(channelName) && !agreementVer.contains("9.9.9.0731") && !agreementVer.contains("0.0.0.1024");
    }

    /**
     * 用户同意隐私协议 通过 保存本地数据
     */
    private void userAgreePolicy() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removing the update flag makes the next start use NOMAL for the stored data.
        editor.remove(localUpdateLabel);
        //微云包不存储本地标识
        if (!config.isMicroCloudPackage() && !config.isYybMicroCloudPackaging()) {
            editor.putString(localKeyName, "policy");
        }
        // Only AGREE content comes from a fresh download; UPDATE content was already stored by
        // PolicyDownLoadTask, and NOMAL content came from storage.
        if (analysisPolicyType == AnalysisPolicyType.AGREE) {
            editor.putString(localDataKeyName, analysisPolicyString);
        }
        editor.commit();
    }

    /**
     * Sets the consent flag without storing policy data; if nothing else saves data, the next
     * start finds it empty and sends an empty result.
     */
    public void saveMarkLabel() {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(localKeyName, "policy");
        edit.commit();
    }

    /**
     * Only notifies the game; the agreement is stored by callbackGameUrl, after the game is
     * notified, so a policy that could not be shown is asked for again at the next start.
     */
    private void sendPolicyResult(JSONObject jsonObject) {
        policyCallbck.policyResult(jsonObject);
    }

    private void openBrowser(String url) {
        // The webview gets 1 when screenOrientation reports false and 0 when it reports true.
        FTWebviewHelper.openWebview(activity, url, !this.screenOrientation(activity) ? 1 : 0, "#314057", true, true);
    }

    /**
     * Reopens the stored policy for viewing. It always uses the "cn" entry, has no background
     * image and a fixed title, and reports 2 when the agree section is empty or the stored JSON
     * cannot be parsed or navigated.
     */
    public void openPolicyView(final OpenPolicyListener openPolicyListener) {
        String nativeDataJson = sharedPreferences.getString(localDataKeyName, "");
        try {
            JSONObject policyJsonObject = JSON.parseObject(nativeDataJson);//直接根据中文获取
            JSONObject policyStringObject = policyJsonObject.getJSONObject("cn");
            JSONObject agree = policyStringObject.getJSONObject(agreeKey);
            if (agree == null || agree.size() <= 0) {
                openPolicyListener.result(2, null);
                return;
            }
            boolean showIcon = isShowHwyLogoIcon();
            createDialogView(agree, false, showIcon, "个人信息保护政策", openPolicyListener);
        } catch (Exception e) {
            openPolicyListener.result(2, null);
        }
    }

    /**
     * Builds the dialog, replaces each brace placeholder in "content" with the matching link name
     * from the placeholder list in order, and wires the buttons to the listener as 1 for decline
     * and 0 for accept. With no list it reports 2 and shows nothing.
     */
    private void createDialogView(final JSONObject content, boolean showBgImg, boolean showHwyIcon, String tips, final OpenPolicyListener openPolicyListener) {
        View dialogView = layoutInflater.inflate(R.layout.policy_view, null);
        if (showBgImg) {
            ImageView bgImg = dialogView.findViewById(R.id.bg_img);
            // The background drawable is looked up by the name set in config, within the app's own
            // package.
            int bgImgId = this.activity.getResources().getIdentifier(config.getPolicyBackgroundImageName(), "drawable", this.activity.getPackageName());
            bgImg.setImageResource(bgImgId);
            bgImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        TextView policyTitle = dialogView.findViewById(R.id.policy_title_txt);
        ImageView policyTitleImg = dialogView.findViewById(R.id.policy_title_img);
        if (showHwyIcon) {
            policyTitleImg.setVisibility(View.VISIBLE);
            policyTitle.setVisibility(View.GONE);
        } else {
            policyTitle.setVisibility(View.VISIBLE);
            policyTitleImg.setVisibility(View.GONE);
            policyTitle.setText(tips);
        }
        final JSONArray placeholderArray = content.getJSONArray(policyListKey);
        if (placeholderArray == null || placeholderArray.size() == 0) {
            openPolicyListener.result(2, null);
            return;
        }
        TextView policyContext = dialogView.findViewById(R.id.policy_content_txt);
        String xy_content_str = content.getString("content");
        // Matches a brace group holding digits, e.g. "{1}", and the matcher always scans the
        // original string.
        Pattern regex = Pattern.compile("\\{([0-9}])*\\}");
        Matcher matcher = regex.matcher(xy_content_str);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(xy_content_str);
        int index = 0;
        while (matcher.find()) {
            final String group = matcher.group();
            // The position is looked up in the string as already rewritten. Example: "Read {1} and
            // {2}" with names "Terms" and "Privacy": "{1}" spans 5 to 8 and becomes "Terms", then
            // "{2}" is found at 15 to 18 in "Read Terms and {2}".
            final int start = xy_content_str.indexOf(group);
            final int end = start + group.length();
            // Placeholders beyond the list's length stay as literal text.
            if (index < placeholderArray.size()) {
                JSONObject xyObject = placeholderArray.getJSONObject(index);
                final String xy_name = xyObject.getString("xyName");
                final String xy_url = xyObject.getString("xyUrl");
                SpannableString spannableString = new SpannableString(xy_name);
                spannableString.setSpan(new ForegroundColorSpan(config.getPolicyTextColor()), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openBrowser(xy_url);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Replacing with a SpannableString keeps the color and click spans inside the
                // builder.
                spannableStringBuilder.replace(start, end, spannableString);
                index++;
                xy_content_str = spannableStringBuilder.toString();
            }
        }
        policyContext.setText(spannableStringBuilder);
        // The view with id positiveButton acts as the decline button and negativeButton as accept.
        TextView disagree = dialogView.findViewById(R.id.positiveButton);
        TextView agree = dialogView.findViewById(R.id.negativeButton);
        disagree.setText(content.getString("cancelButton"));
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPolicyListener.result(1, null);
            }
        });
        agree.setText(content.getString("confirmButton"));
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // xxDialog is assigned only after showView, so accept is acted on only once the
                // dialog exists.
                if (xxDialog != null) {
                    openPolicyListener.result(0, placeholderArray);
                    xxDialog.cancelDialog();
                }
            }
        });
        LinearLayout policy_content = dialogView.findViewById(R.id.policy_content);
        RelativeLayout.LayoutParams policy_content_params = new RelativeLayout.LayoutParams(getContentWidth(), getContentHeight());
        policy_content_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        policy_content.setLayoutParams(policy_content_params);
        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        policyContext.setMovementMethod(LinkMovementMethod.getInstance());
        xxDialog = showView(dialogView);
    }

    /**
     * Wider screens use 60 percent of the width and other screens 90 percent. Example: 1920x1080
     * gives 1152 and 1080x1920 gives 972.
     */
    private int getContentWidth() {
        int screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;
        int contentWidth = 0;
        if (screenWidth > screenHeight) {
            contentWidth = (int) (screenWidth * 0.6);
        } else {
            contentWidth = (int) (screenWidth * 0.9);
        }
        return contentWidth;
    }

    /**
     * Wider screens use 70 percent of the height and other screens 50 percent. Example: 1920x1080
     * gives 756 and 1080x1920 gives 960.
     */
    private int getContentHeight() {
        int screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;
        int contentHeight = 0;
        if (screenWidth > screenHeight) {
            contentHeight = (int) (screenHeight * 0.7);
        } else {
            contentHeight = (int) (screenHeight * 0.5);
        }
        return contentHeight;
    }

    public void closeView() {
        if (xxDialog != null) {
            xxDialog.cancelDialog();
        }
    }

    private void checkCompany() {
    }
}
