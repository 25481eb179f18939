/*
 * Edits three TAP maps in CurveView components and writes each change back to the TAP. bind ties
 * each view to a settings variable and a readings variable. A map change replaces the view's
 * points, a reading moves the red marker, and each edit goes through a 200 ms ActionDelayListener
 * that copies the view's bytes into the variable and writes it. CurveView holds 61 values, a
 * selection kept as an anchor plus selFrom..selTo, and the conversions between pixels and points
 * or tenths of a degree. initComponents must run before bind, because bind uses the views it
 * creates.
 */
package eco2.modules.tap;

import eco2.InterfaceCustomBind;
import eco2.MainProgram;

import eg.common.ActionDelayListener;
import eg.plaf.subway.SwayLookAndFeel;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.sway.border.SecondaryTitledBorder;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The TAP maps: ignition shift against RPM and its corrections against MAP and TPS. Each map is
 * 61 signed 16-bit points (tenths of a degree, little-endian) over a fixed axis. Points are
 * edited with the keys of the shortcuts list (arrows select, Shift extends, Ctrl+A all, Page
 * Up/Down move by 0.1 degree, Home/End by 1 degree) or by dragging the mouse; every change is
 * written to the TAP. The live reading is marked on each axis.
 */
public class PanelTapMap extends JPanel implements InterfaceCustomBind {

    // points per map
    private static final int POINTS = 61;

    private MainProgram mp;
    private JPanel mapCorrPanel;
    private CurveView mapCorrView;
    private JPanel rpmMapPanel;
    private CurveView rpmMapView;
    private JPanel tpsCorrPanel;
    private CurveView tpsCorrView;

