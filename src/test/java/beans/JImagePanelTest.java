/*
 * Checks that JImagePanel draws its icon with the icon's top-left corner at the set position, and
 * draws nothing once the icon is removed. The panel is packed to 40x40 and painted through
 * Shown.paint, which fills the image white first.
 */
package beans;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

public class JImagePanelTest {
    private JFrame frame;

    @After
    public void tearDown() throws Exception {
        Shown.edt(frame::dispose);
    }

    @Test
    public void paintsIconAtItsPositionAndNothingWithoutIcon() throws Exception {
        final BufferedImage red = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        final Graphics g = red.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 4, 3);
        g.dispose();
        final JImagePanel panel = new JImagePanel();
        panel.setPreferredSize(new Dimension(40, 40));
        panel.seticon(new ImageIcon(red));
        panel.seticonX(10);
        panel.seticonY(20);
        frame = Shown.show(panel);

        BufferedImage img = Shown.paint(panel);
        // The 4x3 icon at (10, 20) covers x 10..13 and y 20..22, so all 12 of its pixels are red
        // there and none lie outside.
        assertEquals(12, Shown.count(img, Color.RED, 10, 20, 13, 22, true));
        assertEquals(0, Shown.count(img, Color.RED, 10, 20, 13, 22, false));

        panel.seticon(null);
        img = Shown.paint(panel);
        // With no icon, all 40 * 40 pixels keep the white that Shown.paint filled in.
        assertEquals(40 * 40, Shown.count(img, Color.WHITE, 0, 0, 39, 39, true));
    }
}
