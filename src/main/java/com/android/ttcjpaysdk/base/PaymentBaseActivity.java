package com.android.ttcjpaysdk.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.model.ButtonInfo;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.CJPayDialog;

/**
 * Full-screen pay page holding one BaseFragment2: the page theme (getLayoutId) is set first, then
 * the content frame, initView, the fragment, and onContentReady.
 */
public abstract class PaymentBaseActivity extends BaseActivity {
    /* the content frame that holds the page's fragment */
    public View rootView;
    public CJPayDialog commonDialog;

    public abstract void initView();

    public abstract BaseFragment2 getFragment();

    /**
     * The page's theme (a style resource).
     */
    public abstract int getLayoutId();

    /**
     * Called once the page's fragment is added.
     */
    public void onContentReady() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(getLayoutId());
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.fragment_container);
        rootView = frame;
        setContentView(frame);
        initView();
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.fragment_container, getFragment()).commitAllowingStateLoss();
        }
        onContentReady();
    }

    public void setContentBackgroundColor(String color) {
        if (rootView != null) {
            rootView.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * The server's dialog (button_info): two buttons for button type "2", one otherwise.
     */
    public void showCommonDialog(ButtonInfo buttonInfo, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        if (buttonInfo == null || isFinishing()) {
            return;
        }
        boolean twoButtons = "2".equals(buttonInfo.buttonType);
        int color = getResources().getColor(2131626244);
        commonDialog = PayCommonUtils.createCommonDialog(this, buttonInfo.pageDesc, "",
                twoButtons ? buttonInfo.leftButtonDesc : "", twoButtons ? buttonInfo.rightButtonDesc : "",
                twoButtons ? "" : buttonInfo.buttonDesc, leftListener, rightListener, rightListener,
                0, 0, color, false, color, false, color, false, 2131493229);
        if (commonDialog != null) {
            commonDialog.show();
        }
    }
}
