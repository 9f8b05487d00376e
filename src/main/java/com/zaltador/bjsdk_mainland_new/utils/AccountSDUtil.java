package com.zaltador.bjsdk_mainland_new.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.utils.AccountSDFileUtil;
import com.jalvivel.foundation.utils.AccountUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's accounts on the shared storage (uid to passport JSON, the latest first), so that
 * they outlive a reinstall: written from SharedPreferences, read back into it.
 */
public class AccountSDUtil {
    private static final AccountSDUtil instance = new AccountSDUtil();

    public static AccountSDUtil getInstance() {
        return instance;
    }

    private File accountFile() {
        return new File(AccountSDFileUtil.sdDir(), "accounts.json");
    }

    LinkedHashMap<String, String> readAccounts() {
        LinkedHashMap<String, String> accounts = new LinkedHashMap<>();
        try {
            File file = accountFile();
            if (file.exists()) {
                JSONObject object = JSONObject.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
                for (Map.Entry<String, Object> entry : object.entrySet()) {
                    accounts.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accounts;
    }

    private void writeAccounts(Map<String, String> accounts) {
        JSONObject object = new JSONObject(true);
        object.putAll(accounts);
        try {
            File file = accountFile();
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), object.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The SD file takes SharedPreferences' accounts */
    public void tranSPToSD(Context context) {
        writeAccounts(AccountUtil.getAccounts(context));
    }

    /** The SD file takes SharedPreferences' accounts, after a login or a save */
    public void updateAccountList(Context context) {
        tranSPToSD(context);
    }

    public void removeAccount(Context context, PassPort passPort) {
        if (passPort == null) {
            return;
        }
        LinkedHashMap<String, String> accounts = readAccounts();
        accounts.remove(passPort.getUid());
        writeAccounts(accounts);
    }

    /** SharedPreferences gets the SD file's accounts that it lacks, after its own */
    public void initAccountInfo(Context context) {
        if (context == null) {
            return;
        }
        LinkedHashMap<String, String> accounts = AccountUtil.getAccounts(context);
        for (Map.Entry<String, String> entry : readAccounts().entrySet()) {
            accounts.putIfAbsent(entry.getKey(), entry.getValue());
        }
        AccountUtil.saveAccounts(context, accounts);
    }
}
