/*
 * Static helpers that build property animators on a View: alpha or rotation PropertyValuesHolders
 * feed ObjectAnimators, which can be given an interpolator or grouped in an AnimatorSet that
 * starts them all together.
 */
package app.ui.effects;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Interpolator;

public class AnimatorFactory {

    public static Animator fadeIn(View view) {
        return animateFloats(view, 0f, 1f);
    }

    /**
     * The interpolator is set on the returned animator and replaces its default timing curve.
     */
    public static Animator animateWithInterpolator(View view, Interpolator interpolator,
                                                   PropertyValuesHolder... values) {
        Animator animator = animateValues(view, values);
        animator.setInterpolator(interpolator);
        return animator;
    }

    /**
     * The floats are alpha keyframes, so fadeIn's 0 then 1 runs from transparent to opaque; any
     * number of values is passed through.
     */
    public static Animator animateFloats(View view, float... values) {
        return ObjectAnimator.ofPropertyValuesHolder(view, alphaHolder(values));
    }

    public static Animator animateValues(View view, PropertyValuesHolder... values) {
        return ObjectAnimator.ofPropertyValuesHolder(view, values);
    }

    public static Animator playTogether(Animator... animators) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        return animatorSet;
    }

    public static PropertyValuesHolder alphaHolder(float... values) {
        return PropertyValuesHolder.ofFloat("alpha", values);
    }

    public static PropertyValuesHolder rotationHolder(float... values) {
        return PropertyValuesHolder.ofFloat("rotation", values);
    }
}
