/*
 * Shows a face-to-face page for a code taken from the launch intent, falling back to "0000" when
 * absent. While the activity is resumed, a main-thread runnable reschedules itself every 2000 ms
 * and hands each request to a single background thread; successful results are posted to
 * faceUsers, which the avatar widget and the list adapter both observe. Failed requests are
 * dropped until the next round. The widget's callback flips expanded when its header animation
 * starts and ends.
 */
package com.ss.android.ugc.aweme.face2face.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.account.AccountProxy;
import com.ss.android.ugc.aweme.face2face.net.Face2FaceApi;
import com.ss.android.ugc.aweme.face2face.net.FaceUser;
import com.ss.android.ugc.aweme.face2face.widget.Face2FaceAvatarWidget;
import com.ss.android.ugc.aweme.profile.model.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Face-to-face adding: my avatar scans while the page asks the server every 2 s who else is here
 * with the same code (extra "code"). People found pop into the list under the header.
 */
public class Face2FaceActivity extends FragmentActivity {
    public static final String EXTRA_CODE = "code";
    private static final long POLL_MS = 2000;

    /**
     * Written from the background thread with postValue; if several results arrive before the main
     * thread runs, observers see only the latest.
     */
    final MutableLiveData<List<FaceUser>> faceUsers = new MutableLiveData<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One thread runs requests one after another, so a slow response delays later rounds instead
     * of overlapping them.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final UserAdapter adapter = new UserAdapter();
    private Face2FaceAvatarWidget widget;
    private String code;
    private boolean expanded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face2face_activity);
        code = getIntent().getStringExtra(EXTRA_CODE);
        if (code == null) {
            code = "0000";
        }
        ((TextView) findViewById(R.id.face2face_anchor)).setText(getString(R.string.face2face_code, code));
        RecyclerView list = findViewById(R.id.face2face_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setItemAnimator(new Face2FaceFriendsItemAnimator());
        list.setAdapter(adapter);
        widget = new Face2FaceAvatarWidget(this, headerCallback, findViewById(R.id.face2face_header), findViewById(R.id.face2face_anchor));
        // Both observers are tied to this activity's lifecycle, so a result posted while stopped
        // is delivered on the next start.
        faceUsers.observe(this, widget);
        faceUsers.observe(this, adapter::submit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the first poll at once; onPause removes the next scheduled one, though a request
        // already handed to the executor still finishes and posts.
        handler.post(poll);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(poll);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow drops queued requests and interrupts the running one.
        executor.shutdownNow();
    }

    private final Runnable poll = () -> {
        // The user is read on the main thread when the round starts.
        User me = AccountProxy.userService().getCurUser();
        executor.execute(() -> {
            try {
                faceUsers.postValue(Face2FaceApi.nearby(code, me.getUid(), me.getNickname()));
            } catch (IOException ignored) {
                // Tried again on the next round.
            }
        });
        // Rescheduled whatever the request's outcome, so rounds start every 2 s from resume: at 0,
        // 2, 4 s and so on.
        handler.postDelayed(this.poll, POLL_MS);
    };

    public boolean isExpanded() {
        return expanded;
    }

    /** The header finished sliding down for people found, or starts back up when they left. */
    private final Face2FaceAvatarWidget.AnimationCallback headerCallback = new Face2FaceAvatarWidget.AnimationCallback() {
        @Override
        public void onEnd() {
            expanded = true;
        }

        @Override
        public void onStart() {
            expanded = false;
        }
    };

    /**
     * Keeps users in arrival order and diffs each new list by uid, so only removed and added rows
     * animate.
     */
    static class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<FaceUser> users = new ArrayList<>();

        void submit(List<FaceUser> list) {
            List<String> old = new ArrayList<>();
            for (FaceUser user : users) {
                old.add(user.user.getUid());
            }
            List<String> now = new ArrayList<>();
            for (FaceUser user : list) {
                now.add(user.user.getUid());
            }
            // Walking backwards keeps indexes valid: removing position i shifts only later rows,
            // and old still lines up with users for all lower positions. Example: old A, B, C and
            // new B, D remove C at 2, then A at 0, then append D at 1, giving B, D.
            for (int i = old.size() - 1; i >= 0; i--) {
                if (!now.contains(old.get(i))) {
                    users.remove(i);
                    notifyItemRemoved(i);
                }
            }
            for (FaceUser user : list) {
                // Users already present keep their old FaceUser object; only new uids are appended
                // at the end.
                if (!old.contains(user.user.getUid())) {
                    users.add(user);
                    notifyItemInserted(users.size() - 1);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setTextColor(Color.WHITE);
            // Padding is given in pixels, not dp.
            view.setPadding(48, 32, 48, 32);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(users.get(position).user.getNickname());
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }
}
