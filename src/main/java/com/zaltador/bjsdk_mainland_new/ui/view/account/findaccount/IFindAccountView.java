/*
 * Receives the found accounts from the presenter; an empty list means no local account was
 * recognized.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.findaccount;

import com.zaltador.bjsdk_mainland_new.model.entity.FindAccountInfo;
import com.zaltador.bjsdk_mainland_new.ui.IBaseView;

import java.util.List;

/**
 * The accounts found for this device.
 */
public interface IFindAccountView extends IBaseView {
    /**
     * Called once per search with the filtered list, which may be empty.
     */
    void showAccountListView(List<FindAccountInfo> accountList);
}
