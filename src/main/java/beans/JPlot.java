package beans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Swing plot component that draws axes, grid and titles into an offscreen image; callers then draw
 * data in user coordinates with moveTo, lineTo, line and pixel.
 */
public class JPlot extends JComponent implements Serializable {
    private Image image;
    private Point penPos;
    private int width,height;
    
    private String  title1 = "Main title",
                    title2 = "Plot description",
                    titleX = "X",
                    titleY = "Y";
    private boolean gridX = true,
                    gridY = true;
    private double  maxX = 1.0,
                    maxY = 1.0,
                    minX = 0,
                    minY = 0;
                   
    private Graphics   graphics;
    private Rectangle viewport;    // rettangolo di pixel di plotting (in unità di pixel, senza backstage intorno alla finestra)
    private Rectangle2D.Double window;      // rettangolo di plotting (in unità di User Space definite dall'utente)
    private NumberFormat nf;
    private FontMetrics fm;
    private int fh,fa;
    private double x1,x2,dx;
    private double y1,y2,dy;
    private double expX,expY;
    private double scX,scY;
    private int nx,ny; // numero di intervalli tra le tacche, usati da griglia e assi
    
    /**
     * Drag pans the view and the wheel zooms it by changing minX, maxX, minY and maxY; clear()
     * then redraws only the frame, so data drawn by the caller is erased.
     */
    private class EventiMouse extends MouseAdapter {
        private double maxXold,
                       maxYold,
                       minXold,
                       minYold;
        
        public void mousePressed(MouseEvent evt) { // salva posizione iniziali al click
            // The press offset is stored in user units so that on drag only the pointer's movement
            // from the press point shifts the limits. Y uses the opposite sign because pixel y
            // grows downward.
            minXold= minX+(evt.getX()*window.width)/viewport.width; // in unità x utente
            minYold= minY-(evt.getY()*window.height)/viewport.height; // in unità y utente
            maxXold= maxX+(evt.getX()*window.width)/viewport.width; // in unità x utente
            maxYold= maxY-(evt.getY()*window.height)/viewport.height; // in unità y utente
        } // end mousePressed
        
        public void mouseDragged(MouseEvent evt) { // muove il quadro
            minX=minXold-(evt.getX()*window.width)/viewport.width; // in unità x utente
            minY=minYold+(evt.getY()*window.height)/viewport.height; // in unità y utente
            maxX=maxXold-(evt.getX()*window.width)/viewport.width; // in unità x utente
            maxY=maxYold+(evt.getY()*window.height)/viewport.height; // in unità y utente
            clear(); // repainta
        } // end mouseDragged
        
        public void mouseWheelMoved(MouseWheelEvent evt) {
            if (evt.getWheelRotation()>0) {
                final double x=xw(evt.getX()),y=yw(evt.getY());
                // Positive rotation zooms out by 10/9 around the point under the cursor, which
                // stays fixed. With minX=0, maxX=1 and x=0.5 the range becomes -0.056 to 1.056.
                minX=x-(x-minX)*10/9;
                maxX=x+(maxX-x)*10/9;
                minY=y-(y-minY)*10/9;
                maxY=y+(maxY-y)*10/9;
            }
            else if (evt.getWheelRotation()<0) {
                final double x=xw(evt.getX()),y=yw(evt.getY());
                minX=x-(x-minX)*9/10;
                maxX=x+(maxX-x)*9/10;
                minY=y-(y-minY)*9/10;
                maxY=y+(maxY-y)*9/10;
            }
            clear(); // repainta
        } // end mouseWheelMoved
    } // end EventiMouse
    
    public JPlot() {
        setPreferredSize(new Dimension(200,200));
        setMinimumSize(new Dimension(200,200));
        // getWidth() is still 0 here, so the first paintComponent always sees a size change and
        // builds the image.
        width=getWidth();
        height=getHeight();
        EventiMouse em = new EventiMouse();
        addMouseListener(em);
        addMouseMotionListener(em);
        addMouseWheelListener(em);
    } // end constructor

    /**
     * Rounds x up to 1, 2 or 5 times a power of ten. 37 gives 50, and 0.12 gives 0.2. x must be
     * positive, because log10 of zero or of a negative number is not finite.
     */
    private double getNiceNumber(double x) { // formula empirica per calcolare la passa degli assi
        double n;
        double e=Math.floor(Math.log10(x)); // e è l'ordine di grandezza
        double f=x/Math.pow(10,e); // f è la mantissa compresa tra 1 e 10
        if (f<=1) n=1;      // sceglie il più piccolo tra 1, 2, 5, 10 non minore di f
        else if (f<=2) n=2;
        else if (f<=5) n=5;
        else n=10;
        return n*Math.pow(10,e); // passo arrotondato, nello stesso ordine di grandezza
    }

