package com.lanmeto.anycontent.appwidght;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;

/**
 * The app's standard dialog, built only through Builder.create(), which inflates
 * dialog_normal_layout: title, message, an optional extra view, and either a cancel/sure pair or
 * a single button.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String sureButtonText;
        private String cancelButtonText;
        private String singlePositiveButtonText;
        private DialogInterface.OnClickListener sureButtonClickListener;
        private DialogInterface.OnClickListener cancelButtonClickListener;
        private DialogInterface.OnClickListener singlePositiveButtonClickListener;
        private int titleType;
        private int titleColor;
        private int sureColor;
        private int cancelColor;
        private View view;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        /**
         * A color of -1 keeps the layout default, except titleColor, which then falls back to
         * dialog_main_gray. titleType 1 hides the title and the line under it. view, when not
         * null, is shown under the message.
         */
        public Builder(Context context, int titleType, int titleColor, int sureColor, int cancelColor, View view) {
            this.context = context;
            this.titleType = titleType;
            this.titleColor = titleColor;
            this.sureColor = sureColor;
            this.cancelColor = cancelColor;
            this.view = view;
        }

        /**
         * An empty message hides the message line.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        /**
         * The confirming button of a pair, drawn in sureColor. The listener dismisses the dialog
         * itself.
         */
        public Builder setSureButton(String text, DialogInterface.OnClickListener listener) {
            this.sureButtonText = text;
            this.sureButtonClickListener = listener;
            return this;
        }

        public Builder setSureButton(int text, DialogInterface.OnClickListener listener) {
            return setSureButton(context.getString(text), listener);
        }

        /**
         * The cancelling button of a pair, drawn in cancelColor.
         */
        public Builder setCancelButton(String text, DialogInterface.OnClickListener listener) {
            this.cancelButtonText = text;
            this.cancelButtonClickListener = listener;
            return this;
        }

        public Builder setCancelButton(int text, DialogInterface.OnClickListener listener) {
            return setCancelButton(context.getString(text), listener);
        }

        /**
         * A lone full-width button, drawn in sureColor.
         */
        public Builder setSinglePositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.singlePositiveButtonText = text;
            this.singlePositiveButtonClickListener = listener;
            return this;
        }

        public Builder setSinglePositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setSinglePositiveButton(context.getString(text), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);

            LinearLayout greenXian = (LinearLayout) layout.findViewById(R.id.dialogGreenXianline);
            LinearLayout addviewline = (LinearLayout) layout.findViewById(R.id.dialogAddviewline);
            TextView titleText = (TextView) layout.findViewById(R.id.title);
            if (titleType == 1) {
                titleText.setVisibility(View.GONE);
                greenXian.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                greenXian.setVisibility(View.VISIBLE);
                titleText.setText(title);
                titleText.setTextColor(titleColor != -1 ? titleColor : context.getResources().getColor(R.color.dialog_main_gray));
            }
            if (view != null) {
                addviewline.setVisibility(View.VISIBLE);
                addviewline.addView(view);
            }
            // In dialog_normal_layout positiveButton is the cancel side of the pair and
            // negativeButton the sure side.
            setButton(dialog, (Button) layout.findViewById(R.id.positiveButton), cancelButtonText, cancelColor,
                    cancelButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.negativeButton), sureButtonText, sureColor,
                    sureButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.singleButton), singlePositiveButtonText, sureColor,
                    singlePositiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);

            TextView msgText = (TextView) layout.findViewById(R.id.message);
            if (TextUtils.isEmpty(message)) {
                msgText.setVisibility(View.GONE);
            } else {
                msgText.setVisibility(View.VISIBLE);
                msgText.setText(message);
                msgText.setTextColor(Color.GRAY);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        /**
         * A button whose text was never set is hidden.
         */
        private void setButton(final CustomDialog dialog, Button button, String text, int color,
                               final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            if (color != -1) {
                button.setTextColor(color);
            }
            if (listener != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(dialog, which);
                    }
                });
            }
        }
    }
}
