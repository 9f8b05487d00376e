/*
 * Shows a full-screen page where the signed-in user sets a new password. The constructor picks the
 * layout, and onCreateView binds the back area, the confirm button and the password field. A
 * confirm tap checks the password against the SDK's password rules before handing it to the
 * presenter. The presenter, made in setView, calls back into showError or showSuccess.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.impl;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zaltador.bjsdk_mainland_new.presenter.account.IAccountCenterPresenter;
import com.zaltador.bjsdk_mainland_new.presenter.account.impl.AccountCenterPresenterImpl;
import com.zaltador.bjsdk_mainland_new.ui.IBaseView;
import com.zaltador.bjsdk_mainland_new.utils.ReflectResourceId;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.widget.EditTextWithVisPwdFullScreen;
import com.jalvivel.sdkrule.AccountAndPassportRuleHelper;

public class SetPasswordView extends BaseActivityPage implements IBaseView{

	private final String TAG = "SetPasswordView";
	
	/**账号中心-修改密码-返回按钮*/
	private RelativeLayout mBackLayout = null;
	
	/**账号中心-修改密码-确定按钮*/
	private Button mCheckPwdButton;

	/**用户输入的新密码*/
	private EditTextWithVisPwdFullScreen inputPwdEditText = null;

	/**用户输入的手机号或邮箱账号*/
	private String inputEmailNumberStr;
	/**
	 * Assigned only in setView, so the confirm handler relies on setView having run before the
	 * first tap.
	 */
	private IAccountCenterPresenter iAccountCenterPresenter;
	
	public SetPasswordView(Context context,PageManager manager,BJMGFActivity activity) {
		// The layout id is looked up by name at runtime rather than through a generated R
		// constant.
		super(ReflectResourceId.getLayoutId(context,"bjmgf_sdk_dock_account_setpwd"),
				context,manager,activity);

	}


	@Override
	public void onCreateView(View view){
		mBackLayout = view.findViewById(ReflectResourceId.getViewId(context,"bjmgf_sdk_float_account_manager_bindphone_backLlId"));
		mCheckPwdButton = view.findViewById(ReflectResourceId.getViewId(context,
				"bjmgf_sdk_account_setpwd_sure_fullsc"));
		inputPwdEditText = view.findViewById(ReflectResourceId.getViewId(context,
				"bjmgf_sdk_account_setpwd_fullsc"));
		mBackLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Leaves this page without sending anything to the presenter.
				manager.previousPage();
			}
		});
		
		mCheckPwdButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				/**对用户输入的密码安全性进行验证*/
				if (!AccountAndPassportRuleHelper.INSTANCE.isPasswordAllowed(context,"", inputPwdEditText.getEditText())) {
					return;
				} else {
					iAccountCenterPresenter.setAccountPwd(
							inputPwdEditText.getEditText());
				}
			}
			});
		super.onCreateView(view);
	}


	@Override
	public void showError(String msg, int errorCode, String responseBody) {
		// Each presenter outcome closes the progress dialog before reporting the result.
		dismissProgressDialog();
		BaseSdkTools.getInstance().dealErrorCode(context, msg, errorCode);
	}


	@Override
	public void showSuccess() {
		dismissProgressDialog();
		ToastUtil.showMessage(context, getString("bjmgf_sdk_setpwd_success"), true);
		AccountCenterView view= new AccountCenterView(context, manager,activity);
		// Builds a fresh account center page and passes it to clearTopPage, so success navigates
		// away from this form.
		manager.clearTopPage(view);
	}


	@Override
	public void setView() {
		// Passes this page as the presenter's callback target for showError and showSuccess.
		iAccountCenterPresenter = new AccountCenterPresenterImpl(context, this);
	}



}
