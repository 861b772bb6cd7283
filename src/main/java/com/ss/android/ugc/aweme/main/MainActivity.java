package com.ss.android.ugc.aweme.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.rhea.startup.StartupTracer;

/**
 * 首页
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 首页可见即启动结束：结束启动 trace
        StartupTracer.INSTANCE.startTrace(this, false);
    }
}
