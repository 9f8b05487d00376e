/*
 * Runs a page where the user binds an email address to the account by requesting a verification
 * code and then submitting it. Both buttons read and validate the email field, show a progress
 * dialog and call the presenter, which reports back through showError, showSuccess or
 * bindEmailSuccess. When a code is sent, a 60-second polling task tagged with TAG starts, and its
 * execute and timeout events drive the resend countdown on the code button through the shared
 * resendTime field. Leaving the page or binding successfully suspends global polling so the
 * countdown stops.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.bindmail.impl;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltador.bjsdk_mainland_new.app.tools.BJMGFSDKTools;
import com.zaltador.bjsdk_mainland_new.presenter.account.IAccountCenterPresenter;
import com.zaltador.bjsdk_mainland_new.presenter.account.impl.AccountCenterPresenterImpl;
import com.zaltador.bjsdk_mainland_new.ui.view.account.bindmail.IBindEmailView;
import com.zaltador.bjsdk_mainland_new.ui.view.account.impl.AccountCenterView;
import com.zaltador.bjsdk_mainland_new.utils.PollingTaskUtil;
import com.zaltador.bjsdk_mainland_new.utils.ReflectResourceId;
import com.zaltador.bjsdk_mainland_new.utils.StringUtility;
import com.zaltador.collect.tools.AcquisitionTools;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.utils.Utility;
import com.jalvivel.foundation.widget.ClearEditTextFullScreen;

/**
 * 绑定邮箱
 */
public class BindEmailView extends BaseActivityPage implements IBindEmailView {

	/**
	 * Used as the polling task tag, so the event handlers only react to ticks from the task this
	 * page started.
	 */
	private final String TAG = BindEmailView.class.getSimpleName();

	private TextView mDesc;

	private final int Timeout_Max = 60;
	private int period = 1000;
	private int delay = 0;
	private int maxTime = 60 * 1000;
	/**
	 * Seconds left before a code can be requested again, shown on the code button during the
	 * countdown.
	 */
	private int resendTime = Timeout_Max;
	private Button mNextStep;

	/** 上一步 */
	private RelativeLayout mBackLayout = null;
	/** 验证码设置 */
	private ClearEditTextFullScreen mCodeEditText = null;
	/** 邮箱设置 */
	private ClearEditTextFullScreen mEmailEditText = null;
	/** 获取验证码按钮 */
	private Button mGetVerifyCodeButton = null;

	private IAccountCenterPresenter iAccountCenterPresenter;

	/**
	 * Holds the address last read by either button, so the bind request uses what was validated on
	 * that click.
	 */
	private String email = "";

