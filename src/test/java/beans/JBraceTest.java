/*
 * Checks that JBrace paints a left curly brace in its foreground colour, both at its default size
 * and when given a wider preferred size. Each test shows the brace through Shown, paints it onto a
 * white image and probes pixels with Shown.near, which accepts a match anywhere in the 3x3 block
 * around a point.
 */
package beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

public class JBraceTest {
    private JFrame frame;

    @After
    public void tearDown() throws Exception {
        Shown.edt(frame::dispose);
    }

    private BufferedImage shown(final JBrace brace) throws Exception {
        brace.setForeground(Color.RED);
        frame = Shown.show(brace);
        return Shown.paint(brace);
    }

    private static void assertLeftBrace(final BufferedImage img) {
        // A 65-pixel-high brace has its tip on the left edge at mid-height, y 32, and both ends at
        // x 16.
        assertTrue(Shown.near(img, Color.RED, 0, 32));  // tip, half-way down
        assertTrue(Shown.near(img, Color.RED, 8, 16));  // upper stem
        assertTrue(Shown.near(img, Color.RED, 8, 48));  // lower stem
        assertTrue(Shown.near(img, Color.RED, 16, 0));  // top end
        assertTrue(Shown.near(img, Color.RED, 16, 64)); // bottom end
        // The top-left corner and the inside of the curve at mid-height stay blank.
        assertTrue(!Shown.near(img, Color.RED, 2, 2));
        assertTrue(!Shown.near(img, Color.RED, 14, 32));
    }

    @Test
    public void paintsLeftBraceFittingDefaultSize() throws Exception {
        final BufferedImage img = shown(new JBrace());
        assertEquals(17, img.getWidth());
        assertEquals(65, img.getHeight());
        assertLeftBrace(img);
    }

    @Test
    public void capsArcsWhenWiderThanQuarterOfHeight() throws Exception {
        final JBrace brace = new JBrace();
        brace.setPreferredSize(new Dimension(60, 65));
        final BufferedImage img = shown(brace);
        assertLeftBrace(img);
        // At 60 pixels wide, columns 18 to 59 hold no red, so the brace keeps the shape the probes
        // above accept at the default width.
        assertEquals(0, Shown.count(img, Color.RED, 18, 0, 59, 64, true));
    }
}
