package com.ss.android.ugc.aweme.framework.services;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's sticker service; the call SDK uses its sticker model.
 */
public interface IStickerService {

    /** A face sticker: its id, the local path of its resource, a hint to show and its tags. */
    class FaceSticker {
        public long stickerId;
        public String localPath;
        public String hint;
        public List<String> tags = new ArrayList<>();

        public FaceSticker(long stickerId, String localPath, String hint, List<String> tags) {
            this.stickerId = stickerId;
            this.localPath = localPath;
            this.hint = hint;
            if (tags != null) {
                this.tags = tags;
            }
        }
    }
}
