/*
 * Checks that JTimer calls its single listener repeatedly until stopped, refuses a second
 * listener, and runs only one timer after two starts. The listener counts ticks and counts down a
 * latch of three; JUnit builds a new test object per test, so both start fresh.
 */
package beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TooManyListenersException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class JTimerTest {
    private final AtomicInteger ticks = new AtomicInteger();
    private final CountDownLatch three = new CountDownLatch(3);

    private JTimer timer() throws TooManyListenersException {
        final JTimer timer = new JTimer();
        timer.setInterval(20);
        timer.addActionListener(e -> {
            ticks.incrementAndGet();
            three.countDown();
        });
        return timer;
    }

    /** Stops the timer, then checks that no tick follows. */
    private void assertStopped(final JTimer timer) throws Exception {
        Shown.edt(timer::stop);
        final int after = ticks.get();
        // 300 ms is fifteen 20 ms intervals; the empty task then waits for anything queued ahead
        // of it on the event thread before the count is compared.
        Thread.sleep(300);
        Shown.edt(() -> { });
        assertEquals(after, ticks.get());
    }

    @Test
    public void callsListenerRepeatedlyUntilStopped() throws Exception {
        final JTimer timer = timer();
        timer.start();
        assertTrue(three.await(10, TimeUnit.SECONDS));
        assertStopped(timer);
    }

    @Test(expected = TooManyListenersException.class)
    public void refusesSecondListener() throws Exception {
        timer().addActionListener(e -> { });
    }

    @Test
    public void secondStartStartsNoSecondTimer() throws Exception {
        final JTimer timer = timer();
        timer.start();
        // Were a second timer started, one stop would leave it ticking and assertStopped would
        // fail.
        timer.start();
        assertTrue(three.await(10, TimeUnit.SECONDS));
        assertStopped(timer);
    }
}
