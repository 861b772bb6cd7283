/*
 * Adds to the ImageLoader operations an init step taking the ImageConfig, a load overload for each
 * kind of image reference, each returning a LoadRequest, and access to the ImageCache.
 */
package com.bytedance.lighten.core;

import android.net.Uri;

import com.bytedance.lighten.core.model.ImageSource;

import java.io.File;

/**
 * 核心接口
 * 1. 初始化
 * 2. 核心功能抽象为load(), diaplay(),download, 增加cache()
 */
public interface LightenEngine extends ImageLoader{

    void init(ImageConfig config);

    LoadRequest load(int id);

    LoadRequest load(Uri uri);

    LoadRequest load(ImageSource uri);

    LoadRequest load(File file);

    LoadRequest load(String str);

    LoadRequest load(Object object);

    ImageCache getCache();

}
