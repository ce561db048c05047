package com.galvavik.driver.uimodule.nineoldandroids.animation;

/**
 * Animates a property of an object, run by NineOldAndroids' ObjectAnimator.
 */
public final class ObjectAnimator extends Animator {

    private final com.nineoldandroids.animation.ObjectAnimator mAnimator;

    private ObjectAnimator(com.nineoldandroids.animation.ObjectAnimator animator) {
        mAnimator = animator;
    }

    public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
        return new ObjectAnimator(com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public ObjectAnimator setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    @Override
    public void addListener(final AnimatorListener listener) {
        final Animator self = this;
        mAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                listener.onAnimationStart(self);
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                listener.onAnimationEnd(self);
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                listener.onAnimationCancel(self);
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                listener.onAnimationRepeat(self);
            }
        });
    }

    @Override
    public void start() {
        mAnimator.start();
    }

    @Override
    public void end() {
        mAnimator.end();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }
}
