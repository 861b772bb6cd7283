package com.bytedance.ug.sdk.deeplink;

import java.util.concurrent.Executor;

/**
 * 宿主提供的后台线程
 */
public interface TaskExecutor extends Executor {
}
