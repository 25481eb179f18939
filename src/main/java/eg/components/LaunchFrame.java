package eg.components;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Undecorated splash window: an image over a progress bar. It closes itself at 100 %.
 */
public class LaunchFrame extends JFrame {

    private final JLabel imageLabel = new JLabel();
    private final JProgressBar progressBar = new JProgressBar(0, 100);

    /**
     * @param pShowPercent shows the percent as text on the bar
     */
    public LaunchFrame(boolean pShowPercent) {
        setUndecorated(true); // a translucent background needs an undecorated frame
        // Disposing frees the window's native resources instead of only hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        progressBar.setStringPainted(pShowPercent);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(imageLabel, BorderLayout.CENTER);
        getContentPane().add(progressBar, BorderLayout.SOUTH);
    }

    public void setSplashScreen(ImageIcon pIcon) {
        imageLabel.setIcon(pIcon);
        // pack sizes the frame to the image first; centring on the screen needs that size.
        pack();
        setLocationRelativeTo(null);
    }

    /** may be called from any thread */
    public void setProgress(final int pPercent) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                progressBar.setValue(pPercent);
                // Any value of 100 or more closes the splash. The bar itself keeps its value
                // within 0..100.
                if (pPercent >= 100) {
                    dispose();
                } else {
                    // Paints at once, because a repaint request would wait while the event thread
                    // is busy with the startup work.
                    progressBar.paintImmediately(progressBar.getVisibleRect());
                }
            }
        };
        // On the event thread it runs directly rather than being queued behind the current work.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