    public PanelTapMap() {
        initComponents();
    }

    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;
        // Maps come from the settings block and live markers from the readings block; the TPS view
        // follows tpsScal, the percent value, not the raw one.
        MemTapSettings s = mp.tap.mem.tapSettings;
        MemTapReadings r = mp.tap.mem.tapReadings;
        bindCurve(rpmMapView, s.rpmMap, r.rpm);
        bindCurve(mapCorrView, s.mapCorr, r.map);
        bindCurve(tpsCorrView, s.tpsCorr, r.tpsScal);
    }

    /** The view follows the map and the reading; an edit is written once the keys rest 200 ms. */
    private void bindCurve(final CurveView pView, final VmVariable pMap, VmVariable pReading) {
        pMap.addChangeListener(new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                // setData decodes the bytes as little-endian shorts; an array shorter than 122
                // bytes leaves the remaining points as they were.
                pView.setData(pVar.getData());
            }
        }, true);
        pReading.addChangeListener(new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                // The reading is passed in axis units, and a negative value hides the marker.
                pView.setCursorValue(pVar.getInt());
            }
        });
        final ActionDelayListener write = new ActionDelayListener(200, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // The whole 122-byte map is replaced, not only the edited points, and is then
                // written.
                pMap.setData(pView.getData(), true);
                pMap.write();
            }
        });
        // A view keeps one listener, and setChangeListener replaces any earlier one, so binding a
        // view twice leaves only the last write action.
        pView.setChangeListener(write);
    }

    /** The password block disables the panel as one component, so the views follow it. */
    @Override
    public void setEnabled(boolean pEnabled) {
        super.setEnabled(pEnabled);
        rpmMapView.setEnabled(pEnabled);
        mapCorrView.setEnabled(pEnabled);
        tpsCorrView.setEnabled(pEnabled);
    }

    /**
     * The three maps are stacked in grid rows 0 to 2: RPM, MAP, TPS.
     */
    private void initComponents() {

        rpmMapPanel = new JPanel();
        // A step of 100 gives an axis of 0 to 6000 rpm (60 * 100); edits are clamped to -10.0 to
        // 20.0 degrees.
        rpmMapView = new CurveView(100, "rpm", -100, 200);
        mapCorrPanel = new JPanel();
        // An axis of 0 to 300 kPa in steps of 5; edits are clamped to ±10.0 degrees.
        mapCorrView = new CurveView(5, "kPa", -100, 100);
        tpsCorrPanel = new JPanel();
        // An axis of 0 to 120 % in steps of 2; edits are clamped to ±10.0 degrees.
        tpsCorrView = new CurveView(2, "%", -100, 100);

        setLayout(new GridBagLayout());

        rpmMapPanel.setBorder(new SecondaryTitledBorder("Ignition shift [°] / RPM"));
        rpmMapPanel.setName("tap.rpmMapPanel"); // NOI18N
        rpmMapPanel.setOpaque(false);
        rpmMapPanel.setLayout(new GridBagLayout());
        addView(rpmMapPanel, rpmMapView, 0);

        mapCorrPanel.setBorder(new SecondaryTitledBorder("Correction [°] / MAP"));
        mapCorrPanel.setName("tap.mapCorrPanel"); // NOI18N
        mapCorrPanel.setOpaque(false);
        mapCorrPanel.setLayout(new GridBagLayout());
        addView(mapCorrPanel, mapCorrView, 1);

        tpsCorrPanel.setBorder(new SecondaryTitledBorder("Correction [°] / TPS"));
        tpsCorrPanel.setName("tap.tpsCorrPanel"); // NOI18N
        tpsCorrPanel.setOpaque(false);
        tpsCorrPanel.setLayout(new GridBagLayout());
        addView(tpsCorrPanel, tpsCorrView, 2);
    }

    /**
     * Puts the view into its titled panel, filling it, and puts the panel at column 0, row pRow.
     * Equal weighty makes the three rows share extra height evenly.
     */
    private void addView(JPanel pPanel, CurveView pView, int pRow) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pPanel.add(pView, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        add(pPanel, gridBagConstraints);
    }

    /**
     * One map as a curve over its axis (point i at i * step), with the selected points marked
     * and the live reading as a vertical line.
     */
    private static class CurveView extends JComponent {

        /**
         * Pixel margins of the plot area: LEFT leaves room for the value labels, TOP for the
         * selection text and BOTTOM for the axis numbers.
         */
        private static final int LEFT = 40;
        private static final int RIGHT = 8;
        private static final int TOP = 16;
        private static final int BOTTOM = 16;
        private final int step;
        private final String unit;
        private final int min;
        private final int max;
        /**
         * Map values in tenths of a degree. Edits through set are clamped to min..max, while
         * values loaded by setData are kept as they come.
         */
        private final int[] values = new int[POINTS];
        /**
         * anchor is the fixed end of the selection, and selFrom <= selTo hold its sorted ends; at
         * the start the selection is the single point 0.
         */
        private int anchor;
        private int selFrom;
        private int selTo;
        /**
         * Stays at -1 until the first reading arrives; any negative value hides the marker.
         */
        private int cursorValue = -1;
        private ActionListener changeListener;

        CurveView(int pStep, String pUnit, int pMin, int pMax) {
            step = pStep;
            unit = pUnit;
            min = pMin;
            max = pMax;
            // The view must be focusable for the arrow and page keys to reach key; a mouse press
            // requests the focus.
            setFocusable(true);
            setPreferredSize(new Dimension(400, 120));
            addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    key(e);
                }
            });
            MouseAdapter mouse = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // The focus is taken even when the view is disabled, but the selection changes
                    // only when it is enabled.
                    requestFocusInWindow();
                    if (isEnabled()) {
                        // Shift-click extends the selection from the anchor; a plain click selects
                        // one point.
                        select(pointAt(e.getX()), e.isShiftDown());
                    }
                }

                @Override
                public void mouseDragged(MouseEvent e) {
                    if (isEnabled()) {
                        // drawing: the point under the mouse takes the value at the mouse
                        int i = pointAt(e.getX());
                        // The selection collapses to the point under the mouse, the height is
                        // clamped into it, and every drag event reports a change to the delay
                        // listener.
                        select(i, false);
                        set(i, valueAt(e.getY()));
                        changed();
                    }
                }
            };
            addMouseListener(mouse);
            addMouseMotionListener(mouse);
        }

        void setChangeListener(ActionListener pListener) {
            changeListener = pListener;
        }

        void setData(byte[] pData) {
            // Two bytes per point, low byte first, cast to short for the sign: bytes 0xF6 0xFF
            // give -10, that is -1.0 degree.
            for (int i = 0; i < POINTS && 2 * i + 1 < pData.length; i++) {
                values[i] = (short) ((pData[2 * i] & 0xFF) | ((pData[2 * i + 1] & 0xFF) << 8));
            }
            repaint();
        }

        byte[] getData() {
            // Always 122 bytes, the inverse of setData: the value -10 gives 0xF6 and then 0xFF.
            byte[] d = new byte[2 * POINTS];
            for (int i = 0; i < POINTS; i++) {
                d[2 * i] = (byte) values[i];
                d[2 * i + 1] = (byte) (values[i] >> 8);
            }
            return d;
        }

        void setCursorValue(int pValue) {
            // Stored in axis units (rpm, kPa or percent); paintComponent divides it by step.
            cursorValue = pValue;
            repaint();
        }

        @Override
        public void setEnabled(boolean pEnabled) {
            // Repaints so the curve and labels switch between the normal and the inactive color.
            super.setEnabled(pEnabled);
            repaint();
        }

        private void key(KeyEvent e) {
            // A disabled view ignores keys and leaves the event unconsumed.
            if (!isEnabled()) {
                return;
            }
            switch (e.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                    // Without Shift the selection collapses to the point left of selFrom; with
                    // Shift the moving end steps left. Example with anchor 5 and selection 5..8:
                    // Shift+Left gives 5..7, and plain Left gives 4.
                    select(Math.max(0, (e.isShiftDown() ? movingEnd() : selFrom) - 1), e.isShiftDown());
                    break;
                case KeyEvent.VK_RIGHT:
                    // Mirrors Left and stops at point 60.
                    select(Math.min(POINTS - 1, (e.isShiftDown() ? movingEnd() : selTo) + 1), e.isShiftDown());
                    break;
                case KeyEvent.VK_A:
                    // Only Ctrl+A selects all; a plain A still reaches break and is consumed.
                    if (e.isControlDown()) {
                        anchor = 0;
                        selFrom = 0;
                        selTo = POINTS - 1;
                        repaint();
                    }
                    break;
                case KeyEvent.VK_PAGE_UP:
                    // move clamps each point on its own, so points below the limit keep moving
                    // after a selected point reaches max.
                    move(1);
                    break;
                case KeyEvent.VK_PAGE_DOWN:
                    move(-1);
                    break;
                case KeyEvent.VK_HOME:
                    move(10);
                    break;
                case KeyEvent.VK_END:
                    move(-10);
                    break;
                default:
                    // Other keys return before consume, so the rest of the window still receives
                    // them.
                    return;
            }
            e.consume();
        }

        /** the end of the selection that is not the anchor */
        private int movingEnd() {
            // For a single point both ends equal the anchor, and this returns that same point.
            return (selFrom == anchor) ? selTo : selFrom;
        }

        private void select(int pIndex, boolean pExtend) {
            // Without extend, the index becomes the new anchor; with extend the anchor stays and
            // the range is rebuilt between it and pIndex.
            if (!pExtend) {
                anchor = pIndex;
            }
            selFrom = Math.min(anchor, pIndex);
            selTo = Math.max(anchor, pIndex);
            repaint();
        }

        private void move(int pDelta) {
            // Every selected point moves by pDelta, and then one change is reported for the whole
            // batch.
            for (int i = selFrom; i <= selTo; i++) {
                set(i, values[i] + pDelta);
            }
            changed();
        }

        private void set(int pIndex, int pValue) {
            // With min -100 and max 200, the value 205 becomes 200 and -130 becomes -100.
            values[pIndex] = Math.max(min, Math.min(max, pValue));
        }

        private void changed() {
            repaint();
            // Null until bind sets it, so an edit before binding only repaints.
            if (changeListener != null) {
                changeListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "edit"));
            }
        }

        private int pointAt(int pX) {
            // At least 1, so a view not yet laid out does not divide by zero.
            int w = Math.max(1, getWidth() - LEFT - RIGHT);
            // Returns the nearest point, clamped to 0..60. With a width of 400 the plot is 352
            // wide, so x 216 gives 176 * 60 / 352 = 30.
            return Math.max(0, Math.min(POINTS - 1, Math.round((pX - LEFT) * (POINTS - 1) / (float) w)));
        }

        private int valueAt(int pY) {
            int h = Math.max(1, getHeight() - TOP - BOTTOM);
            // The inverse of y: the plot top maps to max. With a height of 120, h is 88, and for
            // the range -100..200, y 60 gives 200 - 44 * 300 / 88 = 50, which is 5.0 degrees; set
            // does the clamping.
            return Math.round(max - (pY - TOP) * (max - min) / (float) h);
        }

        private float x(float pIndex) {
            // Takes a float index, so the live marker can fall between points.
            return LEFT + (getWidth() - LEFT - RIGHT) * pIndex / (POINTS - 1);
        }

        private float y(int pValue) {
            // Turns tenths into a pixel y, with max at TOP and min at the bottom margin.
            return TOP + (getHeight() - TOP - BOTTOM) * (max - pValue) / (float) (max - min);
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Draws on a copy so the hints and the stroke do not carry over to other painting; the
            // copy is disposed at the end.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color text = isEnabled() ? getForeground() : SwayLookAndFeel.getInactiveText();

            // grid: zero line and the axis every 10 points
            g2.setColor(SwayLookAndFeel.getInactiveControl());
            // y(0) lies inside the plot, because every view's range spans zero.
            g2.drawLine(LEFT, Math.round(y(0)), getWidth() - RIGHT, Math.round(y(0)));
            for (int i = 0; i < POINTS; i += 10) {
                g2.drawLine(Math.round(x(i)), TOP, Math.round(x(i)), getHeight() - BOTTOM);
            }
            g2.setColor(text);
            g2.drawString(fmt(max), 2, TOP + 4);
            g2.drawString(fmt(0), 2, Math.round(y(0)) + 4);
            g2.drawString(fmt(min), 2, getHeight() - BOTTOM + 4);
            // Axis numbers are drawn at points 0, 20, 40 and 60; with a step of 100 they read 0,
            // 2000, 4000 and 6000.
            for (int i = 0; i < POINTS; i += 20) {
                String s = String.valueOf(i * step);
                // the last one ends at its line
                int sx = (i == POINTS - 1) ? Math.round(x(i)) - g2.getFontMetrics().stringWidth(s) - 2 : Math.round(x(i)) + 2;
                g2.drawString(s, sx, getHeight() - 3);
            }

            // live reading
            if (cursorValue >= 0) {
                // The reading divided by step gives a fractional point, capped at 60: 2550 rpm
                // gives 25.5, and readings beyond the axis sit on the last line.
                float ci = Math.min(POINTS - 1, cursorValue / (float) step);
                g2.setColor(Color.RED);
                g2.drawLine(Math.round(x(ci)), TOP, Math.round(x(ci)), getHeight() - BOTTOM);
            }

            // The curve joins all 61 points in order.
            Path2D.Float path = new Path2D.Float();
            for (int i = 0; i < POINTS; i++) {
                if (i == 0) {
                    path.moveTo(x(i), y(values[i]));
                } else {
                    path.lineTo(x(i), y(values[i]));
                }
            }
            g2.setColor(text);
            g2.setStroke(new BasicStroke(1.5F));
            g2.draw(path);

            // selected points and their first value
            g2.setColor(isFocusOwner() ? SwayLookAndFeel.getSecondaryControl() : text);
            // Each selected point gets a 7-pixel dot, drawn in the highlight color only while the
            // view holds the focus.
            for (int i = selFrom; i <= selTo; i++) {
                g2.fillOval(Math.round(x(i)) - 3, Math.round(y(values[i])) - 3, 7, 7);
            }
            g2.setColor(text);
            // Only the first selected point is shown, with its axis position; point 25 of the RPM
            // map at 35 reads 2500 rpm: 3.5°.
            g2.drawString(String.format(Locale.ROOT, "%d %s: %s°", selFrom * step, unit, fmt(values[selFrom])), LEFT + 4, TOP - 4);
            g2.dispose();
        }

        private static String fmt(int pTenths) {
            // Uses Locale.ROOT so the decimal mark is always a dot: -15 gives -1.5.
            return String.format(Locale.ROOT, "%.1f", pTenths / 10.0F);
        }
    }
}
