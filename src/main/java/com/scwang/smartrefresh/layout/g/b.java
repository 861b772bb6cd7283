package com.scwang.smartrefresh.layout.g;

/**
 * 空白的界面接口
 */
public interface b {
}
