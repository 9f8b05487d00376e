package com.dratetor.router.listener;

/** The answer of a permission request or check */
public interface PermissionListener {
    void requestSuccess(String msg);

    void requestError(String msg);
}
