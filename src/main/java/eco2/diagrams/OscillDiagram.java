package eco2.diagrams;

import eg.chart.Point;
import eg.misc.ConfigSettings;
import eg.plaf.subway.SwayLookAndFeel;
import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Oscilloscope: named plots of memory variables recorded against time (seconds from the start of
 * the recording). A plot takes a sample each time its memory was read (addData) while recording.
 * Writes to the monitored memories and changes of the zero variables are marked on the time axis.
 * Recordings are saved to and loaded from .osc text files (or a .zip holding one).
 */
public class OscillDiagram extends JComponent {

	/** Longest recording kept; older samples are dropped. */
	public static final float MAX_TIME = 3600.0f;

	/**
	 * Default colours, taken by plot order and repeating after eight plots.
	 */
	private static final Color[] PALETTE = { new Color(0xE52421), new Color(0x00A1DE), new Color(0x00CE0A),
			new Color(0xF19D00), new Color(0xB05FD0), new Color(0x00C8B4), new Color(0xE8E000), new Color(0xFF66A0) };
	private static final int LEFT = 52, RIGHT = 10, TOP = 18, BOTTOM = 22;

	/** Value range of plots: one per Const.OscAxix id. */
	public static class Axis {
		private String unit;
		private float begin;
		private float end;
		private int dot;

		Axis(String pUnit, float pBegin, float pEnd, int pDot) {
			setUnit(pUnit, pBegin, pEnd, pDot);
		}

		/** Unit name, range and decimals of the labels (e.g. after a unit change). */
		public void setUnit(String pUnit, float pBegin, float pEnd, int pDot) {
			unit = pUnit;
			dot = pDot;
			setRange(pBegin, pEnd);
		}

		void setRange(float pBegin, float pEnd) {
			begin = pBegin;
			// an empty range would divide by zero
			end = (pEnd == pBegin) ? pBegin + 1 : pEnd;
		}

		public String getUnit() {
			return unit;
		}

		String format(float pValue) {
			// dot is the number of decimals; 2 gives "3.14".
			return String.format(Locale.ROOT, "%." + dot + "f", pValue);
		}

		@Override
		public String toString() {
			return unit + " (" + format(begin) + " - " + format(end) + ")";
		}
	}

	private static class Plot {
		final String name;
		final Axis axis;
		final JCheckBox checkBox;
		final JLabel label;
		final VmVariable var;
		float scale;
		float offset;
		Color color;
		ArrayList<Point> points = new ArrayList<>();

		Plot(String pName, Axis pAxis, JCheckBox pCheckBox, JLabel pLabel, VmVariable pVar, float pScale, float pOffset) {
			name = pName;
			axis = pAxis;
			checkBox = pCheckBox;
			label = pLabel;
			var = pVar;
			scale = pScale;
			offset = pOffset;
		}

		float value() {
			return var.getInt() * scale + offset;
		}

		boolean isShown() {
			// A plot without a check box is always shown; a hidden check box hides its plot.
			return checkBox == null || (checkBox.isSelected() && checkBox.isVisible());
		}
	}

	private static class Marker {
		final float time;
		final String text;

		Marker(float pTime, String pText) {
			time = pTime;
			text = pText;
		}
	}

	/**
	 * The order must follow the Const.OscAxix ids; the last entry is also the fallback for an
	 * unknown id.
	 */
	private final Axis[] axes = {
		new Axis("rpm", 0, 8000, 0), // rpm
		new Axis("ms", 0, 30, 1), // ms
		new Axis("kPa", 0, 300, 0), // kPa_0_300
		new Axis("kPa", 0, 1000, 0), // kPa_0_1000
		new Axis("°C", 0, 100, 0), // C_0_100
		new Axis("°C", 0, 1000, 0), // C_0_1000
		new Axis("V", 0, 5, 2), // V_0_5
		new Axis("V", 0, 20, 1), // V_0_20
		new Axis("%", 0, 200, 0), // proc_0_200
		new Axis("%", -50, 50, 0), // proc_m50_50
		new Axis("°", 0, 360, 0), // deg
		new Axis("km/h", 0, 250, 0), // kmh
		new Axis("g/s", 0, 500, 0), // gs
		new Axis("g/s", 0, 100, 1), // gsu
		new Axis("mA", 0, 100, 0), // mA
		new Axis("Hz", 0, 1000, 0), // Hz
		new Axis("level", 0, 500, 0), // gasLevel
		new Axis("debug 1", -100, 100, 1), // debug_1
		new Axis("debug 2", -100, 100, 1), // debug_2
		new Axis("custom", 0, 10, 1) }; // custom

