/*
 * Builds the found-accounts list by checking every passport stored on the device against the
 * account server. It keeps those whose pp the server knows and hands the list to the view in one
 * call.
 */
package com.zaltador.bjsdk_mainland_new.presenter.account.impl;

import android.content.Context;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.utils.AccountSharePUtils;
import com.zaltador.bjsdk_mainland_new.model.AccountServer;
import com.zaltador.bjsdk_mainland_new.model.entity.FindAccountInfo;
import com.zaltador.bjsdk_mainland_new.presenter.account.IAccountPresenter;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findaccount.IFindAccountView;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts played on this device that the account server knows.
 */
public class AccountPresenterImpl implements IAccountPresenter {
    private final Context context;
    private final IFindAccountView view;

    public AccountPresenterImpl(Context context, IFindAccountView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void findAccountList() {
        // Keeps the order of the local list. A pp stored twice gives two rows, and an empty local
        // list still reaches the view as an empty list.
        List<FindAccountInfo> found = new ArrayList<>();
        for (PassPort passPort : AccountSharePUtils.getLocalAccountList(context)) {
            if (AccountServer.account(passPort.getPp()) != null) {
                // Only the pp is kept, and it is used as the row's user name.
                found.add(new FindAccountInfo(passPort.getPp()));
            }
        }
        view.showAccountListView(found);
    }
}
