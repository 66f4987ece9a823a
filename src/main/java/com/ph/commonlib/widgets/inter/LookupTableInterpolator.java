/*
 * Maps an input to an output by linear interpolation across a subclass-supplied table of evenly
 * spaced values, clamping inputs to 0 and 1. The table needs at least two values.
 */
package com.ph.commonlib.widgets.inter;

import android.view.animation.Interpolator;

abstract class LookupTableInterpolator implements Interpolator {
    private final float[] mValues;
    private final float mStepSize;

    public LookupTableInterpolator(float[] values) {
        mValues = values;
        mStepSize = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // Because 0 <= input < 1.0f
        // 0 <= position < values.length - 1;
        int position = Math.min((int) (input * (mValues.length - 1)),
                mValues.length - 2);

        // Example with 5 values: the step is 0.25. Input 0.6 gives position 2, quantized 0.5 and
        // weight 0.4, so the result is v2 + 0.4·(v3 − v2).
        float quantized = position * mStepSize;
        float difference = input - quantized;
        float weight = difference / mStepSize;

        return mValues[position] + weight * (mValues[position + 1] - mValues[position]);

    }
}
