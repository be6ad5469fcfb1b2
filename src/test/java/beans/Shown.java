package beans;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assert;

/**
 * Test helper: shows a bean in a JFrame at its preferred size, paints it once and sends it mouse
 * input, all on the event thread.
 */
final class Shown {
    private Shown() {
    }

    static void edt(final Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static JFrame show(final JComponent c) throws Exception {
        final JFrame[] frame = new JFrame[1];
        edt(() -> {
            frame[0] = new JFrame();
            frame[0].getContentPane().setLayout(new FlowLayout());
            frame[0].getContentPane().add(c);
            frame[0].pack();
            frame[0].setVisible(true);
            c.paintImmediately(0, 0, c.getWidth(), c.getHeight());
        });
        return frame[0];
    }

    /** Paints the component onto a white image of its size. */
    static BufferedImage paint(final JComponent c) throws Exception {
        final BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        edt(() -> {
            final Graphics g = img.getGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            c.paint(g);
            g.dispose();
        });
        return img;
    }

    static void mouse(final JComponent c, final int id, final int x, final int y) throws Exception {
        edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    static void wheel(final JComponent c, final int rotation, final int x, final int y) throws Exception {
        edt(() -> c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(),
                0, x, y, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation)));
    }

    /** Whether a pixel of colour c lies within one pixel of (x, y). */
    static boolean near(final BufferedImage img, final Color c, final int x, final int y) {
        for (int i = x - 1; i <= x + 1; i++)
            for (int j = y - 1; j <= y + 1; j++)
                if (i >= 0 && j >= 0 && i < img.getWidth() && j < img.getHeight()
                        && (img.getRGB(i, j) & 0xffffff) == (c.getRGB() & 0xffffff))
                    return true;
        return false;
    }

    /** Counts the pixels of colour c inside (inside true) or outside the rectangle x0..x1, y0..y1. */
    static int count(final BufferedImage img, final Color c, final int x0, final int y0, final int x1,
            final int y1, final boolean inside) {
        int n = 0;
        for (int i = 0; i < img.getWidth(); i++)
            for (int j = 0; j < img.getHeight(); j++)
                if ((img.getRGB(i, j) & 0xffffff) == (c.getRGB() & 0xffffff)
                        && (i >= x0 && i <= x1 && j >= y0 && j <= y1) == inside)
                    n++;
        return n;
    }

    /** Reads a saved PNG, checks that it holds the given image, and returns it. */
    static BufferedImage assertSaved(final BufferedImage image, final File file) throws Exception {
        final BufferedImage saved = ImageIO.read(file);
        Assert.assertEquals(image.getWidth(), saved.getWidth());
        Assert.assertEquals(image.getHeight(), saved.getHeight());
        for (int i = 0; i < saved.getWidth(); i += 7)
            for (int j = 0; j < saved.getHeight(); j += 3)
                Assert.assertEquals(image.getRGB(i, j) & 0xffffff, saved.getRGB(i, j) & 0xffffff);
        return saved;
    }
}
