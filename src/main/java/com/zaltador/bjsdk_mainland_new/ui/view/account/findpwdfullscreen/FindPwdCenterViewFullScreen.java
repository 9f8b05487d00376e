/*
 * Drives the first step of full-screen password recovery: the user types an account, and the
 * presenter is asked which recovery routes that account supports. The presenter is built in
 * setView with this page as its view, and it answers through the callbacks below, each of which
 * first closes the progress dialog opened on submit. Depending on the answer, the page replaces
 * itself with a phone-reset page, an email-reset page or a choice page, or it shows a confirmation
 * dialog whose type picks the follow-up request. currentAccount carries the typed account through
 * all of these steps.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.findpwdfullscreen;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zaltador.bjsdk_mainland_new.app.tools.BJMGFSDKTools;
import com.zaltador.bjsdk_mainland_new.presenter.account.findpwd.impl.PswFindNewPresenterImpl;
import com.zaltador.bjsdk_mainland_new.ui.activity.PasswordAppealsWebViewActivity;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.IPsFindOptionView;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.IPswFindByEmailView;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.IPswFindView;
import com.zaltador.bjsdk_mainland_new.utils.ReflectResourceId;
import com.zaltador.bjsdk_mainland_new.utils.StringUtility;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.widget.ClearEditTextFullScreen;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_tipsdialog.TipsDialogUtil;

import java.util.HashMap;

public class FindPwdCenterViewFullScreen extends BaseActivityPage
		implements IPsFindOptionView, IPswFindView, IPswFindByEmailView {

	private final String TAG = FindPwdCenterViewFullScreen.class
			.getSimpleName();

	/**
	 * Only assigned in setView, so a submit click before setView has run would hit a null
	 * presenter.
	 */
	private PswFindNewPresenterImpl mIPswFindNewPresenter;

	private RelativeLayout mBackLayout = null;
	private Button mCheckPhoneTextView = null;

	private ClearEditTextFullScreen inputPhoneNumber = null;
	/**
	 * Holds the account as typed at the last submit; later callbacks read it to send verify-code
	 * requests and to pass an "account" parameter to the next page.
	 */
	private String currentAccount;

	public FindPwdCenterViewFullScreen(Context context,
			PageManager manager, BJMGFActivity activity) {
		super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_dock_forget_pwd"), context, manager, activity);

	}

	@Override
	public void onCreateView(View v) {
		mBackLayout = v.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_account_manager_bindemail_backLlId"));
		mCheckPhoneTextView = v.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_account_manager_bindphone_nextId"));
		inputPhoneNumber = v.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_bindphone_editTextId"));
		inputPhoneNumber.setFocusable(true);
		mBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing on the page stack there is no earlier page to return to, so back
				// closes the whole screen instead of popping.
				if(manager.getStack().size() == 0){
					quit();
				}else{
					manager.previousPage();
				}
			}
		});
		mCheckPhoneTextView.setOnClickListener(new View.OnClickListener() {

			// 提交按钮点击请求findPwdOption接口
			@Override
			public void onClick(View v) {
				currentAccount = inputPhoneNumber.getEditText();
				BJMGFSDKTools.getInstance().setFindAccount(currentAccount);
				// An empty account never reaches the presenter; only a toast is shown and no
				// progress dialog is opened.
				if (StringUtility.isEmpty(currentAccount)) {
					ToastUtil.showMessage(context,
							getString("bjmgf_sdk_dock_public_wish_prompt_str"), true);
				} else {
					// The dialog stays open until one of the presenter callbacks or showError
					// dismisses it.
					showProgressDialog();
					mIPswFindNewPresenter.findPwdOption(context,
								currentAccount);
				}

			}
		});
		super.onCreateView(v);
	}

	@Override
	public void showError(String msg, int errorCode, String jsonString) {
		dismissProgressDialog();
		BaseSdkTools.getInstance().dealErrorCode(context, msg, errorCode);

	}

	@Override
	public void setView() {
		mIPswFindNewPresenter = new PswFindNewPresenterImpl(context,
				this);
	}

	// 手机找回
	@Override
	public void mobileFindSuccess(String mobile) {
		dismissProgressDialog();
		LogProxy.i(TAG, mobile);
		// Type 1 makes the dialog's follow-up request an SMS verify code for currentAccount.
		showForgotPwdDialog(
				getString("bjmgf_sdk_bind_phone_first")
						+ mobile + getString("bjmgf_sdk_bind_phone_two"), 1);
	}

	// 邮箱找回
	@Override
	public void emailFindSuccess(String email) {
		dismissProgressDialog();
		LogProxy.i(TAG, email);
		showForgotPwdDialog(
				getString("bjmgf_sdk_bind_email_first") + email
						+ getString("bjmgf_sdk_bind_email_two"), 2);
	}

	// 手机和邮箱都已绑定，进入找回方式选择页
	@Override
	public void mobileAndEmailFindSuccess(String mobile, String email) {
		dismissProgressDialog();
		LogProxy.i(TAG, email + "  " + mobile);
		// When both a phone and an email are bound, the choice is left to the next page, which
		// only receives the account; replacePage swaps this page out rather than stacking on it.
		FindPwdSplashView fragment = new FindPwdSplashView(context,
				manager, activity);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("account", currentAccount);
		fragment.putParams(params);
		manager.replacePage(fragment);
	}

	// 手机和邮箱都没绑定
	@Override
	public void findMobileAndEmailNull() {
		dismissProgressDialog();
		LogProxy.i(TAG, null);

		// The message template is filled with the current public number, and type 3 makes the
		// follow-up open the password appeal web page.
		showForgotPwdDialog(
				String.format(getString("bjmgf_sdk_no_bind_email_and_mobile"), BJMGFSDKTools.getInstance().getCurrentPublicNumber(context)), 3);

	}

	// 手机找回成功
	@Override
	public void getVerifyMobileKey(final String mobileKey) {
		dismissProgressDialog();
		LogProxy.i(TAG, "getVerifyMobileKeySuccess");
		// The key from the presenter and the account are handed to the phone-reset page as params;
		// both are needed there to finish the reset.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mobileKey", mobileKey);
		map.put("account", currentAccount);
		FindPwdByPhone fragment = new FindPwdByPhone(context,
				manager, activity);
		fragment.putParams(map);
		manager.replacePage(fragment);
	}

	// 邮箱找回成功
	@Override
	public void getVerifyEmailKey(String emailKey) {
		dismissProgressDialog();
		LogProxy.i(TAG, "getVerifyEmailKeySuccess");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("emailKey", emailKey);
		map.put("account", currentAccount);
		FindPwdByEmail fragment = new FindPwdByEmail(context,
				manager, activity);
		fragment.putParams(map);
		manager.replacePage(fragment);
	}

	/**
	 * Shows a warning dialog with OK and Cancel texts. The type selects what negativeChoice does:
	 * 1 asks for a phone verify code, 2 asks for an email verify code, 3 starts the appeal
	 * activity, and any other value does nothing.
	 */
	public void showForgotPwdDialog(String msg, final int type) {

		TipsDialogUtil.getInstance().showBaseDialog(context, getString("bjmgf_sdk_warn_title"),
				msg,
				getString("bjmgf_sdk_dock_dialog_btn_ok_str"), getString("bjmgf_sdk_dock_dialog_btn_cancel_str"));

		TipsDialogUtil.getInstance().setChoiceButton(new TipsDialogUtil.ChoiceButton() {
			@Override
			public void postiveChoice() {

			}

			@Override
			public void negativeChoice() {
				switch (type) {
					case 1:
						mIPswFindNewPresenter.getVerifyCode(context, currentAccount);
						break;
					case 2:
						mIPswFindNewPresenter
								.getEmailVerifyCode(context, currentAccount);
						break;
					case 3: // 打开密码申诉页面
						Intent intent = new Intent(context,
								PasswordAppealsWebViewActivity.class);
						// The appeal activity receives "pwd" under the "type" extra.
						intent.putExtra("type", "pwd");
						context.startActivity(intent);
						break;
				}
			}
		});
	}

	@Override
	public void showSuccess() {

	}
}
