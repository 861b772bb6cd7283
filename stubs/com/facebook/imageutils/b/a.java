// Stand-in for the patched Fresco's value-log listener interface (com.facebook.imageutils.b.a; upstream Fresco has none): the one method LogListener implements.
package com.facebook.imageutils.b;

public interface a {
    void a(String value);
}
