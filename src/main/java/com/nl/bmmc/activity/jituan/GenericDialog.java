/*
 * Builds a dialog from one fixed layout with a top area for title and message, a content slot for
 * custom views and a bottom bar of up to three buttons. Every static createDialog overload funnels
 * into the nine-argument one, passing null for parts not given. That method first decides whether
 * the top and bottom areas show at all, and only then fills in title, message and buttons. Each
 * button click goes through this class's onClick to the listener stored for that button, with the
 * dialog itself passed along.
 */
package com.nl.bmmc.activity.jituan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xdl.bmmc.hn.activity.R;

/**
 * 
 * 优化后{@link Dialog}类，默认创建整个对话框布局，只暴露提示标题及按键和自定义布局的一系列方法，使结构层次简单化，并提供静态方法直接创建对象。
 * <p>
 * 另，实现{@link View.OnClickListener}监听类
 * 
 */
public class GenericDialog extends Dialog implements View.OnClickListener {

	private Button button1;
	private Button button2;
	private Button button3;
	private LinearLayout bottomLayout;
	private LinearLayout contentLayout;
	private HandyTextView messageText;
	private LinearLayout titleLayout;
	private View titleLine;
	private HandyTextView titleText;
	private LinearLayout topLayout;
	/**
	 * Set only when the matching button is made visible; onClick skips a null listener.
	 */
	private DialogInterface.OnClickListener firstListener;
	private DialogInterface.OnClickListener secondListener;
	private DialogInterface.OnClickListener thirdListener;
	private LinearLayout rootLayout;
	private Context context;

