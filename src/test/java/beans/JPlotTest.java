/*
 * Checks that JPlot draws curves inside the frame of its x and y ranges and clips lines to it,
 * pans by drag, zooms by wheel around the cursor, saves a PNG, clamps far points and rebuilds its
 * image when resized. Titles and the ranges 0..10 by -1..1 are set before the first paint; drawing
 * runs on the event thread and the checks read the bean's own buffer.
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

public class JPlotTest {
    private JPlot plot;
    private JFrame frame;

    @Before
    public void setUp() throws Exception {
        plot = new JPlot();
        // Set before the first paint, when the setters only store their values.
        plot.setTitle1("Sine");
        plot.setTitle2("y = sin x");
        plot.setMinX(0);
        plot.setMaxX(10);
        plot.setMinY(-1);
        plot.setMaxY(1);
        frame = Shown.show(plot);
    }

    @After
    public void tearDown() throws Exception {
        Shown.edt(frame::dispose);
    }

    private BufferedImage image() {
        return (BufferedImage) plot.getImage();
    }

    /** Counts the pixels of colour c inside (inside true) or outside the frame of the ranges. */
    private int count(final Color c, final boolean inside) {
        // The frame runs from xg(minX), yg(maxY) at top left to xg(maxX), yg(minY) at bottom
        // right, since larger y maps to smaller pixel rows.
        return Shown.count(image(), c, plot.xg(plot.getMinX()), plot.yg(plot.getMaxY()),
                plot.xg(plot.getMaxX()), plot.yg(plot.getMinY()), inside);
    }

    private void drawCurve() throws Exception {
        Shown.edt(() -> {
            plot.setColor(Color.RED);
            // The loop steps x by 0.1 to about 10, so the sine curve spans the whole x range.
            plot.moveTo(0, 0);
            for (double x = 0; x <= 10; x += 0.1)
                plot.lineTo(x, Math.sin(x));
        });
    }

    @Test
    public void drawsCurveInsideViewportAndClipsLines() throws Exception {
        assertEquals("Sine", plot.getTitle1());
        drawCurve();
        assertTrue(count(Color.RED, true) > 50);
        assertTrue(Shown.near(image(), Color.RED, plot.xg(Math.PI / 2), plot.yg(1)));

        Shown.edt(() -> {
            plot.setColor(Color.BLUE);
            // The diagonal runs far past every range yet crosses the viewport, so blue inside and
            // none outside shows the line is clipped to the frame.
            plot.line(-1e6, -1e6, 1e6, 1e6);
        });
        assertTrue(count(Color.BLUE, true) > 0);
        assertEquals(0, count(Color.BLUE, false));
    }

    @Test
    public void dragPansAndWheelZoomsAroundCursor() throws Exception {
        drawCurve();
        // World units per pixel, taken from the frame's size in pixels, turn the drag distance
        // into the expected shift of the ranges.
        final double perPixelX = 10.0 / (plot.xg(10) - plot.xg(0));
        final double perPixelY = 2.0 / (plot.yg(-1) - plot.yg(1));
        Shown.mouse(plot, MouseEvent.MOUSE_PRESSED, 100, 100);
        // Dragging 20 pixels right and 10 up lowers both x limits by 20 pixels' worth and both y
        // limits by 10 pixels' worth.
        Shown.mouse(plot, MouseEvent.MOUSE_DRAGGED, 120, 90);
        assertEquals(-20 * perPixelX, plot.getMinX(), 1e-9);
        assertEquals(10 - 20 * perPixelX, plot.getMaxX(), 1e-9);
        assertEquals(-1 - 10 * perPixelY, plot.getMinY(), 1e-9);
        assertEquals(1 - 10 * perPixelY, plot.getMaxY(), 1e-9);
        // After the pan the frame holds no red, so the curve drawn before is not carried over.
        assertEquals(0, count(Color.RED, true));

        final double x = plot.xw(110), y = plot.yw(80), width = plot.getMaxX() - plot.getMinX(),
                height = plot.getMaxY() - plot.getMinY();
        // One notch widens both ranges by 10 / 9 while the world point under pixel (110, 80) stays
        // put; the opposite notch restores the original sizes.
        Shown.wheel(plot, 1, 110, 80);
        assertEquals(width * 10 / 9, plot.getMaxX() - plot.getMinX(), 1e-9);
        assertEquals(height * 10 / 9, plot.getMaxY() - plot.getMinY(), 1e-9);
        assertEquals(x, plot.xw(110), 1e-9);
        assertEquals(y, plot.yw(80), 1e-9);
        Shown.wheel(plot, -1, 110, 80);
        assertEquals(width, plot.getMaxX() - plot.getMinX(), 1e-9);
        assertEquals(height, plot.getMaxY() - plot.getMinY(), 1e-9);
        assertEquals(x, plot.xw(110), 1e-9);
    }

    @Test
    public void saveToFileWritesPlotPng() throws Exception {
        drawCurve();
        final File file = new File("Plot.png");
        file.delete();
        // assertSaved compares every 7th column and 3rd row of Plot.png with the buffer; deleting
        // first keeps an older file from passing.
        plot.saveToFile();
        final BufferedImage saved = Shown.assertSaved(image(), file);
        assertTrue(Shown.near(saved, Color.RED, plot.xg(Math.PI / 2), plot.yg(1)));
    }

    @Test
    public void clampsFarPointsAndRebuildsImageOnResize() throws Exception {
        assertEquals(Integer.MAX_VALUE, plot.xg(1e300));
        assertEquals(Integer.MIN_VALUE, plot.xg(-1e300));
        assertEquals(Integer.MIN_VALUE, plot.yg(1e300));
        assertEquals(Integer.MAX_VALUE, plot.yg(-1e300));

        drawCurve();
        Shown.edt(() -> {
            // The immediate paint lets the bean rebuild its buffer at the new size, which then
            // holds no red inside the frame.
            plot.setSize(300, 250);
            plot.paintImmediately(0, 0, 300, 250);
        });
        assertEquals(300, image().getWidth());
        assertEquals(250, image().getHeight());
        assertEquals(0, count(Color.RED, true));
    }
}
