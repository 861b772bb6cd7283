package com.ss.android.ugc.aweme.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.ugc.aweme.main.MainActivity;

/**
 * 启动页：进入首页
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openMain();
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
