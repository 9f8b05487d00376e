package com.obbedex.ft_tipsdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.zaltador.collect.tools.AcquisitionTools;

/**
 * The SDK's two-button tips dialog. The negative button is the first text, the positive the
 * second; an empty text leaves its button out. A click goes to the choice set last, so a dialog
 * shown later takes the choice over. A page id is collected as the dialog shows.
 */
public class TipsDialogUtil {
    private static final TipsDialogUtil instance = new TipsDialogUtil();
    private ChoiceButton choiceButton;
    private AlertDialog dialog;

    public static TipsDialogUtil getInstance() {
        return instance;
    }

    public void showBaseDialog(Context context, String title, String message, String negativeText, String positiveText) {
        showBaseDialog(context, title, message, negativeText, positiveText, "", true);
    }

    public void showBaseDialog(Context context, String title, String message, String negativeText, String positiveText, String pageId) {
        showBaseDialog(context, title, message, negativeText, positiveText, pageId, true);
    }

    public void showBaseDialog(Context context, String title, String message, String negativeText, String positiveText,
                               String pageId, boolean cancelable) {
        if (!TextUtils.isEmpty(pageId)) {
            AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, pageId, "", "");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, (d, which) -> {
                if (choiceButton != null) {
                    choiceButton.negativeChoice();
                }
            });
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, (d, which) -> {
                if (choiceButton != null) {
                    choiceButton.postiveChoice();
                }
            });
        }
        dialog = builder.show();
    }

    public void setChoiceButton(ChoiceButton choiceButton) {
        this.choiceButton = choiceButton;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public interface ChoiceButton {
        void postiveChoice();

        void negativeChoice();
    }
}
