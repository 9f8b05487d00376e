package com.zaltador.bjsdk_mainland_new.presenter.account;

/**
 * Finds the accounts of this device.
 */
public interface IAccountPresenter {
    void findAccountList();
}
