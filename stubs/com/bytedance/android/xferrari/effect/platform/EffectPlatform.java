// Stand-in for the effect platform (sticker and makeup catalogues per panel key, resources downloaded to local paths):
// a fixed local catalogue, each effect's resource "downloaded" under the app's files dir.
package com.bytedance.android.xferrari.effect.platform;

import android.content.Context;

import com.ss.android.ugc.aweme.framework.services.IStickerService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class EffectPlatform {
    private EffectPlatform() {
    }

    /** The stickers of a panel ("dxlens"); other keys have none. */
    public static List<IStickerService.FaceSticker> stickers(Context context, String panelKey) {
        if (!"dxlens".equals(panelKey)) {
            return Collections.emptyList();
        }
        List<IStickerService.FaceSticker> list = new ArrayList<>();
        list.add(new IStickerService.FaceSticker(101, path(context, panelKey, 101), "Open your mouth", Collections.emptyList()));
        list.add(new IStickerService.FaceSticker(102, path(context, panelKey, 102), "", Collections.emptyList()));
        list.add(new IStickerService.FaceSticker(103, path(context, panelKey, 103), "", Arrays.asList("xr_voip_average_preview")));
        return list;
    }

    /** The makeup / beauty composer nodes of a panel ("dxmakeup"). */
    public static List<String> composers(Context context, String panelKey) {
        if (!"dxmakeup".equals(panelKey)) {
            return Collections.emptyList();
        }
        return Arrays.asList(path(context, panelKey, 201), path(context, panelKey, 202));
    }

    private static String path(Context context, String panelKey, long id) {
        return new File(new File(context.getFilesDir(), "effects/" + panelKey), String.valueOf(id)).getAbsolutePath();
    }
}