	/**
	 * The layout must be set before initViews, since each findViewById there reads from it, and
	 * bindButtons relies on the buttons initViews found.
	 */
	public GenericDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);

		this.context = context;

		setContentView(R.layout.common_dialog_generic);

		initViews();
		bindButtons();

		// 默认允许点击返回键及点击窗口外部取消对话框
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	public static GenericDialog createDialog(Context context,
			CharSequence title, CharSequence message) {
		return createDialog(context, title, message, null, null, null, null,
				null, null);
	}

	public static GenericDialog createDialog(Context context,
			CharSequence title, CharSequence message, CharSequence title1,
			DialogInterface.OnClickListener listener1) {
		return createDialog(context, title, message, title1, listener1, null,
				null, null, null);
	}

	public static GenericDialog createDialog(Context context,
			CharSequence title, CharSequence message, CharSequence title1,
			DialogInterface.OnClickListener listener1, CharSequence title2,
			DialogInterface.OnClickListener listener2) {
		return createDialog(context, title, message, title1, listener1, title2,
				listener2, null, null);
	}

	public static GenericDialog createDialog(Context context,
			CharSequence title, CharSequence message, CharSequence title1,
			DialogInterface.OnClickListener listener1, CharSequence title2,
			DialogInterface.OnClickListener listener2, CharSequence title3,
			DialogInterface.OnClickListener listener3) {

		GenericDialog instance = new GenericDialog(context); // 保存实例，按钮回调时作为对话框参数传递

		// 若标题和消息均为空，则隐藏标题栏
		if (instance.updateTopVisibility(title, message)) {
			// When only one of title and message is given, the null one hides its own part:
			// setTitle hides the title row and setMessage hides the content area.
			instance.setTitle(title);
			instance.setMessage(message);
		}

		// 若都未设置按钮信息，则隐藏底栏
		if (instance.updateBottomVisibility(title1, listener1, title2,
				listener2, title3, listener3)) {
			// Each setter hides its own button unless it has both a name and a listener; e.g.
			// title2 given with listener2 null leaves only the first and third buttons eligible.
			instance.setPositiveButton(title1, listener1);
			instance.setNegativeButton(title2, listener2);
			instance.setNeutralButton(title3, listener3);
		}

		// These match the constructor's defaults, so a dialog from createDialog can be cancelled
		// by back press or an outside touch.
		instance.setCancelable(true);
		instance.setCanceledOnTouchOutside(true);

		return instance;
	}

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(
				R.id.dialog_generic_layout_root);
		topLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_top);
		titleLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_title);
		titleText = (HandyTextView) findViewById(R.id.dialog_generic_htv_title);
		titleLine = findViewById(R.id.dialog_generic_view_titleline);
		contentLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_content);
		messageText = (HandyTextView) findViewById(R.id.dialog_generic_htv_message);
		bottomLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_bottom);
		button1 = (Button) findViewById(R.id.dialog_generic_btn_button1);
		button2 = (Button) findViewById(R.id.dialog_generic_btn_button2);
		button3 = (Button) findViewById(R.id.dialog_generic_btn_button3);

		// The root layout and the title line start out visible whatever the XML sets.
		rootLayout.setVisibility(View.VISIBLE);

		setTitleLineVisibility(View.VISIBLE);
	}

	private void bindButtons() {
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
	}

	/**
	 * 添加自定义布局
	 * 
	 * @param layoutId
	 *            布局ID
	 */
	public void setCustomLayout(int layoutId) {
		// Inflated with a null parent, so the layout_ attributes on the custom layout's root are
		// not applied when it is added.
		View customView = LayoutInflater.from(context).inflate(layoutId, null);

		// Whatever the content area already holds is removed, so only the last custom layout or
		// view remains.
		if (contentLayout.getChildCount() > 0) {
			contentLayout.removeAllViews();
		}

		contentLayout.addView(customView);
	}

	/**
	 * 添加自定义布局
	 * 
	 * @param view
	 *            布局view
	 */
	public void setCustomView(View view) {
		if (contentLayout.getChildCount() > 0) {
			contentLayout.removeAllViews();
		}
		contentLayout.addView(view);
	}

	/**
	 * 设置消息内容
	 * 
	 * @param message
	 *            为null值时，则内容主体消失
	 */
	public void setMessage(CharSequence message) {
		if (message != null) {
			contentLayout.setVisibility(View.VISIBLE);
			messageText.setText(message);
		} else {
			contentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置"按钮1"相关信息及监听器
	 * <p>
	 * 当按钮名称为null或者按钮监听器为null,一同隐藏起按钮
	 * 
	 * @param name
	 *            按钮名称
	 * @param listener
	 *            按钮监听器
	 */
	public void setPositiveButton(CharSequence name,
			DialogInterface.OnClickListener listener) {

		if (name != null && listener != null) {
			// Showing a button also shows the bottom bar, but hiding one leaves the bar as it is;
			// updateBottomVisibility hides the bar when no button qualifies.
			bottomLayout.setVisibility(View.VISIBLE);
			button1.setVisibility(View.VISIBLE);
			button1.setText(name);
			firstListener = listener;
		} else {
			button1.setVisibility(View.GONE);
		}
	}



	/**
	 * 更新底部内容的显隐
	 * 
	 * @return 返回boolen，为true显示底部，为false是隐藏底部
	 */
	public boolean updateBottomVisibility(CharSequence title1,
			DialogInterface.OnClickListener listener1, CharSequence title2,
			DialogInterface.OnClickListener listener2, CharSequence title3,
			DialogInterface.OnClickListener listener3) {
		// The bar is hidden only when no button has both a name and a listener; e.g. one button
		// with "OK" and a listener keeps it shown.
		if ((title1 == null || listener1 == null)
				&& (title2 == null || listener2 == null)
				&& (title3 == null || listener3 == null)) {
			bottomLayout.setVisibility(View.GONE);
			return false;
		}

		bottomLayout.setVisibility(View.VISIBLE);
		return true;
	}

	/**
	 * 更新顶部内容的显隐
	 * 
	 * @return 返回boolen，为true显示顶部，为false是隐藏顶部
	 */
	public boolean updateTopVisibility(CharSequence title, CharSequence message) {
		// Only both null hides the top; an empty string still counts as given.
		if (title == null && message == null) {
			topLayout.setVisibility(View.GONE);
			return false;
		}
		topLayout.setVisibility(View.VISIBLE);
		return true;
	}

	/**
	 * 设置"按钮1"的背景图样
	 * 
	 * @param resid
	 *            背景资源ID
	 */
	public void setPositiveButtonBackground(int resid) {

		button1.setBackgroundResource(resid);
	}

	public void setTitleView(View contentView) {
		// Null hides the title row; otherwise its existing children are replaced by the given
		// view.
		if (contentView == null) {
			titleLayout.setVisibility(View.GONE);
			return;
		}

		titleLayout.setVisibility(View.VISIBLE);

		if (titleLayout.getChildCount() > 0) {
			titleLayout.removeAllViews();
		}

		titleLayout.addView(contentView);
	}

	/**
	 * 设置"按钮2"相关信息及其监听器
	 * <p>
	 * 当按钮名称为null或者按钮监听器为null,一同隐藏起按钮
	 * 
	 * @param name
	 *            按钮名称
	 * @param listener
	 *            按钮监听器
	 */
	public void setNegativeButton(CharSequence name,
			DialogInterface.OnClickListener listener) {

		if (name != null && listener != null) {
			bottomLayout.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button2.setText(name);
			secondListener = listener;
		} else {
			button2.setVisibility(View.GONE);
		}
	}

	public void setTitleLineVisibility(int visibility) {

		titleLine.setVisibility(visibility);
	}

	/**
	 * 设置"按钮3"相关信息
	 * <p>
	 * 当按钮名称为null或者按钮监听器为null,一同隐藏起按钮
	 * 
	 * @param name
	 *            按钮名称
	 * @param listener
	 *            按钮监听器
	 */
	public void setNeutralButton(CharSequence name,
			DialogInterface.OnClickListener listener) {

		if (name != null && listener != null) {
			bottomLayout.setVisibility(View.VISIBLE);
			button3.setVisibility(View.VISIBLE);
			button3.setText(name);
			thirdListener = listener;
		} else {
			button3.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// The which argument is the button's position, 0, 1 or 2, not the platform's
		// BUTTON_POSITIVE style constants; nothing here dismisses the dialog, so a listener that
		// wants it closed calls dismiss on the dialog it receives.
		switch (view.getId()) {
		case R.id.dialog_generic_btn_button1:
			if (firstListener != null) {
				firstListener.onClick(this, 0);
			}
			break;

		case R.id.dialog_generic_btn_button2:
			if (secondListener != null) {
				secondListener.onClick(this, 1);
			}
			break;

		case R.id.dialog_generic_btn_button3:
			if (thirdListener != null) {
				thirdListener.onClick(this, 2);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 设置窗口标题
	 * 
	 * @param title
	 *            标题名称
	 */
	@Override
	public void setTitle(CharSequence title) {
		// Null hides the title row instead of showing an empty title.
		if (title != null) {
			titleLayout.setVisibility(View.VISIBLE);
			titleText.setText(title);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
	}
}
