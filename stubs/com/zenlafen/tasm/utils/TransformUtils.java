// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): CSS transform strings to a 4x4 matrix.
package com.zenlafen.tasm.utils;

import com.zenlafen.tasm.behavior.ui.utils.BackgroundManager;

public class TransformUtils {
    /**
     * Multiplies the listed functions (translate*, rotate*, scale*) into a column-major matrix.
     */
    public static void processTransform(String transform, double[] result, float rootFontSize, float fontSize,
            float rootWidth, float rootHeight) {
        identity(result);
        String[] parts = transform.replace(" ", "").split("\\)");
        for (String part : parts) {
            int open = part.indexOf('(');
            if (open < 0) {
                continue;
            }
            String name = part.substring(0, open);
            String[] args = part.substring(open + 1).split(",");
            double[] m = new double[16];
            identity(m);
            switch (name) {
                case "translate":
                    m[12] = UnitUtils.toPx(args[0], rootFontSize, fontSize, rootWidth, rootHeight);
                    if (args.length > 1) {
                        m[13] = UnitUtils.toPx(args[1], rootFontSize, fontSize, rootWidth, rootHeight);
                    }
                    break;
                case "translateX":
                    m[12] = UnitUtils.toPx(args[0], rootFontSize, fontSize, rootWidth, rootHeight);
                    break;
                case "translateY":
                    m[13] = UnitUtils.toPx(args[0], rootFontSize, fontSize, rootWidth, rootHeight);
                    break;
                case "translate3d":
                    m[12] = UnitUtils.toPx(args[0], rootFontSize, fontSize, rootWidth, rootHeight);
                    m[13] = UnitUtils.toPx(args[1], rootFontSize, fontSize, rootWidth, rootHeight);
                    m[14] = UnitUtils.toPx(args[2], rootFontSize, fontSize, rootWidth, rootHeight);
                    break;
                case "rotate":
                case "rotateZ": {
                    double a = Math.toRadians(BackgroundManager.convertAngle(args[0]));
                    m[0] = Math.cos(a);
                    m[1] = Math.sin(a);
                    m[4] = -Math.sin(a);
                    m[5] = Math.cos(a);
                    break;
                }
                case "rotateX": {
                    double a = Math.toRadians(BackgroundManager.convertAngle(args[0]));
                    m[5] = Math.cos(a);
                    m[6] = Math.sin(a);
                    m[9] = -Math.sin(a);
                    m[10] = Math.cos(a);
                    break;
                }
                case "rotateY": {
                    double a = Math.toRadians(BackgroundManager.convertAngle(args[0]));
                    m[0] = Math.cos(a);
                    m[2] = -Math.sin(a);
                    m[8] = Math.sin(a);
                    m[10] = Math.cos(a);
                    break;
                }
                case "scale":
                    m[0] = Double.parseDouble(args[0]);
                    m[5] = args.length > 1 ? Double.parseDouble(args[1]) : m[0];
                    break;
                case "scaleX":
                    m[0] = Double.parseDouble(args[0]);
                    break;
                case "scaleY":
                    m[5] = Double.parseDouble(args[0]);
                    break;
                default:
                    continue;
            }
            multiply(result, m);
        }
    }

    private static void identity(double[] m) {
        for (int i = 0; i < 16; i++) {
            m[i] = i % 5 == 0 ? 1 : 0;
        }
    }

    /**
     * out = out x b (column-major).
     */
    private static void multiply(double[] out, double[] b) {
        double[] r = new double[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                double s = 0;
                for (int k = 0; k < 4; k++) {
                    s += out[k * 4 + row] * b[col * 4 + k];
                }
                r[col * 4 + row] = s;
            }
        }
        System.arraycopy(r, 0, out, 0, 16);
    }
}
