/*
 * Fixed layout settings for the home page; isBackOnRight is constant.
 */
package com.ss.android.ugc.aweme.main;

/**
 * 主页的布局配置
 */
public class MainConfig {

    /** 返回箭头在右侧；本应用的返回在左侧 */
    public static boolean isBackOnRight() {
        return false;
    }
}
