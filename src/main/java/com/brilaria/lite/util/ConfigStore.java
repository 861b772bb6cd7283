/*
 * Caches config values in a static map and, once init has found the application, can mirror them
 * as Java-serialized files named by key under a private files subdirectory. Every method locks the
 * class, so reads and writes run one at a time.
 */
package com.brilaria.lite.util;

import android.util.Log;

import com.b.a.context.SdkManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置存储：内存中一份，需要持久化的写入应用私有目录
 */
public final class ConfigStore {
    private static final Map<String, Object> values = new HashMap<>();
    private static File dir;

    public static synchronized void init() {
        // Runs only once, and does nothing until SdkManager.application is set; before that, get
        // and put work from memory alone.
        if (dir == null && SdkManager.application != null) {
            dir = new File(SdkManager.application.getFilesDir(), "alibc_lite");
            dir.mkdirs();
        }
    }

    public static synchronized Object get(String key) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        if (dir == null) {
            return null;
        }
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object value = in.readObject();
            // A value read from disk is cached, so later gets skip the file.
            values.put(key, value);
            return value;
        } catch (Exception e) {
            // Unreadable or undeserializable files are treated as missing.
            return null;
        }
    }

    public static synchronized void put(String key, Object value, boolean persist) {
        values.put(key, value);
        if (!persist || dir == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            Log.e("ConfigStore", new StringBuilder("保存配置失败: ").append(e.getMessage()).toString(), e);
        }
    }
}