    public void clear() {
        // Until the first paint creates the image, setters only store their values.
        if (image==null) return;
        nf=NumberFormat.getNumberInstance();
        fm=graphics.getFontMetrics();
        fh=fm.getHeight();
        fa=fm.getAscent();
        // Margins are measured in font heights: 4.5 left for the Y labels, 3 on top for the
        // titles, 1.5 right and 3 at the bottom. With fh=16 a 200x200 component gets viewport
        // (72,48,104,104).
        viewport=new Rectangle(fh*9/2,fh*3,width-fh*6,height-fh*6); // incluso il margine sinistro e alto, escluso il margine destro e basso
        window=new Rectangle2D.Double(minX,minY,maxX-minX,maxY-minY);
        // scala in X per valori molto piccoli o molto grandi
        double xmag=Math.max(Math.abs(minX),Math.abs(maxX));
        // Outside 0.1..1000 the labels are divided by 10^expX and the exponent is added to the
        // axis title. A limit of 2500 gives labels like 2.5 and "×10^3".
        if (xmag<0.1 || xmag>=1000) {
            expX=Math.floor(Math.log10(xmag));  // esponente della potenza di 10 per cui dividere i valori in X
            scX=Math.pow(10,expX);  // fattore di scala in X
        }
        else {
            expX=0;
            scX=1;
        }
        // Aims for about 50 pixels per tick. A window width of 1 over 104 pixels gives 0.48, which
        // becomes 0.5.
        dx=getNiceNumber(50*window.width/viewport.width); // passo di circa 50 pixel tra le tacche
        // x1 is the first multiple of dx inside the window and x2 the last one. The rounding of nx
        // absorbs floating-point error in the division.
        x1=Math.ceil(window.x/dx)*dx;  // in coordinate utente
        x2=Math.floor((window.x+window.width)/dx)*dx; // in coordinate utente
        nx=(int)Math.round((x2-x1)/dx);
        // scala in Y per valori molto piccoli o molto grandi
        double ymag=Math.max(Math.abs(minY),Math.abs(maxY));
        if (ymag<0.1 || ymag>=1000) {
            expY=Math.floor(Math.log10(ymag));
            scY=Math.pow(10,expY);
        }
        else {
            expY=0;
            scY=1;
        }
        dy=getNiceNumber(50*window.height/viewport.height);
        y1=Math.ceil(window.y/dy)*dy;
        y2=Math.floor((window.y+window.height)/dy)*dy;
        ny=(int)Math.round((y2-y1)/dy);
        // The clip is cleared so that margins, labels and titles can be painted.
        graphics.setClip(null);
        drawBackground();
        // The grid is drawn before the frame and axes so that they overwrite it.
        if (gridX) drawGridX();
        if (gridY) drawGridY();
        drawFrame();
        drawAxisX();
        drawTitleX();
        drawAxisY();
        drawTitleY();
        // Title1 switches the font to bold and title2 switches it back to plain, so title2 must
        // come after title1.
        drawTitle1();
        drawTitle2();
        // Later caller drawing is clipped to the viewport. The +1 includes the right and bottom
        // border pixels that drawRect covers.
        graphics.setClip(viewport.x,viewport.y,viewport.width+1,viewport.height+1);
        // The pen is reset to the bottom-left corner of the viewport.
        penPos=new Point(viewport.x,viewport.y+viewport.height);
        repaint();
    }

    private void drawBackground() { // disegna sfondo
        graphics.setColor(new Color(0xF0F0F0)); // colore backstage intorno alla finestra
        graphics.fillRect(0,0,width,height);
        graphics.setColor(Color.WHITE); // colore viewport
        graphics.fillRect(viewport.x,viewport.y,viewport.width+1,viewport.height+1); // disegna viewport
    } // end drawBackground

    private void drawGridX() { // disegna griglia X
        int xi;
        graphics.setColor(new Color(0xF0F0F0)); // colore griglia
        for (int i=0;i<=nx;++i) {
            xi=xg(x1+i*dx); // ad intervalli di dx
            graphics.drawLine(xi,viewport.y,xi,viewport.y+viewport.height); // in verticale
        }
    } // end drawGridX

    private void drawGridY() { // disegna griglia Y
        int yi;
        graphics.setColor(new Color(0xF0F0F0)); // colore griglia
        for (int i=0;i<=ny;++i) {
            yi=yg(y1+i*dy); // ad intervalli di dy
            graphics.drawLine(viewport.x,yi,viewport.x+viewport.width,yi); // in orizzontale
        }
    } // end drawGridY

