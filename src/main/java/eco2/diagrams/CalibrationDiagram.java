package eco2.diagrams;

import eco2.Const;

import eg.chart.Point;
import eg.plaf.subway.SwayLookAndFeel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Calibration chart: petrol injection time (ms) on X, MAP pressure (kPa) on the left Y axis.
 * Draws the petrol and gas maps (MAP pressure per petrol-time sector), the gas multiplier per
 * sector on the right Y axis with its edit points, and the current working point. The edit
 * points are changed with the keys (see the shortcuts dialog); edit listeners are told after
 * each change. Disabled (password block), it draws but takes no edits.
 */
public class CalibrationDiagram extends JComponent {

	/** Sectors of the maps and of the multiplier; sector i covers petrol times [i, i+1) * SECTOR_MS. */
	public static final int SECTORS = Const.MAP_SECTORS_NUM;
	/**
	 * Width of a sector in ms; with 1.0 a petrol time of 3.7 ms lies in sector 3.
	 */
	public static final float SECTOR_MS = 1.0f;
	/** Multiplier range in hundredths (0.00 .. 3.00). */
	public static final int MULTIPLIER_MAX = 300;
	/** Multiplier steps (hundredths): arrow up/down, Page Up/Down, Home/End. */
	public static final int STEP_SMALL = 1;
	public static final int STEP_PAGE = 5;
	public static final int STEP_FAST = 20;

	private static final int MARGIN_LEFT = 42;
	private static final int MARGIN_RIGHT = 42;
	private static final int MARGIN_TOP = 22;
	private static final int MARGIN_BOTTOM = 24;
	private static final Color PETROL_COLOR = new Color(0xE5, 0x24, 0x21);
	private static final Color GAS_COLOR = new Color(0x00, 0xA1, 0xDE);
	private static final Color MULTIPLIER_COLOR = new Color(0x00, 0xA0, 0x0A);
	private static final Color SELECTED_COLOR = new Color(0xF1, 0x9D, 0x00);

	/** Set by a key press in the diagram, cleared when read (the assistant holds off meanwhile). */
	private static volatile boolean keyPressed;

	public final Pointer pointer = new Pointer();
	public final Edit edit = new Edit();

	private final int[] petrolMap = new int[SECTORS];
	private final int[] gasMap = new int[SECTORS];
	private final int[] multiplier = new int[SECTORS];
	private final List<ActionListener> editListeners = new ArrayList<ActionListener>();
	/**
	 * Percent of the full X range (SECTORS * SECTOR_MS) shown; 100 shows every sector.
	 */
	private int scale = 100;
	/**
	 * Starts true so the first refresh call after construction takes place.
	 */
	private boolean updateRequired = true;
	private String petrolText = "Petrol";
	private String gasText = "Gas";
	private String multiplierText = "Multiplier";

