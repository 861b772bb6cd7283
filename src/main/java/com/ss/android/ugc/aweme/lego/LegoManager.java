/*
 * TaskBuilder collects tasks in the order they are added. commit walks that list once: each
 * BOOT_FINISH task is posted to the main looper, and every other task goes to Lego at once on the
 * committing thread. Lego still decides whether a non-BOOT_FINISH task gets its own thread.
 */
package com.ss.android.ugc.aweme.lego;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ies.ugc.appcontext.AppContextManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动任务的提交入口：BOOT_FINISH 任务等启动的主线程工作做完后再跑，其余交给 Lego 立即跑
 */
public class LegoManager {

    public static TaskBuilder taskBuilder() {
        return new TaskBuilder();
    }

    public static class TaskBuilder {
        /**
         * commit does not clear this list, so calling commit twice submits each task again.
         */
        private final List<LegoTask> tasks = new ArrayList<>();

        public TaskBuilder addTask(LegoTask task) {
            tasks.add(task);
            return this;
        }

        public void commit() {
            for (LegoTask task : tasks) {
                if (task.type() == LegoTaskType.BOOT_FINISH) {
                    // Posting puts the task behind the messages already waiting on the main
                    // thread. A new Handler is built for each BOOT_FINISH task.
                    new Handler(Looper.getMainLooper()).post(() ->
                            Lego.INSTANCE.runTask(AppContextManager.INSTANCE.getApplicationContext(), task));
                } else {
                    Lego.INSTANCE.runTask(AppContextManager.INSTANCE.getApplicationContext(), task);
                }
            }
        }
    }
}
