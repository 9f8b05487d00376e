package com.jalvivel.foundation.listener;

/**
 * Told of a click on a dock item; true when it was handled.
 */
public interface OnExtraDockClickListener {
    boolean onClick(int type);
}
