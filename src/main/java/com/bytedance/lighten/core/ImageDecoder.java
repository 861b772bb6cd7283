package com.bytedance.lighten.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * The host's network client: opens the encoded bytes of a url. The Fresco engine fetches through
 * it when ImageConfig.decoder is set.
 */
public interface ImageDecoder {
    InputStream open(String url) throws IOException;
}
