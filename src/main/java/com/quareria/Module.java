/*
 * Abstract base for screens that a host activity drives through start, onPause and onResume;
 * subclasses implement start, and the two lifecycle hooks do nothing unless overridden. It holds
 * the activity, the config and a layout inflater for subclasses. Its main helper wraps a view in a
 * full-screen, non-cancelable XXDialog that is shown 200 ms later on the main handler.
 */
package com.quareria;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.luoshihai.xxdialog.DialogViewHolder;
import com.luoshihai.xxdialog.XXDialog;
import com.splash.policy.R;
import com.quareria.util.MainHandler;

public abstract class Module {
    protected Activity activity;
    protected PolicySplashConfig config;
    protected LayoutInflater layoutInflater;


    public Module(Activity activity, PolicySplashConfig config) {
        this.activity = activity;
        this.config = config;
        // The inflater is taken from the activity once, so subclass views inflate with the
        // activity's theme.
        layoutInflater = activity.getLayoutInflater();
    }

    public abstract void start();


    /**
     * 显示dialog
     */
    protected XXDialog showView(View view) {
        // convert is left empty because the caller passes a view that is already built.
        final XXDialog xxDialog = new XXDialog(activity, view, R.style.dialog_style) {
            @Override
            public void convert(DialogViewHolder holder) {

            }
        };

        Window window = xxDialog.getWindow();
        // Window attributes and flags are set before showing, so the dialog appears full screen
        // from its first frame.
        window.setAttributes(getParams(window));
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The user cannot close the dialog with back or an outside tap, so subclasses must dismiss
        // it themselves.
        xxDialog.setCancelAble(false).setCanceledOnTouchOutside(false);

        // The dialog is returned at once but shown only after 200 ms, so callers hold a dialog
        // that is not yet visible. Exceptions from showDialog are caught and printed.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    xxDialog.showDialog(true, R.style.window_fade_in_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);

        return xxDialog;
    }

    /**
     * 设置dialog属性参数
     */
    private WindowManager.LayoutParams getParams(Window window) {
        // A fresh LayoutParams replaces the window's defaults with a match-parent, full-screen,
        // RGBA_8888 layout.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // On Android 9 and later the dialog extends into the display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // On Android 8.0 and 8.1 the window type is set to an application panel.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        }
        // Hides both the status bar and the navigation bar in sticky immersive mode.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        return params;
    }

    protected void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * True only for landscape; it checks the activity passed in, not the stored field.
     */
    protected boolean screenOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void onPause() {
    }

    public void onResume() {

    }
}
