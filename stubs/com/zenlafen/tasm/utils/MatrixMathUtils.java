// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): splitting a 4x4 transform into translate, rotate and scale.
package com.zenlafen.tasm.utils;

public class MatrixMathUtils {
    public static class MatrixDecompositionContext {
        public double[] translation = new double[4];
        public double[] scale = new double[3];
        public double[] rotationDegrees = new double[3];

        public void reset() {
            translation = new double[4];
            scale = new double[] {1, 1, 1};
            rotationDegrees = new double[3];
        }
    }

    /**
     * Reads a column-major matrix built by TransformUtils (translate, then rotateZ/X/Y, then scale).
     */
    public static void decomposeMatrix(double[] m, MatrixDecompositionContext ctx) {
        ctx.translation[0] = m[12];
        ctx.translation[1] = m[13];
        ctx.translation[2] = m[14];
        ctx.scale[0] = Math.sqrt(m[0] * m[0] + m[1] * m[1] + m[2] * m[2]);
        ctx.scale[1] = Math.sqrt(m[4] * m[4] + m[5] * m[5] + m[6] * m[6]);
        ctx.scale[2] = Math.sqrt(m[8] * m[8] + m[9] * m[9] + m[10] * m[10]);
        double sx = ctx.scale[0] == 0 ? 1 : ctx.scale[0];
        double sy = ctx.scale[1] == 0 ? 1 : ctx.scale[1];
        double sz = ctx.scale[2] == 0 ? 1 : ctx.scale[2];
        double r00 = m[0] / sx, r01 = m[4] / sy, r02 = m[8] / sz;
        double r10 = m[1] / sx, r11 = m[5] / sy, r12 = m[9] / sz;
        double r20 = m[2] / sx, r21 = m[6] / sy, r22 = m[10] / sz;
        ctx.rotationDegrees[0] = Math.toDegrees(Math.atan2(r21, r22));
        ctx.rotationDegrees[1] = Math.toDegrees(Math.atan2(-r20, Math.sqrt(r21 * r21 + r22 * r22)));
        ctx.rotationDegrees[2] = Math.toDegrees(Math.atan2(r10, r00));
    }
}
