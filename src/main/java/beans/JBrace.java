/*
 * Paints a left curly brace over the full height: vertical strokes at x = w/2 joined by
 * quarter-circle arcs of diameter w, with the point at the left edge at mid-height.
 */
package beans;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.JComponent;

public class JBrace extends JComponent implements Serializable {
 
    public JBrace() {
        setPreferredSize(new Dimension(17, 65));
    }
 
    @Override
    protected void paintComponent(Graphics g) {

        super.paintComponent(g);

        int w = getWidth() - 1;
        int h = getHeight() - 1;

        // Caps w at h/4 so that four arcs fit in the height.
        if (4 * w > h)
            w = h / 4;

        int w2 = w / 2;
        int h2 = h / 2;

        if (w % 2 == 1)
            ++w2;
        
        g.drawArc(w2, 0, w, w, 90, 90);
        g.drawLine(w2, w2, w2, h2 - w2);
        g.drawArc(-w2, h2 - w, w, w, 270, 90);
        g.drawArc(-w2, h2, w, w, 0, 90);
        g.drawLine(w2, h2 + w2, w2, h - w2);
        g.drawArc(w2, h - w, w, w, 180, 90);
    }
}
