/*
 * Checks a nanosecond clock against a real 30 ms sleep. It then checks every public easing curve
 * nested in Interpolators: each maps 0 to 0 and 1 to 1, and the in-out ones also pass 0.5 at the
 * midpoint. Spot values check each shape.
 */
package flm.b4a.googleplay;

import static org.junit.Assert.*;

import com.cydatix.Utils;
import com.tappx.sdk.ui.animation.Interpolators;

import android.view.animation.Interpolator;

import org.junit.Test;

public class MiscTest extends GPlayTestBase {
    @Test
    public void nanoTimeMeasuresElapsedNanoseconds() throws Exception {
        Utils clock = new Utils();
        long t1 = clock.NanoTime();
        Thread.sleep(30);
        long elapsed = clock.NanoTime() - t1;
        // The lower bound of 30,000,000 ns is the sleep itself. The 5 s ceiling only rejects
        // readings in a wrong unit.
        assertTrue(elapsed >= 30_000_000L && elapsed < 5_000_000_000L);
    }

    @Test
    public void easingCurvesRunFromZeroToOneAlongTheirShapes() throws Exception {
        // getClasses lists only public member classes, and each one needs a public no-argument
        // constructor for this loop.
        for (Class<?> c : Interpolators.class.getClasses()) {
            Interpolator i = (Interpolator) c.getConstructor().newInstance();
            assertEquals(c.getSimpleName(), 0f, i.getInterpolation(0f), 1e-3f);
            assertEquals(c.getSimpleName(), 1f, i.getInterpolation(1f), 1e-3f);
            if (c.getSimpleName().contains("InOut"))
                assertEquals(c.getSimpleName(), 0.5f, i.getInterpolation(0.5f), 1e-3f);
        }
        // Worked values at t = 0.5: quad in gives 0.5² = 0.25, quad out gives 1 − 0.5² = 0.75, and
        // cubic out gives 1 − 0.5³ = 0.875. In-out quad at 0.25 gives 2 · 0.25² = 0.125. The back
        // curves overshoot below 0 and above 1, and bounce out gives 7.5625 · (0.5 − 1.5/2.75)² +
        // 0.75 = 0.765625.
        assertEquals(0.25f, new Interpolators.EaseInQuad().getInterpolation(0.5f), 1e-6f);
        assertEquals(0.75f, new Interpolators.EaseOutQuad().getInterpolation(0.5f), 1e-6f);
        assertEquals(0.125f, new Interpolators.EaseInOutQuad().getInterpolation(0.25f), 1e-6f);
        assertEquals(0.875f, new Interpolators.EaseOutCubic().getInterpolation(0.5f), 1e-6f);
        assertTrue(new Interpolators.EaseInBack().getInterpolation(0.2f) < 0f);
        assertTrue(new Interpolators.EaseOutBack().getInterpolation(0.8f) > 1f);
        assertEquals(0.765625f, new Interpolators.EaseOutBounce().getInterpolation(0.5f), 1e-6f);
    }
}
