package com.nl.base.app;

import android.support.v4.app.FragmentActivity;

/**
 * Base for the screens that host support fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
