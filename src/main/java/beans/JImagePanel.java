/*
 * Swing bean that paints an optional Icon with its top-left corner at a settable offset. Each
 * setter stores its value and requests a repaint, and while the icon is null only the superclass
 * painting happens.
 */
package beans;

import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JComponent;

public class JImagePanel extends JComponent implements Serializable {

    private Icon icon = null;
    private int iconX = 0;
    private int iconY = 0;
 
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (icon!=null) {
            icon.paintIcon(this, g, iconX, iconY);
        }
    }
 public Icon geticon() {
        return icon;
    }

    public int geticonX() {
        return iconX;
    }

    public int geticonY() {
        return iconY;
    }

    public void seticon(Icon value) {
        icon = value;
        // Repaint so that the new value shows at once.
        repaint();
    }

    public void seticonX(int value) {
        iconX = value;
        repaint();
    }

    public void seticonY(int value) {
        iconY = value;
        repaint();
    }
}
