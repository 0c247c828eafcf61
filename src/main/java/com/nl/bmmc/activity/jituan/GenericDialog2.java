/*
 * Builds a custom dialog from a layout with an optional title, an optional message or custom
 * content view, and up to three buttons. The constructor inflates and binds the views and makes
 * the dialog itself the click listener for all three buttons. The static factories all go through
 * createThreeButtons, which first asks updateTopLayout and updateBottomBar whether each section
 * should be shown and runs the title, message and button setters only when that answer is true.
 * Each setter both stores state and changes view visibility, so the setters can also be called
 * later to reshape a dialog. On a click, onClick routes to the listener stored for that button.
 */
package com.nl.bmmc.activity.jituan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xdl.bmmc.hn.activity.R;

/**
 * 定制Alert对话框
 *
 */
public class GenericDialog2 extends Dialog implements View.OnClickListener {

    private Context context;

    // 静态的当前对象，仅在创建对话框期间使用
    private static GenericDialog2 current;

    // 根布局
    private LinearLayout rootLayout;

    // 顶上的布局（标题）
    private LinearLayout topLayout;
    private LinearLayout titleLayout;
    private TextView titleText;
    private View titleLine;

    // 内容布局
    private LinearLayout contentLayout;
    private TextView messageText;

    // 底部的布局（按钮）
    private LinearLayout bottomLayout;
    private Button button1;
    private Button button2;
    private Button button3;
    /**
     * These stay null unless the matching setButtonN received both a text and a listener, and
     * onClick skips a null listener, so an unconfigured button click does nothing.
     */
    private DialogInterface.OnClickListener button1Listener;
    private DialogInterface.OnClickListener button2Listener;
    private DialogInterface.OnClickListener button3Listener;

