/*
 * Blends two packed ARGB ints. It splits each into four 8-bit channels, interpolates each channel
 * linearly by the fraction, and packs the four results back into one int.
 */
package com.galvavik.driver.uimodule.nineoldandroids.animation;

public class ArgbEvaluator implements TypeEvaluator {

    /**
     * Evaluate between two hex color values, separately interpolating the alpha, red, green, and
     * blue color values.
     */
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both start and end must be Integer objects, or the cast throws ClassCastException.
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // Each channel is start + (int)(fraction * diff), truncated toward zero. For example,
        // fraction 0.5 from 0xFF000000 to 0xFFFFFFFF keeps alpha at 255 and gives 127 for each
        // colour channel, which is 0xFF7F7F7F. Shifting alpha left by 24 can set the sign bit, so
        // opaque colours come out as negative ints.
        return (int) ((startA + (int) (fraction * (endA - startA))) << 24) |
               (int) ((startR + (int) (fraction * (endR - startR))) << 16) |
               (int) ((startG + (int) (fraction * (endG - startG))) << 8) |
               (int) ((startB + (int) (fraction * (endB - startB))));
    }
}
