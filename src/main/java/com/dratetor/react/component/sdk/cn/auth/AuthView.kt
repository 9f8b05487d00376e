/*
 * Shows a real-name verification page that collects a name and an ID number, checks them locally
 * according to server settings, and sends them to the JS layer as "controllEvent" events.
 * onCreateView binds every view by resource name and wires the listeners. The submit listener
 * sends "bindIDCard" and leaves a progress dialog open, which showSuccess, showError or
 * showNetExceptionView later closes. isForce, dialogType and isSmallAcc together decide whether
 * closing is blocked behind a confirm dialog, routed to a charge warning, or reported to the game.
 * getRealShowGrid ("0" or "1") chooses both which ID input is shown and which one submit reads.
 */
package com.dratetor.react.component.sdk.cn.auth

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zaltador.bjsdk_mainland_new.app.tools.BJMGFSDKTools
import com.zaltador.bjsdk_mainland_new.model.entity.ChargeInfo
import com.zaltador.bjsdk_mainland_new.ui.view.login.IDealVerifyCode
import com.zaltador.bjsdk_mainland_new.utils.ReflectResourceId
import com.zaltador.bjsdk_mainland_new.utils.StringUtility
import com.zaltador.bjsdk_mainland_new.utils.Utility
import com.zaltador.bjsdk_mainland_new.widget.VerifyEditView
import com.zaltador.bjsdk_mainland_new.widget.dialog.DialogWithClose
import com.zaltador.bjsdk_mainland_new.widget.dialog.VerifyCodeCheckDialog
import com.zaltador.collect.tools.AcquisitionTools
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.ui.page.BaseDialogPage
import com.jalvivel.foundation.ui.page.PageManager
import com.jalvivel.foundation.utils.BaseDomainUtility
import com.jalvivel.foundation.utils.ToastUtil
import com.jalvivel.foundation.widget.ClearEditTextAccHint
import com.jalvivel.foundation.widget.dialog.BJMGFDialog
import com.obbedex.ft_tipsdialog.TipsDialogUtil
import com.obbedex.sdk.ft_auth.AuthApi
import com.dratetor.router.helper.ComponentEventHelper
import org.json.JSONException
import org.json.JSONObject

/**
 * dialogType selects the close and success paths: 1 enables the small-account check, 2 ties the
 * page to a pending charge, and 3 applies the game's auth-warning type. Together with isSmallAcc,
 * isForce makes closing show a confirm dialog instead of dismissing.
 */
