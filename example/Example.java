import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import beans.JBrace;
import beans.JImagePanel;
import beans.JOxy;
import beans.JPlot;
import beans.JTimer;

/**
 * Shows the five beans in one window; a JTimer draws a sine curve on the JPlot, a segment a tick.
 * Run after the build: java -cp target/classes example/Example.java
 */
public class Example {
    private static JPlot plot;
    private static double x = 0;

    public static void main(String[] args) throws Exception {
        SwingUtilities.invokeAndWait(Example::show);
        final JTimer timer = new JTimer();
        timer.setInterval(50);
        timer.addActionListener(e -> {
            x += 0.1;
            plot.lineTo(x, Math.sin(x));
            if (x >= 2 * Math.PI)
                timer.stop();
        });
        SwingUtilities.invokeLater(timer::start);
    }

    private static void show() {
        plot = new JPlot();
        plot.setTitle1("Sine");
        plot.setTitle2("y = sin x");
        plot.setMaxX(2 * Math.PI);
        plot.setMinY(-1);
        final JOxy oxy = new JOxy();
        final JImagePanel image = new JImagePanel();
        image.seticon(UIManager.getIcon("OptionPane.informationIcon"));
        image.seticonX(8);
        image.seticonY(8);
        image.setPreferredSize(new Dimension(48, 48));

        final JFrame frame = new JFrame("beans");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setLayout(new FlowLayout());
        frame.add(plot);
        frame.add(oxy);
        frame.add(new JBrace());
        frame.add(image);
        frame.pack();
        frame.setVisible(true);
        // The plots create their drawing buffer on their first paint, so paint before drawing.
        frame.getRootPane().paintImmediately(frame.getRootPane().getBounds());

        oxy.setColor(Color.RED);
        oxy.circle(0, 0, 2);
        oxy.setColor(Color.BLUE);
        oxy.line(-3, -2, 3, 2);
        plot.setColor(Color.RED);
        plot.moveTo(0, 0);
    }
}
