/*
 * Wraps a Swing timer as a bean that fires one registered action listener every interval
 * milliseconds; start builds the timer from the interval and listener current at that moment, so
 * later changes apply only after stop and a new start.
 */
package beans;

import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class JTimer implements Serializable {
    private int interval=1000;
    private javax.swing.Timer timer=null;
    
    
    public int getInterval() {
        return interval;
    }
    
    public void setInterval(int value) {
        interval=value;
    }
    
    private transient ActionListener actionListener=null;
  
    /**
     * Only one listener is allowed; a second registration throws until the first is removed.
     */
    public synchronized void addActionListener(ActionListener listener) 
                                        throws TooManyListenersException {
        if (actionListener != null) {
            throw new TooManyListenersException();
        }
        actionListener=listener;
    }
    
    public synchronized void removeActionListener(ActionListener listener) {
        actionListener=null;
    }
    
    public void start() {
        if (timer==null) {
            timer = new javax.swing.Timer(interval,actionListener);
            timer.start();
        }
    }
    
    public void stop() {
        if (timer!=null) { 
            timer.stop();
            timer=null;
        }
    }
    
}