    private void drawFrame() { // disegna il quadratino del viewport
        graphics.setColor(Color.LIGHT_GRAY); // colore bordo viewport 0xC0C0C0
        graphics.drawRect(viewport.x,viewport.y,viewport.width,viewport.height);
    } // end drawFrame

    private void drawAxisX() { // disegna asse X e scrive lungo l'asse i numerini
        int xi;
        graphics.setColor(Color.GRAY); // colore assi 0x808080
        graphics.drawLine(viewport.x,viewport.y+viewport.height,viewport.x+viewport.width,viewport.y+viewport.height); // asse X
        // One decimal digit for each negative power of ten in the step: dx=0.5 gives 1. A negative
        // value, as with dx=50, is treated as zero by NumberFormat.
        nf.setMaximumFractionDigits(-(int)Math.floor(Math.log10(dx/scX))); // numero di cifre decimali = ordine di grandezza di dx
        for (int i=0;i<=nx;++i) {
            xi=xg(x1+i*dx); // ad intervalli di dx
            graphics.setColor(Color.GRAY); // colore assi 0x808080
            graphics.drawLine(xi,viewport.y+viewport.height,xi,viewport.y+viewport.height+fh/4); // tacchette
            graphics.setColor(Color.BLACK); // colore testo 0x000000
            String num=nf.format((x1+i*dx)/scX);
            graphics.drawString(num,xi-fm.stringWidth(num)/2,viewport.y+viewport.height+fh*9/8); // numero sotto la tacca, opportunamente spostato
        }
    } // end drawAxisX

    private void drawAxisY() { // disegna asse Y e scrive lungo l'asse i numerini
        int yi;
        graphics.setColor(Color.GRAY); // colore assi 0x808080
        graphics.drawLine(viewport.x,viewport.y,viewport.x,viewport.y+viewport.height); // asse Y
        nf.setMaximumFractionDigits(-(int)Math.floor(Math.log10(dy/scY))); // numero di cifre decimali = ordine di grandezza di dy
        for (int i=0;i<=ny;++i) {
            yi=yg(y1+i*dy); // ad intervalli di dy
            graphics.setColor(Color.GRAY); // colore assi 0x808080
            graphics.drawLine(viewport.x,yi,viewport.x-fh/4,yi); // tacchette
            graphics.setColor(Color.BLACK); // colore testo 0x000000
            String num=nf.format((y1+i*dy)/scY);
            // Adding half the ascent centres the digits vertically on the tick.
            graphics.drawString(num,viewport.x-fm.stringWidth(num)-fh/2,yi+fa/2-1); // numero a sinistra della tacca, opportunamente spostato
        }
    } // end drawAxisY

    private void drawTitle1() { // scrive il titolo in grassetto
        graphics.setColor(Color.BLACK); // colore testo 0x000000
        graphics.setFont(graphics.getFont().deriveFont(Font.BOLD));
        graphics.drawString(title1,width/2-fm.stringWidth(title1)/2,fh*5/4);
    } // end drawTitle1

    private void drawTitle2() { // scrive la descrizione del plot (descrizione funzione)
        graphics.setColor(Color.BLACK); // colore testo 0x000000
        graphics.setFont(graphics.getFont().deriveFont(Font.PLAIN));
        graphics.drawString(title2,width/2-fm.stringWidth(title2)/2,fh*9/4);
    } // end drawTitle2

    private void drawTitleX() { // scrive il nome dell'asse X
        String str;
        graphics.setColor(Color.BLACK); // colore testo 0x000000
        str=titleX;
        if (expX!=0) str+="     ×10^"+(int)expX; // specifica esp nella scritta
        graphics.drawString(str,viewport.x+viewport.width/2-fm.stringWidth(str)/2,height-fh/2);
    } // end drawTitleX

    private void drawTitleY() { // scrive il nome dell'asse Y (ruotato di 90°, verticale)
        String str;
        graphics.setColor(Color.BLACK); // colore testo 0x000000
        str=titleY;
        if (expY!=0) str+="     ×10^"+(int)expY; // specifica esp nella scritta
        // Matrice affine: ruota il testo di 90° (lettura dal basso verso l'alto)
        // e lo trasla a sinistra del viewport, centrato in verticale
        double m[]= {0,-1,1,0,fh,viewport.y+viewport.height/2+fm.stringWidth(str)/2};
        // setTransform replaces the whole transform, so the previous one is saved and restored for
        // the drawing that follows.
        AffineTransform saveAT=((Graphics2D)graphics).getTransform();
        ((Graphics2D)graphics).setTransform(new AffineTransform(m));
        graphics.drawString(str, 0, 0);
        ((Graphics2D)graphics).setTransform(saveAT);
    } // end drawTitleY
    
