/*
 * Checks how JOxy maps world coordinates to pixels and back, where its drawing calls put their
 * shapes, how dragging pans and the wheel zooms, saving to a PNG and clamping of far points.
 * Centre and scale are set before the first paint, drawing runs on the event thread, and the
 * checks read the bean's own drawing buffer.
 */
package beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JOxyTest {
    private static final Color ORANGE = new Color(0xff8000);
    private JOxy oxy;
    private JFrame frame;

    @Before
    public void setUp() throws Exception {
        oxy = new JOxy();
        // Set before the first paint, when the setters only store their values.
        oxy.setCenterX(1);
        oxy.setCenterY(-1);
        oxy.setScaleX(20);
        oxy.setScaleY(10);
        frame = Shown.show(oxy);
    }

    @After
    public void tearDown() throws Exception {
        Shown.edt(frame::dispose);
    }

    private BufferedImage image() {
        // The cast relies on getImage returning a BufferedImage.
        return (BufferedImage) oxy.getImage();
    }

    @Test
    public void drawsShapesWhereCentreAndScalePlaceThem() throws Exception {
        // Centre (1, -1) lands on pixel (100, 100); an x unit is 20 pixels and a y unit 10 pixels
        // upwards, so xg(2) = 100 + 20, yg(0) = 100 - 10, xw(130) = 1 + 30 / 20 = 2.5 and yw(120)
        // = -1 - 20 / 10 = -3.
        assertEquals(100, oxy.xg(1));
        assertEquals(100, oxy.yg(-1));
        assertEquals(120, oxy.xg(2));
        assertEquals(90, oxy.yg(0));
        assertEquals(2.5, oxy.xw(130), 1e-9);
        assertEquals(-3, oxy.yw(120), 1e-9);
        // The ranges 1 ± 100 / 20 and -1 ± 100 / 10 describe a 200-pixel-square view with the
        // centre in the middle.
        assertEquals(-4, oxy.getMinX(), 1e-9);
        assertEquals(6, oxy.getMaxX(), 1e-9);
        assertEquals(-11, oxy.getMinY(), 1e-9);
        assertEquals(9, oxy.getMaxY(), 1e-9);

        Shown.edt(() -> {
            oxy.setColor(Color.RED);
            oxy.circle(-2, 4, 1);
            oxy.setColor(Color.GREEN);
            oxy.ellipse(3, 4, 2, 1);
            oxy.setColor(Color.BLUE);
            oxy.rectangle(-3, -8, -1, -5);
            oxy.setColor(Color.MAGENTA);
            oxy.line(2, -8, 5, -5);
            oxy.setColor(ORANGE);
            oxy.moveTo(0, -3);
            oxy.lineTo(4, -3);
            oxy.setColor(Color.CYAN);
            oxy.pixel(-3, 1.5);
        });
        final BufferedImage img = image();
        // Each probe sits on an outline: the top and right of the circle, the right and bottom of
        // the ellipse with radii 2 and 1, opposite rectangle corners, the line's midpoint and both
        // path ends.
        assertTrue(Shown.near(img, Color.RED, oxy.xg(-2), oxy.yg(5)));
        assertTrue(Shown.near(img, Color.RED, oxy.xg(-1), oxy.yg(4)));
        assertTrue(Shown.near(img, Color.GREEN, oxy.xg(5), oxy.yg(4)));
        assertTrue(Shown.near(img, Color.GREEN, oxy.xg(3), oxy.yg(3)));
        assertTrue(Shown.near(img, Color.BLUE, oxy.xg(-3), oxy.yg(-5)));
        assertTrue(Shown.near(img, Color.BLUE, oxy.xg(-1), oxy.yg(-8)));
        assertTrue(Shown.near(img, Color.MAGENTA, oxy.xg(3.5), oxy.yg(-6.5)));
        assertTrue(Shown.near(img, ORANGE, oxy.xg(0), oxy.yg(-3)));
        assertTrue(Shown.near(img, ORANGE, oxy.xg(4), oxy.yg(-3)));
        // The single pixel must match exactly at its own pixel, with no one-pixel tolerance.
        assertEquals(Color.CYAN.getRGB(), img.getRGB(oxy.xg(-3), oxy.yg(1.5)));
        // Shapes stay where they were placed: the circle's centre is left blank.
        assertTrue(!Shown.near(img, Color.RED, oxy.xg(-2), oxy.yg(4)));
    }

    @Test
    public void dragPansAndWheelZoomsAroundCursor() throws Exception {
        // Dragging 30 pixels right and 20 up moves the centre by -30 / 20 = -1.5 in x and -20 / 10
        // = -2 in y, so the content follows the cursor.
        Shown.mouse(oxy, MouseEvent.MOUSE_PRESSED, 100, 100);
        Shown.mouse(oxy, MouseEvent.MOUSE_DRAGGED, 130, 80);
        assertEquals(1 - 30 / 20.0, oxy.getCenterX(), 1e-9);
        assertEquals(-1 - 20 / 10.0, oxy.getCenterY(), 1e-9);

        final double x = oxy.xw(150), y = oxy.yw(50);
        // One notch multiplies both scales by 0.9, from 20 and 10 to 18 and 9, keeping the
        // recorded world point under the cursor; the opposite notch divides them back.
        Shown.wheel(oxy, 1, 150, 50);
        assertEquals(20 * 0.9, oxy.getScaleX(), 1e-9);
        assertEquals(10 * 0.9, oxy.getScaleY(), 1e-9);
        assertEquals(x, oxy.xw(150), 1e-9);
        assertEquals(y, oxy.yw(50), 1e-9);
        Shown.wheel(oxy, -1, 150, 50);
        assertEquals(20, oxy.getScaleX(), 1e-9);
        assertEquals(10, oxy.getScaleY(), 1e-9);
        assertEquals(x, oxy.xw(150), 1e-9);
        assertEquals(y, oxy.yw(50), 1e-9);
        // A fine-scrolling event that has not yet built up a whole notch leaves the view as it is.
        Shown.wheel(oxy, 0, 150, 50);
        assertEquals(20, oxy.getScaleX(), 1e-9);
    }

    @Test
    public void saveToFileWritesOxyPng() throws Exception {
        Shown.edt(() -> {
            oxy.setColor(Color.RED);
            oxy.circle(0, 0, 2);
        });
        // Deleting first keeps an Oxy.png left in the working directory by an earlier run from
        // passing the check.
        final File file = new File("Oxy.png");
        file.delete();
        oxy.saveToFile();
        final BufferedImage saved = Shown.assertSaved(image(), file);
        assertTrue(Shown.near(saved, Color.RED, oxy.xg(0), oxy.yg(2)));
    }

    @Test
    public void clampsFarPointsInsteadOfWrapping() {
        // Rows grow downwards, so a y far above the view clamps to Integer.MIN_VALUE, the opposite
        // of x.
        assertEquals(Integer.MAX_VALUE, oxy.xg(1e300));
        assertEquals(Integer.MIN_VALUE, oxy.xg(-1e300));
        assertEquals(Integer.MIN_VALUE, oxy.yg(1e300));
        assertEquals(Integer.MAX_VALUE, oxy.yg(-1e300));
    }
}
