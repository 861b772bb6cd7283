// Stand-in for the Keva key-value store: named repositories held in memory.
package com.bytedance.keva;

import java.util.HashMap;
import java.util.Map;

public class Keva {
    private static final Map<String, Keva> REPOS = new HashMap<>();

    public static synchronized Keva getRepo(String name) {
        Keva repo = REPOS.get(name);
        if (repo == null) {
            repo = new Keva();
            REPOS.put(name, repo);
        }
        return repo;
    }
}
