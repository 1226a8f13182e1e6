package com.bribetra.sdk.mediation.order;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClockProbeTest {
    @Test
    public void probe() {
        long a = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        System.out.println("DELTA " + (System.currentTimeMillis() - a));
    }
}
