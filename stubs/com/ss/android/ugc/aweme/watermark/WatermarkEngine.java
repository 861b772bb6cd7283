// Stand-in for the video watermark engine: on a background thread copies the input (a local file, or the given
// text when the input is a URL) into the output with the watermark text appended, reporting progress 0..100. As a real
// engine takes its time, each quarter's progress and then the result reach the main looper STEP_MS of its clock apart.
package com.ss.android.ugc.aweme.watermark;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class WatermarkEngine {
    public static final int ERROR_IO = -2;
    static final long STEP_MS = 100;

    public void process(String inputPath, String outputPath, String watermark, WatermarkCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                File input = new File(inputPath);
                byte[] source = input.isFile() ? Files.readAllBytes(input.toPath()) : inputPath.getBytes(StandardCharsets.UTF_8);
                File output = new File(outputPath);
                output.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(output)) {
                    for (int step = 1; step <= 4; step++) {
                        int from = source.length * (step - 1) / 4;
                        int to = source.length * step / 4;
                        out.write(source, from, to - from);
                        int progress = step * 25;
                        main.postDelayed(() -> callback.updateProgress(progress), step * STEP_MS);
                    }
                    out.write(("\n" + watermark).getBytes(StandardCharsets.UTF_8));
                }
                main.postDelayed(() -> callback.onDownloadSuccess(outputPath), 5 * STEP_MS);
            } catch (IOException | RuntimeException e) {
                main.post(() -> callback.onWatermarkError(ERROR_IO));
            }
        }, "watermark").start();
    }
}
