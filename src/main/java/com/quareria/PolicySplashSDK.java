package com.quareria;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import com.quareria.policy.PolicyCallbck;
import com.quareria.policy.PolicyModule;
import com.quareria.splash.SplashModule;

/**
 * The start-up stage: the privacy policy (PolicyModule) when the config switches it on, then the
 * splash (SplashModule). The listener hears the policy's result first and the splash's after.
 */
public class PolicySplashSDK {
    private static final PolicySplashSDK instance = new PolicySplashSDK();

    private PolicySplashConfig config;
    private PolicySplashListener listener;
    private PolicyModule policyModule;
    private SplashModule splashModule;

    public static PolicySplashSDK getInstance() {
        return instance;
    }

    public void initSDK(Activity activity, PolicySplashConfig config, final PolicySplashListener listener) {
        this.config = config;
        this.listener = listener;
        policyModule = new PolicyModule(activity, config);
        splashModule = new SplashModule(activity, config, listener);
        policyModule.setPolicyCallback(new PolicyCallbck() {
            @Override
            public void policyResult(JSONObject json) {
                listener.policyResult(json);
                splashModule.start();
            }
        });
    }

    public void start() {
        if (config.isPolciySwitch()) {
            policyModule.start();
        } else {
            listener.policyResult(new JSONObject());
            splashModule.start();
        }
    }

    public void closeSplash() {
        if (splashModule != null) {
            splashModule.close();
        }
    }

    /** Shows the stored policy again; the listener hears 0 agreed, 1 refused or 2 nothing to show */
    public void openPolicyPage(OpenPolicyListener openPolicyListener) {
        if (policyModule == null) {
            openPolicyListener.result(2, null);
            return;
        }
        policyModule.openPolicyView(openPolicyListener);
    }

    public void onPause() {
        if (splashModule != null) {
            splashModule.onPause();
        }
    }

    public void onResume() {
        if (splashModule != null) {
            splashModule.onResume();
        }
    }
}
