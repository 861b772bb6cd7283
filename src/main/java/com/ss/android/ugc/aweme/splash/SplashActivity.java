package com.ss.android.ugc.aweme.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ss.android.ad.splash.SplashSdk;

import com.ss.android.ugc.aweme.main.MainActivity;

/**
 * 启动页：展示开屏广告，然后进入首页
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        // 有开屏广告时先展示，结束（展示完、跳过、点击）后进入首页
        if (!SplashSdk.getSplashDisplay(this).show(container, (adId, skipped) -> openMain())) {
            openMain();
        }
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
