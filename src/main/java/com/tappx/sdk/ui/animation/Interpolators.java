/*
 * Easing curves as Android Interpolator classes whose getInterpolation maps animation progress to
 * output progress, built from powers, exponentials, sines, circles, decaying sines (elastic),
 * parabolic arcs (bounce) and cubic overshoot (back). Most in-out variants double the input, run
 * the in form on the first half and the mirrored out form on the second, and halve both outputs so
 * they meet at 0.5. Elastic and back classes keep constructor values in final fields, where 0
 * picks a default on each call.
 */
package com.tappx.sdk.ui.animation;

import android.view.animation.Interpolator;

/**
 * Easing curves mapping progress 0..1 to output; all give 0 at 0 and 1 at 1, and some overshoot
 * in between.
 */
public class Interpolators {
    public static class EaseInQuad implements Interpolator
    {
        @Override
        public float getInterpolation(float input) {
            // Squares progress, so 0.5 gives 0.25 and motion starts slow.
            return input*input;
        }
    }
    public static class EaseOutQuad implements Interpolator
    {
        @Override
        public float getInterpolation(float input) {
            // Equals 2t − t²: 0.5 gives 0.75, with slope 2 at the start and 0 at the end.
            return -input * (input - 2);
        }
    }
    public static class EaseInOutQuad implements Interpolator
    {
        @Override
        public float getInterpolation(float input) {
            // Doubling maps the first half to 0..1 for a halved quad-in; the second half is
            // shifted back to 0..1 and gives 0.5 + 0.5(2u − u²), e.g. 0.75 → 1.5 → 0.5 → 0.875.
            input *= 2;
            if (input < 1) return 0.5f*input*input;
            --input;
            return -0.5f *(input*(input-2) - 1);
        }
    }
    public static class EaseInCubic implements Interpolator
    {
        @Override
        public float getInterpolation(float input) {

            return input * input * input;
        }
    }
    public static class EaseOutCubic implements Interpolator
    {

        @Override
        public float getInterpolation(float input) {
            // f runs from −1 to 0, so f³ + 1 rises from 0 to 1; 0.5 gives 0.875.
            float f = (input - 1);
            return f*f*f + 1;
        }
    }
    public static class EaseInOutCubic implements Interpolator
    {

        @Override
        public float getInterpolation(float input) {
            input *= 2;
            if (input < 1) return 0.5f*input*input*input;
            // Subtracting 2 puts the second half in −1..0; e.g. 0.75 → 1.5 → −0.5 → 0.5·(−0.125 +
            // 2) = 0.9375.
            input -= 2;
            return 0.5f*(input*input*input + 2);
        }
    }

    public static class Linear implements Interpolator
    {
        @Override
        public float getInterpolation(float input) {
            // Returns input unchanged, even outside 0..1.
            return input;
        }
    }

    public static class EaseInQuart implements Interpolator
    {

        @Override
        public float getInterpolation(float input) {
            return input * input * input * input;
        }
    }
    public static class EaseOutQuart implements Interpolator
    {

        @Override
        public float getInterpolation(float input) {
            // After the shift the result is 1 − u⁴ with u in −1..0; 0.5 gives 0.9375.
            --input;
            return -(input*input*input*input - 1);
        }
    }
    public static class EaseInOutQuart implements Interpolator
    {
        @Override
        public float getInterpolation(float input) {
            input *= 2;
            if (input < 1)
                return 0.5f * input * input * input * input;

            // Second half: 0.75 → 1.5 → −0.5 → −0.5·(0.0625 − 2) = 0.96875.
            input -= 2;
            return -0.5f * (input * input * input * input - 2);
        }
    }

    public static class EaseInQuint implements Interpolator
    {

        @Override
        public float getInterpolation(float input) {
            return input * input * input * input * input;
        }
    }
    public static class EaseOutQuint implements Interpolator
    {

        @Override
        public float getInterpolation(float input) {
            // With u in −1..0, u⁵ is negative, so u⁵ + 1 climbs to 1; 0.5 gives 0.96875.
            input--;
            return input * input * input * input * input + 1;
        }
    }
    public static class EaseInOutQuint implements Interpolator
    {
        @Override
        public float getInterpolation(float input) {
            input *= 2;
            if (input < 1)
                return 0.5f * input * input * input * input * input;

            input -= 2;
            // 0.75 → −0.5 → 0.5·(−0.03125 + 2) = 0.984375.
            return 0.5f * (input * input * input * input * input + 2);
        }
    }

