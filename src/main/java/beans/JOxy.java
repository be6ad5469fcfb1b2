/*
 * Interactive Cartesian plotting component that keeps its drawing in an offscreen image and copies
 * it to the screen on each paint. paintComponent creates that image at the current size and calls
 * clear, which draws the background, optional grid, axes with labelled ticks and titles, and puts
 * the pen at the origin. The drawing methods convert world coordinates to pixels with xg/yg, draw
 * onto the image and request a repaint, so they need one paint to have happened. Dragging pans and
 * the wheel zooms; both, like the property setters, call clear, which erases earlier plots.
 */
package beans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

public class JOxy extends JComponent implements Serializable {
 
    private Image image;
    private Point penPos;
    private int width, height;
    private String titleX = "X";
    private String titleY = "Y";
    private boolean gridX = true;
    private boolean gridY = true;
    private double centerX = 0.0;
    private double centerY = 0.0;
    private double scaleX = 32.0;
    private double scaleY = 32.0;

    /**
     * Graphics of the offscreen image, shared by clear and the drawing methods; it is null until
     * the first paint, and after clear its color is black because drawTitleY sets it last.
     */
    private Graphics graphics;
    private NumberFormat nf;
    private FontMetrics fm;
    private int fh, fa;
    /**
     * World range and spacing of the ticks: x1 and x2 are the first and last multiples of dx
     * inside the view, and nx and ny count the intervals between them.
     */
    private double x1, x2, dx, y1, y2, dy;
    private int nx, ny;
    
    public JOxy() {
        setPreferredSize(new Dimension(200, 200));
        setMinimumSize(new Dimension(200, 200));
        width = getWidth();
        height = getHeight();
        
        EventiMouse em = new EventiMouse();
        addMouseListener(em);
        addMouseMotionListener(em);
        addMouseWheelListener(em);
    }

    /* gestisce il movimento del mouse */
    private class EventiMouse extends MouseAdapter {
        private double centerXold, centerYold;
        
       @Override
       public void mousePressed(MouseEvent evt) {
            // Stores the center plus the press offset in world units, so a drag sets centerX to
            // centerX minus the pixel distance over scaleX. Dragging 32 px right at scale 32 moves
            // the view one unit left and the content follows the cursor; y is mirrored because
            // screen y grows downward.
            centerXold = centerX + evt.getX() / scaleX;
            centerYold = centerY - evt.getY() / scaleY;
       }
       
       @Override
       public void mouseDragged(MouseEvent evt) {
            centerX = centerXold - evt.getX() / scaleX;
            centerY = centerYold + evt.getY() / scaleY;
            clear();
        }
        
        @Override
        public void mouseWheelMoved(MouseWheelEvent evt) {
            // Positive rotation zooms out by 0.9 and negative zooms in by 10/9; scale 32 becomes
            // 28.8 or 35.56. The center moves so that the world point under the cursor keeps its
            // pixel, because the offset (x - centerX) changes by the inverse factor and the
            // product stays the same.
            if (evt.getWheelRotation() > 0) {
                final double x = xw(evt.getX());
                final double y = yw(evt.getY());

                centerX = centerX - (x - centerX) / 9;
                centerY = centerY - (y - centerY) / 9;
                scaleX = scaleX * 0.9;
                scaleY = scaleY *  0.9;
            } else if (evt.getWheelRotation() < 0) {
            	final double x = xw(evt.getX());
                final double y = yw(evt.getY());

                centerX = centerX + (x - centerX) / 10;
                centerY = centerY + (y - centerY) / 10;
                scaleX = scaleX * (10.0 / 9);
                scaleY = scaleY * (10.0 / 9);
            }
            clear();
        }

    }

    /* restituisce il più piccolo valore della forma 1, 2, 5 o 10 per una
     * potenza di 10 che risulta maggiore o uguale al valore dato */
    private double getNiceNumber(final double x) {
        // Splits x into a power of ten and a factor f; x = 50/32 = 1.5625 gives e = 0, f = 1.5625,
        // result 2, and x = 0.5 gives e = -1, f = 5, result 0.5. x must be positive for log10 to
        // be finite.
        final double e = Math.floor(Math.log10(x));
        final double f = x / Math.pow(10, e);
        double n;

        if (f <= 1)
            n = 1;
        else if (f <= 2)
            n = 2;
        else if (f <= 5)
            n = 5;
        else
            n = 10;
        return n * Math.pow(10, e);
    }

