/*
 * A non-modal waiter window that shows one line per active id: a label, or a progress bar the
 * caller drives. Each change of the id map, from on, off, onProgress or Escape, runs refresh on
 * the event thread. refresh rebuilds the lines, toggles the blockade windows only when visibility
 * flips, and packs the window. Calls may come from any thread.
 */
package eg.components;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Plain waiter: an undecorated, non-modal window with a running bar and one line per active id.
 * It shows while any id is on and disables its owner and the blockade windows meanwhile. Escape
 * turns every id off except the one given to setOffAllDisabledId.
 */
public class WaitingDialog extends JDialog implements WaiterInterface {

    protected final JProgressBar spinner = new JProgressBar();
    protected final JPanel messagesPanel = new JPanel(new GridLayout(0, 1, 0, 4));
    /**
     * Insertion order keeps lines in the order their ids were first turned on. Turning an id on
     * again replaces its line in the same place.
     */
    private final LinkedHashMap<Integer, JComponent> active = new LinkedHashMap<>();
    private final ArrayList<Window> blockades = new ArrayList<>();
    /**
     * With this default no id is kept by Escape, unless a caller actually uses Integer.MIN_VALUE
     * as an id.
     */
    private int offAllDisabledId = Integer.MIN_VALUE;

    public WaitingDialog(JFrame pOwner) {
        super(pOwner, false);
        setUndecorated(true);
        spinner.setIndeterminate(true);
        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow")),
                BorderFactory.createEmptyBorder(12, 16, 12, 16)));
        content.add(spinner, BorderLayout.NORTH);
        content.add(messagesPanel, BorderLayout.CENTER);
        setContentPane(content);
        // The owner is also disabled while the waiter shows.
        addBlockade(pOwner);
        getRootPane().registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // Removing through keySet also removes the entries from the map. The Escape key
                // action already runs on the event thread, so no edt() is needed here.
                active.keySet().removeIf(id -> id != offAllDisabledId);
                refresh();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    @Override
    public void addBlockade(Window pWindow) {
        if (pWindow != null) blockades.add(pWindow);
    }

    @Override
    public void on(int pId, String pMsg) {
        put(pId, new JLabel(pMsg));
    }

    @Override
    public void on(final int pId, String pMsg, int pMs) {
        on(pId, pMsg);
        // The timer fires on the event thread and turns the id off even if it was turned on again
        // in the meantime.
        Timer t = new Timer(pMs, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                off(pId);
            }
        });
        t.setRepeats(false);
        t.start();
    }

    @Override
    public void off(final int pId) {
        edt(new Runnable() {
            @Override
            public void run() {
                active.remove(pId);
                refresh();
            }
        });
    }

    @Override
    public JProgressBar onProgress(int pId, String pMsg) {
        // The bar shows its message as text instead of a percent. The caller sets its 0–100 value.
        JProgressBar bar = new JProgressBar(0, 100);
        bar.setString(pMsg);
        bar.setStringPainted(true);
        put(pId, bar);
        return bar;
    }

    @Override
    public void setOffAllDisabledId(int pId) {
        offAllDisabledId = pId;
    }

    private void put(final int pId, final JComponent pLine) {
        edt(new Runnable() {
            @Override
            public void run() {
                active.put(pId, pLine);
                refresh();
            }
        });
    }

    private void refresh() {
        messagesPanel.removeAll();
        for (JComponent c : active.values()) messagesPanel.add(c);
        boolean show = !active.isEmpty();
        // Windows are enabled or disabled only when visibility changes, so refreshes while the
        // waiter is already shown leave them alone.
        if (show != isVisible()) {
            for (Window w : blockades) w.setEnabled(!show);
        }
        if (show) {
            pack();
            // The window is centred only when it first appears, so later lines resize it without
            // moving it.
            if (!isVisible()) setLocationRelativeTo(getOwner());
        }
        setVisible(show);
    }

    /**
     * On the event thread the work runs at once; from other threads it is queued, and calls from
     * one thread keep their order.
     */
    private static void edt(Runnable pRun) {
        if (SwingUtilities.isEventDispatchThread()) {
            pRun.run();
        } else {
            SwingUtilities.invokeLater(pRun);
        }
    }
}
