package com.galvavik.driver.uimodule.nineoldandroids.animation;

/**
 * Base of the animations the screens run.
 */
public abstract class Animator {

    public interface AnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }

    public abstract void addListener(AnimatorListener listener);

    public abstract void start();

    public abstract void end();

    public abstract boolean isRunning();
}
