/*
 * Has only the code constructor, so layout XML cannot inflate it.
 */
package com.nl.bmmc.view;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * 表格右侧可横向滚动的区域
 */
public class SynchHorizonScrollView extends HorizontalScrollView {

    public SynchHorizonScrollView(Context context) {
        super(context);
    }
}
