/*
 * Shows the three supported ID types in a list, marks the one passed in as "param_current_id", and
 * hands the user's choice back to the calling activity as its result. The adapter is given the
 * handler, and a message with what 42 carrying an ID code is turned by the handler into a result
 * intent before the activity finishes. The close button finishes the activity without setting a
 * result. Queued messages are cleared when the fragment is destroyed.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.TTCJPayV4BaseFragment;
import com.android.ttcjpaysdk.model.BankUserInfo;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.adapter.TTCJPayBindCardIdSelectorAdapter;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TTCJPayBindCardIdSelectorFragment extends TTCJPayV4BaseFragment {
    /**
     * Holds the fragment only through a weak reference, so messages still queued do not keep the
     * fragment reachable; the same instance is passed to the adapter.
     */
    private FragmentWeakHandler handler = new FragmentWeakHandler(this);
    private RecyclerView recyclerView;
    private ImageView closeButton;
    private TextView titleView2;


    @Override
    public int getLayoutId() {
        return R.layout.cj_pay_fragment_bind_card_id_select;
    }

    @Override
    public void initArguments() {

    }

    @Override
    public final void initViews(View paramView)
    {
        recyclerView = (RecyclerView)paramView.findViewById(R.id.cj_pay_bind_card_select_id_rv);
        closeButton = (ImageView)paramView.findViewById(R.id.cj_pay_titleBar_close2);
        titleView2 = (TextView)paramView.findViewById(R.id.cj_pay_titleBar_title_base);
    }

    @Override
    public final void initData(View paramView, Bundle paramBundle)
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        TTCJPayBindCardIdSelectorAdapter localAdapter = new TTCJPayBindCardIdSelectorAdapter(activityContext, handler);
        // Capacity 3 matches the three pairs added below, and the add order (MAINLAND, HK_MACAU,
        // TAIWAN) is the order the rows appear in.
        ArrayList<Pair<BankUserInfo.IdType, Boolean>> index = new ArrayList<>(3);
        // Each pair's Boolean is true only for the type equal to the one decoded here, so at most
        // one row is marked; if the decoded type is none of the three, all three are false.
        BankUserInfo.IdType id = BankUserInfo.IdType.getTypeFromIdCode(getStringArg("param_current_id"));
        if (id == BankUserInfo.IdType.MAINLAND) {
            index.add(new Pair<>(BankUserInfo.IdType.MAINLAND, true));
        } else {
            index.add(new Pair<>(BankUserInfo.IdType.MAINLAND, false));
        }
        if (id == BankUserInfo.IdType.HK_MACAU) {
            index.add(new Pair<>(BankUserInfo.IdType.HK_MACAU, true));
        } else {
            index.add(new Pair<>(BankUserInfo.IdType.HK_MACAU, false));
        }
        if (id  == BankUserInfo.IdType.TAIWAN) {
            index.add(new Pair<>(BankUserInfo.IdType.TAIWAN, true));
        } else {
            index.add(new Pair<>(BankUserInfo.IdType.TAIWAN, false));
        }

        // The list is filled before the adapter is attached, so the first layout already shows all
        // three rows.
        localAdapter.items.addAll(index);
        localAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(localAdapter);

        closeButton.setImageResource(R.drawable.cj_pjy_bottom_sheet_close_icon);
        titleView2.setText(activityContext.getString(R.string.cj_pay_bind_card_select_id_type));
    }

    @Override
    public final void setupListeners(View paramView)
    {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() is null once the fragment is detached, in which case the click
                // does nothing.
                if (getActivity() != null) {
                    getActivity().finish();
                    PayCommonUtils.applyFadeTransition(getActivity());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any selection message still queued, so a late message cannot set a result or
        // finish the activity after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    static final class FragmentWeakHandler extends Handler {
        private WeakReference<Fragment> fragmentRef;

        public FragmentWeakHandler(Fragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(Message paramMessage) {
            switch (paramMessage.what) {
                // The chosen ID code arrives in the message object and is returned to the caller
                case 42:
                    Activity activity = fragmentRef.get().getActivity();
                    if (activity != null) {
                        Intent intent = new Intent(fragmentRef.get().getContext(), BindCardVerifyIDActivity.class);
                        // Uses the same key the fragment reads its initial selection from.
                        intent.putExtra("param_current_id", paramMessage.obj.toString());
                        // -1 is Activity.RESULT_OK, so the caller sees a successful result that
                        // carries the chosen code.
                        activity.setResult(-1, intent);
                        activity.finish();
                        // The fade is applied right after finish so it replaces the default
                        // closing animation.
                        PayCommonUtils.applyFadeTransition(activity);
                    }
                    break;
            }
        }
    }
}