class AuthView(context: Context, manager: PageManager, var mDialog: BJMGFDialog, private val activity: Activity, private val dialogType: Int, private var isForce: Boolean) : BaseDialogPage<Any>(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_bindidcard_page"), context, manager, mDialog) {
    //输入身份证
    private lateinit var mIdCardInput: VerifyEditView

    //身份证输入框提示
    private lateinit var mIdCardDesWithPart: TextView

    //实名姓名提示信息
    private lateinit var mIdNameWarn: TextView

    //实名信息提示内容
    private lateinit var mIdCardWarn: TextView

    //其他账号登录
    private lateinit var changeAccountTextView: TextView

    private lateinit var relativeLayoutCs: RelativeLayout

    //身份证号码
    private lateinit var mIdCardEditText: ClearEditTextAccHint

    //姓名
    private lateinit var mNameEditText: ClearEditTextAccHint

    //提交按钮
    private lateinit var mSubmitBtn: Button

    private lateinit var rootLayout: RelativeLayout

    /**
     * Set on each submit from whichever input the grid setting selects; if that setting is neither
     * "0" nor "1", it keeps its previous value (null at first) and is passed on that way to
     * checkIDInfo.
     */
    private var idCard: String? = null

    /**
     * Position of the first "." in the name, shared by both name text listeners and rewritten on
     * every change that contains a dot.
     */
    private var index = 0

    /**
     * Background for the grey date hint, rebuilt each time the ID input reaches six characters.
     */
    private var drawable: Drawable? = null

    private lateinit var mView: View

    private lateinit var divideview: View

    /**
     * Grid-style ID input container, used when getRealShowGrid is "1"; tapping it moves focus into
     * mIdCardInput.
     */
    private lateinit var newInputIdCardLayout: RelativeLayout
    /**
     * Plain ID input container, shown only when getRealShowGrid is "0".
     */
    private lateinit var oldInputIdCardLayout: LinearLayout

    //Whether the grid id card input has focus
    private var gridLayoutFocus = false

    /**
     * Left empty; all view lookup and listener setup happens in onCreateView.
     */
    override fun setView() {
    }

    /**
     * Looks up each view by resource name through ReflectResourceId, so a renamed layout id fails
     * here at runtime. It then installs the close, submit, switch-account and input listeners
     * before handing the view to the base class last.
     */
    override fun onCreateView(view: View) {
        mView = view

        mIdCardDesWithPart =
            view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_idcard_des_with_part"))

        mIdNameWarn = view.findViewById(ReflectResourceId.getViewId(context,"bjmgf_sdk_auth_name_warn"))

        mIdCardWarn = view.findViewById(ReflectResourceId.getViewId(context,"tv_pwdhint"))

        mIdCardInput = view.findViewById(ReflectResourceId.getViewId(context,"bjmgf_sdk_auth_view_input_id_card"))

        mSubmitBtn = view.findViewById(ReflectResourceId.getViewId(context,"bjmgf_sdk_bindidcard_completeId"))

        mNameEditText = view.findViewById(
            ReflectResourceId.getViewId(context,"bjmgf_sdk_account_try_user_modifypp_nameEditTextId")
        )

        mIdCardEditText = view.findViewById(
            ReflectResourceId.getViewId(context,"bjmgf_sdk_account_try_user_modifypp_passwordEditTextId")
        )

        changeAccountTextView = view.findViewById(ReflectResourceId.getViewId(context,"bjmgf_sdk_bindidcard_changeAccontId"))

        relativeLayoutCs = view.findViewById(ReflectResourceId.getViewId(context,"bjmgf_sdk_bindidcard_closeld"))

        divideview = view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_auth_view_divide"))

        newInputIdCardLayout = view.findViewById(ReflectResourceId.getViewId(context,"bjmgf_sdk_try_change_input_pwd"))
        oldInputIdCardLayout = view.findViewById(ReflectResourceId.getViewId(context,"bjmgf_sdk_try_change_input_pwd_old"))

        rootLayout = view.findViewById(ReflectResourceId.getViewId(context,"bjmgf_sdk_auth_view_root_layout"))

        //CN针对强制实名认证埋点
        if (isForce || isSmallAcc()) {
            // Records that the page was shown, only for forced verification or small accounts,
            // with empty extra fields.
            AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, "bjmgf_sdk_bindidcard_page", "", "")
        }

        // Close button handler. Offline users have the dialog dismissed first, and the branch
        // chosen below still runs afterwards.
        relativeLayoutCs.setOnClickListener(View.OnClickListener {
            if (!BaseSdkTools.getInstance().isCurrUserStatusOnLine) {
                if (mDialog != null) {
                    mDialog.dismiss()
                }
            }
            // Forced or small-account verification cannot simply close: two click events are
            // logged and a confirm dialog is shown instead, leaving this page in place unless the
            // user was offline above.
            if (isForce || isSmallAcc()) {
                //CN针对强制实名认证点击取消埋点
                AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, "bjmgf_sdk_bindidcard_page", "bjmgf_sdk_bindidcard_closeld", getCurrentId())
                //CN针对强制实名认证弹框埋点
                AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, "DIALOG_SDK_REAL_AUTHENTICATE", "", "")

                // Buttons are "continue input" and "change account"; the choice is handled by
                // RealAuthChoice, which receives this page.
                TipsDialogUtil.getInstance().showBaseDialog(
                    context,
                    Utility.getString("bjmgf_sdk_warn_title", context),
                    Utility.getString("bjmgf_sdk_auth_view_dialog_desc_msg", context),
                    Utility.getString("bjmgf_sdk_auth_view_continue_input", context),
                    Utility.getString("bjmgf_sdk_floatWindow_accountManager_changeAccountdStr", context),
                    "DIALOG_SDK_REAL_AUTHENTICATE"
                )
                TipsDialogUtil.getInstance().setChoiceButton(RealAuthChoice(this))
            } else {
                // Non-forced close: the dialog is dismissed first, then dialogType decides what
                // follows.
                if (mDialog != null) {
                    mDialog.dismiss()
                }
                // Charge-triggered verification: the charge warning gets money times ten as an
                // Int, e.g. money 6.0 gives 60 and 0.99 gives 9, since toInt truncates.
                if (dialogType == 2) {
                    if (Utils.getInstance().chargeInfo != null) {
                        try {
                            AuthApi.getInstance().showWarnTipsForCharge(
                                context,
                                Utils.getInstance().chargeInfo!!.productName,
                                (Utils.getInstance().chargeInfo!!.money * 10.0).toInt(),
                                ChargeTipsChoice(this)
                            )
                        } catch (e: Exception) {
                            // If the warning cannot be shown, the order details are forwarded
                            // straight to JS through mergeChargeInfo instead.
                            e.printStackTrace()
                            mergeChargeInfo(Utils.getInstance().chargeInfo!!)
                        }
                    }
                } else if (dialogType == 3) {
                    // Game-triggered verification: type 1 sends "cancelRealAuth" and shows a
                    // toast, type 2 shows a one-button warning dialog without sending an event
                    // here, and any other value only sends "cancelRealAuth".
                    when (BJMGFSDKTools.getInstance().gameAuthWarnType) {
                        1 -> {
                            sendEventToJS("cancelRealAuth", "")
                            ToastUtil.showMessage(
                                context,
                                StringUtility.getString(
                                    context,
                                    "bjmgf_sdk_not_auth_from_game_warn"
                                ),
                                true
                            )
                        }
                        2 -> {
                            TipsDialogUtil.getInstance().showBaseDialog(
                                context,
                                getString("bjmgf_sdk_warn_title"),
                                StringUtility.getString(
                                    context,
                                    "bjmgf_sdk_not_auth_from_game_warn"
                                ),
                                getString("bjmgf_sdk_dock_dialog_btn_ok_str"),
                                ""
                            )
                            // The dialog's button result is handled by GameAuthWarnChoice, which
                            // receives this page.
                            TipsDialogUtil.getInstance().setChoiceButton(GameAuthWarnChoice(this))
                        }
                        else -> {
                            sendEventToJS("cancelRealAuth", "")
                        }
                    }
                }
            }
        })
        //弹出键盘
        mNameEditText.requestFocus()

        //后台配置不显示网格输入
        if (BaseDomainUtility.getInstance().getRealShowGrid(context) == "0") {
            // Setting "0": only the plain ID field is shown, and the grid input, divider, warning
            // and part-description views are hidden.
            oldInputIdCardLayout.visibility = View.VISIBLE
            mIdCardInput.visibility = View.GONE
            divideview.visibility = View.GONE
            mIdCardWarn.visibility = View.GONE
            mIdCardDesWithPart.visibility = View.GONE
        } else if (BaseDomainUtility.getInstance().getRealShowGrid(context) == "1") {
            // Setting "1": tracks grid focus so other code can tell whether the grid input is
            // being edited.
            mIdCardInput.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                gridLayoutFocus = hasFocus
            }

            // Tapping anywhere on the grid container makes the input focusable, focuses it and
            // opens the soft keyboard explicitly.
            newInputIdCardLayout.setOnClickListener {
                mIdCardInput.setFocusable(true)
                mIdCardInput.setFocusableInTouchMode(true)
                mIdCardInput.requestFocus()
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(mIdCardInput, 0)
            }

            // Any setting value other than "0" or "1" runs neither branch, so visibility stays as
            // the layout defines it.
            oldInputIdCardLayout.visibility = View.GONE
            divideview.visibility = View.VISIBLE
            mIdCardInput.visibility = View.VISIBLE
            mIdCardDesWithPart.visibility = View.VISIBLE
        }

        //根据后台控制决定是否开启本地校验
        if (BaseDomainUtility.getInstance().getRealShowGrid(context) == "1" && BaseDomainUtility.getInstance().getRealLocalCheck(context) == "1") {
            // Local name checks run only when the grid and local-check settings are both "1";
            // input is capped at 21 characters.
            mNameEditText.edit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(21))
            // Gaining focus hides the name warning, and losing focus validates a non-empty name.
            mNameEditText.setOnFocusChange(object : ClearEditTextAccHint.OnFocusChange {
                override fun hasFocus() {
                    mIdNameWarn.visibility = View.GONE
                }
                override fun lostFocus() {
                    if (mNameEditText.editText.isEmpty()) {
                        return
                    }
                    val editText = mNameEditText.editText
                    // Names rejected by checkValidName show the warning and skip the pattern
                    // checks below.
                    if (!BJMGFSDKTools.getInstance().checkValidName(editText)) {
                        mIdNameWarn.visibility = View.VISIBLE
                        rootLayout.postInvalidate()
                        return
                    }
                    if (mNameEditText.editText.isNotEmpty()) {
                        // Length picks the pattern: fewer than 5 characters must match
                        // REALNAME_REG, more than 10 must match REALNAME_REG2, and any other
                        // length may match either. For example, a 3-character name matching only
                        // REALNAME_REG2 still shows the warning.
                        if (mNameEditText.editText.length < 5
                                && !StringUtility.REALNAME_REG.matcher(mNameEditText.editText).matches()) {
                            mIdNameWarn.visibility = View.VISIBLE
                            rootLayout.postInvalidate()
                        } else
                            if (mNameEditText.editText.length > 10
                                    && !StringUtility.REALNAME_REG2.matcher(mNameEditText.editText).matches()) {
                                mIdNameWarn.visibility = View.VISIBLE
                                rootLayout.postInvalidate()
                            } else {
                                if (mNameEditText.editText.length > 21) {
                                    mIdNameWarn.visibility = View.VISIBLE
                                    rootLayout.postInvalidate()
                                } else {
                                    if (((!StringUtility.REALNAME_REG.matcher(mNameEditText.editText)
                                                .matches()
                                                    && !StringUtility.REALNAME_REG2.matcher(mNameEditText.editText)
                                            .matches()))
                                    ) {
                                        mIdNameWarn.visibility = View.VISIBLE
                                        rootLayout.postInvalidate()
                                    } else {
                                        mIdNameWarn.visibility = View.GONE
                                    }
                                }
                            }
                    } else {
                        mIdNameWarn.visibility = View.GONE
                    }
                }
            })
            // Clearing the field hides any name warning left from the last focus loss.
            mNameEditText.setOnTextChangeWithParam(object : ClearEditTextAccHint.OnTextChangeWithParam {
                override fun onTextChange(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    if (mNameEditText.editText.isEmpty()) {
                        mIdNameWarn.visibility = View.GONE
                    }
                }

                override fun beforeTextChange(charSequence: CharSequence, start: Int,
                                              before: Int,
                                              count: Int) {
                }

                // Replaces the first "." with "·" and puts the cursor after it. For example, "A.B"
                // gives index 1, then the text becomes "A·B" with the cursor at 2.
                override fun afterTextChange(editable: Editable) {
                    if (editable.isEmpty()) return
                    if (editable.toString().contains(".")) {
                        index = editable.toString().indexOf(".")
                        if (index != -1) {
                            mNameEditText.editText = editable.toString().substring(0, index) + "·" +
                                    editable.toString().substring(index + 1, editable.length)
                            mNameEditText.edit.setSelection(index + 1)
                        }
                    }
                }
            })
        } else {
            //根据后台控制决定是否开启本地校验
            mNameEditText.setOnTextChangeWithParam(object : ClearEditTextAccHint.OnTextChangeWithParam {
                override fun onTextChange(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun beforeTextChange(charSequence: CharSequence, start: Int,
                                              before: Int,
                                              count: Int) {
                }

                override fun afterTextChange(editable: Editable) {
                    if (editable.isEmpty()) return
                    if (editable.toString().contains(".")) {
                        index = editable.toString().indexOf(".")
                        if (index != -1) {
                            mNameEditText.editText =
                                editable.toString().substring(0, index) + "·" +
                                        editable.toString().substring(index + 1, editable.length)
                            mNameEditText.edit.setSelection(index + 1)
                        }
                    }
                }
            })
        }

        mSubmitBtn.setOnClickListener(View.OnClickListener {
            // Drops a tap that follows the previous one too quickly, so a double tap cannot send
            // two bind requests.
            if (Utility.isFastDoubleClickShortTime()) {
                return@OnClickListener
            }
            if (isForce || isSmallAcc()) {
                //CN针对强制实名认证点击确认按钮埋点
                AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, "bjmgf_sdk_bindidcard_page", "bjmgf_sdk_bindidcard_completeId", "")
            }
            // All whitespace is removed, so "Li Ming " becomes "LiMing" before the check and the
            // send.
            val name = mNameEditText.editText.replace("\\s".toRegex(), "")

            // The ID is read from the input matching the grid setting, with whitespace stripped
            // the same way.
            if (BaseDomainUtility.getInstance().getRealShowGrid(context) == "1") {
                idCard = mIdCardInput.inputText.replace("\\s".toRegex(), "")
            } else if (BaseDomainUtility.getInstance().getRealShowGrid(context) == "0") {
                idCard = mIdCardEditText.editText.replace("\\s".toRegex(), "")
            }

            // When checkIDInfo rejects the pair, nothing is sent and no progress dialog is shown.
            if (!StringUtility.checkIDInfo(context,name, idCard)) {
                return@OnClickListener
            }

            // The progress dialog stays until showSuccess, showError or showNetExceptionView
            // dismisses it.
            showProgressDialog()

            val jsonObject = JSONObject()
            try {
                jsonObject.put("name",name)
                jsonObject.put("idcard", idCard)

                // The payload {"name","idcard"} goes as a string and is nested inside the event
                // wrapper built by sendEventToJS.
                sendEventToJS("bindIDCard", jsonObject.toString())

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        })

        // The toast is shown before the switch event is sent, and the page then quits.
        changeAccountTextView.setOnClickListener(View.OnClickListener{
            ToastUtil.showMessage(context, getString("bjmgf_sdk_switch_account_success"), true)
            sendEventToJS("authSwitchAccount", "")
            quit()
        })

        /**
         * 文本框的监听与本地处理
         */
        mIdCardInput.setInputListener { s ->
            if (s.length == 6) {
                // Six characters reached: a grey hint on a white shape asks for the date part,
                // even though the input is not yet checked.
                mIdCardWarn.text = getString("bjmgf_sdk_please_input_date")
                drawable = context.resources.getDrawable(ReflectResourceId.getDrawableId(context, "bjmgf_sdk_textview_shape_white"))
                drawable?.setBounds(0, 0, drawable!!.minimumWidth, drawable!!.minimumHeight)
                mIdCardWarn.background = drawable
                mIdCardWarn.setTextColor(Color.argb(0xff, 0x88, 0x88, 0x88))
                mIdCardWarn.visibility = View.VISIBLE
                rootLayout.postInvalidate()
            } else if (!BJMGFSDKTools.getInstance().checkIdCardLegal(s, 1)) {
                // Invalid input turns the warning red, and the message depends on length: 7–14
                // characters report a wrong date, 15 or more an invalid number, and fewer than 6 a
                // general wrong-ID tip.
                mIdCardWarn.setTextColor(Color.argb(0xff, 0xE3, 0x63, 0x55))
                if (7 <= s.length && s.length < 15) {
                    mIdCardWarn.text = getString("bjmgf_sdk_please_wrong_input_date")
                } else if (s.length >= 15) {
                    mIdCardWarn.text = getString("bjmgf_sdk_dock_bind_idcard_warn_numberinv")
                } else {
                    mIdCardWarn.text = getString("bjmgf_sdk_auth_view_wrong_idcard_tips")
                }
                mIdCardWarn.visibility = View.VISIBLE
                rootLayout.postInvalidate()
            } else {
                // A legal ID per checkIdCardLegal hides the warning.
                mIdCardWarn.visibility = View.GONE
            }
        }

        super.onCreateView(view)
    }

    /**
     * Returns the grid input only when the report-identity setting is "1" and the input is
     * non-empty, otherwise "". It is read from the grid input whatever the grid setting, and any
     * exception also yields "".
     */
    private fun getCurrentId():String {
        var currentId = ""
        try {
            if (BaseDomainUtility.getInstance().getReportErrorIdentity(context) == "1") {
                if (!TextUtils.isEmpty(mIdCardInput.inputText)) {
                    currentId = mIdCardInput.inputText
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return currentId
    }

    /**
     * Forced and small-account pages return true without dismissing; every other case dismisses
     * the dialog and returns false.
     */
    override fun canBack(): Boolean {
        if (isForce || isSmallAcc()) {
            return true
        }
        if (mDialog != null) {
            mDialog.dismiss()
        }
        return false
    }

    /**
     * Show error
     */
    /** The network failed: the request's progress ends and the player is told */
    fun showNetExceptionView() {
        // Closing the progress dialog first lets the user retry submit.
        dismissProgressDialog()
        ToastUtil.showMessage(context, getString("bjmgf_sdk_net_error"), true)
    }

    /**
     * Ends the pending request and logs an event with "2". Error code 14001 opens a
     * verification-code dialog whose success leads into showSuccess and whose failure comes back
     * here, so a repeated 14001 opens another dialog.
     */
    fun showError(message: String?, errorCode: Int) {
        dismissProgressDialog()
        AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, "", "2", "")
        if (errorCode == 14001) {
            VerifyCodeCheckDialog(context, 67, message, object: IDealVerifyCode {
                override fun onSuccess(info: String) {
                    showSuccess()
                }
                override fun onError(info: String, errorCode: Int, dynamicPwd: String) {
                    showError(info,errorCode )
                }
            }).show()
        } else {
            // All other codes are passed to the shared error handling with the server message.
            BaseSdkTools.getInstance().dealErrorCode(context, message, errorCode)
        }
    }

    /**
     * Show success
     */
    fun showSuccess() {
        // Closes the progress dialog, then picks how to present authMessage before finishing with
        // dealAuthSuccess.
        dismissProgressDialog()

        try {
            // An empty authMessage skips every prompt and finishes at once.
            if (!TextUtils.isEmpty(Utils.getInstance().authMessage)) {
                if (!isSmallAcc()) {
                    // The closable notice appears only when the anti-alert setting is "1" and the
                    // current passport's authType is "2"; both of its buttons finish the same way.
                    if (BaseDomainUtility.getInstance().getShowAntiAlert(context) == "1"
                        && BaseSdkTools.getInstance().getCurrentPassPort().authType == "2"
                    ) {
                        DialogWithClose(context, object : DialogWithClose.DialogAction {
                            override fun doSure() {
                                dealAuthSuccess()
                            }

                            override fun doClose() {
                                dealAuthSuccess()
                            }
                        }, Utils.getInstance().authMessage).show()
                    } else {
                        ToastUtil.showMessage(context, Utils.getInstance().authMessage, true)
                        dealAuthSuccess()
                    }
                } else {
                    // For small accounts, dealAuthSuccess runs right after the dialog is shown,
                    // without waiting for a button press.
                    showSmallAccDialog(context)
                    dealAuthSuccess()
                }
            } else {
                dealAuthSuccess()
            }
        } catch (e: Exception) {
            // If an exception occurs before dealAuthSuccess runs, the page and its dialog stay
            // open.
            e.printStackTrace()
        }
    }

    /**
     * Logs the passport's authState, or "" when there is no passport, and for charge-triggered
     * pages forwards the pending order to JS. The dismissal sits in finally, so the dialog closes
     * even if logging or forwarding throws.
     */
    private fun dealAuthSuccess() {
        try {
            val passPort = BaseSdkTools.getInstance().getCurrentPassPort()
            AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, "bjmgf_sdk_bindidcard_page", passPort?.authState ?: "", "")

            if (dialogType == 2) {
                if (Utils.getInstance().chargeInfo != null) {
                    mergeChargeInfo(Utils.getInstance().chargeInfo!!)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (mDialog != null) {
                mDialog.dismiss()
            }
        }
    }

    /**
     * 判断小号
     */
    private fun isSmallAcc(): Boolean {
        // Only pages with dialogType 1 can count as a small account, and a failing lookup counts
        // as not small.
        var small = false
        try {
            if (dialogType == 1 && BJMGFSDKTools.getInstance().isCurrentAccSmall) {
                small = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return small
    }

    /**
     * Wraps the event as {"eventName","eventData"} and sends it under "controllEvent". eventData
     * stays a string, so JSON payloads arrive as escaped strings inside the wrapper.
     */
    fun sendEventToJS(eventName: String, eventData: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("eventName", eventName)
            jsonObject.put("eventData", eventData)
            ComponentEventHelper.eventHandler("controllEvent", jsonObject.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    // 合并订单录入消息
    fun mergeChargeInfo(chargeInfo: ChargeInfo) {
        // Copies the seven order fields into the "chargeForCertification" event. Any exception,
        // including one from a field getter, is only printed and no event is sent.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("orderSerial",chargeInfo.orderSerial)
            jsonObject.put("productId",chargeInfo.productId)
            jsonObject.put("productName",chargeInfo.productName)
            jsonObject.put("count",chargeInfo.count)
            jsonObject.put("money",chargeInfo.money)
            jsonObject.put("serverId",chargeInfo.serverId)
            jsonObject.put("roleId",chargeInfo.roleId)

            sendEventToJS("chargeForCertification", jsonObject.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    //小号接口
    private fun showSmallAccDialog(activity: Context) {
        // Shown only when authMessage is non-empty and not the literal text "null". The parameter
        // named activity is a Context and hides the activity field here.
        try {
            if (!TextUtils.isEmpty(Utils.getInstance().authMessage) && Utils.getInstance().authMessage != "null") {
                TipsDialogUtil.getInstance().showBaseDialog(activity,
                    Utility.getString("bjmgf_sdk_warn_title", activity),
                    Utils.getInstance().authMessage,
                    Utility.getString("bjmgf_sdk_dock_dialog_btn_cancel_str", activity),
                    Utility.getString("bjmgf_sdk_auth_contact_customer", activity))
                // The positive button sends "openWebCustom"; the negative button only closes the
                // dialog.
                TipsDialogUtil.getInstance().setChoiceButton(object : TipsDialogUtil.ChoiceButton {
                    override fun postiveChoice() {
                        sendEventToJS("openWebCustom", "")
                    }

                    override fun negativeChoice() {
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
