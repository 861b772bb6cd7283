// Stand-in for the network library's speed sampler: predicts bandwidth from the download samples it is given.
package com.ss.android.ugc.network;

public class NetworkUtils2 {
    private static final NetworkUtils2 INSTANCE = new NetworkUtils2();
    private long bytes;
    private long millis;

    public static NetworkUtils2 getInstance() {
        return INSTANCE;
    }

    /** One finished download: this many bytes took this many milliseconds. */
    public synchronized void addSample(long sampleBytes, long sampleMillis) {
        bytes += sampleBytes;
        millis += sampleMillis;
    }

    public synchronized void reset() {
        bytes = 0;
        millis = 0;
    }

    /** Current download speed in KB/s from the samples so far; -1 without samples. */
    public static float getNetworkSpeed() {
        synchronized (INSTANCE) {
            return INSTANCE.millis <= 0 ? -1f : INSTANCE.bytes * 1000f / 1024f / INSTANCE.millis;
        }
    }

    /** Predicted bandwidth in kbit/s from the samples so far; 0 without samples. */
    public synchronized double predictedKbps() {
        return millis <= 0 ? 0 : bytes * 8.0 / millis;
    }
}
