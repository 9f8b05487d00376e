package com.jalvivel.foundation.ui.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * A page of the account screens: its layout, shown by a PageManager in an activity or a dialog.
 * It is on the event bus while it is shown when it has onEvent methods.
 */
public abstract class Page {
    private final int layoutId;
    protected final Context context;
    protected final PageManager manager;
    protected final EventBus eventBus = EventBus.getDefault();
    private final Map<String, Object> params = new HashMap<>();
    private View view;
    private ProgressDialog progressDialog;

    protected Page(int layoutId, Context context, PageManager manager) {
        this.layoutId = layoutId;
        this.context = context;
        this.manager = manager;
    }

    /** The page's view, inflated, bound and filled on the first call */
    public View getView() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, null);
            onCreateView(view);
            setView();
        }
        return view;
    }

    /** Binds the views; subclasses call it last */
    public void onCreateView(View view) {
        try {
            eventBus.register(this);
        } catch (EventBusException e) {
            // no onEvent methods
        }
    }

    /** Fills the page, after onCreateView */
    public abstract void setView();

    /** Whether back may leave the page */
    public boolean canBack() {
        return true;
    }

    /** Leaves the bus when the page goes */
    public void onDetach() {
        dismissProgressDialog();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /** Closes the page's screen */
    public abstract void quit();

    public void putParams(Map<String, Object> params) {
        this.params.putAll(params);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /** The app's string of that name */
    public String getString(String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
