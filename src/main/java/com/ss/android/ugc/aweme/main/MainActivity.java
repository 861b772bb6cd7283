package com.ss.android.ugc.aweme.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ss.android.ugc.aweme.R;

/**
 * 首页
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
