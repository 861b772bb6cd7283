/*
 * Fetches the story guide info from the server, blocking the caller until the first response, and
 * wraps its guideAid; also holds limits for how often the guide may show.
 */
package com.ss.android.ugc.aweme.familiar.experiment;

import com.ss.android.ugc.aweme.familiar.api.FamiliarStoryApiProvider;
import com.ss.android.ugc.aweme.familiar.model.FamiliarStoryGuideInfoResponse;

/**
 * 日常引导配置：引导视频 id 来自服务端，展示次数上限
 */
public class FamiliarStoryConfigSetting {
    public static final int GUIDE_MAX_TOTAL_COUNT = 3;
    public static final int GUIDE_MAX_DAILY_COUNT = 1;

    public static final class FamiliarStoryConfig {
        public final String guideAid;

        FamiliarStoryConfig(String guideAid) {
            this.guideAid = guideAid;
        }
    }

    /** 向服务端取配置（阻塞）；取不到为 null */
    public static FamiliarStoryConfig getFamiliarStoryConfig() {
        try {
            FamiliarStoryGuideInfoResponse info = FamiliarStoryApiProvider.api.fetchFamiliarStoryGuideInfo().blockingFirst();
            // An unsuccessful response and any runtime exception from the fetch both give null.
            return info.isSuccess() ? new FamiliarStoryConfig(info.guideAid) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
