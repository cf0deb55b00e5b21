/*
 * Builds a styled Dialog from dialog_normal_layout. A Builder collects the title, message,
 * optional extra views, button texts, colours, listeners and cancel flags, and create() applies
 * them in one pass. Any button whose text was never set is hidden, and each click listener is
 * wrapped so it receives the dialog and a BUTTON_POSITIVE or BUTTON_NEGATIVE code. setSureButton
 * and setCancelButton are aliases that fill the negative and positive slots. create() does not
 * show the dialog; the caller calls show() on the result.
 */
package com.lanmeto.anycontent.appwidght;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * theme is a style resource; create() passes R.style.Dialog.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
	
	@SuppressLint("WrongViewCast")
	public static class Builder {
		private Context context;
		private String message;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private String singlePositiveButtonText;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;
		DialogInterface.OnClickListener singlePositiveButtonClickListener;
		/**
		 * 1 makes create() hide the title and its dividing line; any other value shows them.
		 */
		private int titleType = 0;
		/**
		 * -1 makes create() use the dialog_main_gray colour resource instead.
		 */
		private int titleColor = Color.BLACK;
		/**
		 * Extra view that create() adds to dialogAddviewline, separate from contentView.
		 */
		private View view = null;
		/**
		 * -1 keeps the layout's own button text colour; sureColor also colours the single button.
		 */
		private int sureColor;
		private int cancelColor;
		/**
		 * Both default to true and are applied to the dialog at the end of create().
		 */
		private boolean cancelable = true;
		private boolean canceledOnTouchOutside = true;

		/**
		 * Colours are ARGB ints, and -1 for any of them selects the default handling in create();
		 * -1 equals 0xFFFFFFFF, so opaque white is read as that marker.
		 */
		public Builder(Context context, int titleType, int titleColor, int sureColor, int cancelColor, View view) {
			this.titleType = titleType;
			this.titleColor = titleColor;
			this.sureColor = sureColor;
			this.cancelColor = cancelColor;
			this.context = context;
			this.view = view;
		}

		/**
		 * titleColor stays Color.BLACK. sureColor and cancelColor are -1, so create() keeps the
		 * layout's default button text colors.
		 */
		public Builder(Context context, int titleType, View view) {
			this.titleType = titleType;
			this.sureColor = -1;
			this.cancelColor = -1;
			this.context = context;
			this.view = view;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 */
		public Builder setMessage(int message) {
			// Resolves the string resource straight away through context, which both constructors
			// set.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the Dialog content view
		 * 
		 * @param v
		 */

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Fills a third, separate button (singleButton), which create() colours with sureColor and
		 * reports as BUTTON_POSITIVE.
		 */
		public Builder setSinglePositiveButton(int singlePositiveButtonText, DialogInterface.OnClickListener listener) {
			this.singlePositiveButtonText = (String) context.getText(singlePositiveButtonText);
			this.singlePositiveButtonClickListener = listener;
			return this;
		}

		public Builder setSinglePositiveButton(String singlePositiveButtonText, DialogInterface.OnClickListener listener) {
			this.singlePositiveButtonText = singlePositiveButtonText;
			this.singlePositiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 */
		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * The confirming button of a pair: negativeButton in dialog_normal_layout, drawn in sureColor.
		 */
		public Builder setSureButton(String sureButtonText, DialogInterface.OnClickListener listener) {
			return setNegativeButton(sureButtonText, listener);
		}

		public Builder setSureButton(int sureButtonText, DialogInterface.OnClickListener listener) {
			return setNegativeButton(sureButtonText, listener);
		}

		/**
		 * The cancelling button of a pair: positiveButton in dialog_normal_layout, drawn in cancelColor.
		 */
		public Builder setCancelButton(String cancelButtonText, DialogInterface.OnClickListener listener) {
			return setPositiveButton(cancelButtonText, listener);
		}

		public Builder setCancelButton(int cancelButtonText, DialogInterface.OnClickListener listener) {
			return setPositiveButton(cancelButtonText, listener);
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}

		@SuppressLint("WrongViewCast")
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The inflated layout is attached at full width and wrapped height.
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			LinearLayout greenXian = (LinearLayout) layout.findViewById(R.id.dialogGreenXianline);
			LinearLayout addviewline = (LinearLayout) layout.findViewById(R.id.dialogAddviewline);
			// set the title
			TextView titleText = ((TextView) layout.findViewById(R.id.title));
			// titleType 1 hides both the title and its line; the title text, which may be null, is
			// set only in the other case.
			if (titleType == 1) {
				titleText.setVisibility(View.GONE);
				greenXian.setVisibility(View.GONE);
			} else {
				titleText.setVisibility(View.VISIBLE);
				greenXian.setVisibility(View.VISIBLE);
				titleText.setText(title);
				int tcolor = context.getResources().getColor(R.color.dialog_main_gray);
				// titleColor -1 falls back to dialog_main_gray; the short Builder constructor
				// leaves it BLACK, so that path draws black.
				if (titleColor != -1)
					titleText.setTextColor(titleColor);
				else {
					titleText.setTextColor(tcolor);
				}
			}
			// The constructor's view goes into dialogAddviewline before contentView may be added
			// below, so both can appear together.
			if (view != null) {
				addviewline.setVisibility(View.VISIBLE);
				addviewline.addView(view);
			}
			// positiveButton holds the cancel action of a sure/cancel pair; with no text set it is
			// hidden and any listener is ignored.
			if (positiveButtonText != null) {
				Button cancelBtn = (Button) layout.findViewById(R.id.positiveButton);
				cancelBtn.setText(positiveButtonText);
				if (cancelColor != -1)
					cancelBtn.setTextColor(cancelColor);
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Passes the dialog itself so the listener can dismiss it; the click
							// does not dismiss it on its own.
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			if (negativeButtonText != null) {
				Button sureBtn = (Button) layout.findViewById(R.id.negativeButton);
				sureBtn.setText(negativeButtonText);
				if (sureColor != -1)
					sureBtn.setTextColor(sureColor);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// A listener set through setSureButton receives BUTTON_NEGATIVE here,
							// since sure maps onto this slot.
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			// Shown only when setSinglePositiveButton was called; it is coloured with sureColor,
			// like the sure button.
			if (singlePositiveButtonText != null) {
				Button singleBtn = (Button) layout.findViewById(R.id.singleButton);
				singleBtn.setText(singlePositiveButtonText);
				if (sureColor != -1)
					singleBtn.setTextColor(sureColor);
				if (singlePositiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.singleButton)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							singlePositiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}

			} else {
				layout.findViewById(R.id.singleButton).setVisibility(View.GONE);
			}

			// set the content message
			if (message != null) {
				TextView msgText = (TextView) layout.findViewById(R.id.message);
				if (message.equals("")) {
					msgText.setVisibility(View.GONE);
				} else {
					msgText.setVisibility(View.VISIBLE);
					msgText.setText(message);
					msgText.setTextColor(Color.GRAY);
				}

			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body, in place of the message
				layout.findViewById(R.id.message).setVisibility(View.GONE);
				addviewline.setVisibility(View.VISIBLE);
				addviewline.addView(contentView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			// The cancel flags are applied only here, so setCancelable and
			// setCanceledOnTouchOutside must be called on the Builder before create().
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