    public void clear() {
        
        // Before the first paint there is no image, so the setters only store their values and
        // paintComponent draws the grid later.
        if (image==null)
            return;
        
        nf = NumberFormat.getNumberInstance();
        fm = graphics.getFontMetrics();
        fh = fm.getHeight();
        fa = fm.getAscent();

        // Tick spacing is the nice number at or above 50 pixels in world units; with width 200,
        // scale 32 and center 0 the view spans -3.125 to 3.125, so dx = 2, x1 = -2, x2 = 2 and nx
        // = 2.
        dx = getNiceNumber(50 / scaleX);
        x1 = Math.ceil(getMinX() / dx) * dx;
        x2 = Math.floor(getMaxX() / dx) * dx;
        nx = (int) Math.round((x2 - x1) / dx);

        dy = getNiceNumber(50 / scaleY);
        y1 = Math.ceil(getMinY() / dy) * dy;
        y2 = Math.floor(getMaxY() / dy) * dy;
        ny = (int) Math.round((y2 - y1) / dy);
        
        drawBackground();

        if (gridX)
            drawGridX();
        if (gridY)
            drawGridY();
        
        drawAxisX();
        drawTitleX();

        drawAxisY();
        drawTitleY();
        
        penPos = new Point(xg(0), yg(0));

        repaint();
    }

    
    private void drawBackground() {
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, width, height);
    }

    private void drawGridX() {
        graphics.setColor(new Color(0xf0f0f0));
        for (int i = 0; i <= nx; i++) {
            final int xi = xg(x1 + i * dx);
            graphics.drawLine(xi, 0, xi, height);
        }
    }

    private void drawGridY() {
        graphics.setColor(new Color(0xf0f0f0));
        for (int i = 0; i <= ny; i++) {
            final int yi = yg(y1 + i * dy);
            graphics.drawLine(0, yi, width, yi);
        }
    }

    private void drawAxisX() {
        final int yi = yg(0);
        graphics.setColor(Color.GRAY);
        graphics.drawLine(0, yi, width, yi);

        // Shows as many decimals as the spacing needs: dx = 2 gives 0, dx = 0.5 gives 1, dx = 0.05
        // gives 2.
        nf.setMaximumFractionDigits(-(int) Math.floor(Math.log10(dx)));

        for (int i = 0; i <= nx; i++) {
            final int xi = xg(x1 + i * dx);

            graphics.setColor(Color.GRAY);
            graphics.drawLine(xi, yi - fh / 4, xi, yi + fh / 4);

            graphics.setColor(Color.BLACK);
            final String num = nf.format(x1 + i * dx);
            graphics.drawString(num, xi - fm.stringWidth(num) / 2, yi + fh * 9 / 8);
        }
    }

    private void drawAxisY() {
        final int xi = xg(0);
        graphics.setColor(Color.GRAY);
        graphics.drawLine(xi, 0, xi, height);

        nf.setMaximumFractionDigits(-(int) Math.floor(Math.log10(dy)));

        for (int i = 0; i <= ny; i++) {
            final int yi = yg(y1 + i * dy);

            graphics.setColor(Color.GRAY);
            graphics.drawLine(xi - fh / 4, yi, xi + fh / 4, yi);

            graphics.setColor(Color.BLACK);
            final String num = nf.format(y1 + i * dy);
            // The label is right-aligned half a line left of the axis and lowered by half the
            // ascent to center it on the tick.
            graphics.drawString(num, xi - fm.stringWidth(num) - fh / 2, yi + fa / 2 - 1);
        }
    }

    
    private void drawTitleX() {
        graphics.setColor(Color.BLACK);
        graphics.drawString(titleX, width - fh / 4 - fm.stringWidth(titleX), yg(0) - fh / 2);
    }

    private void drawTitleY() {
        graphics.setColor(Color.BLACK);
        graphics.drawString(titleY, xg(0) + fh / 2, fh);
    }


  
    @Override
    protected void paintComponent(Graphics g) {

        // A size change makes a new image and clears it, so anything plotted before a resize is
        // lost.
        if (image==null || width!=getWidth() || height!=getHeight()) {
            width = getWidth();
            height = getHeight();
            image = createImage(width, height);
            graphics = image.getGraphics();
            clear();
        }

        g.drawImage(image, 0, 0, null);
        
    }
    
    
    public int xg(final double x) {
    	// Clamping before the cast keeps far-off points at the int limits, so the long from
    	// Math.round does not wrap when cast to int.
    	final double xr = width / 2 + (x - centerX) * scaleX;
        if (xr < Integer.MIN_VALUE)
            return Integer.MIN_VALUE;
        if (xr > Integer.MAX_VALUE)
            return Integer.MAX_VALUE;

        return (int) Math.round(xr);
    }

    public int yg(final double y) {
        final double yr = height / 2 - (y - centerY) * scaleY;
        if (yr < Integer.MIN_VALUE)
            return Integer.MIN_VALUE;
        if (yr > Integer.MAX_VALUE)
            return Integer.MAX_VALUE;

        return (int) Math.round(yr);
    }

    /**
     * Inverse of xg without rounding; the wheel handler uses it to find the world point under the
     * cursor.
     */
    public double xw(final int x) {
        return centerX + ((double) x - width / 2) / scaleX;
    }

    public double yw(final int y) {
        return centerY - ((double) y - height / 2) / scaleY;
    }


	/**
	 * Only moves the pen; nothing is drawn, so no repaint is needed.
	 */
	public void moveTo(final double x, final double y) {
		penPos.x = xg(x);
		penPos.y = yg(y);
	}
	
	public void lineTo(final double x, final double y) {
		final int xr = xg(x);
		final int yr = yg(y);
		// Drawing from the previous pen position and then storing the end point lets successive
		// calls build a polyline.
		graphics.drawLine(penPos.x, penPos.y, xr, yr);
		penPos.x = xr;
		penPos.y = yr;
        repaint();
	}

    public void line(final double x1, final double y1, final double x2, final double y2) {
		final int x1r = xg(x1);
        final int y1r = yg(y1);
        final int x2r = xg(x2);
        final int y2r = yg(y2);
        graphics.drawLine(x1r, y1r, x2r, y2r);
        penPos.x = x2r;
        penPos.y = y2r;
        repaint();
	}

   public void pixel(final double x, final double y) {
        final int xr = xg(x);
        final int yr = yg(y);
        graphics.drawLine(xr, yr, xr, yr);
        penPos.x = xr;
        penPos.y = yr;
        repaint();
	}

   public void rectangle(final double x1, final double y1, final double x2, final double y2) {
        // The top-left corner is (x1, y2) because world y points up; corners go lower-left then
        // upper-right, since the size is x2 - x1 by y2 - y1. Unlike the line methods, it leaves
        // the pen unchanged.
        graphics.drawRect(xg(x1), yg(y2), (int) Math.round((x2 - x1) * scaleX),
                (int) Math.round((y2 - y1) * scaleY));
        repaint();
    }

   public void ellipse(final double x, final double y, final double a, final double b) {
        // (x, y) is the center and a, b are the semi-axes; the bounding box starts at the
        // upper-left corner (x - a, y + b).
        graphics.drawOval(xg(x - a), yg(y + b), (int) Math.round(2 * a * scaleX), (int) Math.round(2 * b * scaleY));
        repaint();
    }

   public void circle(final double x, final double y, final double r) {
        graphics.drawOval(xg(x - r), yg(y + r), (int) Math.round(2 * r * scaleX), (int) Math.round(2 * r * scaleY));
        repaint();
    }

   public Color getColor() {
        return graphics.getColor();
    }

   public void setColor(final Color c) {
        // The color holds for later drawing calls only until the next clear, which leaves it
        // black.
        graphics.setColor(c);
    }

   public Point getPenPos() {
        return penPos;
    }

   public Image getImage() {
        return image;
    }
    
   public void saveToFile() {
        try {
            File file = new File("Oxy.png");
            // Writes Oxy.png in the working directory; an I/O failure is logged, not thrown.
            ImageIO.write((RenderedImage) image, "png", file);
        } catch (IOException ex) {
            Logger.getLogger(JOxy.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public String getTitleX() {
        return titleX;
    }

    public void setTitleX(final String titleX) {
        this.titleX = titleX;
        clear();
    }

    public String getTitleY() {
        return titleY;
    }

    public void setTitleY(final String titleY) {
        this.titleY = titleY;
        clear();
    }

    public boolean isGridX() {
        return gridX;
    }

    public void setGridX(final boolean gridX) {
        this.gridX = gridX;
        clear();
    }

    public boolean isGridY() {
        return gridY;
    }

    public void setGridY(final boolean gridY) {
        this.gridY = gridY;
        clear();
    }

    public double getMaxX() {
        return (width / (2 * scaleX) + centerX);
    }

    public double getMaxY() {
        return (height / (2 * scaleY) + centerY);
    }

    public double getMinX() {
        return (-width / (2 * scaleX) + centerX);
    }

    public double getMinY() {
        return (-height / (2 * scaleY) + centerY);
    }

    public double getCenterX() {
        return centerX;
    }

    public void setCenterX(final double centerX) {
        this.centerX = centerX;
        clear();
    }

    public double getCenterY() {
        return centerY;
    }

    public void setCenterY(final double centerY) {
        this.centerY = centerY;
        clear();
    }

    public double getScaleX() {
        return scaleX;
    }

    public void setScaleX(final double scaleX) {
        this.scaleX = scaleX;
        clear();
    }

    public double getScaleY() {
        return scaleY;
    }

    public void setScaleY(final double scaleY) {
        this.scaleY = scaleY;
        clear();
    }
}