    protected void paintComponent(Graphics g) { // ricrea l'immagine se la dimensione è cambiata, poi la disegna
        // A resize rebuilds the image and redraws only the frame, so data must be drawn again
        // afterwards.
        if (image==null || width!=getWidth() || height!=getHeight()) {
            width=getWidth();
            height=getHeight();
            image=createImage(width,height);
            graphics=image.getGraphics();
            clear();
        }
        g.drawImage(image,0,0,null);
    } // end paintComponent
    
    public int xg(double x) { // userspace to pixelspace for x (coordinata grafica, volendo)
        // Clamped first because Math.round returns a long, and casting a long to int keeps only
        // the low bits, which would wrap far-off points to the opposite side.
        final double xr=viewport.x+(x-window.x)*viewport.width/window.width;
        if (xr<Integer.MIN_VALUE)
            return Integer.MIN_VALUE;
        else if (xr>Integer.MAX_VALUE)
            return Integer.MAX_VALUE;
        return (int)Math.round(xr);
    }

    public int yg(double y) { // userspace to pixelspace for y (coordinata grafica, volendo)
        // Y is flipped: user y grows upward and pixel y grows downward.
        final double yr=viewport.y+viewport.height-(y-window.y)*viewport.height/window.height;
        if (yr<Integer.MIN_VALUE)
            return Integer.MIN_VALUE;
        else if (yr>Integer.MAX_VALUE)
            return Integer.MAX_VALUE;
        return (int)Math.round(yr);
    }

    public double xw(int x) { // p. s. to u. s.
        // Inverse of xg, without rounding.
        return window.x+(x-viewport.x)*window.width/viewport.width;
    }

    public double yw(int y) { // p. s. to u. s.
        return window.y+(viewport.y+viewport.height-y)*window.height/viewport.height;
    }

    public void moveTo(double x, double y) { // move pen (dà le coordinate in User Space)
        penPos.x=xg(x);
        penPos.y=yg(y);
    }

    public void lineTo(double x, double y) { // draw line to point (dà le coordinate in User Space)
        final int xr=xg(x);
        final int yr=yg(y);
        // Drawing goes to the offscreen image, and repaint() copies it to the screen.
        graphics.drawLine(penPos.x,penPos.y,xr,yr);
        penPos.x=xr;
        penPos.y=yr;
        repaint();
    }

    public void line(double x1, double y1, double x2, double y2) { // draw line (dà le coordinate in User Space)
        final int x1r=xg(x1);
        final int y1r=yg(y1);
        final int x2r=xg(x2);
        final int y2r=yg(y2);
        graphics.drawLine(x1r,y1r,x2r,y2r);
        penPos.x=x2r;
        penPos.y=y2r;
        repaint();
    }

    public void pixel(double x, double y) { // draw pixel (dà le coordinate in User Space)
        final int xr=xg(x);
        final int yr=yg(y);
        // A line with equal endpoints draws a single pixel.
        graphics.drawLine(xr,yr,xr,yr);
        penPos.x=xr;
        penPos.y=yr;
        repaint();
    }

    public Color getColor() {
        return graphics.getColor();
    }

    public void setColor(Color c) {
        graphics.setColor(c);
    }

    public Point getPenPos() {
        // The returned Point is the pen itself, so changing it moves the pen.
        return penPos;
    }

    public Image getImage() {
        return image;
    }

    public void saveToFile() {
        try {
            // Save as PNG
            File file = new File("Plot.png");
            ImageIO.write((RenderedImage) image, "png", file);
        } catch (IOException ex) {
            Logger.getLogger(JPlot.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
        clear();
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
        clear();
    }

    public String getTitleX() {
        return titleX;
    }

    public void setTitleX(String titleX) {
        this.titleX = titleX;
        clear();
    }

    public String getTitleY() {
        return titleY;
    }

    public void setTitleY(String titleY) {
        this.titleY = titleY;
        clear();
    }

    public boolean isGridX() {
        return gridX;
    }

    public void setGridX(boolean gridX) {
        this.gridX = gridX;
        clear();
    }

    public boolean isGridY() {
        return gridY;
    }

    public void setGridY(boolean gridY) {
        this.gridY = gridY;
        clear();
    }

    public double getMaxX() {
        return maxX;
    }

    public void setMaxX(double maxX) {
        // Every setter calls clear(), which erases drawn data. Setting min and max separately
        // redraws twice, once with the intermediate limits.
        this.maxX = maxX;
        clear();
    }

    public double getMaxY() {
        return maxY;
    }

    public void setMaxY(double maxY) {
        this.maxY = maxY;
        clear();
    }

    public double getMinX() {
        return minX;
    }

    public void setMinX(double minX) {
        this.minX = minX;
        clear();
    }

    public double getMinY() {
        return minY;
    }

    public void setMinY(double minY) {
        this.minY = minY;
        clear();
    }
}