    // 构造函数
    public GenericDialog2(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.context = context;
        // The layout must be set before bindViews, because findViewById on the dialog resolves
        // only against content that is already set.
        setContentView(R.layout.common_dialog_generic);
        // 绑定View
        bindViews();
        // 设置点击事件监听
        setClickListeners();
        // 设置缺省为可取消和可在界面外点击的
        setCancelable(true);
        // createThreeButtons applies the same two defaults again; a caller can still change them
        // on the returned dialog.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 生成一个带有一个按钮的对话框
     */
    public static GenericDialog2 createOneButton(Context context, CharSequence title,
                                                 CharSequence message, CharSequence button1Text,
                                                 DialogInterface.OnClickListener button1Listener) {
        // Buttons 2 and 3 get nulls, so only button 1 decides the bottom bar; createOneButton(ctx,
        // "T", "M", "OK", null) therefore hides the whole bottom bar, because the listener is
        // null.
        return createThreeButtons(context, title, message, button1Text, button1Listener, null, null,
                null, null);
    }

    /**
     * 生成一个带有两个按钮的对话框
     */
    public static GenericDialog2 createTwoButtons(Context context, CharSequence title,
                                                  CharSequence message, CharSequence button1Text,
                                                  DialogInterface.OnClickListener button1Listener, CharSequence button2Text,
                                                  DialogInterface.OnClickListener button2Listener) {
        // Button 3 gets nulls, so it is always hidden on this path.
        return createThreeButtons(context, title, message, button1Text, button1Listener, button2Text,
                button2Listener, null, null);
    }

    /**
     * 生成一个带有三个按钮的对话框
     *
     * @param message 有不为null，则显示对话框中间的主要文字<br/>
     *                若message为null并且title不为null的话，则不显示对话框中间的主要文字
     * @param button1Text 不为null并且button1Listener不为null，则显示按钮1及其事件<br/>
     *                若任何一个为null，则不显示按钮1
     * @param button2Text 不为null并且button2Listener不为null，则显示按钮2及其事件<br/>
     *                若任何一个为null，则不显示按钮2
     * @param button3Text 不为null并且button3Listener不为null，则显示按钮3及其事件<br/>
     *                若任何一个为null，则不显示按钮3
     */
    public static GenericDialog2 createThreeButtons(Context context,
                                                    CharSequence title,
                                                    CharSequence message,
                                                    CharSequence button1Text,
                                                    DialogInterface.OnClickListener button1Listener,
                                                    CharSequence button2Text,
                                                    DialogInterface.OnClickListener button2Listener,
                                                    CharSequence button3Text,
                                                    DialogInterface.OnClickListener button3Listener) {
        // Every call builds a new dialog in the static current and clears it before returning. The
        // dialog is returned without being shown, so the caller must call show().
        current = new GenericDialog2(context);

        // 修改和调整标题布局
        if (current.updateTopLayout(title, message)) {
            // 设置标题
            current.setTitle(title);
            // 设置文字提示
            current.setMessage(message);
        }

        // 调整按钮布局和设置按钮文字与事件
        if (current.updateBottomBar(button1Text, button1Listener, button2Text, button2Listener,
                button3Text, button3Listener)) {
            // These run only when at least one text and listener pair is complete, and each one
            // hides its own button when its pair is incomplete; with text1 and listener1 set but
            // listener2 null, the bar and button 1 show while buttons 2 and 3 are GONE. When no
            // pair is complete, the bar is GONE and the buttons keep their layout defaults.
            current.setButton1(button1Text, button1Listener);
            current.setButton2(button2Text, button2Listener);
            current.setButton3(button3Text, button3Listener);
        }
        current.setCancelable(true);
        current.setCanceledOnTouchOutside(true);
        // The dialog is copied to a local before the static field is cleared, so the static field
        // holds no reference once the method returns.
        GenericDialog2 dialog = current;
        current = null;
        return dialog;
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        // These casts depend on the view types in the layout; a mismatch throws ClassCastException
        // while the dialog is being constructed.
        rootLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_root);
        topLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_top);
        titleLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_title);
        titleText = (TextView) findViewById(R.id.dialog_generic_htv_title);
        titleLine = findViewById(R.id.dialog_generic_view_titleline);
        contentLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_content);
        messageText = (TextView) findViewById(R.id.dialog_generic_htv_message);
        bottomLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_bottom);
        button1 = (Button) findViewById(R.id.dialog_generic_btn_button1);
        button2 = (Button) findViewById(R.id.dialog_generic_btn_button2);
        button3 = (Button) findViewById(R.id.dialog_generic_btn_button3);
        // 默认显示根布局
        rootLayout.setVisibility(View.VISIBLE);
        // The separator is visible by default; callers hide it with
        // setTitleLineVisibility(View.GONE).
        setTitleLineVisibility(View.VISIBLE);// 默认设置显示title头下的分隔线

    }

    /**
     * 设置点击事件监听
     */
    private void setClickListeners() {
        // One listener serves all three buttons; onClick tells them apart by view id.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
    }

    /**
     * setTitleLineVisibility:显示/隐藏title头下的分隔线
     *
     * @return void
     */
    public void setTitleLineVisibility(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE.
        titleLine.setVisibility(visibility);
    }

    /**
     * 设置显示自定义类型内容
     */
    public void setContent(View view) {
        // Every existing child is removed, so afterwards the content area holds only the given
        // view. The area's visibility is not changed, so if an earlier setMessage(null) hid it,
        // the new view stays hidden.
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        contentLayout.addView(view);// 增加显示内容

    }

    /**
     * 设置对话框中间部分的文字提示
     *
     * @param message 不为null则显示，否则不显示
     */
    public void setMessage(CharSequence message) {
        // A null message hides the whole content area instead of clearing the text.
        if (message != null) {
            contentLayout.setVisibility(View.VISIBLE);
            messageText.setText(message);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置按钮1的文字和事件
     *
     * @param button1Text 为null则不显示按钮
     * @param button1Listener 为null则不显示按钮
     */
    public void setButton1(CharSequence button1Text,
                           DialogInterface.OnClickListener button1Listener) {
        // Both values are required. The bottom bar is also made visible here, so calling this
        // after a factory left the bar GONE brings it back. On the else path, a listener stored
        // earlier is kept, but the button is GONE.
        if (button1Text != null && button1Listener != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            button1.setVisibility(View.VISIBLE);
            button1.setText(button1Text);
            this.button1Listener = button1Listener;
        } else {
            button1.setVisibility(View.GONE);
        }
    }

    /**
     * 更新底部布局的显示，如果任一按钮有文字和事件，则显示底部布局
     *
     * @return 是否显示了按钮。true:显示了 ; false:没有显示
     */
    public boolean updateBottomBar(CharSequence button1Text,
                                   DialogInterface.OnClickListener button1Listener,
                                   CharSequence button2Text,
                                   DialogInterface.OnClickListener button2Listener,
                                   CharSequence button3Text,
                                   DialogInterface.OnClickListener button3Listener) {
        // One complete text and listener pair is enough to show the bar.
        if ((button1Text != null && button1Listener != null)
                || (button2Text != null && button2Listener != null)
                || (button3Text != null && button3Listener != null)) {
            bottomLayout.setVisibility(View.VISIBLE);
            return true;
        } else {
            bottomLayout.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * 更新顶部布局的显示，如果标题和内容都为空，就不显示
     *
     * @return 是否显示了。true:显示了 ; false:没有显示
     */
    public boolean updateTopLayout(CharSequence title, CharSequence message) {
        // Either a title or a message keeps the top section visible; only both being null hides
        // it.
        if ((title != null || message != null)) {
            topLayout.setVisibility(View.VISIBLE);
            return true;
        } else {
            topLayout.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * 可以设置自己定制的标题
     *
     * @param view 不为null则显示，否则不显示
     */
    public void setTitleView(View view) {
        // The existing children are removed first, so only the given view remains in the title
        // area; null hides the title area.
        if (view != null) {
            titleLayout.setVisibility(View.VISIBLE);
            if (titleLayout.getChildCount() > 0) {
                titleLayout.removeAllViews();
            }
            titleLayout.addView(view);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置按钮2的文字和事件
     *
     * @param button2Text 为null则不显示按钮
     * @param button2Listener 为null则不显示按钮
     */
    public void setButton2(CharSequence button2Text,
                           DialogInterface.OnClickListener button2Listener) {
        if (button2Text != null && button2Listener != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button2.setText(button2Text);
            this.button2Listener = button2Listener;
        } else {
            button2.setVisibility(View.GONE);
        }
    }

    /**
     * 设置按钮3的文字和事件
     *
     * @param button3Text 为null则不显示按钮
     * @param button3Listener 为null则不显示按钮
     */
    public void setButton3(CharSequence button3Text,
                           DialogInterface.OnClickListener button3Listener) {
        if (button3Text != null && button3Listener != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            button3.setVisibility(View.VISIBLE);
            button3.setText(button3Text);
            this.button3Listener = button3Listener;
        } else {
            button3.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件响应方法
     */
    @Override
    public void onClick(View v) {
        // The second argument to onClick is 0, 1 or 2 by button order, not the
        // DialogInterface.BUTTON_* constants. The dialog is not dismissed here, so a listener must
        // call dismiss() itself.
        switch (v.getId()) {
            case R.id.dialog_generic_btn_button1:
                if (button1Listener != null) {
                    button1Listener.onClick(this, 0);
                }
                break;
            case R.id.dialog_generic_btn_button2:
                if (button2Listener != null) {
                    button2Listener.onClick(this, 1);
                }
                break;
            case R.id.dialog_generic_btn_button3:
                if (button3Listener != null) {
                    button3Listener.onClick(this, 2);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        // This overrides Dialog.setTitle without calling super, so the text goes only to the
        // layout's title view; null hides the title area.
        if (title != null) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

}
