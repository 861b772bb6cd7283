/*
 * Adapts a no-argument Kotlin function to Runnable so Java APIs can run it. The function's result
 * is discarded.
 */
package com.ss.android.ugc.aweme.utils;

import kotlin.jvm.functions.Function0;

/**
 * 把无参函数包成 Runnable
 */
public class FunctionRunnable implements Runnable {
    private final Function0<?> function;

    public FunctionRunnable(Function0<?> function) {
        this.function = function;
    }

    @Override
    public void run() {
        function.invoke();
    }
}