	public CalibrationDiagram() {
		setFocusable(true);
		setOpaque(false);
		addKeyListener(new EditKeyListener());
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Focus is taken before the enabled check, so key presses still set keyPressed
				// while the diagram is disabled.
				requestFocusInWindow();
				if (!isEnabled()) {
					return;
				}
				// Left of the plot gives -1 and is ignored; right of the plot gives a time past
				// maxX, which getSectorNr clamps to the last sector.
				float ms = pixelToX(e.getX(), getPlotArea(), getMaxX());
				if (ms < 0) {
					return;
				}
				int nr = getSectorNr(ms);
				// Shift keeps selBegin as the anchor and moves only the other end.
				if (e.isShiftDown() && edit.selBegin >= 0) {
					edit.select(edit.selBegin, nr);
				} else {
					edit.select(nr, nr);
				}
			}
		});
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				updateRequired = true;
			}
		});
	}

	/** The working point: x petrol injection time (ms), y MAP pressure (kPa). */
	public class Pointer {
		private float x, y;

		public void setPointerXY(float pX, float pY) {
			x = pX;
			y = pY;
		}
	}

	/** Selection of multiplier points (sector numbers selBegin..selEnd, -1 = none) and their change. */
	public class Edit {
		private int selBegin = -1, selEnd = -1;

		/** Selects the single point of the sector that holds petrol time pX (ms); pX <= 0 is ignored. */
		public void selectEditNearPointX(float pX) {
			// A time of 0 or less means no working point, so the selection stays as it is.
			if (pX > 0) {
				select(getSectorNr(pX), getSectorNr(pX));
			}
		}

		void select(int pBegin, int pEnd) {
			// Both ends are clamped, so stepping past either end leaves the selection on the end
			// sector. Once set, selBegin is never -1 again.
			selBegin = Math.max(0, Math.min(SECTORS - 1, pBegin));
			selEnd = Math.max(0, Math.min(SECTORS - 1, pEnd));
			changed();
		}

		boolean isSelected(int pNr) {
			// selEnd may lie before selBegin (Shift+Left), so the range is taken between the
			// smaller and the larger end.
			return selBegin >= 0 && pNr >= Math.min(selBegin, selEnd) && pNr <= Math.max(selBegin, selEnd);
		}

		/** Adds pDelta (hundredths) to every selected point, within 0..MULTIPLIER_MAX. */
		void change(int pDelta) {
			boolean any = false;
			for (int i = 0; i < SECTORS; i++) {
				if (isSelected(i)) {
					// Each point is clamped by itself, so a mixed selection can stop partly at a
					// limit: 298 + 5 gives 300 while 120 + 5 gives 125.
					int v = Math.max(0, Math.min(MULTIPLIER_MAX, multiplier[i] + pDelta));
					// Listeners are told only when some value moved; a step at the limit sends no
					// event.
					any |= v != multiplier[i];
					multiplier[i] = v;
				}
			}
			if (any) {
				changed();
				ActionEvent ev = new ActionEvent(CalibrationDiagram.this, ActionEvent.ACTION_PERFORMED, "edit");
				for (ActionListener l : editListeners) {
					l.actionPerformed(ev);
				}
			}
		}
	}

	private class EditKeyListener extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) {
			// Set before the enabled check, so the assistant also holds off while the diagram is
			// disabled.
			keyPressed = true;
			if (!isEnabled()) {
				return;
			}
			int b = edit.selBegin, en = edit.selEnd;
			switch (e.getKeyCode()) {
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
				int d = e.getKeyCode() == KeyEvent.VK_LEFT ? -1 : 1;
				// With no selection yet, either arrow selects sector 0.
				if (b < 0) {
					edit.select(0, 0);
				} else if (e.isShiftDown()) {
					edit.select(b, en + d);
				} else {
					// Without Shift the selection collapses to the point next to the moving end: a
					// selection of 2..5 with Right gives 6..6.
					edit.select(en + d, en + d);
				}
				break;
			case KeyEvent.VK_A:
				if (e.isControlDown()) {
					edit.select(0, SECTORS - 1);
				}
				break;
			case KeyEvent.VK_UP:
				// With nothing selected, change() finds no selected point and does nothing.
				edit.change(STEP_SMALL);
				break;
			case KeyEvent.VK_DOWN:
				edit.change(-STEP_SMALL);
				break;
			case KeyEvent.VK_PAGE_UP:
				edit.change(STEP_PAGE);
				break;
			case KeyEvent.VK_PAGE_DOWN:
				edit.change(-STEP_PAGE);
				break;
			case KeyEvent.VK_HOME:
				edit.change(STEP_FAST);
				break;
			case KeyEvent.VK_END:
				edit.change(-STEP_FAST);
				break;
			default:
				// Other keys are left unconsumed, so they reach the other key listeners.
				return;
			}
			e.consume();
		}
	}

	/** True once since the last call if a key was pressed in the diagram. */
	public static boolean isKeyPressed() {
		// Reading clears the flag, so each key press is reported to one caller only.
		boolean k = keyPressed;
		keyPressed = false;
		return k;
	}

	/** True when the data, scale, size or selection changed since the last refresh. */
	public boolean isUpdateRequired() {
		return updateRequired;
	}

	public void refresh() {
		updateRequired = false;
		repaint();
	}

	/** Petrol map, MAP pressure (kPa) per sector, 0 = not collected. */
	public void setPetrolMap(int[] pValues) {
		copy(pValues, petrolMap);
	}

	public void setGasMap(int[] pValues) {
		copy(pValues, gasMap);
	}

	/** Multiplier per sector in hundredths. */
	public void setMultiplier(int[] pValues) {
		copy(pValues, multiplier);
	}

	public int[] getMultiplier() {
		// A copy is returned, so callers cannot change the drawn values.
		return multiplier.clone();
	}

	/** Shown part of the X range in percent (the scale slider, 20..100). */
	public void setScale(int pPercent) {
		// Clamped to 1..100 rather than 0, so getMaxX() stays above zero for the pixel divisions.
		scale = Math.max(1, Math.min(100, pPercent));
		changed();
	}

	/** Legend texts (from the language). */
	public void setLegend(String pPetrol, String pGas, String pMultiplier) {
		petrolText = pPetrol;
		gasText = pGas;
		multiplierText = pMultiplier;
		repaint();
	}

	/** Runs after each multiplier change by the user; getMultiplier() gives the new values. */
	public void addEditListener(ActionListener pListener) {
		editListeners.add(pListener);
	}

	private void copy(int[] pFrom, int[] pTo) {
		for (int i = 0; i < pTo.length; i++) {
			// A null or short array pads with 0; extra values beyond SECTORS are ignored.
			pTo[i] = (pFrom != null && i < pFrom.length) ? pFrom[i] : 0;
		}
		changed();
	}

	private void changed() {
		updateRequired = true;
		repaint();
	}

	// ---- geometry ----

	/** Sector holding petrol time pMs, clamped to 0..SECTORS-1. */
	public static int getSectorNr(float pMs) {
		// floor with clamping: negative times give sector 0, times past the last sector give
		// SECTORS-1.
		return Math.max(0, Math.min(SECTORS - 1, (int) Math.floor(pMs / SECTOR_MS)));
	}

	/** X of sector pNr's point (its middle), ms. */
	public static float getSectorX(int pNr) {
		// Sector 2 gives 2.5 ms with SECTOR_MS 1.0.
		return (pNr + 0.5f) * SECTOR_MS;
	}

	/**
	 * Pixel points of a curve over the sectors: point i at the middle of sector i, value pValues[i]
	 * on a Y axis 0..pMaxY, X axis 0..pMaxX ms, both mapped onto pPlot (Y grows upwards). With
	 * pSkipEmpty, sectors whose value is 0 or less give no point.
	 */
	public static Point[] getCurvePoints(int[] pValues, boolean pSkipEmpty, Rectangle pPlot, float pMaxX, float pMaxY) {
		List<Point> pts = new ArrayList<Point>();
		for (int i = 0; i < pValues.length; i++) {
			if (pSkipEmpty && pValues[i] <= 0) {
				continue;
			}
			pts.add(new Point(xToPixel(getSectorX(i), pPlot, pMaxX), yToPixel(pValues[i], pPlot, pMaxY)));
		}
		return pts.toArray(new Point[pts.size()]);
	}

	public static float xToPixel(float pX, Rectangle pPlot, float pMaxX) {
		// pMaxX must be above 0; getMaxX() ensures this through scale >= 1.
		return pPlot.x + pX * pPlot.width / pMaxX;
	}

	public static float yToPixel(float pY, Rectangle pPlot, float pMaxY) {
		// Screen Y grows downwards, so the value is subtracted from the bottom edge: plot.y 22,
		// height 100, max 300 and value 150 give 22 + 100 - 50 = 72.
		return pPlot.y + pPlot.height - pY * pPlot.height / pMaxY;
	}

	/** Petrol time (ms) at pixel column pPx, -1 left of the plot. */
	public static float pixelToX(int pPx, Rectangle pPlot, float pMaxX) {
		// There is no right-hand limit; callers clamp the time through getSectorNr.
		if (pPx < pPlot.x || pPlot.width <= 0) {
			return -1;
		}
		return (pPx - pPlot.x) * pMaxX / pPlot.width;
	}

	/** Top of the kPa axis: at least 100, above the highest map value, rounded up to 20. */
	public static int getMaxKpa(int[] pPetrolMap, int[] pGasMap) {
		int max = 100;
		for (int i = 0; i < pPetrolMap.length; i++) {
			max = Math.max(max, pPetrolMap[i]);
		}
		for (int i = 0; i < pGasMap.length; i++) {
			max = Math.max(max, pGasMap[i]);
		}
		// Adds 10 % headroom and rounds up to 20: a max of 100 gives 110, then 120; a max of 250
		// gives 275, then 280.
		return ((max * 11 / 10) + 19) / 20 * 20;
	}

	private float getMaxX() {
		// Scale 50 shows half of the sectors from 0 ms.
		return SECTORS * SECTOR_MS * scale / 100.0f;
	}

	private Rectangle getPlotArea() {
		Insets in = getInsets();
		// Width and height are at least 1, so the pixel conversions never divide by zero on a tiny
		// component.
		return new Rectangle(in.left + MARGIN_LEFT, in.top + MARGIN_TOP,
				Math.max(1, getWidth() - in.left - in.right - MARGIN_LEFT - MARGIN_RIGHT),
				Math.max(1, getHeight() - in.top - in.bottom - MARGIN_TOP - MARGIN_BOTTOM));
	}

	// ---- painting ----

	@Override
	protected void paintComponent(Graphics pG) {
		// Works on a copy of the graphics, so the hints, font and strokes set here do not leak to
		// other painting; the copy is disposed at the end.
		Graphics2D g = (Graphics2D) pG.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Rectangle plot = getPlotArea();
		float maxX = getMaxX();
		int maxKpa = getMaxKpa(petrolMap, gasMap);
		// own light background inside the border, so the dark texts read on any tab gradient
		Insets in = getInsets();
		g.setColor(SwayLookAndFeel.getSecondaryWindow());
		g.fillRect(in.left, in.top, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
		Color text = SwayLookAndFeel.getPrimaryWindow();
		Color grid = SwayLookAndFeel.getChartControlDark();
		g.setFont(getFont() != null ? getFont().deriveFont(Font.PLAIN, 10f) : new Font(Font.SANS_SERIF, Font.PLAIN, 10));
		FontMetrics fm = g.getFontMetrics();

		// grid and axes
		float msStep = maxX <= 6 ? 0.5f : (maxX <= 12 ? 1f : 2f);
		// The 0.001 allows for float rounding in the sum, so the last grid line at maxX is not
		// lost (for example 12 steps of 0.5 up to 6).
		for (float x = 0; x <= maxX + 0.001f; x += msStep) {
			int px = Math.round(xToPixel(x, plot, maxX));
			g.setColor(grid);
			g.drawLine(px, plot.y, px, plot.y + plot.height);
			g.setColor(text);
			String s = (msStep < 1) ? String.format("%.1f", x) : String.valueOf(Math.round(x));
			g.drawString(s, px - fm.stringWidth(s) / 2, plot.y + plot.height + fm.getAscent() + 2);
		}
		int kpaStep = maxKpa <= 120 ? 20 : (maxKpa <= 300 ? 50 : 100);
		for (int y = 0; y <= maxKpa; y += kpaStep) {
			int py = Math.round(yToPixel(y, plot, maxKpa));
			g.setColor(grid);
			g.drawLine(plot.x, py, plot.x + plot.width, py);
			g.setColor(text);
			String s = String.valueOf(y);
			g.drawString(s, plot.x - fm.stringWidth(s) - 4, py + fm.getAscent() / 2);
		}
		for (int m = 0; m <= MULTIPLIER_MAX; m += 50) {
			int py = Math.round(yToPixel(m, plot, MULTIPLIER_MAX));
			g.setColor(MULTIPLIER_COLOR);
			// Hundredths shown as a decimal: 150 gives "1.50".
			g.drawString(String.format("%d.%02d", m / 100, m % 100), plot.x + plot.width + 4, py + fm.getAscent() / 2);
		}
		g.setColor(text);
		g.drawString("kPa", plot.x - fm.stringWidth("kPa") - 4, plot.y - 6);
		g.drawString("ms", plot.x + plot.width + 14, plot.y + plot.height + fm.getAscent() + 2);
		g.drawRect(plot.x, plot.y, plot.width, plot.height);

		// legend
		int lx = plot.x + 4;
		lx = drawLegend(g, fm, lx, plot.y - 6, PETROL_COLOR, petrolText);
		lx = drawLegend(g, fm, lx, plot.y - 6, GAS_COLOR, gasText);
		drawLegend(g, fm, lx, plot.y - 6, MULTIPLIER_COLOR, multiplierText);

		Graphics2D gp = (Graphics2D) g.create();
		// The clip extends 4 to 5 px past the plot, so the edit squares and dots on its border are
		// not cut off.
		gp.clipRect(plot.x - 4, plot.y - 4, plot.width + 9, plot.height + 9);
		Stroke thick = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

		// maps
		drawCurve(gp, getCurvePoints(petrolMap, true, plot, maxX, maxKpa), PETROL_COLOR, thick);
		drawCurve(gp, getCurvePoints(gasMap, true, plot, maxX, maxKpa), GAS_COLOR, thick);

		// multiplier with edit points
		Point[] mPts = getCurvePoints(multiplier, false, plot, maxX, MULTIPLIER_MAX);
		drawCurve(gp, mPts, MULTIPLIER_COLOR, new BasicStroke(1.5f));
		for (int i = 0; i < mPts.length; i++) {
			int px = Math.round(mPts[i].x), py = Math.round(mPts[i].y);
			if (edit.isSelected(i)) {
				gp.setColor(SELECTED_COLOR);
				gp.fillRect(px - 4, py - 4, 9, 9);
			}
			gp.setColor(MULTIPLIER_COLOR);
			gp.drawRect(px - 3, py - 3, 6, 6);
		}
		// The value is shown only for a single selected point.
		if (edit.selBegin >= 0 && edit.selBegin == edit.selEnd) {
			int i = edit.selBegin;
			String s = String.format("%d.%02d", multiplier[i] / 100, multiplier[i] % 100);
			gp.setColor(text);
			gp.drawString(s, Math.round(mPts[i].x) + 6, Math.round(mPts[i].y) - 6);
		}

		// working point
		if (pointer.x > 0) {
			// A working point beyond the shown range is held at the right or top edge, not drawn
			// outside.
			float px = Math.min(xToPixel(pointer.x, plot, maxX), plot.x + plot.width);
			float py = Math.max(yToPixel(pointer.y, plot, maxKpa), plot.y);
			gp.setColor(text);
			gp.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 3f, 3f }, 0f));
			gp.drawLine(Math.round(px), plot.y, Math.round(px), plot.y + plot.height);
			gp.drawLine(plot.x, Math.round(py), plot.x + plot.width, Math.round(py));
			gp.setStroke(thick);
			gp.drawOval(Math.round(px) - 5, Math.round(py) - 5, 10, 10);
		}
		gp.dispose();
		g.dispose();
	}

	private static void drawCurve(Graphics2D pG, Point[] pPts, Color pColor, Stroke pStroke) {
		if (pPts.length == 0) {
			return;
		}
		Path2D.Float path = new Path2D.Float();
		path.moveTo(pPts[0].x, pPts[0].y);
		for (int i = 1; i < pPts.length; i++) {
			path.lineTo(pPts[i].x, pPts[i].y);
		}
		pG.setColor(pColor);
		pG.setStroke(pStroke);
		pG.draw(path);
		for (Point p : pPts) {
			pG.fillOval(Math.round(p.x) - 2, Math.round(p.y) - 2, 5, 5);
		}
	}

	private static int drawLegend(Graphics2D pG, FontMetrics pFm, int pX, int pY, Color pColor, String pText) {
		pG.setColor(pColor);
		pG.fillRect(pX, pY - 7, 12, 4);
		pG.drawString(pText, pX + 16, pY);
		// Returns the x where the next legend entry starts, 14 px after this text.
		return pX + 16 + pFm.stringWidth(pText) + 14;
	}
}
