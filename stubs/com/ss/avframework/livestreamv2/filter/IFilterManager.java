// Stand-in for the RTC engine's video filter manager (com.ss.avframework native SDK): remembers the filter, effect and composer nodes set on the video.
package com.ss.avframework.livestreamv2.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IFilterManager {
    public interface FaceDetectListener { void onResult(int faceCount); }

    private String filter;
    private float filterLevel;
    private String effect;
    private FaceDetectListener faceDetectListener;
    private final List<String> nodes = new ArrayList<>();

    public void setFilter(String path, float level) { filter = path; filterLevel = level; }
    public String getFilter() { return filter; }
    public void setEffect(String path, boolean loop) { effect = path; }
    public String getEffect() { return effect; }
    public void setFaceDetectListener(FaceDetectListener l) { faceDetectListener = l; }
    public int composerSetMode(int mode, int value) { return 0; }
    public int composerUpdateNode(String path, String key, float value) { return nodes.contains(path) ? 0 : -1; }
    public int composerAppendNodes(String[] paths, int count) { nodes.addAll(Arrays.asList(paths).subList(0, Math.min(count, paths.length))); return 0; }
    public int composerAppendNodesWithTags(String[] paths, int count, String[] tags) { return composerAppendNodes(paths, count); }
    public int composerRemoveNodes(String[] paths, int count) { nodes.removeAll(Arrays.asList(paths).subList(0, Math.min(count, paths.length))); return 0; }
    public int composerSetNodes(String[] paths, int count) { nodes.clear(); return composerAppendNodes(paths, count); }
    public int composerSetNodesWithTags(String[] paths, int count, String[] tags) { return composerSetNodes(paths, count); }
    public int composerReplaceNodesWithTags(String[] oldPaths, int oldCount, String[] newPaths, int newCount, String[] tags) {
        composerRemoveNodes(oldPaths, oldCount);
        return composerAppendNodes(newPaths, newCount);
    }
    public List<String> getNodes() { return nodes; }
}
