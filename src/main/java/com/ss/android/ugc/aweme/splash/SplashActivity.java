/*
 * Either finishes at once, for re-entries and app links while the app already runs, or shows the
 * SDK's splash ad in a bare FrameLayout and then opens MainActivity. adShown records whether the
 * ad took the screen. If it did not, the main screen opens right away; if it did, the ad's end
 * callback opens it and onDestroy cancels the ad.
 */
package com.ss.android.ugc.aweme.splash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ss.android.ad.splash.SplashSdk;

import com.ss.android.ugc.aweme.app.DeepLinkHost;
import com.ss.android.ugc.aweme.main.MainActivity;

/**
 * 启动页：展示开屏广告，然后进入首页
 */
public class SplashActivity extends Activity {
    private boolean adShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 应用运行中打开的链接（剪切板、App Link、广告链接，都带 FLAG_ACTIVITY_NEW_TASK）落在已有页面之上：不再展示广告，回到下面的页面；
        // 其他应用页面里的 App Link 也关闭，带该标记在应用自己的任务里打开启动页，解析成败都进入应用（解析出的链接随后落在其上）；
        // 其他应用页面里的 scheme 链接不带该标记，落在那个应用的任务里，照常展示广告并进入首页
        Uri link = getIntent().getData();
        if (!isTaskRoot() && ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0
                || link != null && DeepLinkHost.APP_LINK_HOSTS.contains(link.getHost()))) {
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
                startActivity(new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            finish();
            return;
        }
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        // 有开屏广告时先展示，结束（展示完、跳过、点击）后进入首页
        adShown = SplashSdk.getSplashDisplay(this).show(container, (adId, skipped) -> openMain());
        if (!adShown) {
            openMain();
        }
    }

    @Override
    protected void onDestroy() {
        // 页面关闭（如返回键）时广告随之结束，不再进入首页
        if (adShown) {
            SplashSdk.getSplashDisplay(this).cancel();
        }
        super.onDestroy();
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Only extras are copied; the action and data of the launch intent are not passed on.
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing keeps the splash screen out of the back stack, so Back from the main screen
        // does not return here.
        finish();
    }
}