	public BindEmailView(Context context, PageManager manager, BJMGFActivity act) {
		// The layout is looked up by resource name at runtime rather than through a generated R
		// constant.
		super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_dock_account_bindemail"),
				context, manager, act);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void setView() {
		AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context,"bjmgf_sdk_dock_account_bindemail","", "");
		// Passing this page as the view routes the presenter's results back to showError,
		// showSuccess and bindEmailSuccess.
		iAccountCenterPresenter = new AccountCenterPresenterImpl(context, this);
	}

	@Override
	public void onCreateView(View view) {
		mBackLayout = view
				.findViewById(ReflectResourceId
						.getViewId(
								context,
								"bjmgf_sdk_float_account_manager_bindemail_backLlId"));

		mGetVerifyCodeButton = view
				.findViewById(ReflectResourceId
						.getViewId(
								context,
								"bjmgf_sdk_float_account_manager_bindemail_getId"));

		mEmailEditText = view
				.findViewById(ReflectResourceId
						.getViewId(
								context,
								"bjmgf_sdk_float_account_manager_bindemail_editTextId_email"));

		mCodeEditText = view
				.findViewById(ReflectResourceId
						.getViewId(
								context,
								"bjmgf_sdk_float_account_manager_bindemail_editTextId_checkcode"));

		mNextStep = view
				.findViewById(ReflectResourceId
						.getViewId(
								context,
								"bjmgf_sdk_float_account_manager_bindemail_ok"));

		mDesc = view
				.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_bind_email_desc"));

		String text = Utility.getString("bjmgf_sdk_bindemail_warn_hint", context);
		// The hint resource is a format string whose placeholder receives the current public
		// number.
		text = String.format(text, BJMGFSDKTools.getInstance().getCurrentPublicNumber(context));
		mDesc.setText(text);

		mBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context,"bjmgf_sdk_dock_account_bindemail","bjmgf_sdk_back", "");
				// Stops the resend countdown before returning, since the polling task would
				// otherwise keep ticking after the page is gone.
				PollingTaskUtil.getDefault().suspendGlobalPolling();
				manager.previousPage();
			}
		});

		mGetVerifyCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				email = mEmailEditText.getEditText();
				// Empty input and a malformed address get separate toasts, and only an address
				// passing both checks triggers a code request.
				if (StringUtility.isEmpty(email)) {
					ToastUtil.showMessage(context, getString("bjmgf_sdk_InputEmailNullStr"), true);
				} else if (!StringUtility.isEmail(email)) {
					ToastUtil.showMessage(context, getString("bjmgf_sdk_InputEmailErrorStr"), true);
				} else {
					AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context,"bjmgf_sdk_dock_account_bindemail","bjmgf_sdk_float_account_manager_bindemail_getId", "");
					// The dialog stays up until the presenter answers through showError or
					// showSuccess.
					showProgressDialog();
					iAccountCenterPresenter.getEmailBindCode(context, email);
				}
			}
		});

		mNextStep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				email = mEmailEditText.getEditText();
				if (StringUtility.isEmpty(email)) {
					ToastUtil.showMessage(context, getString("bjmgf_sdk_InputEmailNullStr"), true);
				} else if (!StringUtility.isEmail(email)) {
					ToastUtil.showMessage(context, getString("bjmgf_sdk_InputEmailErrorStr"), true);
				} else {
					// The code is trimmed before checking, so " 123456 " is accepted as six
					// characters, while "12345" fails the length check.
					String code = mCodeEditText.getEditText().trim();
					if (StringUtility.isEmpty(code)) {
						ToastUtil.showMessage(context, getString("bjmgf_sdk_please_input_modify_code"),
								true);
					} else {
						if (code.length() != 6) {
							ToastUtil.showMessage(context, getString("bjmgf_sdk_register_dialog_checkVerifyCodeErrorStr"), true);
						} else {
							AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context,"bjmgf_sdk_dock_account_bindemail","bjmgf_sdk_float_account_manager_bindemail_ok", "");
							showProgressDialog();
							iAccountCenterPresenter.bindEmailNew(context, email, mCodeEditText.getEditText().trim());
						}
					}
				}
			}
		});
		super.onCreateView(view);
	}

	public void onEventMainThread(PollingTaskUtil.PollingExecuteEvent event) {
		// Starting from 60 in showSuccess, the first matching tick shows 59 and keeps the button
		// disabled, then 58, and so on.
		if (event.getTaskTag().equals(TAG)) {
			resendTime--;
			initPollingRsendTv(true);
			mGetVerifyCodeButton.setText(resetTimeText());
		}
	}

	public void onEventMainThread(PollingTaskUtil.PollingTimeoutEvent event) {
		// The counter is reset before the tag check, so any polling timeout restores 60, but only
		// this page's task re-enables the button.
		resendTime = Timeout_Max;
		if (event.getTaskTag().equals(TAG)) {
			initPollingRsendTv(false);
			mGetVerifyCodeButton.setText(getString("bjmgf_sdk_acc_phone_login_resend"));
		}
	}

	private String resetTimeText() {
		// Fills the countdown format string with the current resendTime so the button shows the
		// seconds remaining.
		return String.format(
				context.getResources().getString(
						ReflectResourceId.getStringId(context,
								"bjmgf_sdk_floatWindow_accountManager_checkPhone_receiveCodeToastRightStr")),
				resendTime);
	}

	/**
	 * 初始化轮询重发
	 */
	private void initPollingRsendTv(boolean isPolling) {
		// The button is disabled during the countdown and swaps to a disabled drawable, then
		// returns to the blue selector when polling ends.
		mGetVerifyCodeButton.setEnabled(!isPolling);
		mGetVerifyCodeButton
				.setBackgroundResource(ReflectResourceId
						.getDrawableId(
								context,
								isPolling ? "bjmgf_sdk_btn_red_not_enable_small"
										: "bjmgf_sdk_blue_button_big_selector"));
	}

	@Override
	public void showError(String message, int errorCode, String msg) {
		// Any failure from either request closes the dialog and leaves the message and code to the
		// shared SDK error handler.
		dismissProgressDialog();
		BaseSdkTools.getInstance().dealErrorCode(context, message, errorCode);
	}

	@Override
	public void showSuccess() {
		dismissProgressDialog();
		// Resetting to 60 before starting makes the countdown begin fresh even if a previous
		// request was still counting.
		resendTime = Timeout_Max;
		// Uses period, delay and maxTime: a 1000 ms tick, no delay and a 60000 ms limit, which
		// gives about 60 ticks to match Timeout_Max.
		PollingTaskUtil.getDefault().startPollingTask(period, delay, maxTime, TAG);
		ToastUtil.showMessage(
				context,
				context.getString(ReflectResourceId.getStringId(context,
						"bjmgf_sdk_getemail_verifycode_success")), true);
	}

	@Override
	public void bindEmailSuccess(String email) {
		dismissProgressDialog();
		// Halts any running countdown, then hands a new account center page to clearTopPage.
		PollingTaskUtil.getDefault().suspendGlobalPolling();
		AccountCenterView accountCenterView = new AccountCenterView(context, manager, activity);
		manager.clearTopPage(accountCenterView);
	}
}
