package com.zaltador.bjsdk_mainland_new.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalvivel.foundation.utils.ToastUtil;

import java.util.regex.Pattern;

/**
 * Strings by name, and the checks of the player's entries: real name, ID card, password, email.
 */
public final class StringUtility {
    /** A name of 2 to 4 Chinese characters */
    public static final Pattern REALNAME_REG = Pattern.compile("^[\\u4e00-\\u9fa5]{2,4}$");
    /** A longer name: Chinese characters with the middle dot between its parts */
    public static final Pattern REALNAME_REG2 = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)+$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private StringUtility() {
    }

    /** The app's string of that name, the name itself when there is none */
    public static String getString(Context context, String name) {
        int id = ReflectResourceId.getStringId(context, name);
        return id == 0 ? name : context.getString(id);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /** Whether the name and the 18-character ID card number may be sent; if not, the player is told */
    public static boolean checkIDInfo(Context context, String name, String idCard) {
        if (TextUtils.isEmpty(name) || !(REALNAME_REG.matcher(name).matches() || REALNAME_REG2.matcher(name).matches())) {
            ToastUtil.showMessage(context, getString(context, "bjmgf_sdk_dock_bind_idcard_warn_name"), true);
            return false;
        }
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            ToastUtil.showMessage(context, getString(context, "bjmgf_sdk_dock_bind_idcard_warn_numberinv"), true);
            return false;
        }
        return true;
    }

    /** A password of 6 to 20 characters; otherwise the player is told */
    public static boolean checkPasswordValid(Context context, String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            ToastUtil.showMessage(context, getString(context, "bjmgf_sdk_password_invalid"), true);
            return false;
        }
        return true;
    }

    /** The part at index of the server's recovery key (kind:account:number), "" when it has none */
    public static String getMoblieKey(String key, int index) {
        String[] parts = key == null ? new String[0] : key.split(":");
        return index < parts.length ? parts[index] : "";
    }
}
