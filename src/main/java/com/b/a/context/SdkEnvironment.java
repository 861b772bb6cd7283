/*
 * Three run environments, each carrying a mutable, globally shared ruleHost.
 */
package com.b.a.context;

/**
 * SDK运行环境
 */
public enum SdkEnvironment {
    ONLINE,
    PRE,
    TEST;

    /**
     * 测试环境的规则服务地址（如 http://127.0.0.1:8080）
     */
    public String ruleHost;
}
