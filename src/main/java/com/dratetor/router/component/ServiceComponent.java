/*
 * Base for components that receive the host's application and activity lifecycle calls. Every hook
 * is empty, so a subclass overrides only the ones it needs. The helpers read shared state on each
 * call rather than keeping it: the context, application, project and role come from ProxyPool's
 * singleton, the account from ComponentPool's channel component, and the tools from ToolHelper.
 */
package com.dratetor.router.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dratetor.router.helper.ToolHelper;
import com.dratetor.router.model.AccountInfo;
import com.dratetor.router.model.ProjectInfo;
import com.dratetor.router.model.RoleInfo;
import com.dratetor.router.pool.ComponentPool;
import com.dratetor.router.pool.ProxyPool;
import com.dratetor.router.utils.Params;

import sdk.proxy.protocol.AppToolProtocol;
import sdk.proxy.protocol.CheckToolProtocol;
import sdk.proxy.protocol.DiskToolProtocol;
import sdk.proxy.protocol.FileToolProtocol;
import sdk.proxy.protocol.GameProxyToolProtocol;
import sdk.proxy.protocol.ProjectToolProtocol;
import sdk.proxy.protocol.ReflectToolProtocol;
import sdk.proxy.protocol.ScreenToolProtocol;
import sdk.proxy.protocol.SpToolProtocol;
import sdk.proxy.protocol.StringToolProtocol;

/**
 * A component that Proxyer hands the host's lifecycle to; every hook does nothing unless
 * overridden. It reaches the app, the project and the tools through the pools.
 */
public class ServiceComponent extends BaseComponent<Object> {

    /** Told of every message to the game; nothing sets one by default */
    protected GlobalListener globalListener;

    public Context getContext() {
        return ProxyPool.getInstance().getContext();
    }

    public Application getApplication() {
        return ProxyPool.getInstance().getApplication();
    }

    /** The game's activity, null before the game sets it */
    public Activity getActivity() {
        // Any context that is not an Activity also gives null, so a pool holding only an
        // application context yields null here.
        Context context = ProxyPool.getInstance().getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    public void attachBaseContext(Context context) {
    }

    public void initApplication(Params params) {
    }

    public void beforeOnCreate(Params params) {
    }

    public void onCreate(Activity activity, Params params) {
    }

    public void init(Params params) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * This three-argument form carries the activity's request code. CollectionComponent instead
     * implements a two-argument form from its own protocol.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onBackPressed() {
    }

    /**
     * The same singleton the narrower getters read, for pool state they do not expose.
     */
    public ProxyPool proxyPool() {
        return ProxyPool.getInstance();
    }

    public ProjectInfo projectInfo() {
        return ProxyPool.getInstance().getProjectInfo();
    }

    public RoleInfo roleInfo() {
        return ProxyPool.getInstance().getRoleInfo();
    }

    /** The channel component's account, empty when there is no channel */
    public AccountInfo accountInfo() {
        ChannelServiceComponent channel = ComponentPool.getInstance().getChannelComponent();
        // With no channel, each call makes a new AccountInfo, so changes made to it are not kept
        // and two calls never return the same object.
        return channel == null ? new AccountInfo() : channel.getAccountInfo();
    }

    public AppToolProtocol appTool() {
        return ToolHelper.appTool();
    }

    public SpToolProtocol spTool() {
        return ToolHelper.spTool();
    }

    public StringToolProtocol stringTool() {
        return ToolHelper.stringTool();
    }

    public FileToolProtocol fileTool() {
        return ToolHelper.fileTool();
    }

    public DiskToolProtocol diskTool() {
        return ToolHelper.diskTool();
    }

    public CheckToolProtocol checkTool() {
        return ToolHelper.checkTool();
    }

    public ScreenToolProtocol screenTool() {
        return ToolHelper.screenTool();
    }

    public ProjectToolProtocol projectTool() {
        return ToolHelper.projectTool();
    }

    public ReflectToolProtocol reflectTool() {
        return ToolHelper.reflectTool();
    }

    public GameProxyToolProtocol gameProxyTool() {
        return ToolHelper.gameProxyTool();
    }
}
