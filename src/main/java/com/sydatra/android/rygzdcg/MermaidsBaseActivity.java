package com.sydatra.android.rygzdcg;

import com.cc.common.ui.BaseActivity;

/**
 * Base of the app's own screens: the shared library's dialogs, preferences and permission checks.
 */
public class MermaidsBaseActivity extends BaseActivity {
}
