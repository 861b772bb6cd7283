/*
 * Turns a CSS-style animation shorthand and a named keyframe map into Android ObjectAnimators that
 * drive a view's alpha, translation, rotation, scale and background color. setAnimation, or the
 * individual setters, only store settings in fields. applyAnimation then decides through
 * isNewAnimation whether to pause, resume or start. To start, it snapshots the view's current
 * values, parses the keyframe map into per-property Keyframe lists and fills any missing 0% or
 * 100% frames with those snapshots. It then builds and starts one animator on the view, plus a
 * second one on a BackgroundDrawable when the UI has one. When the first animator ends,
 * EndListener restores the snapshot unless fill mode keeps the end state, reports the end to
 * LynxAnimationBridge and clears mAnimators so a later call can start again.
 */
package com.zenlafen.tasm.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.collection.ArrayMap;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.base.LLog;
import com.zenlafen.tasm.behavior.ui.LynxUI;
import com.zenlafen.tasm.behavior.ui.utils.BackgroundDrawable;
import com.zenlafen.tasm.behavior.ui.utils.BackgroundManager;
import com.zenlafen.tasm.utils.UnitUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class LynxAnimationManager {
  /**
   * Held weakly so the manager does not keep the UI or view alive; getUI and getView return null
   * once they are collected.
   */
  private WeakReference<LynxUI> mUI;
  private WeakReference<View> mView;
  // duration
  private long mDuration;
  /**
   * Maps keys such as "50%" to a ReadableMap of CSS property name to string value; refetched from
   * the UI on each isNewAnimation call that reaches the start check.
   */
  private Map mKeyframesMap;
  // animation
  private boolean mIsTerminated;
  /**
   * Animators of the current run, or null when none is running; after compaction in
   * applyAnimation, index 0 is the one that carries the EndListener.
   */
  public ObjectAnimator[] mAnimators;
  public String mName;
  /**
   * 0 means running and 1 means paused; read by isNewAnimation to pause or resume existing
   * animators.
   */
  private int mPlayState = 0;
  private long mDelay;
  /**
   * Stored as a repeat count, which is iterations minus one, so "3" becomes 2; "infinite" becomes
   * 1000000000.
   */
  private int mIterationCount;

  // direction
  private int mDirection = 0; // 0 normal, 1 ref, 2 alt, 3 ref+alt
  // fill mode
  private int mFillMode = 0; // 0 none, 1 for, 2 back, 3 both
  // origin
  private float mOriginalOpa;
  private float mOriginalTranX;
  private float mOriginalTranY;
  private float mOriginalTranZ;
  private float mOriginalRot;
  private float mOriginalRotX;
  private float mOriginalRotY;
  private float mOriginalScaX;
  private float mOriginalScaY;
  /**
   * Background color read from the UI; setOrigin writes it back through the BackgroundDrawable
   * when there is one, otherwise through the view.
   */
  private int mOriginalBColor;
  // timing function
  private int mTimingFunction = 0; // 0 linear, 1 ease, 2 ease-in, 3 ease-out, 4 steps, 5 bezier
  /**
   * Built by setSquareBezier or setCubicBezier and used only when mTimingFunction is 5.
   */
  private Interpolator mBezier;
  /**
   * Built by setStepsTimingFunction and used only when mTimingFunction is 4.
   */
  private StepsInterpolation mSteps;
  // keyframes
  private boolean[] hasStartKeyframe;
  private boolean[] hasEndKeyframe;
  /**
   * Per-property keyframe lists, refilled by parseKeyframes on each start, then completed with
   * original values and sorted in calKfHolder.
   */
  private ArrayList<Keyframe> mOpaKfList;
  private ArrayList<Keyframe> mTranXKfList;
  private ArrayList<Keyframe> mTranYKfList;
  private ArrayList<Keyframe> mTranZKfList;
  private ArrayList<Keyframe> mRotKfList;
  private ArrayList<Keyframe> mRotXKfList;
  private ArrayList<Keyframe> mRotYKfList;
  private ArrayList<Keyframe> mScaXKfList;
  private ArrayList<Keyframe> mScaYKfList;
  private ArrayList<Keyframe> mBColorKfList;

  /**
   * Holds the manager weakly, so a collected manager makes the callback a no-op. Clearing
   * mAnimators at the end is what lets isNewAnimation accept the next applyAnimation call.
   */
  static class EndListener extends AnimatorListenerAdapter {
    WeakReference<LynxAnimationManager> ref;
    public EndListener(WeakReference<LynxAnimationManager> ref) {
      this.ref = ref;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      LynxAnimationManager t = ref.get();
      if (t == null) {
        return;
      }
      if (!t.isFillModeForwards()) {
        t.setOrigin();
      }
      LynxAnimationBridge.onAnimationEnd(t.mName);
      t.mAnimators = null;
    }
  }

  /**
   * Cancels its animator the moment it starts. applyAnimation attaches it only to a clone made
   * before setStartDelay, so the clone starts without delay and stops at once.
   */
  static class StartListener extends AnimatorListenerAdapter {
    private StartListener() {}
    @Override
    public void onAnimationStart(Animator animation) {
      super.onAnimationStart(animation);
      animation.cancel();
    }
  }

  /**
   * Keyframe lists are not allocated here; initAnimation creates them on the first applyAnimation
   * that starts an animation.
   */
  public LynxAnimationManager(View view, LynxUI ui) {
    mUI = new WeakReference<LynxUI>(ui);
    mView = new WeakReference<View>(view);
    resetAnimationManager();
  }

  LynxUI getUI() {
    return mUI.get();
  }

  View getView() {
    return mView.get();
  }

  /**
   * Puts back the end listener that onDetach removed, always on index 0, which applyAnimation
   * keeps as the animator that owns it.
   */
  public void onAttach() {
    // register end listener
    if (mAnimators != null && mAnimators.length > 0) {
      mAnimators[0].addListener(new EndListener(new WeakReference<LynxAnimationManager>(this)));
    }
  }

  /**
   * With every listener gone, an animation that finishes while detached neither restores the
   * original values nor notifies the bridge.
   */
  public void onDetach() {
    if (mAnimators != null) {
      for (ObjectAnimator animator : mAnimators) {
        animator.removeAllListeners();
      }
    }
  }

  // animation functions
  public boolean setAnimation(String animation) {
    // A null shorthand ends running animators first, which fires EndListener, and then clears
    // every setting.
    if (animation == null) {
      if (mAnimators != null) {
        for (ObjectAnimator e : mAnimators) {
          e.end();
        }
      }
      resetAnimationManager();
      return false;
    }

    // Tokens are split on single spaces and offered in the fixed order name, duration, timing
    // function, delay, iteration count, direction, fill mode, play state. A setter that rejects a
    // token leaves the index unchanged, so the next setter gets the same token. Example: "fade 2s
    // ease-in 500ms" gives name fade, duration 2000, timing 2 and delay 500, and returns true when
    // id reaches 4. A function argument list must contain no spaces to reach its setter as one
    // token.
    int id = 0;
    String[] sp = animation.split(" ");
    // The name setter accepts any non-null token, so the first token is always taken as the name,
    // even "2s".
    if (setAnimationName(sp[id])) {
      id++;
      if (1 == sp.length) {
        return true;
      }
    }

    if (setAnimationDuration(sp[id])) {
      id++;
      if (id == sp.length) {
        return true;
      }
    }

    // "fade 0" ends here or below: duration rejects "0", timing rejects it and delay accepts it,
    // so the call returns true while mDuration is left unchanged.
    if (setAnimationTimingFunction(sp[id])) {
      id++;
      if (id == sp.length) {
        return true;
      }
    }

    if (setAnimationDelay(sp[id])) {
      id++;
      if (id == sp.length) {
        return true;
      }
    }

    if (setAnimationIterationCount(sp[id])) {
      id++;
      if (id == sp.length) {
        return true;
      }
    }

    if (setAnimationDirection(sp[id])) {
      id++;
      if (id == sp.length) {
        return true;
      }
    }

    if (setAnimationFillMode(sp[id])) {
      id++;
      if (id == sp.length) {
        return true;
      }
    }

    // Play state is the last slot, so a token that no setter accepted reaches here and fails.
    // Settings stored by earlier setters stay in place even when false is returned.
    if (setAnimationPlayState(sp[id])) {
      id++;
    } else {
      LLog.e("Lynx", "Animation input error.");
      return false;
    }

    if (id == sp.length) {
      return true;
    }

    // Extra tokens after a valid play state are rejected too.
    LLog.e("Lynx", "Animation input error.");
    return false;
  }

  /**
   * Null behaves like a null shorthand. Any non-null name, including an empty one, is accepted and
   * looked up later in isNewAnimation.
   */
  public boolean setAnimationName(String name) {
    if (name == null) {
      if (mAnimators != null) {
        for (ObjectAnimator e : mAnimators) {
          e.end();
        }
      }
      resetAnimationManager();
      return false;
    }

    this.mName = name;
    return true;
  }

  /**
   * The value only takes effect when applyAnimation next calls isNewAnimation.
   */
  public boolean setAnimationPlayState(String state) {
    if (state == null) {
      return false;
    } else if (state.equals("paused")) {
      mPlayState = 1;
      return true;
    } else if (state.equals("running")) {
      mPlayState = 0;
      return true;
    }

    return false;
  }

  /**
   * "ease" and "ease-in-out" both map to 1, which applyAnimation turns into
   * AccelerateDecelerateInterpolator. Anything else is matched by prefix and handed to the bezier
   * or steps parsers.
   */
  public boolean setAnimationTimingFunction(String function) {
    if (function == null) {
      return false;
    }

    switch (function) {
      case "linear":
        mTimingFunction = 0;
        return true;
      case "ease":
        mTimingFunction = 1;
        return true;
      case "ease-in":
        mTimingFunction = 2;
        return true;
      case "ease-in-out":
        mTimingFunction = 1;
        return true;
      case "ease-out":
        mTimingFunction = 3;
        return true;
    }

    if (function.startsWith("square-bezier")) {
      return setSquareBezier(function);
    } else if (function.startsWith("cubic-bezier")) {
      return setCubicBezier(function);
    } else if (function.startsWith("steps")) {
      return setStepsTimingFunction(function);
    }

    return false;
  }

  /**
   * "0" is accepted without touching mDelay. Values ending in "ms" are truncated to whole
   * milliseconds, so "250.7ms" becomes 250; values ending in "s" are scaled, so "1.5s" becomes
   * 1500. Negative values fail checkFloat. A token ending in "wards" is refused before parsing.
   */
  public boolean setAnimationDelay(String delay) {
    if (delay == null) {
      return false;
    } else if (delay.equals("0")) {
      return true;
    } else if (delay.endsWith("ms")) {
      delay = delay.substring(0, delay.length() - 2);
      if (checkFloat(delay, false)) {
        mDelay = (long) Float.parseFloat(delay);
        return true;
      }
    } else if (delay.endsWith("s") && !delay.endsWith("wards")) {
      delay = delay.substring(0, delay.length() - 1);
      if (checkFloat(delay, false)) {
        mDelay = (long) (Float.parseFloat(delay) * 1000);
        return true;
      }
    }

    return false;
  }

  /**
   * "0" is rejected, so in the shorthand it falls through to the delay slot. The "ms" branch must
   * come before "s", because "500ms" also ends in "s" and would leave "500m".
   */
  public boolean setAnimationDuration(String duration) {
    if (duration == null) {
      return false;
    } else if (duration.equals("0")) {
      return false;
    } else if (duration.endsWith("ms")) {
      duration = duration.substring(0, duration.length() - 2);
      if (checkFloat(duration, false)) {
        mDuration = (long) Float.parseFloat(duration);
        return true;
      }
    } else if (duration.endsWith("s")) {
      duration = duration.substring(0, duration.length() - 1);
      if (checkFloat(duration, false)) {
        mDuration = (long) (Float.parseFloat(duration) * 1000);
        return true;
      }
    }

    return false;
  }

  /**
   * "0" is rejected here and falls through to later slots. Only plain digits pass checkInt, so
   * signs and decimals are refused; digits beyond the int range make Integer.parseInt throw.
   */
  public boolean setAnimationIterationCount(String count) {
    if (count == null) {
      return false;
    } else if (count.equals("0")) {
      return false;
    } else if (count.equals("infinite")) {
      mIterationCount = 1000000000;
      return true;
    } else if (checkInt(count)) {
      mIterationCount = Integer.parseInt(count) - 1;
      return true;
    }

    return false;
  }

  /**
   * Codes 1 and 3 set the reverse case read by isDirectionReverse; codes 2 and 3 set the alternate
   * case read by isDirectionAlternate.
   */
  public boolean setAnimationDirection(String direction) {
    if (direction == null) {
      return false;
    }

    switch (direction) {
      case "normal":
        mDirection = 0;
        return true;
      case "reverse":
        mDirection = 1;
        return true;
      case "alternate":
        mDirection = 2;
        return true;
      case "alternate-reverse":
        mDirection = 3;
        return true;
    }

    return false;
  }

  /**
   * Forwards (1, 3) makes EndListener skip setOrigin; backwards (2, 3) together with a nonzero
   * delay makes applyAnimation start the self-cancelling clone.
   */
  public boolean setAnimationFillMode(String fillMode) {
    if (fillMode == null) {
      return false;
    }

    switch (fillMode) {
      case "none":
        mFillMode = 0;
        return true;
      case "forwards":
        mFillMode = 1;
        return true;
      case "backwards":
        mFillMode = 2;
        return true;
      case "both":
        mFillMode = 3;
        return true;
    }

    return false;
  }

  // private functions
  private void initAnimation() {
    // Fresh flags and lists on each start, so keyframes from a previous run do not accumulate. The
    // ten slots match the indices used by calStartEnd and calKfHolder.
    hasStartKeyframe = new boolean[10];
    hasEndKeyframe = new boolean[10];
    mOpaKfList = new ArrayList<Keyframe>();
    mTranXKfList = new ArrayList<Keyframe>();
    mTranYKfList = new ArrayList<Keyframe>();
    mTranZKfList = new ArrayList<Keyframe>();
    mRotKfList = new ArrayList<Keyframe>();
    mRotXKfList = new ArrayList<Keyframe>();
    mRotYKfList = new ArrayList<Keyframe>();
    mScaXKfList = new ArrayList<Keyframe>();
    mScaYKfList = new ArrayList<Keyframe>();
    mBColorKfList = new ArrayList<Keyframe>();
  }

  /**
   * Clears settings and drops the reference to the animators, but leaves the keyframe lists and
   * the captured original values untouched.
   */
  private void resetAnimationManager() {
    mIsTerminated = false;
    // duration
    mDelay = 0L;
    mDuration = 0L;
    mIterationCount = 0;
    // animation
    mName = "";
    mAnimators = null;
    // steps
    mSteps = null;
    // bezier
    mBezier = null;
    // direction
    mDirection = 0;
    // fill mode
    mFillMode = 0;
    mPlayState = 0;
    // timing function
    mTimingFunction = 0;
  }

  /**
   * Spaces are removed, and the text between the first "(" and the following ")" is split on
   * commas into two numbers. These form the control point of a quadratic path, e.g.
   * "square-bezier(0.5,1)" gives control point (0.5, 1).
   */
  private boolean setSquareBezier(String bezier) {
    mTimingFunction = 5;
    bezier = bezier.replace(" ", "");
    String[] bezierArr = bezier.split("\\(")[1].split("\\)")[0].split(",");
    mBezier = PathInterpolatorCompat.create(
        Float.parseFloat(bezierArr[0]), Float.parseFloat(bezierArr[1]));
    return true;
  }

  /**
   * Same extraction as setSquareBezier but with four numbers, x1, y1, x2 and y2, for a cubic path
   * from (0,0) to (1,1).
   */
  private boolean setCubicBezier(String bezier) {
    mTimingFunction = 5;
    bezier = bezier.replace(" ", "");
    String[] bezierArr = bezier.split("\\(")[1].split("\\)")[0].split(",");
    mBezier = PathInterpolatorCompat.create(Float.parseFloat(bezierArr[0]),
        Float.parseFloat(bezierArr[1]), Float.parseFloat(bezierArr[2]),
        Float.parseFloat(bezierArr[3]));
    return true;
  }

  private boolean setStepsTimingFunction(String steps) {
    int type = -1;
    steps = steps.replace(" ", "");
    // substring(6, length - 1) drops the six characters "steps(" and the closing ")", so
    // "steps(4,jump-start)" yields ["4", "jump-start"] and "steps(4)" yields ["4"], which defaults
    // to "end".
    String[] stepArr = steps.substring(6, steps.length() - 1).split(",");
    int number = Integer.parseInt(stepArr[0]);
    switch (stepArr.length > 1 ? stepArr[1] : "end") {
      case "jump-start":
        type = 1;
        break;
      case "jump-end":
        type = 3;
        break;
      case "jump-none":
        type = 5;
        break;
      case "jump-both":
        type = 4;
        break;
      case "start":
        type = 0;
        break;
      case "end":
        type = 2;
        break;
    }
    // Keywords collapse to four jump modes: start and jump-start give 0, end and jump-end give 1,
    // jump-none gives 2, jump-both gives 3. An unknown keyword returns false and leaves
    // mTimingFunction as it was.
    switch (type) {
      case 0:
      case 1:
        mSteps = new StepsInterpolation(number, 0);
        break;
      case 2:
      case 3:
        mSteps = new StepsInterpolation(number, 1);
        break;
      case 4:
        mSteps = new StepsInterpolation(number, 3);
        break;
      case 5:
        mSteps = new StepsInterpolation(number, 2);
        break;
      default:
        return false;
    }
    mTimingFunction = 4;
    return true;
  }

  private boolean isFillModeBackwards() {
    switch (mFillMode) {
      case 2:
      case 3:
        return true;
    }
    return false;
  }

  private boolean isNewAnimation() {
    // Paused with animators present: pause them, on API 19 and later where Animator.pause exists,
    // and mark them terminated so a later running state resumes them. Below API 19 only the flag
    // changes.
    if (mAnimators != null && mPlayState == 1) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        for (ObjectAnimator e : mAnimators) {
          e.pause();
        }
      }
      mIsTerminated = true;
      return false;
    } else if (mAnimators != null && mIsTerminated && mPlayState == 0) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        for (ObjectAnimator e : mAnimators) {
          e.resume();
        }
      }
      mIsTerminated = false;
      return false;
    }

    // Reached only when no pause or resume happened. A run starts only if the UI has keyframes for
    // mName, the duration is nonzero, nothing is running and the state is not paused.
    mKeyframesMap = getUI().getKeyframes(mName);
    if (mKeyframesMap == null || mDuration == 0 || mAnimators != null || mPlayState == 1) {
      return false;
    }

    return true;
  }

  private boolean isDirectionAlternate() {
    switch (mDirection) {
      case 2:
      case 3:
        return true;
    }
    return false;
  }

  /**
   * Reverse is not set on the animator; parseKeyframes mirrors each fraction instead.
   */
  private boolean isDirectionReverse() {
    switch (mDirection) {
      case 1:
        return true;
      case 3:
        return true;
    }
    return false;
  }

  /**
   * Snapshot taken before any keyframe is applied. calKfHolder uses it for missing 0% and 100%
   * frames, and setOrigin restores it. Translation Z is read only on API 21 and later and
   * otherwise keeps its previous field value.
   */
  private void getOrigin() {
    if (getView() == null) {
      return;
    }

    mOriginalOpa = getView().getAlpha();
    mOriginalTranX = getView().getTranslationX();
    mOriginalTranY = getView().getTranslationY();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mOriginalTranZ = getView().getTranslationZ();
    }
    mOriginalRot = getView().getRotation();
    mOriginalRotX = getView().getRotationX();
    mOriginalRotY = getView().getRotationY();
    mOriginalScaX = getView().getScaleX();
    mOriginalScaY = getView().getScaleY();
    mOriginalBColor = getUI().getBackgroundColor();
  }

  /**
   * Writes the color the same way applyAnimation animates it: through the BackgroundDrawable when
   * present, otherwise through the view.
   */
  public void setOrigin() {
    if (getView() == null) {
      return;
    }

    getView().setAlpha(mOriginalOpa);
    getView().setTranslationX(mOriginalTranX);
    getView().setTranslationY(mOriginalTranY);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getView().setTranslationZ(mOriginalTranZ);
    }
    getView().setRotation(mOriginalRot);
    getView().setRotationX(mOriginalRotX);
    getView().setRotationY(mOriginalRotY);
    getView().setScaleX(mOriginalScaX);
    getView().setScaleY(mOriginalScaY);
    BackgroundDrawable drawable = getBackgroundDrawable();
    if (drawable != null) {
      drawable.setColor(mOriginalBColor);
    } else {
      getView().setBackgroundColor(mOriginalBColor);
    }
  }

  /**
   * Each key must be an unsigned decimal followed by "%". It becomes a fraction, and reverse
   * direction mirrors it, e.g. "25%" gives 0.25, or 0.75 when reversed. On the first bad key or
   * value this returns false, but keyframes already added stay in the lists and applyAnimation
   * still builds animators from them.
   */
  private boolean parseKeyframes() {
    for (Object k : mKeyframesMap.keySet()) {
      String key = (String) k;
      if (!key.endsWith("%")) {
        return false;
      }

      key = key.substring(0, key.length() - 1);
      if (!checkFloat(key, false)) {
        return false;
      }

      float fKey = Float.parseFloat(key) / 100;
      if (isDirectionReverse()) {
        fKey = 1 - fKey;
      }

      // Values are cast to String, so each keyframe entry must map property names to strings.
      // Property names other than opacity, transform and background-color are ignored.
      ArrayMap step = ((ReadableMap) mKeyframesMap.get(k)).toArrayMap();
      for (Object key1 : step.keySet()) {
        String value = (String) step.get(key1);
        // Opacity must be an unsigned decimal within 0 to 1 inclusive.
        if (key1.equals("opacity")) {
          if (!checkFloat(value, false)) {
            return false;
          }

          calStartEnd(fKey, 0);
          float fValue = Float.parseFloat(value);
          if (fValue < 0 || fValue > 1) {
            return false;
          }

          mOpaKfList.add(Keyframe.ofFloat(fKey, fValue));
        } else if (key1.equals("transform")) {
          // After removing spaces, splitting on ")" leaves one "name(args" piece per function,
          // e.g. "translateX(10px)rotate(45deg)" gives "translateX(10px" and "rotate(45deg".
          value = value.replace(" ", "");
          String[] valueArr = value.split("\\)");
          for (String e : valueArr) {
            String[] eArr = e.split("\\(");
            String func = eArr[0];
            String args = eArr[1];
            String[] argArr = args.split(",");

            int id = -1;
            // Function names not listed leave id at -1 and are skipped silently. Both spellings of
            // the 3d forms are accepted, and rotate and rotateZ share the same slot.
            switch (func) {
              case "translate":
                id = 0;
                break;
              case "translateX":
                id = 1;
                break;
              case "translateY":
                id = 2;
                break;
              case "translate3d":
                id = 3;
                break;
              case "translate3D":
                id = 4;
                break;
              case "rotate":
                id = 5;
                break;
              case "rotateZ":
                id = 6;
                break;
              case "rotateX":
                id = 7;
                break;
              case "rotateY":
                id = 8;
                break;
              case "rotate3d":
                id = 9;
                break;
              case "rotate3D":
                id = 10;
                break;
              case "scale":
                id = 11;
                break;
              case "scaleX":
                id = 12;
                break;
              case "scaleY":
                id = 13;
                break;
            }

            switch (id) {
              // translate: the first argument goes to translationX and an optional second to
              // translationY. Lengths go through UnitUtils.toPx with the body's font size, the
              // UI's font size and the body's width and height.
              case 0:
                calStartEnd(fKey, 1);
                float translateX =
                    UnitUtils.toPx(argArr[0], getUI().getLynxContext().getUIBody().getFontSize(),
                        getUI().getFontSize(), getUI().getLynxContext().getUIBody().getWidth(),
                        getUI().getLynxContext().getUIBody().getHeight());
                mTranXKfList.add(Keyframe.ofFloat(fKey, translateX));
                if (argArr.length == 2) {
                  calStartEnd(fKey, 2);
                  float translateY =
                      UnitUtils.toPx(argArr[1], getUI().getLynxContext().getUIBody().getFontSize(),
                          getUI().getFontSize(), getUI().getLynxContext().getUIBody().getWidth(),
                          getUI().getLynxContext().getUIBody().getHeight());
                  mTranYKfList.add(Keyframe.ofFloat(fKey, translateY));
                }
                break;
              case 1:
                calStartEnd(fKey, 1);
                translateX = UnitUtils.toPx(args, getUI().getLynxContext().getUIBody().getFontSize(),
                    getUI().getFontSize(), getUI().getLynxContext().getUIBody().getWidth(),
                    getUI().getLynxContext().getUIBody().getHeight());
                mTranXKfList.add(Keyframe.ofFloat(fKey, translateX));
                break;
              // translateY: the converted value goes into the translationY list despite the local
              // variable's name.
              case 2:
                calStartEnd(fKey, 2);
                translateX = UnitUtils.toPx(args, getUI().getLynxContext().getUIBody().getFontSize(),
                    getUI().getFontSize(), getUI().getLynxContext().getUIBody().getWidth(),
                    getUI().getLynxContext().getUIBody().getHeight());
                mTranYKfList.add(Keyframe.ofFloat(fKey, translateX));
                break;
              // translate3d: X always, Y when there are at least two arguments, Z only when there
              // are exactly three.
              case 3:
              case 4:
                argArr = args.split(",");
                if (argArr.length == 0) {
                  return false;
                }
                translateX = UnitUtils.toPx(argArr[0], getUI().getLynxContext().getUIBody().getFontSize(),
                    getUI().getFontSize(), getUI().getLynxContext().getUIBody().getWidth(),
                    getUI().getLynxContext().getUIBody().getHeight());
                calStartEnd(fKey, 1);
                mTranXKfList.add(Keyframe.ofFloat(fKey, Float.valueOf(translateX)));
                if (argArr.length > 1) {
                  float translateY =
                      UnitUtils.toPx(argArr[1], getUI().getLynxContext().getUIBody().getFontSize(),
                          getUI().getFontSize(), getUI().getLynxContext().getUIBody().getWidth(),
                          getUI().getLynxContext().getUIBody().getHeight());
                  calStartEnd(fKey, 2);
                  mTranYKfList.add(Keyframe.ofFloat(fKey, Float.valueOf(translateY)));
                }
                if (argArr.length == 3) {
                  float translateZ =
                      UnitUtils.toPx(argArr[2], getUI().getLynxContext().getUIBody().getFontSize(),
                          getUI().getFontSize(), getUI().getLynxContext().getUIBody().getWidth(),
                          getUI().getLynxContext().getUIBody().getHeight());
                  calStartEnd(fKey, 3);
                  mTranZKfList.add(Keyframe.ofFloat(fKey, Float.valueOf(translateZ)));
                }
                break;
              // rotate and rotateZ feed the view's Rotation property. The value must be "0" or a
              // signed decimal ending in deg or rad.
              case 5:
              case 6:
                if (!isRotateValueValid(args)) {
                  return false;
                }
                calStartEnd(fKey, 4);
                mRotKfList.add(Keyframe.ofFloat(fKey, calAngle(args)));
                break;
              case 7:
                if (!isRotateValueValid(args)) {
                  return false;
                }
                calStartEnd(fKey, 5);
                mRotXKfList.add(Keyframe.ofFloat(fKey, calAngle(args)));
                break;
              case 8:
                if (!isRotateValueValid(args)) {
                  return false;
                }
                calStartEnd(fKey, 6);
                mRotYKfList.add(Keyframe.ofFloat(fKey, calAngle(args)));
                break;
              // rotate3d here takes three angles and applies them in turn to rotationX, rotationY
              // and rotation, e.g. "rotate3d(10deg,20deg,30deg)" gives X 10, Y 20 and Z 30.
              case 9:
              case 10:
                argArr = args.split(",");
                if (argArr.length != 3 || !isRotateValueValid(argArr[0]) || !isRotateValueValid(argArr[1])
                    || !isRotateValueValid(argArr[2])) {
                  return false;
                }
                calStartEnd(fKey, 5);
                mRotXKfList.add(Keyframe.ofFloat(fKey, calAngle(argArr[0])));
                calStartEnd(fKey, 6);
                mRotYKfList.add(Keyframe.ofFloat(fKey, calAngle(argArr[1])));
                calStartEnd(fKey, 4);
                mRotKfList.add(Keyframe.ofFloat(fKey, calAngle(argArr[2])));
                break;
              // scale: negative factors are allowed. A single argument sets both scaleX and scaleY
              // to the same value.
              case 11:
                if (!checkFloat(argArr[0], true)) {
                  return false;
                }
                calStartEnd(fKey, 7);
                float scaleX = Float.parseFloat(argArr[0]);
                mScaXKfList.add(Keyframe.ofFloat(fKey, scaleX));
                if (argArr.length == 1) {
                  calStartEnd(fKey, 8);
                  mScaYKfList.add(Keyframe.ofFloat(fKey, scaleX));
                  break;
                }
                if (!checkFloat(argArr[1], true)) {
                  return false;
                }
                calStartEnd(fKey, 8);
                float scaleY = Float.parseFloat(argArr[1]);
                mScaYKfList.add(Keyframe.ofFloat(fKey, scaleY));
                break;
              case 12:
                if (!checkFloat(args, true)) {
                  return false;
                }
                calStartEnd(fKey, 7);
                scaleX = Float.parseFloat(args);
                mScaXKfList.add(Keyframe.ofFloat(fKey, scaleX));
                break;
              case 13:
                if (!checkFloat(args, true)) {
                  return false;
                }
                calStartEnd(fKey, 8);
                scaleY = Float.parseFloat(args);
                mScaYKfList.add(Keyframe.ofFloat(fKey, scaleY));
                break;
            }
          } // end for value split
        } else if (key1.equals("background-color")) {
          calStartEnd(fKey, 9);
          int colorValue = CSSColor.getColor(value);
          if (colorValue == 1) {
            LLog.e("Lynx", "Do not support color: " + value);
            return false;
          }
          mBColorKfList.add(Keyframe.ofInt(fKey, colorValue));
        }
      }
    }

    return true;
  }

  /**
   * Exact float comparison is enough, because only "0%" and "100%" produce exactly 0 and 1;
   * reverse direction swaps them, e.g. 100/100 gives 1.0.
   */
  private void calStartEnd(float fKey, int index) {
    if (fKey == 0) {
      hasStartKeyframe[index] = true;
    }
    if (fKey == 1) {
      hasEndKeyframe[index] = true;
    }
  }

  /**
   * Strips a three-character unit suffix, so callers must validate with isRotateValueValid first.
   * Radians convert to degrees, e.g. "3.14159rad" gives about 180. "0" gives 0, and any other
   * suffix gives 0.
   */
  private float calAngle(String value) {
    float valueF = (!value.equals("0") ? Float.parseFloat(value.substring(0, value.length() - 3))
                                       : 0);
    if (value.endsWith("deg")) {
      return valueF;
    } else if (value.endsWith("rad")) {
      return 180 * valueF / (float) Math.PI;
    }
    return 0;
  }

  /**
   * Accepts "0", or a signed decimal followed by deg or rad: "-45deg" passes, while "45" and
   * "45turn" fail.
   */
  private boolean isRotateValueValid(String value) {
    if (!value.endsWith("rad") && !value.endsWith("deg") && !value.equals("0")) {
      return false;
    }
    if (!value.equals("0")) {
      return checkFloat(value.substring(0, value.length() - 3), true);
    }
    return true;
  }

  /**
   * order is the animator index and size is 1 or 2. Opacity, translation, rotation and scale go
   * only to animator 0, the view. Background color goes to the last animator: with a drawable
   * (size 2) it uses property "Color" on the drawable, otherwise "BackgroundColor" on the view.
   * Returns null when no list applies to this order, and applyAnimation then skips that animator.
   */
  private PropertyValuesHolder[] calKfHolder(int order, int size) {
    ArrayList<PropertyValuesHolder> list = new ArrayList<PropertyValuesHolder>();
    Comparator<Keyframe> comparator = new Comparator<Keyframe>() {
      @Override
      public int compare(Keyframe k1, Keyframe k2) {
        // Multiplies the fraction difference by 100 and truncates, so fractions less than 0.01
        // apart compare equal and keep their insertion order under the stable Collections.sort.
        // For example, 0.254 against 0.25 gives 0.
        return (int) ((k1.getFraction() - k2.getFraction()) * 100);
      }
    };
    // Missing end frames are filled with the original value, so a map with only "50%" animates
    // from the original to the 50% value and back.
    if (mOpaKfList.size() != 0 && order == 0) {
      if (!hasStartKeyframe[0]) {
        mOpaKfList.add(Keyframe.ofFloat(0, mOriginalOpa));
      }
      if (!hasEndKeyframe[0]) {
        mOpaKfList.add(Keyframe.ofFloat(1, mOriginalOpa));
      }
      Collections.sort(mOpaKfList, comparator);
      list.add(calHolder(mOpaKfList, "Alpha"));
    }
    if (mTranXKfList.size() != 0 && order == 0) {
      if (!hasStartKeyframe[1]) {
        mTranXKfList.add(Keyframe.ofFloat(0, mOriginalTranX));
      }
      if (!hasEndKeyframe[1]) {
        mTranXKfList.add(Keyframe.ofFloat(1, mOriginalTranX));
      }
      Collections.sort(mTranXKfList, comparator);
      list.add(calHolder(mTranXKfList, "TranslationX"));
    }
    if (mTranYKfList.size() != 0 && order == 0) {
      if (!hasStartKeyframe[2]) {
        mTranYKfList.add(Keyframe.ofFloat(0, mOriginalTranY));
      }
      if (!hasEndKeyframe[2]) {
        mTranYKfList.add(Keyframe.ofFloat(1, mOriginalTranY));
      }
      Collections.sort(mTranYKfList, comparator);
      list.add(calHolder(mTranYKfList, "TranslationY"));
    }
    if (mTranZKfList.size() != 0 && order == 0) {
      if (!hasStartKeyframe[3]) {
        mTranZKfList.add(Keyframe.ofFloat(0, mOriginalTranZ));
      }
      if (!hasEndKeyframe[3]) {
        mTranZKfList.add(Keyframe.ofFloat(1, mOriginalTranZ));
      }
      Collections.sort(mTranZKfList, comparator);
      list.add(calHolder(mTranZKfList, "TranslationZ"));
    }
    if (mRotKfList.size() != 0 && order == 0) {
      if (!hasStartKeyframe[4]) {
        mRotKfList.add(Keyframe.ofFloat(0, mOriginalRot));
      }
      if (!hasEndKeyframe[4]) {
        mRotKfList.add(Keyframe.ofFloat(1, mOriginalRot));
      }
      Collections.sort(mRotKfList, comparator);
      list.add(calHolder(mRotKfList, "Rotation"));
    }
    if (mRotXKfList.size() != 0 && order == 0) {
      if (!hasStartKeyframe[5]) {
        mRotXKfList.add(Keyframe.ofFloat(0, mOriginalRotX));
      }
      if (!hasEndKeyframe[5]) {
        mRotXKfList.add(Keyframe.ofFloat(1, mOriginalRotX));
      }
      Collections.sort(mRotXKfList, comparator);
      list.add(calHolder(mRotXKfList, "RotationX"));
    }
    if (mRotYKfList.size() != 0 && order == 0) {
      if (!hasStartKeyframe[6]) {
        mRotYKfList.add(Keyframe.ofFloat(0, mOriginalRotY));
      }
      if (!hasEndKeyframe[6]) {
        mRotYKfList.add(Keyframe.ofFloat(1, mOriginalRotY));
      }
      Collections.sort(mRotYKfList, comparator);
      list.add(calHolder(mRotYKfList, "RotationY"));
    }
    if (mScaXKfList.size() != 0 && order == 0) {
      if (!hasStartKeyframe[7]) {
        mScaXKfList.add(Keyframe.ofFloat(0, mOriginalScaX));
      }
      if (!hasEndKeyframe[7]) {
        mScaXKfList.add(Keyframe.ofFloat(1, mOriginalScaX));
      }
      Collections.sort(mScaXKfList, comparator);
      list.add(calHolder(mScaXKfList, "ScaleX"));
    }
    if (mScaYKfList.size() != 0 && order == 0) {
      if (!hasStartKeyframe[8]) {
        mScaYKfList.add(Keyframe.ofFloat(0, mOriginalScaY));
      }
      if (!hasEndKeyframe[8]) {
        mScaYKfList.add(Keyframe.ofFloat(1, mOriginalScaY));
      }
      Collections.sort(mScaYKfList, comparator);
      list.add(calHolder(mScaYKfList, "ScaleY"));
    }
    if (mBColorKfList.size() != 0 && order + 1 == size) {
      if (!hasStartKeyframe[9]) {
        mBColorKfList.add(Keyframe.ofInt(0, mOriginalBColor));
      }
      if (!hasEndKeyframe[9]) {
        mBColorKfList.add(Keyframe.ofInt(1, mOriginalBColor));
      }
      Collections.sort(mBColorKfList, comparator);
      PropertyValuesHolder pvh;
      if (order == 0) {
        pvh = calHolder(mBColorKfList, "BackgroundColor");
      } else {
        pvh = calHolder(mBColorKfList, "Color");
      }
      // ArgbEvaluator interpolates each color channel instead of the packed int, which would jump
      // through unrelated colors.
      pvh.setEvaluator(new ArgbEvaluator());
      list.add(pvh);
    }
    if (list.size() != 0) {
      return list.toArray(new PropertyValuesHolder[list.size()]);
    }
    return null;
  }

  private PropertyValuesHolder calHolder(
      ArrayList<Keyframe> list, String property) {
    // ObjectAnimator resolves the property name to the target's matching setter, such as setAlpha
    // or setColor, by reflection.
    Keyframe[] array = list.toArray(new Keyframe[list.size()]);
    return PropertyValuesHolder.ofKeyframe(property, array);
  }

  private BackgroundDrawable getBackgroundDrawable() {
    // Null when the UI has no background manager, which keeps applyAnimation to a single view
    // animator.
    BackgroundManager manager = getUI().getBackgroundManager();
    if (manager != null) {
      return manager.getDrawable();
    }
    return null;
  }

  public void applyAnimation() {

    // Both weak references must still hold, because the steps below call getUI and getView
    // repeatedly.
    if (getView() == null || getUI() == null) {
      return;
    }

    if (!isNewAnimation()) {
      return;
    }

    // Order matters: lists must be fresh before parsing, and the originals must be captured before
    // calKfHolder fills missing frames with them.
    initAnimation();
    getOrigin();

    if (!parseKeyframes()) {
      LLog.e("Lynx", "Keyframes input error.");
    }

    ObjectAnimator[] tmp;
    PropertyValuesHolder[] pvh;
    BackgroundDrawable backgroundDrawable = getBackgroundDrawable();

    // A second slot exists only so the background color can be animated on the drawable rather
    // than the view.
    int size = 1;
    if (backgroundDrawable != null) {
      size = 2;
    }
    tmp = new ObjectAnimator[size];

    int realSize = 0;
    for (int i = 0; i < size; i++) {
      pvh = calKfHolder(i, size);
      if (pvh != null) {
        Object target;
        if (i == 1) {
          target = backgroundDrawable;
        } else {
          target = getView();
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, pvh);
        tmp[i] = animator;
        animator.setDuration(mDuration);
        // The repeat count is the iteration count minus one, as stored by
        // setAnimationIterationCount.
        animator.setRepeatCount(mIterationCount);
        // Alternate-reverse combines the mirrored fractions from parseKeyframes with REVERSE
        // repeat mode here.
        if (isDirectionAlternate()) {
          animator.setRepeatMode(ValueAnimator.REVERSE);
        } else {
          animator.setRepeatMode(ValueAnimator.RESTART);
        }

        // Codes come from setAnimationTimingFunction; 3, ease-out, uses a deceleration factor of
        // 1.6.
        switch (mTimingFunction) {
          case 0:
            animator.setInterpolator(new LinearInterpolator());
            break;
          case 1:
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            break;
          case 2:
            animator.setInterpolator(new AccelerateInterpolator());
            break;
          case 3:
            animator.setInterpolator(new DecelerateInterpolator(1.6f));
            break;
          case 4:
            animator.setInterpolator(mSteps);
            break;
          case 5:
            animator.setInterpolator(mBezier);
            break;
        }

        // a long-running clone that cancels itself on start, so the first frame shows during the delay
        if (mDelay != 0 && isFillModeBackwards()) {
          // Cloned before setStartDelay, so the clone starts without delay; the 10000000 ms
          // duration only keeps it from ending before StartListener cancels it.
          ObjectAnimator animatorClone = (ObjectAnimator) animator.clone();
          animatorClone.setDuration(10000000);
          animatorClone.addListener(new StartListener());
          animatorClone.start();
        }

        // Only the first animator started gets an EndListener, so the bridge hears one end per run
        // even when two animators run.
        if (realSize == 0) {
          animator.addListener(new EndListener(new WeakReference<LynxAnimationManager>(this)));
        }
        ++realSize;

        animator.setStartDelay(mDelay);
        animator.start();
      }
    }

    // tmp can hold null slots where calKfHolder returned null. With size 2 and only opacity
    // frames, [a, null] becomes [a]; with only color frames, [null, b] becomes [b]. No animators
    // leaves mAnimators null, so the next applyAnimation call will try to start again.
    if (realSize == 0) {
      mAnimators = null;
    } else if (realSize == tmp.length) {
      mAnimators = tmp;
    } else {
      mAnimators = new ObjectAnimator[realSize];
      realSize = 0;
      for (ObjectAnimator e : tmp) {
        if (e != null) {
          mAnimators[realSize] = e;
          realSize++;
        }
      }
    }
  }

  // StepsInterpolation
  class StepsInterpolation implements Interpolator {
    /**
     * Number of steps; must be positive for the divisions in getInterpolation.
     */
    private int mCount;
    /**
     * Jump mode from setStepsTimingFunction: 0 jump-start, 1 jump-end, 2 jump-none, 3 jump-both.
     */
    private int mJump;

    StepsInterpolation(int count, int jump) {
      mCount = count;
      mJump = jump;
    }
    @Override
    public float getInterpolation(float input) {
      // With 4 steps and input 0.3: mode 0 gives (1+1)/4 = 0.5, mode 1 gives 1/4 = 0.25, mode 2
      // gives 1/3, and mode 3 gives 2/5 = 0.4. The clamps stop input 1.0 from adding one step too
      // many, e.g. mode 0 gives 5, capped to 4, so 4/4 = 1.
      int output = 0;
      int numberOfSection = 0;
      switch (mJump) {
        case 0:
          output = (int) (input * mCount) + 1;
          if (output > mCount) {
            output = mCount;
          }
          numberOfSection = mCount;
          break;

        case 2:
          output = (int) (input * mCount);
          if (output == mCount) {
            --output;
          }
          numberOfSection = mCount - 1;
          break;

        case 1:
          output = (int) (input * mCount);
          if (output == mCount) {
            --output;
          }
          numberOfSection = mCount;
          break;

        case 3:
          output = (int) (input * mCount) + 1;
          if (output > mCount) {
            output = mCount;
          }
          numberOfSection = mCount + 1;
          break;

        default:
          return 0;
      }
      return (float) output / numberOfSection;
    }
  }

  /**
   * Forwards (1) or both (3); EndListener reads this to decide whether the end values stay on the
   * view.
   */
  public boolean isFillModeForwards() {
    switch (mFillMode) {
      case 1:
      case 3:
        return true;
    }
    return false;
  }

  // Accepts digits with at most one '.', and a leading '-' when neg is set.
  private boolean checkFloat(String number, boolean neg) {
    // No exponent and no '+' sign are accepted: "1.5" passes, "1.2.3" fails on the dot count,
    // "1e3" fails, and "-2" passes only with neg set.
    int char_number = 0;
    int dotCount = 0;
    if (neg && number.charAt(0) == '-') {
      char_number++;
    }
    while (char_number != number.length()) {
      char c = number.charAt(char_number);
      if (c == '.') {
        dotCount++;
      } else if (c < '0' || c > '9') {
        return false;
      }
      ++char_number;
    }
    return dotCount <= 1;
  }

  private boolean checkInt(String number) {
    // Digits only, with no sign or dot: "12" passes, while "-1" and "1.0" fail.
    int char_number = 0;
    while (char_number != number.length()) {
      char c = number.charAt(char_number);
      if (c < '0') {
        return false;
      }
      if (c > '9') {
        return false;
      }
      ++char_number;
    }
    return true;
  }
}
