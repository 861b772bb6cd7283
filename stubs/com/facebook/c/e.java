// Stand-in for the Keyframes animation library's drawable builder: a(KFImage), c.a(Pair("keyframes", Pair(drawable, matrix))) for the image, a() builds.
package com.facebook.c;

import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.facebook.c.b.k;

public class e {
    public class b_1 {
        public e a(Pair<String, Pair<Drawable, android.graphics.Matrix>> image) {
            e.this.image = image.second.first;
            return e.this;
        }
    }

    public final b_1 c = new b_1();
    private k animation;
    private Drawable image;

    public e a(k animation) {
        this.animation = animation;
        return this;
    }

    public c_2 a() {
        return new c_2(image, animation == null ? 600 : animation.durationMs);
    }
}
