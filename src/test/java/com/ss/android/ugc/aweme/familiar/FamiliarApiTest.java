/*
 * Three separate checks. The shared provider's story-guide and friend-info calls are each resolved
 * with blockingFirst, which waits on the test thread for the first emitted value.
 * FeedParams.Builder fills in defaults for fields left null or unset. FollowTabGuideStruct is
 * parsed with Gson from JSON that has only one field, and reading a field missing from that JSON
 * must throw.
 */
package com.ss.android.ugc.aweme.familiar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ss.android.ugc.aweme.familiar.api.FamiliarStoryApiProvider;
import com.ss.android.ugc.aweme.familiar.model.FamiliarStoryFriendInfoResponse;
import com.ss.android.ugc.aweme.feed.presenter.FeedParams;
import com.ss.android.ugc.aweme.global.config.settings.pojo.FollowTabGuideStruct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FamiliarApiTest {
    @Test
    public void fetchesStoryGuideAndFriendInfoFromServer() {
        assertEquals("6003", FamiliarStoryApiProvider.api.fetchFamiliarStoryGuideInfo().blockingFirst().guideAid);
        FamiliarStoryFriendInfoResponse friends = FamiliarStoryApiProvider.api.fetchFamiliarStoryFriendInfo().blockingFirst();
        assertEquals(0, friends.status_code);
        // allMatch is true on an empty list, so this line also passes when no friends come back.
        assertTrue(friends.friends.stream().allMatch(u -> u.getFollowStatus() > 0));
    }

    @Test
    public void feedParamsKeepShowTypeAndDefaultNullsToEmpty() {
        FeedParams params = new FeedParams.Builder().withRequestId(null).withShowType(3).build();
        assertEquals(3, params.showType);
        // A null request id comes out as an empty string, and preIndex, never set, is -1.
        assertEquals("", params.requestId);
        assertEquals(-1, params.preIndex);
    }

    @Test(expected = com.bytedance.ies.NullValueException.class)
    public void missingServerSettingThrows() throws Exception {
        FollowTabGuideStruct struct = new Gson().fromJson("{\"follow_tab_guide_times\":2}", FollowTabGuideStruct.class);
        assertEquals(2, (int) struct.getFollowTabGuideTimes());
        // Only follow_tab_guide_times is in the JSON, so this getter is the call expected to
        // throw.
        struct.getFollowTabGuideWord();
    }
}