	private final Map<String, Plot> plots = new LinkedHashMap<>();
	private final List<Marker> markers = new ArrayList<>();
	private final Set<VmMemory> monitored = new LinkedHashSet<>();
	private ConfigSettings config;
	private boolean recording;
	private long startNanos;
	private float duration; // time of the last sample or marker
	/**
	 * Seconds shown; 0 shows the whole recording.
	 */
	private float range = 30; // seconds shown, 0 = all
	private float viewEnd; // right edge while stopped
	/**
	 * -1 means no cursor; every set cursor is above 0.
	 */
	private float cursorTime = -1;
	private Axis selectedAxis = axes[0];

	public OscillDiagram() {
		setOpaque(true);
		setPreferredSize(new Dimension(500, 300));
		setMinimumSize(new Dimension(200, 120));
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					setCursorTime(-1);
				} else {
					setCursorTime(xToTime(e.getX()));
				}
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					setCursorTime(xToTime(e.getX()));
				}
			}

			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				// pans the stopped recording by a tenth of the range
				if (!recording && range > 0) {
					// Clamped to range..duration, so the view never starts before 0 s or ends
					// after the last sample.
					viewEnd = Math.max(range, Math.min(duration, viewEnd + e.getWheelRotation() * range / 10));
					repaint();
				}
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addMouseWheelListener(mouse);
	}

	/** Source of the plot colours (keys "oscColor.<plot name>"). */
	public void setConfigSettings(ConfigSettings pConfig) {
		config = pConfig;
		for (Plot p : plots.values()) {
			applyColor(p, colorOf(p.name, p.color));
		}
	}

	/** The value axis of a Const.OscAxix id. */
	public Axis getAxisUnits(int pAxisId) {
		// An id outside the array gives the last axis.
		return axes[pAxisId >= 0 && pAxisId < axes.length ? pAxisId : axes.length - 1];
	}

	/** Axes in Const.OscAxix order. */
	public Axis[] getAxes() {
		// The array is copied but the Axis objects are shared, so setUnit on a returned axis
		// changes the drawing.
		return axes.clone();
	}

	/** The axis whose scale is drawn on the left. */
	public void setSelectedAxis(Axis pAxis) {
		selectedAxis = pAxis;
		repaint();
	}

	/** Seconds shown; 0 shows the whole recording. */
	public void setTimeRange(float pSeconds) {
		range = Math.max(0, pSeconds);
		// The view jumps back to the end of the recording.
		viewEnd = duration;
		repaint();
	}

	/**
	 * A plot of pVar * pScale + pOffset on pAxis. The check box shows or hides it, the label takes
	 * its colour and, while the cursor is set, the value under the cursor.
	 */
	public void addPlot(String pName, Axis pAxis, JCheckBox pCheckBox, JLabel pLabel, VmVariable pVar, float pScale, float pOffset) {
		if (pVar == null) {
			return;
		}
		Plot p = new Plot(pName, pAxis, pCheckBox, pLabel, pVar, pScale, pOffset);
		// The same name replaces the earlier plot; its colour index still counts from the map
		// size.
		plots.put(pName, p);
		applyColor(p, colorOf(pName, PALETTE[(plots.size() - 1) % PALETTE.length]));
		if (pCheckBox != null) {
			pCheckBox.addItemListener(e -> repaint());
		}
	}

	public void setPlotScaling(String pName, float pScale, float pOffset) {
		Plot p = plots.get(pName);
		if (p != null) {
			p.scale = pScale;
			p.offset = pOffset;
		}
	}

	/** Range of the axis that the plot is drawn on. */
	public void setAxisRange(String pName, float pBegin, float pEnd) {
		Plot p = plots.get(pName);
		if (p != null) {
			p.axis.setRange(pBegin, pEnd);
			repaint();
		}
	}

	/** The current value of a plot's variable, scaled; NaN for an unknown plot. */
	public float getPlotValue(String pName) {
		Plot p = plots.get(pName);
		return p == null ? Float.NaN : p.value();
	}

	/** The recorded samples of a plot (x time in s, y value); empty for an unknown plot. */
	public Point[] getPlotPoints(String pName) {
		Plot p = plots.get(pName);
		return p == null ? new Point[0] : p.points.toArray(new Point[p.points.size()]);
	}

	/** Time of the cursor in s; -1 (not positive) when none is set. */
	public float getCursorTime() {
		return cursorTime;
	}

	/** Marks every change of pVar while recording. */
	public void addZeroVar(VmVariable pVar) {
		if (pVar == null) {
			return;
		}
		// The listener stays registered; it adds marks only while recording.
		pVar.addChangeListener(v -> {
			if (recording) {
				addMarker(now(), v.getName() + "=" + v.getInt());
			}
		});
	}

	/** Marks the writes to pMemory while recording. */
	public void addMemoryWriteMonitor(VmMemory pMemory) {
		// Set.add gives false for a memory already monitored, so each memory gets one monitor.
		if (pMemory == null || !monitored.add(pMemory)) {
			return;
		}
		// writes are told on the sending thread
		pMemory.addMonitor((mem, write, off, len) -> {
			if (write) {
				// Moves the marker onto the Swing event thread; recording is checked there, when
				// the marker is added.
				SwingUtilities.invokeLater(() -> {
					if (recording) {
						addMarker(now(), mem.getName());
					}
				});
			}
		});
	}

	/** After a read of pMemory: one sample of each plot whose variable lies in it, while recording. */
	public void addData(VmMemory pMemory) {
		if (!recording || pMemory == null) {
			return;
		}
		float t = now();
		int begin = pMemory.getAddress();
		int end = begin + pMemory.getSize();
		boolean added = false;
		for (Plot p : plots.values()) {
			int a = p.var.getAddress();
			// Only variables whose address lies in [begin, end) of the read memory get a sample.
			if (a >= begin && a < end) {
				p.points.add(new Point(t, p.value()));
				added = true;
				if (p.points.size() > 1 && t - p.points.get(0).x > MAX_TIME) {
					// Trimming keeps the last 90 % of MAX_TIME (3240 s), so it runs about once
					// every 360 s and not on every sample.
					dropBefore(p.points, t - MAX_TIME * 0.9f);
				}
			}
		}
		if (added) {
			// Only a sample moves duration and the view end; markers do not.
			duration = t;
			viewEnd = t;
			repaint();
		}
	}

	/** Clears the plots and starts a new recording at time 0. */
	public void startRecording() {
		for (Plot p : plots.values()) {
			p.points = new ArrayList<>();
		}
		markers.clear();
		duration = 0;
		viewEnd = 0;
		// now() counts from this instant.
		startNanos = System.nanoTime();
		recording = true;
		// Also resets the labels and repaints.
		setCursorTime(-1);
	}

	public void stopRecording() {
		recording = false;
		viewEnd = duration;
		repaint();
	}

	public boolean isRecording() {
		return recording;
	}

	/** No sample in any plot. */
	public boolean isEmpty() {
		for (Plot p : plots.values()) {
			if (!p.points.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes the plots and marks as text: the header, "version=", then "plot.<name>=t:y;t:y..."
	 * and "marker=t:text" lines. A name ending in .zip gets a zip holding the text.
	 */
	public void save(File pFile, String pHeader, String pVersion) throws IOException {
		try (OutputStream os = new FileOutputStream(pFile)) {
			if (isZip(pFile)) {
				ZipOutputStream zos = new ZipOutputStream(os);
				// The entry is named after the file: "rec.ZIP" holds "rec.osc".
				zos.putNextEntry(new ZipEntry(pFile.getName().replaceFirst("(?i)\\.zip$", "") + ".osc"));
				write(zos, pHeader, pVersion);
				zos.closeEntry();
				// finish() writes the end of the zip; the file stream itself is closed by the try
				// block.
				zos.finish();
			} else {
				write(os, pHeader, pVersion);
			}
		}
	}

	private void write(OutputStream pOs, String pHeader, String pVersion) throws IOException {
		// The writer is flushed, not closed, so the zip entry is still open for closeEntry
		// afterwards.
		BufferedWriter w = new BufferedWriter(new OutputStreamWriter(pOs, StandardCharsets.UTF_8));
		w.write(pHeader + "\nversion=" + pVersion + "\n");
		for (Plot p : plots.values()) {
			StringBuilder sb = new StringBuilder("plot.").append(p.name).append('=');
			for (int i = 0; i < p.points.size(); i++) {
				Point pt = p.points.get(i);
				// Float.toString reads back to the same float
				sb.append(i > 0 ? ";" : "").append(pt.x).append(':').append(pt.y);
			}
			w.write(sb.append('\n').toString());
		}
		for (Marker m : markers) {
			// Line breaks in the text become spaces, so each marker stays on one line; load splits
			// at the first ':', so a ':' inside the text survives.
			w.write("marker=" + m.time + ":" + m.text.replaceAll("[\\r\\n]", " ") + "\n");
		}
		w.flush();
	}

	/**
	 * Replaces the recording (and stops it) with a file written by save. Plots the file does not
	 * name end up empty; names of plots that do not exist here are skipped. An IOException if the
	 * file cannot be read or has another header.
	 */
	public void load(File pFile, String pHeader) throws IOException {
		Map<String, ArrayList<Point>> data = new LinkedHashMap<>();
		List<Marker> marks = new ArrayList<>();
		try (InputStream is = new FileInputStream(pFile)) {
			InputStream in = is;
			if (isZip(pFile)) {
				ZipInputStream zis = new ZipInputStream(is);
				// Only the first zip entry is read.
				if (zis.getNextEntry() == null) {
					throw new IOException("empty zip file: " + pFile.getName());
				}
				in = zis;
			}
			BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line = r.readLine();
			// The header must match exactly, as save wrote it.
			if (line == null || !line.equals(pHeader)) {
				throw new IOException("not an oscilloscope file: " + pFile.getName());
			}
			try {
				while ((line = r.readLine()) != null) {
					if (line.startsWith("plot.") && line.indexOf('=') > 0) {
						int eq = line.indexOf('=');
						ArrayList<Point> pts = new ArrayList<>();
						String values = line.substring(eq + 1);
						if (!values.isEmpty()) {
							for (String s : values.split(";")) {
								int c = s.indexOf(':');
								// A sample without ':' or with a bad number throws a
								// RuntimeException, which is reported below as a damaged file.
								pts.add(new Point(Float.parseFloat(s.substring(0, c)), Float.parseFloat(s.substring(c + 1))));
							}
						}
						// The plot name is the text between "plot." and the first '='.
						data.put(line.substring(5, eq), pts);
					} else if (line.startsWith("marker=")) {
						String s = line.substring(7);
						int c = s.indexOf(':');
						marks.add(new Marker(Float.parseFloat(s.substring(0, c)), s.substring(c + 1)));
					}
				}
			} catch (RuntimeException e) {
				// Parse errors become IOException so callers handle a single exception type.
				throw new IOException("damaged oscilloscope file: " + pFile.getName(), e);
			}
		}
		// State is replaced only after the whole file is parsed, so a failed load leaves the
		// current recording untouched.
		recording = false;
		duration = 0;
		for (Plot p : plots.values()) {
			ArrayList<Point> pts = data.get(p.name);
			p.points = (pts == null) ? new ArrayList<>() : pts;
			if (!p.points.isEmpty()) {
				// duration is the latest last-sample time over all plots; markers do not extend
				// it.
				duration = Math.max(duration, p.points.get(p.points.size() - 1).x);
			}
		}
		markers.clear();
		markers.addAll(marks);
		viewEnd = duration;
		setCursorTime(-1);
	}

	private static boolean isZip(File pFile) {
		return pFile.getName().toLowerCase(Locale.ROOT).endsWith(".zip");
	}

	private static void dropBefore(ArrayList<Point> pPoints, float pTime) {
		int n = 0;
		// Assumes points in time order, as addData appends them.
		while (n < pPoints.size() && pPoints.get(n).x < pTime) {
			n++;
		}
		pPoints.subList(0, n).clear();
	}

	private float now() {
		return (System.nanoTime() - startNanos) / 1e9f;
	}

	private void addMarker(float pTime, String pText) {
		// one mark for a burst of writes (a settings write also stamps the config)
		int last = markers.size() - 1;
		// A mark less than 0.5 s after the previous one joins it and keeps its time: writes at 2.0
		// s and 2.3 s give one mark at 2.0 s, and a repeated text is not added twice.
		if (last >= 0 && pTime - markers.get(last).time < 0.5f) {
			Marker m = markers.get(last);
			if (!Arrays.asList(m.text.split(", ")).contains(pText)) {
				markers.set(last, new Marker(m.time, m.text + ", " + pText));
			}
		} else {
			markers.add(new Marker(pTime, pText));
		}
		repaint();
	}

	private Color colorOf(String pName, Color pDefault) {
		if (config != null) {
			try {
				String v = config.getValue("oscColor." + pName);
				if (v != null) {
					// Color.decode takes forms such as "#E52421" or "0xE52421"; a bad value throws
					// NumberFormatException, which is caught below.
					return Color.decode(v);
				}
			} catch (RuntimeException e) {
				// no such key or no colour: keep the default
			}
		}
		return pDefault;
	}

	private void applyColor(Plot pPlot, Color pColor) {
		pPlot.color = pColor;
		if (pPlot.checkBox != null) {
			pPlot.checkBox.setForeground(pColor);
		}
		if (pPlot.label != null) {
			pPlot.label.setForeground(pColor);
		}
		repaint();
	}

	private void setCursorTime(float pTime) {
		cursorTime = pTime;
		for (Plot p : plots.values()) {
			// With a cursor the label shows the value under it; without one it shows the current
			// value, but only for a plot that has samples.
			if (p.label != null && (pTime > 0 || !p.points.isEmpty())) {
				float v = pTime > 0 ? valueAt(p.points, pTime) : p.value();
				if (!Float.isNaN(v)) {
					p.label.setText(p.axis.format(v));
				}
			}
		}
		repaint();
	}

	private static float valueAt(List<Point> pPoints, float pTime) {
		Point prev = null;
		for (Point pt : pPoints) {
			if (pt.x >= pTime) {
				// Before the first sample, or at samples with equal times, the sample's own value
				// is used; otherwise the value is interpolated: (1 s, 10) and (3 s, 20) give 15 at
				// 2 s.
				if (prev == null || pt.x == prev.x) {
					return pt.y;
				}
				return prev.y + (pt.y - prev.y) * (pTime - prev.x) / (pt.x - prev.x);
			}
			prev = pt;
		}
		// After the last sample its value holds; with no samples the result is NaN and the label
		// is left unchanged.
		return prev == null ? Float.NaN : prev.y;
	}

	private float viewBegin() {
		return range > 0 ? viewRight() - range : 0;
	}

	private float viewRight() {
		if (range <= 0) {
			// At least 1 s, so the time scale never has zero width.
			return Math.max(duration, 1);
		}
		// At least range, so the view never starts before 0 s; while recording it follows the
		// newest sample.
		return Math.max(recording ? duration : viewEnd, range);
	}

	private float xToTime(int pX) {
		int w = Math.max(1, getWidth() - LEFT - RIGHT);
		float t0 = viewBegin();
		float t = t0 + (viewRight() - t0) * (pX - LEFT) / w;
		// Held at 0.001 s or more, so a click left of the plot still sets a cursor rather than the
		// "none" value.
		return Math.max(t, 0.001f);
	}

	@Override
	protected void paintComponent(Graphics pG) {
		Graphics2D g = (Graphics2D) pG.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int w = getWidth() - LEFT - RIGHT;
		int h = getHeight() - TOP - BOTTOM;
		g.setColor(SwayLookAndFeel.getChartControlDarker());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (w < 10 || h < 10) {
			g.dispose();
			return;
		}
		float t0 = viewBegin();
		float t1 = viewRight();
		FontMetrics fm = g.getFontMetrics();
		Color text = SwayLookAndFeel.getSecondaryText();

		// grid, value scale of the selected axis and time scale
		for (int i = 0; i <= 10; i++) {
			int y = TOP + h - h * i / 10;
			int x = LEFT + w * i / 10;
			g.setColor(SwayLookAndFeel.getChartControlDark());
			g.drawLine(LEFT, y, LEFT + w, y);
			g.drawLine(x, TOP, x, TOP + h);
			g.setColor(text);
			String v = selectedAxis.format(selectedAxis.begin + (selectedAxis.end - selectedAxis.begin) * i / 10);
			g.drawString(v, LEFT - 4 - fm.stringWidth(v), y + fm.getAscent() / 2 - 1);
			if (i % 2 == 0) {
				String s = String.format(Locale.ROOT, "%.1f s", t0 + (t1 - t0) * i / 10);
				g.drawString(s, Math.min(x - fm.stringWidth(s) / 2, getWidth() - fm.stringWidth(s) - 1), TOP + h + fm.getAscent() + 3);
			}
		}
		g.setColor(text);
		g.drawString(selectedAxis.unit, 2, fm.getAscent() + 1);

		Stroke normal = g.getStroke();
		// One pixel larger, so the right and bottom grid lines are not clipped.
		g.clipRect(LEFT, TOP, w + 1, h + 1);
		// marks of writes and zero variables
		g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4, new float[] { 3, 3 }, 0));
		for (Marker m : markers) {
			if (m.time >= t0 && m.time <= t1) {
				int x = LEFT + Math.round(w * (m.time - t0) / (t1 - t0));
				g.setColor(SwayLookAndFeel.getInactiveText());
				g.drawLine(x, TOP, x, TOP + h);
				g.drawString(m.text, x + 2, TOP + h - 2);
			}
		}
		g.setStroke(new BasicStroke(1.5f));
		for (Plot p : plots.values()) {
			if (!p.isShown() || p.points.isEmpty()) {
				continue;
			}
			g.setColor(p.color);
			int px = 0, py = 0;
			boolean first = true;
			float span = p.axis.end - p.axis.begin;
			for (int i = 0; i < p.points.size(); i++) {
				Point pt = p.points.get(i);
				// the samples around the view join to its edges
				if (pt.x < t0 && i + 1 < p.points.size() && p.points.get(i + 1).x < t0) {
					continue;
				}
				int x = LEFT + Math.round(w * (pt.x - t0) / (t1 - t0));
				// Values outside the axis are held just past its edges (-5 %..105 %), so they are
				// visible as out of range.
				float n = Math.max(-0.05f, Math.min(1.05f, (pt.y - p.axis.begin) / span));
				int y = TOP + h - Math.round(h * n);
				if (!first) {
					g.drawLine(px, py, x, y);
				}
				first = false;
				px = x;
				py = y;
				// Stops after the first sample past t1, which carries the line to the right edge.
				if (pt.x > t1) {
					break;
				}
			}
		}
		g.setStroke(normal);
		if (cursorTime > 0 && cursorTime >= t0 && cursorTime <= t1) {
			int x = LEFT + Math.round(w * (cursorTime - t0) / (t1 - t0));
			g.setColor(SwayLookAndFeel.getPrimaryText());
			g.drawLine(x, TOP, x, TOP + h);
			String s = String.format(Locale.ROOT, "%.2f s", cursorTime);
			g.drawString(s, Math.min(x + 3, LEFT + w - fm.stringWidth(s)), TOP + fm.getAscent());
		}
		g.dispose();
	}
}
