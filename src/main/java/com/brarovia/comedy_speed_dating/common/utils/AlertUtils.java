/*
 * Builds and immediately shows Android alert dialogs in many overload shapes, varying in message
 * source (resource id or string), title, custom view, and one, two or three buttons. Every dialog
 * is made non-cancelable and gets the shared key listener, so it leaves the screen only through a
 * button or, for the waiting spinner, when the caller dismisses it. Each method returns the dialog
 * it has already shown, so the caller can dismiss it or read its state later.
 */
package com.brarovia.comedy_speed_dating.common.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

public class AlertUtils {

    /**
     * Returns true only for the release of the back key, marking that event as handled; the press
     * and all other keys return false and pass on to the dialog's default handling. Together with
     * setCancelable(false), this keeps back from closing any dialog built here.
     */
    private static DialogInterface.OnKeyListener m_defaultKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK &&
                    (event.getAction() == KeyEvent.ACTION_UP);
        }
    };

    /**
     * Single-button alert; with null as the listener, the button only dismisses the dialog.
     */
    public static AlertDialog dialog(Context context, int messageResource, int buttonResource) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messageResource);
        builder.setOnKeyListener(m_defaultKeyListener);
        builder.setPositiveButton(buttonResource, null);
        builder.setCancelable(false);
        return builder.show();
    }

    /**
     * Same single-button alert, but the listener runs when the button is tapped, and the dialog is
     * then dismissed.
     */
    public static AlertDialog dialog(Context context, int messageResource, int buttonResource, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messageResource);
        builder.setOnKeyListener(m_defaultKeyListener);
        builder.setPositiveButton(buttonResource, listener);
        builder.setCancelable(false);
        return builder.show();
    }

    /**
     * Takes the message as a ready string instead of a resource id, for text built at runtime.
     */
    public static AlertDialog dialog(Context context, String message, int buttonResource) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setOnKeyListener(m_defaultKeyListener);
        builder.setPositiveButton(buttonResource, null);
        builder.setCancelable(false);
        return builder.show();
    }

    /**
     * Two buttons with string labels and no listeners, so either button only closes the dialog;
     * the first label goes on the positive button and the second on the negative one.
     */
    public static AlertDialog dialog(Context context, int messageResource, String buttonOneLabel, String buttonTwoLabel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messageResource);
        builder.setOnKeyListener(m_defaultKeyListener);
        builder.setPositiveButton(buttonOneLabel, null);
        builder.setNegativeButton(buttonTwoLabel, null);
        builder.setCancelable(false);
        return builder.show();
    }

    /**
     * String message with two resource-labelled buttons; firstButtonListener is wired to the
     * positive button and secondButtonListener to the negative one.
     */
    public static AlertDialog dialog(Context context, String message, int firstButtonResource, int secondButtonResource,
                                    DialogInterface.OnClickListener firstButtonListener,
                                    DialogInterface.OnClickListener secondButtonListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setOnKeyListener(m_defaultKeyListener);
        builder.setPositiveButton(firstButtonResource, firstButtonListener);
        builder.setNegativeButton(secondButtonResource, secondButtonListener);
        builder.setCancelable(false);
        return builder.show();
    }


    /**
     * Dialog with a title resource and a caller-supplied view as its body in place of a message;
     * the view must not already have a parent, because the builder attaches it to the dialog.
     */
    public static AlertDialog dialog(
            Context context,
            int titleResource,
            int firstButtonResource,
            int secondButtonResource,
            View view,
            DialogInterface.OnClickListener firstButtonListener,
            DialogInterface.OnClickListener secondButtonListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleResource);
        builder.setOnKeyListener(m_defaultKeyListener);
        builder.setPositiveButton(firstButtonResource, firstButtonListener);
        builder.setNegativeButton(secondButtonResource, secondButtonListener);
        builder.setCancelable(false);
        builder.setView(view);
        return builder.show();
    }


    /**
     * Like the previous overload, but titleView replaces the standard title area entirely, so its
     * layout and styling come from the caller.
     */
    public static AlertDialog dialog(
            Context context,
            View titleView,
            int firstButtonResource,
            int secondButtonResource,
            View view,
            DialogInterface.OnClickListener firstButtonListener,
            DialogInterface.OnClickListener secondButtonListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(titleView);
        builder.setOnKeyListener(m_defaultKeyListener);
        builder.setPositiveButton(firstButtonResource, firstButtonListener);
        builder.setNegativeButton(secondButtonResource, secondButtonListener);
        builder.setCancelable(false);
        builder.setView(view);
        return builder.show();
    }

    /**
     * Two resource-labelled buttons without listeners; either one just dismisses the dialog.
     */
    public static AlertDialog dialog(
            Context context,
            int messageResource,
            int firstButtonResource,
            int secondButtonResource)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messageResource);
        builder.setOnKeyListener(m_defaultKeyListener);
        builder.setPositiveButton(firstButtonResource, null);
        builder.setNegativeButton(secondButtonResource, null);
        builder.setCancelable(false);
        return builder.show();
    }

    /**
     * Two string-labelled buttons with listeners. The key listener is set after the buttons here,
     * which makes no difference, because the builder applies its settings only when show() creates
     * the dialog.
     */
    public static AlertDialog dialog(
            Context context,
            int messageResource,
            String buttonOneLabel,
            String buttonTwoLabel,
            DialogInterface.OnClickListener firstButtonListener,
            DialogInterface.OnClickListener secondButtonListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messageResource);
        builder.setPositiveButton(buttonOneLabel, firstButtonListener);
        builder.setNegativeButton(buttonTwoLabel, secondButtonListener);
        builder.setOnKeyListener(m_defaultKeyListener);
        builder.setCancelable(false);
        return builder.show();
    }

    /**
     * Resource-labelled counterpart of the previous overload: a message id, positive and negative
     * labels, and a listener for each.
     */
    public static AlertDialog dialog(
            Context context,
            int messageResource,
            int firstButtonResource,
            int secondButtonResource,
            DialogInterface.OnClickListener firstButtonListener,
            DialogInterface.OnClickListener secondButtonListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messageResource);
        builder.setPositiveButton(firstButtonResource, firstButtonListener);
        builder.setNegativeButton(secondButtonResource, secondButtonListener);
        builder.setOnKeyListener(m_defaultKeyListener);
        builder.setCancelable(false);
        return builder.show();
    }

    /**
     * Three buttons: labels come in first, middle, second order, but listeners in first, second,
     * middle order, so callers must pass the middle listener last. The middle label goes on the
     * neutral button.
     */
    public static AlertDialog dialog(
            Context context,
            int messageResource,
            String buttonOneLabel,
            String middleButtonLabel,
            String buttonTwoLabel,
            DialogInterface.OnClickListener firstButtonListener,
            DialogInterface.OnClickListener secondButtonListener,
            DialogInterface.OnClickListener middleButtonListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messageResource);
        builder.setPositiveButton(buttonOneLabel, firstButtonListener);
        builder.setNeutralButton(middleButtonLabel, middleButtonListener);
        builder.setNegativeButton(buttonTwoLabel, secondButtonListener);
        builder.setOnKeyListener(m_defaultKeyListener);
        builder.setCancelable(false);
        return builder.show();
    }

    /**
     * Resource-id version of the three-button dialog, with the same ordering of labels and
     * listeners.
     */
    public static AlertDialog dialog(
            Context context,
            int messageResource,
            int firstButtonResource,
            int middleButtonResource,
            int secondButtonResource,
            DialogInterface.OnClickListener firstButtonListener,
            DialogInterface.OnClickListener secondButtonListener,
            DialogInterface.OnClickListener middleButtonListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messageResource);
        builder.setPositiveButton(firstButtonResource, firstButtonListener);
        builder.setNeutralButton(middleButtonResource, middleButtonListener);
        builder.setNegativeButton(secondButtonResource, secondButtonListener);
        builder.setOnKeyListener(m_defaultKeyListener);
        builder.setCancelable(false);
        return builder.show();
    }

    /**
     * Shows a non-cancelable spinner with the given message. Neither back nor a touch outside
     * closes it, so the caller must keep the returned dialog and call dismiss() when the work
     * ends.
     */
    public static AlertDialog dialogWaiting(Context context, String message) {
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.setOnKeyListener(m_defaultKeyListener);

        progress.show();
        return progress;
    }
}
