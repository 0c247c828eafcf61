/*
 * Builds a full-screen dialog from one layout with an optional title, message and up to three
 * buttons, and passes button clicks to caller-supplied DialogInterface listeners. The constructor
 * inflates the layout, looks up its views and registers itself as the click handler for all three
 * buttons. showWithButtons then runs applyTitle and applyButtons, which hide whole sections when
 * nothing goes in them, before the setters fill each part. Any section, title or button with no
 * content is set to GONE rather than left blank, so the layout collapses around what is shown.
 */
package com.nl.bmmc.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xdl.bmmc.hn.activity.R;

public class GenericDialog extends Dialog implements View.OnClickListener {

	/**
	 * Not assigned. Each dialog passes itself to its button listeners.
	 */
	private static GenericDialog instance = null;
	private Context context = null;
	private LinearLayout rootLayout = null;
	private LinearLayout topLayout = null;
	private LinearLayout titleLayout = null;
	private TextView titleView = null;
	private View titleLine = null;
	private LinearLayout contentLayout = null;
	private TextView messageView = null;
	private LinearLayout bottomLayout = null;
	private Button button1 = null;
	private Button button2 = null;
	private Button button3 = null;
	/**
	 * Each listener stays null unless its setter receives both text and a listener. onClick skips
	 * a null listener, so a button with no stored listener does nothing when clicked.
	 */
	private DialogInterface.OnClickListener positiveListener = null;
	private DialogInterface.OnClickListener negativeListener = null;
	private DialogInterface.OnClickListener neutralListener = null;
	

	public GenericDialog(Context context) {
		// setContentView must run before initViews, because findViewById returns null until the
		// layout is inflated. initViews must in turn run before setClickListeners, which
		// dereferences the three buttons.
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		this.context = context;
		setContentView(R.layout.gesture_dialog);
		initViews();
		setClickListeners();
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	public static GenericDialog show(Context context, CharSequence title,
			CharSequence message, CharSequence buttonText, DialogInterface.OnClickListener listener) {
		// This is the single-button shortcut: the negative and neutral slots get null text and
		// null listeners. The bottom bar therefore appears only when both buttonText and listener
		// are non-null.
		return showWithButtons(context, title, message, buttonText, listener, null, null, null, null);
	}

	/**
	 * Builds the dialog, but does not call show(). Callers call
	 * show() on the returned dialog.
	 */
	public static GenericDialog showWithButtons(Context context,
			CharSequence title, CharSequence message,
			CharSequence positiveButtonText,
			DialogInterface.OnClickListener positiveButtonListener,
			CharSequence negativeButtonText,
			DialogInterface.OnClickListener negativeButtonListener,
			CharSequence neutralButtonText,
			DialogInterface.OnClickListener neutralButtonListener) {
		GenericDialog instance = new GenericDialog(context);
		// When title and message are both null, applyTitle hides the whole top section and both
		// setters are skipped. Otherwise setTitle and setMessage each hide their own part when
		// their value is null, so a null title with a message shows only the message block.
		if(instance.applyTitle(title, message)) {
			instance.setTitle(title);
			instance.setMessage(message);
		}
		// If no pair has both text and a listener, the bottom bar is hidden and the button setters
		// are skipped. Otherwise every setter runs, and each hides its button unless it got both
		// values, so text with a null listener yields no button.
		if(instance.applyButtons(positiveButtonText, positiveButtonListener, 
				negativeButtonText, negativeButtonListener, neutralButtonText, neutralButtonListener)) {
			instance.setPositiveButton(positiveButtonText, positiveButtonListener);
			instance.setNegativeButton(negativeButtonText, negativeButtonListener);
			instance.setNeutralButton(neutralButtonText, neutralButtonListener);
		}
		instance.setCancelable(true);
		instance.setCanceledOnTouchOutside(true);
		return instance;
	}

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_root);
		topLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_top);
		titleLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_title);
		titleView = (TextView) findViewById(R.id.dialog_generic_htv_title);
		titleLine = findViewById(R.id.dialog_generic_view_titleline);
		contentLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_content);
		messageView = (TextView) findViewById(R.id.dialog_generic_htv_message);
		bottomLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_bottom);
		button1 = (Button) findViewById(R.id.dialog_generic_btn_button1);
		button2 = (Button) findViewById(R.id.dialog_generic_btn_button2);
		button3 = (Button) findViewById(R.id.dialog_generic_btn_button3);
	}

	private void setClickListeners() {
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
	}

	public void setMessage(CharSequence message) {
		if (message != null) {
			contentLayout.setVisibility(View.VISIBLE);
			messageView.setText(message);
		} else {
			contentLayout.setVisibility(View.GONE);
		}
	}
	
	public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		if ((text != null) && (listener != null)) {
			// This also forces the bottom bar visible, so a direct call after applyButtons hid the
			// bar brings the bar back.
			bottomLayout.setVisibility(View.VISIBLE);
			button1.setVisibility(View.VISIBLE);
			button1.setText(text);
			positiveListener = listener;
		} else {
			button1.setVisibility(View.GONE);
		}
	}

	public boolean applyButtons(CharSequence positiveButtonText,
			DialogInterface.OnClickListener positiveButtonListener,
			CharSequence negativeButtonText,
			DialogInterface.OnClickListener negativeButtonListener,
			CharSequence neutralButtonText,
			DialogInterface.OnClickListener neutralButtonListener) {
		// Returns true when at least one button has both text and a listener. Only the bar is
		// toggled here; the individual buttons are left to the set*Button methods.
		if (((positiveButtonText != null) && (positiveButtonListener != null))
				|| ((negativeButtonText != null) && (negativeButtonListener != null))
				|| ((neutralButtonText != null) && (neutralButtonListener != null))) {
			bottomLayout.setVisibility(View.VISIBLE);
			return true;
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
		return false;
	}
	
	public boolean applyTitle(CharSequence title, CharSequence message) {
		if (title == null && message == null) {
			// Hiding the top section covers both the title row and the message block in one step.
			topLayout.setVisibility(View.GONE);
			return false;
		} else {
			topLayout.setVisibility(View.VISIBLE);
		}
		return true;
	}

	public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		if ((text != null) && (listener != null)) {
			bottomLayout.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button2.setText(text);
			negativeListener = listener;
		} else {
			button2.setVisibility(View.GONE);
		}
	}

	public void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		if ((text != null) && (listener != null)) {
			bottomLayout.setVisibility(View.VISIBLE);
			button3.setVisibility(View.VISIBLE);
			button3.setText(text);
			neutralListener = listener;
		} else {
			button3.setVisibility(View.GONE);
		}
	}

	/**
	 * The dialog is not dismissed here. A listener that wants the dialog to close has to call
	 * dismiss on the DialogInterface it receives.
	 */
	@Override
	public void onClick(View view) {
		// 按钮序号 0、1、2 作为 which 回传
		switch (view.getId()) {
		case R.id.dialog_generic_btn_button1: {
			if (positiveListener != null) {
				positiveListener.onClick(this, 0);
			}
			break;
		}
		case R.id.dialog_generic_btn_button2: {
			if (negativeListener != null) {
				negativeListener.onClick(this, 1);
			}
			break;
		}
		case R.id.dialog_generic_btn_button3: {
			if (neutralListener != null) {
				neutralListener.onClick(this, 2);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Writes into the layout's own title view instead of the window title; a null title hides the
	 * title row.
	 */
	@Override
	public void setTitle(CharSequence title) {
		if (title != null) {
			titleLayout.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
	}

}
