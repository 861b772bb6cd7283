package com.ss.android.ugc.aweme.bo;

/**
 * 线程池配置
 */
public class ExecutorBuilder {
    final ExecutorType type;
    int threadCount = 1;
    int keepAliveSeconds;

    private ExecutorBuilder(ExecutorType type) {
        this.type = type;
    }

    public static ExecutorBuilder newBuilder(ExecutorType type) {
        return new ExecutorBuilder(type);
    }

    public ExecutorBuilder setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public ExecutorBuilder setKeepAliveSeconds(int seconds) {
        this.keepAliveSeconds = seconds;
        return this;
    }

    public ExecutorBuilder buildThreadPoolConfig() {
        return this;
    }

    public ExecutorBuilder build() {
        return this;
    }
}
