package com.wd.wdmall.activity;

/**
 * 含Fragment界面的基类
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
