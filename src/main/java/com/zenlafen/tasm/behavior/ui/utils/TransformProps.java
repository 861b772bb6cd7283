/*
 * Keeps the transform values of a view as plain fields alongside a 2D Matrix that the translate,
 * rotate and scale setters build up. Each matrix setter pre-concatenates onto the current matrix,
 * so calls compose in order until reset clears the matrix and restores the defaults. Rotation
 * about X or Y and translation in Z are stored only as fields, because the 2D matrix cannot hold
 * them. isInValid reports whether everything is still at its default.
 */
package com.zenlafen.tasm.behavior.ui.utils;

import android.graphics.Matrix;
import android.text.TextUtils;

public class TransformProps {
    /**
     * Accumulates every matrix setter since the last reset; it is never rebuilt from the fields.
     */
    private Matrix transformMatrix;
    private float translationX;
    private float translationY;
    private float translationZ;
    private float rotation;
    private float rotationX;
    private float rotationY;
    private float scaleX;
    private float scaleY;
    String transformStr;

    public TransformProps(){
        transformMatrix = new Matrix();
        reset();
    }

    public float getRotation() {
        return rotation;
    }

    public float getRotationX() {
        return rotationX;
    }

    public float getRotationY() {
        return rotationY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public Matrix getTransformMatrix() {
        return transformMatrix;
    }

    public String getTransformStr() {
        return transformStr;
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public float getTranslationZ() {
        return translationZ;
    }

    /**
     * Returns true only if all fields equal their reset values, the string is null or empty, and
     * the matrix is the identity.
     */
    public boolean isInValid(){
        if(translationX != 0 || translationY != 0 || translationZ != 0 || rotation != 0 || rotationX != 0 || rotationY != 0
        || scaleX != 1 || scaleY!=1
                || !TextUtils.isEmpty(transformStr)
                || !transformMatrix.isIdentity()){
            return false;
        }
        return true;
    }

    /**
     * Scales return to 1, not 0, so that an unset scale leaves the view unchanged.
     */
    public void reset(){
        translationX = 0;
        translationY = 0;
        translationZ = 0;
        rotation = 0;
        rotationX = 0;
        rotationY = 0;
        scaleX = 1;
        scaleY = 1;
        transformStr = null;
        transformMatrix.reset();
    }

    public void setRotation(float rotation, float px, float py) {
        this.rotation = rotation;
        // Pre-rotating applies this rotation before the transforms already in the matrix; rotating
        // by 30 twice gives a 60 degree turn while the field shows 30.
        transformMatrix.preRotate(rotation, px, py);
    }

    public void setRotationX(float rotationX) {
        // Stored only; the 2D matrix has no rotation about the X axis.
        this.rotationX = rotationX;
    }

    public void setRotationY(float rotationY) {
        this.rotationY = rotationY;
    }

    public void setScaleX(float scaleX, float px, float py) {
        this.scaleX = scaleX;
        // Scales only along x, about the pivot (px, py), leaving y at 1.
        transformMatrix.preScale(scaleX, 1, px, py);
    }

    public void setScaleY(float scaleY, float px, float py) {
        this.scaleY = scaleY;
        transformMatrix.preScale(1, scaleY, px, py);
    }

    public void setTransformStr(String transformStr) {
        this.transformStr = transformStr;
    }

    /**
     * Sets the fields and moves the matrix in x and y; z has no place in the 2D matrix.
     */
    public void setTranslate3d(float x, float y, float z) {
        translationX = x;
        translationY = y;
        translationZ = z;
        transformMatrix.preTranslate(x, y);
    }

    public void setTranslationX(float translateX) {
        this.translationX = translateX ;
        transformMatrix.preTranslate(translateX, 0);
    }

    public void setTranslationY(float translateY) {
        this.translationY = translateY;
        transformMatrix.preTranslate(0, translateY);
    }

    public void setTranslationZ(float translateZ) {
        this.translationZ = translateZ;
    }
}