    public static class EaseInExpo implements Interpolator
    {

        @Override
        public float getInterpolation(float input) {
            // The formula alone gives 2⁻¹⁰ ≈ 0.00098 at input 0, so 0 is special-cased; 0.5 gives
            // 2⁻⁵ = 0.03125.
            return input != 0 ? (float)Math.pow(2, 10 * (input-1)) : 0;
        }
    }
    public static class EaseOutExpo implements Interpolator
    {

        @Override
        public float getInterpolation(float input) {
            // Without the check, input 1 would give 1 − 2⁻¹⁰; 0.5 gives 0.96875.
            return input != 1 ? (float)(-Math.pow(2, -10 * input) + 1) : 1;
        }
    }
    public static class EaseInOutExpo implements Interpolator
    {
        @Override
        public float getInterpolation(float input) {
            if (input == 0) return 0;
            if (input == 1) return 1;
            input *= 2;
            // At input 0.5 the doubled value is 1, which takes the second branch: 0.5·(2 − 2⁰) =
            // 0.5, matching where the first branch ends.
            if (input<1) return 0.5f * (float)Math.pow(2, 10*(input-1));
            return 0.5f * (float)(-Math.pow(2, -10*(input-1)) + 2);
        }
    }
    public static class EaseInSine implements Interpolator
    {
        @Override
        public float getInterpolation(float input) {
            // 1 − cos(tπ/2): 0.5 gives about 0.293.
            return -(float)Math.cos(input * (Math.PI/2)) + 1;
        }
    }
    public static class EaseOutSine implements Interpolator
    {

        @Override
        public float getInterpolation(float input) {
            // 0.5 gives sin(π/4) ≈ 0.707.
            return (float)Math.sin(input  * (Math.PI/2));
        }
    }
    public static class EaseInOutSine implements Interpolator
    {
        @Override
        public float getInterpolation(float input) {
            // (1 − cos πt)/2 needs no branch: 0.25 gives about 0.146 and 0.5 gives 0.5.
            return -0.5f * (float)(Math.cos(Math.PI*input) - 1);
        }
    }
    public static class EaseInCirc implements Interpolator
    {

        @Override
        public float getInterpolation(float input) {
            // Quarter circle 1 − √(1 − t²): 0.5 gives about 0.134; inputs beyond ±1 give NaN from
            // the square root.
            return (float) -(Math.sqrt(1 - input*input) - 1);
        }
    }
    public static class EaseOutCirc implements Interpolator
    {
        @Override
        public float getInterpolation(float input) {
            input--;
            // √(1 − (t − 1)²): 0.5 gives about 0.866.
            return (float)Math.sqrt(1 - input*input);
        }
    }
    public static class EaseInOutCirc implements Interpolator
    {

        @Override
        public float getInterpolation(float input) {
            float t;
            input *= 2;
            if (input<1)
                t = -0.5f * (float)(Math.sqrt(1-input*input) - 1);
            else
            {
                input -= 2;
                // Second half with u in −1..0: 0.75 → −0.5 → 0.5·(0.866 + 1) ≈ 0.933.
                t = 0.5f * (float)(Math.sqrt(1-input*input) + 1);
            }

            return t;
        }
    }
    /**
     * Sine whose swing grows toward the end before it settles at 1; zero for amplitude or period
     * selects the defaults.
     */
    public static class ElasticIn implements Interpolator
    {
        /**
         * Zero means unset: each call then uses period 0.3 and amplitude 1, and the fields
         * themselves never change.
         */
        private final float amplitude;
        private final float period;
        public ElasticIn() {
            this.amplitude = 0;
            this.period = 0;
        }

        /**
         * Amplitudes below 1 are raised to 1 on each call, so a only takes effect when at least 1.
         */
        public ElasticIn(float a, float p)
        {
            this.amplitude = a;
            this.period = p;
        }
        @Override
        public float getInterpolation(float input) {
            float p = period;
            float a = amplitude;
            float s;
            if (input==0)
                return 0.0f;

            if (input==1)
                return 1.0f;

            if (p == 0)
                p=0.3f;

            // Amplitude below 1, 0 included, becomes 1 with phase s = p/4; otherwise s =
            // p/(2π)·asin(1/a). Either way −a·sin(−s·2π/p) = 1, so the curve meets 1 at input 1.
            if (a==0 || a<1)
            {
                a=1;
                s=p/4;
            }
            else
            {
                s = (float)(p/(2*Math.PI) *Math.asin(1/a));
            }

            // Shifted to −1..0, 2^(10u) grows from 2⁻¹⁰ to 1 as the swing's envelope; with
            // defaults, 0.9 gives u = −0.1 and −(0.5·sin(−3.665)) = −0.25.
            --input;
            return -(float)(a*Math.pow(2,(10*input)) *Math.sin( (input-s)*(2*Math.PI)/p ));
        }
    }
    public static class ElasticOut implements Interpolator
    {
        /**
         * 0 selects the same defaults as ElasticIn: period 0.3, amplitude 1.
         */
        private final float amplitude;
        private final float period;
        public ElasticOut() {
            this.amplitude = 0;
            this.period = 0;
        }

        public ElasticOut(float a, float p)
        {
            this.amplitude = a;
            this.period = p;
        }
        @Override
        public float getInterpolation(float input) {
            float p = period;
            float a = amplitude;
            float s;
            if (input==0)
                return 0.0f;

            // Pinned at 1 because the formula alone gives 1 + a * 2^-10 * sin(...), not exactly 1.
            if (input==1)
                return 1f;

            if (p==0)
                p=0.3f;

            if (a==0 || a<1)
            {
                a=1f;
                s=p/4;
            }
            else
            {
                s = (float)(p/(2*Math.PI) *Math.asin(1/a));
            }

            // The envelope 2^(−10t) decays, so swings around 1 shrink; with defaults 0.1 gives
            // 0.5·sin(0.5236) + 1 = 1.25.
            return (float)(a*Math.pow(2,-10*input) *Math.sin( (input-s)*(2*Math.PI)/p ) +1);
        }
    }
    public static class ElasticInOut implements Interpolator
    {
        private final float amplitude;
        private final float period;

        public ElasticInOut() {
            this.amplitude = 0;
            this.period = 0;
        }

        public ElasticInOut(float a, float p) {
            this.amplitude = a;
            this.period = p;
        }

        @Override
        public float getInterpolation(float input) {
            float p = period;
            float a = amplitude;
            float s;
            if (input==0)
                return 0.0f;

            // Dividing by 0.5 doubles input to 0..2, so 2 marks the end.
            input /= 0.5f;
            if (input==2)
                return 1f;

            // The default period here is 0.45, not the 0.3 of the one-sided elastic curves.
            if (p==0)
                p=0.3f*1.5f;

            if (a==0 || a<1)
            {
                a=1f;
                s=p/4f;
            }
            else
            {
                s = (float)(p/(2*Math.PI) *Math.asin(1f/a));
            }

            // The branches meet at 0.5: with defaults the shifted input is 0 and sin(−π/2) = −1,
            // so the first branch tends to −0.5·−1 and the second gives 0.5·−1 + 1.
            if (input<1)
            {
                input--;
                return -0.5f * (float)(a*Math.pow(2,10*input)  *Math.sin((input-s)*(2*Math.PI)/p ));
            }

            input--;
            return (float)(a*Math.pow(2,-10*input)  *Math.sin( (input-s)*(2*Math.PI)/p )*0.5 +1);
        }
    }

    public static class EaseInBounce implements Interpolator
    {
        @Override
        public float getInterpolation(float input) {
            // Mirrors the out-bounce as 1 − out(1 − t), so the small arcs come first and the big
            // rise last; a new EaseOutBounce is made on each call.
            return 1.0f - new EaseOutBounce().getInterpolation(1.0f - input);
        }

    }
    public static class EaseOutBounce implements Interpolator
    {
        @Override
        public float getInterpolation(float input) {
            // thresholds and offsets are n/2.75 in double precision
            double time = input;
            // Four parabola arcs with factor 7.5625 = 2.75^2; the first rises from 0 to 1, and each
            // later arc dips from 1 and back to 1, less deeply each time.
            if (time < 0.36363636363636365)
            {
                return 7.5625f*input*input;
            }
            if (time < 0.7272727272727273)
            {
                // Second arc centres on 1.5/2.75 with minimum 0.75; its half-width 0.5/2.75 adds
                // 7.5625·(0.5/2.75)² = 0.25 at each end, giving 1.
                input = (float)(time - 0.5454545454545454);
                return 7.5625f*input*input + 0.75f;
            }
            if (time < 0.9090909090909091)
            {
                input = (float)(time - 0.8181818181818182);
                // Third arc: minimum 0.9375 at 2.25/2.75; half-width 0.25/2.75 adds 0.0625 at the
                // ends.
                return 7.5625f*input*input + 0.9375f;
            }

            input = (float)(time - 0.9545454545454546);
            // The last arc bottoms out at 0.984375 at t = 2.625/2.75 and reaches 1 at t = 1.
            return 7.5625f*input*input + 0.984375f;
        }
    }
    public static class EaseInOutBounce implements Interpolator
    {
        @Override
        public float getInterpolation(float input) {

            // At the midpoint the second branch gives 0.5·out(0) + 0.5 = 0.5, where the first
            // branch ends at 0.5·in(1) = 0.5; new instances are made per call.
            if (input < 0.5f)
                return 0.5f * new EaseInBounce().getInterpolation(input*2.0f);
            return 0.5f * new EaseOutBounce().getInterpolation(2.0f*input - 1.0f) + 0.5f;
        }
    }

    public static class EaseInBack implements Interpolator {
        /**
         * 0 stands for the default 1.70158, so an overshoot of exactly 0 cannot be requested.
         */
        private final float overshoot;

        public EaseInBack() {
            this.overshoot = 0.0f;
        }

        public EaseInBack(float overshoot) {
            this.overshoot = overshoot;
        }

        @Override
        public float getInterpolation(float input) {
            float overshoot = this.overshoot;
            if (overshoot == 0.0f) {
                overshoot = 1.70158f;
            }
            // t²((1 + s)t − s) stays below 0 while t < s/(1 + s), about 0.63 by default; 0.5 gives
            // about −0.088.
            return input * input * ((1.0f + overshoot) * input - overshoot);
        }
    }

    public static class EaseOutBack implements Interpolator {
        private final float overshoot;

        public EaseOutBack() {
            this.overshoot = 0.0f;
        }

        public EaseOutBack(float overshoot) {
            this.overshoot = overshoot;
        }

        @Override
        public float getInterpolation(float input) {
            float overshoot = this.overshoot;
            if (overshoot == 0.0f) {
                overshoot = 1.70158f;
            }
            input--;
            // Mirror of EaseInBack with u = t − 1: 0.5 gives about 1.088, overshooting before
            // settling at 1.
            return (input * input * ((overshoot + 1.0f) * input + overshoot) + 1.0f);
        }
    }

    public static class EaseInOutBack implements Interpolator {
        private final float overshoot;

        public EaseInOutBack() {
            this.overshoot = 0.0f;
        }

        public EaseInOutBack(float overshoot) {
            this.overshoot = overshoot;
        }

        @Override
        public float getInterpolation(float input) {
            float overshoot = this.overshoot;
            if (overshoot == 0.0f) {
                overshoot = 1.70158f;
            }
            // Scaling by 1.525 makes up for each half's output being halved, so the overshoot stays
            // about as deep as in EaseInBack and EaseOutBack.
            float scaledOvershoot = (float) (overshoot * 1.525);

            // Second half at 0.75 with s ≈ 2.595: u = −0.5 gives 0.5·(0.25·0.797 + 2) ≈ 1.0997.
            input *= 2;
            if (input<1)
            {
                return 0.5f * input*input*((scaledOvershoot +1)*input - scaledOvershoot);
            }

            input -= 2;
            return 0.5f*(input*input*((scaledOvershoot +1)*input + scaledOvershoot) + 2);

        }
    }
}
