/*
 * Recommends a gas nozzle diameter and compares live injection times. The engine power comes from
 * the combo box, and the cylinder count, gas pressure and fuel bit come from the ECU settings
 * variables. recommend re-runs whenever any of these changes and keeps the result in nozzleText.
 * save writes that text into the config.nozzles variable, and a listener on that variable decodes
 * and shows the stored bytes. A separate listener turns gas and petrol times into a percentage for
 * the indicator. The constructor only builds the widgets; mp stays null until bind, so recommend
 * and save can run only after bind.
 */
package eco2.dialogs;

import eco2.Const;
import eco2.InterfaceCustomBind;
import eco2.InterfaceValue;
import eco2.MainProgram;
import eco2.binder.ModelFactory;

import eg.components.GradientPanel;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.protocol.bind.BindMethodString;
import eg.sway.border.SwayBorders;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Selection of the gas injector nozzles: the diameter recommended for the engine power (entered
 * here), the cylinder count, the working gas pressure and the fuel (from the ECU settings), which
 * can be stored in the ECU's installation data (config.nozzles). The indicator checks the
 * nozzles on gas: the gas injection time in percent of the petrol time. Built on first use, so it
 * binds itself.
 */
public class NozzleDialog extends JDialog implements InterfaceCustomBind {

    /** Nozzle factors (mm per square root of kW per cylinder at 100 kPa), LPG and CNG. */
    private static final double LPG_FACTOR = 0.45;
    private static final double CNG_FACTOR = 0.72;
    /** Gas time in percent of the petrol time that suits the nozzles. */
    private static final int RATIO_LOW = 110;
    /**
     * The verdict compares strictly against both bounds, so 110 and 160 themselves still count as
     * OK.
     */
    private static final int RATIO_HIGH = 160;

    public GradientPanel gradientPanel;
    private JPanel jPanel1;
    private JLabel enginePowerLabel;
    private JComboBox<String> enginePowerComboBox;
    private JLabel enginePowerUnitLabel;
    private JLabel cylindersLabel;
    private JLabel cylindersValueLabel;
    private JLabel pressureLabel;
    private JLabel pressureValueLabel;
    private JLabel pressureUnitLabel;
    private JLabel fuelLabel;
    private JLabel fuelValueLabel;
    private JLabel nozzleLabel;
    private JLabel nozzleValueLabel;
    private JLabel ecuNozzlesLabel;
    private JLabel ecuNozzlesValueLabel;
    private JButton saveButton;
    private JLabel indicatorLabel;
    private NozzleIndicator nozzleIndicator;
    private JButton closeButton;

    /**
     * This is set by bind. Every listener and the save action read it, which is why nothing works
     * before bind.
     */
    private MainProgram mp;
    /**
     * recommend writes this and save writes it as-is. bind calls recommend, so the text is filled
     * before the save button gets its listener.
     */
    private String nozzleText = "";

    public NozzleDialog(JFrame pParent) {
        super(pParent, false);
        initComponents();
    }

    /**
     * The nozzle diameter (mm, to 0.1): it grows with the root of the gas flow per cylinder, which
     * follows the power, and falls with the root of the pressure's share of that flow.
     */
    static double nozzleDiameter(int pPowerKw, int pCylinders, int pPressureKpa, boolean pCng) {
        // A cylinder count below 1 is treated as 1, which avoids division by zero or by a negative
        // number. Example: LPG, 160 kW, 4 cylinders and 100 kPa give 40 per cylinder, a pressure
        // term of 1, 0.45 * sqrt(40) ≈ 2.846, and so 2.8 mm.
        double perCylinder = (double) pPowerKw / Math.max(1, pCylinders);
        // Pressures below 20 kPa are raised to 20, so the divisor is never below sqrt(0.2) and the
        // square root never sees a negative value.
        double pressure = Math.sqrt(Math.max(20, pPressureKpa) / 100.0);
        double d = (pCng ? CNG_FACTOR : LPG_FACTOR) * Math.sqrt(perCylinder / pressure);
        // Multiplying by 10, rounding and dividing by 10 keeps one decimal, for example 2.846 → 28
        // → 2.8.
        return Math.round(d * 10) / 10.0;
    }

    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;
        // The indicator is published through the controls, and the ratio listener below reaches it
        // only through that field.
        mp.ctrl.iface.nozzleSelectionIndicatorValue = nozzleIndicator;
        // The language lookup supplies the four indicator texts, and the English defaults apply
        // where it has no entry.
        nozzleIndicator.setTexts(mp.lang.getValue("nozzleTooLarge.value", "Too large"),
            mp.lang.getValue("nozzleOk.value", "OK"), mp.lang.getValue("nozzleTooSmall.value", "Too small"),
            mp.lang.getValue("nozzleNoData.value", "Only on gas"));

        // These bindings keep the three value labels in step with the ECU settings. The fuel label
        // picks one of two texts from the same fuelType bit that recommend reads as cng.
        new BindMethodString("setText", cylindersValueLabel, mp.mem.settings.cylNumbers).bindInt();
        new BindMethodString("setText", pressureValueLabel, mp.mem.settings.workGasPress).bindInt();
        new BindMethodString("setText", fuelValueLabel, mp.mem.settings.bitSettings1)
            .bindBit(Const.BitSettings1.fuelType, "CNG", "LPG");

        // The combo box's selected index is registered with configSettings under the key that
        // setComponentsStateKey also receives.
        mp.configSettings.addComboBoxIndex(enginePowerComboBox, "nozzleEnginePower");
        mp.configSettings.setComponentsStateKey("nozzleEnginePower");

        // One listener instance is shared by the cylinder and pressure variables; it ignores which
        // variable fired.
        VmListenerChange recommend = new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                recommend();
            }
        };
        mp.mem.settings.cylNumbers.addChangeListener(recommend);
        mp.mem.settings.workGasPress.addChangeListener(recommend);
        mp.mem.settings.bitSettings1.addChangeBitListener(Const.BitSettings1.fuelType, (v, b) -> recommend());
        // A new engine power choice recomputes the recommendation immediately.
        enginePowerComboBox.addActionListener(e -> recommend());
        // This first call fills the label and nozzleText from the current values, so neither shows
        // a stale value before any change arrives.
        recommend();

        mp.mem.config.nozzles.addChangeListener(new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                // The raw bytes of the installation data are turned into text by decodeText.
                ecuNozzlesValueLabel.setText(decodeText(pVar.getData()));
            }
        }, true);
        saveButton.addActionListener(e -> save());

        // gas time in percent of the petrol time, on gas only
        VmListenerChange ratio = new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                int petrol = mp.mem.readings.petrolTime1.getInt();
                boolean gas = mp.mem.readings.mode.getInt() == Const.Modes.gas;
                // Integer percentage, truncated: a gas time of 5200 against a petrol time of 4000
                // gives 5200 * 100 / 4000 = 130, which is OK. The value is -1 when the mode is not
                // gas or the petrol time is not positive, which also avoids dividing by zero.
                int value = (gas && petrol > 0) ? mp.mem.readings.gasTime1.getInt() * 100 / petrol : -1;
                if (mp.ctrl.iface.nozzleSelectionIndicatorValue != null) {
                    mp.ctrl.iface.nozzleSelectionIndicatorValue.setValue(value);
                }
            }
        };
        mp.mem.readings.gasTime1.addChangeListener(ratio);
        mp.mem.readings.petrolTime1.addChangeListener(ratio);
        mp.mem.readings.mode.addChangeListener(ratio, true);
    }

    private void recommend() {
        // The selected item's text is parsed as the kW number, so every combo item must be a plain
        // integer string.
        int power = Integer.parseInt(enginePowerComboBox.getSelectedItem().toString());
        int cylinders = mp.mem.settings.cylNumbers.getInt();
        int pressure = mp.mem.settings.workGasPress.getInt();
        boolean cng = mp.mem.settings.bitSettings1.getBit(Const.BitSettings1.fuelType);
        // Non-positive readings fall back to 4 cylinders and 100 kPa. Locale.ROOT keeps a dot as
        // the decimal separator whatever the default locale, which keeps the text plain ASCII for
        // the ECU.
        nozzleText = String.format(Locale.ROOT, "%.1f mm", nozzleDiameter(power, cylinders > 0 ? cylinders : 4,
            pressure > 0 ? pressure : 100, cng));
        nozzleValueLabel.setText(nozzleText);
    }

    /** Stores the recommended diameter in the installation data of the ECU. */
    private void save() {
        // Without a connection nothing is written. The user gets a warning titled with the short
        // program name.
        if (!mp.connectManager.getConnectState()) {
            JOptionPane.showMessageDialog(this, mp.lang.getValue("connectFirst.value", "Connect to the ECU first."),
                mp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
            return;
        }
        VmVariable nozzles = mp.mem.config.nozzles;
        // Arrays.copyOf fits the ASCII bytes to the variable's size. A shorter text is padded with
        // zeros, which decodeText treats as the end; for example, "2.8 mm" in 16 bytes leaves 10
        // zero bytes. A longer text is cut off with no terminating zero.
        nozzles.setData(Arrays.copyOf(nozzleText.getBytes(StandardCharsets.US_ASCII), nozzles.getSize()), true);
        nozzles.write();
    }

    /** The text up to the first 0 (or 0xFF of an erased memory). */
    private static String decodeText(byte[] pData) {
        // An empty array, or a 0 or 0xFF first byte, gives an empty string. Without a terminator,
        // the scan stops at the array's end. UTF-8 reads the ASCII text that save writes
        // unchanged.
        int n = 0;
        while (n < pData.length && pData[n] != 0 && pData[n] != (byte) 0xFF) {
            n++;
        }
        return new String(pData, 0, n, StandardCharsets.UTF_8);
    }

    private void initComponents() {
        gradientPanel = new GradientPanel();
        jPanel1 = new JPanel();
        enginePowerLabel = new JLabel();
        enginePowerComboBox = new JComboBox<>();
        enginePowerUnitLabel = new JLabel();
        cylindersLabel = new JLabel();
        cylindersValueLabel = new JLabel();
        pressureLabel = new JLabel();
        pressureValueLabel = new JLabel();
        pressureUnitLabel = new JLabel();
        fuelLabel = new JLabel();
        fuelValueLabel = new JLabel();
        nozzleLabel = new JLabel();
        nozzleValueLabel = new JLabel();
        ecuNozzlesLabel = new JLabel();
        ecuNozzlesValueLabel = new JLabel();
        saveButton = new JButton();
        indicatorLabel = new JLabel();
        nozzleIndicator = new NozzleIndicator();
        closeButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Nozzle selection");
        setName("nozzleDialog");
        // The dialog is not resizable, so its packed size is final.
        setResizable(false);

        gradientPanel.setLayout(new BorderLayout());

        jPanel1.setBorder(new SwayBorders.SecondaryRoundBorder());
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        enginePowerLabel.setText("Engine power");
        enginePowerLabel.setName("nozzleEnginePowerLabel");
        // item index = (kW - 20) / 5, stored in the preferences
        enginePowerComboBox.setModel(ModelFactory.makeComboBoxModel(20, 400, 5, 0));
        enginePowerComboBox.setName("nozzleEnginePowerComboBox");
        enginePowerUnitLabel.setText("[kW]");
        // Each row has three columns: the label, then the value, then the unit or button.
        addRow(0, enginePowerLabel, enginePowerComboBox, enginePowerUnitLabel);

        cylindersLabel.setText("Cylinders");
        cylindersLabel.setName("nozzleCylindersLabel");
        // the values come from the bindings
        cylindersValueLabel.setText("-");
        // A null unit leaves column 2 empty in that row.
        addRow(1, cylindersLabel, cylindersValueLabel, null);

        pressureLabel.setText("Working gas pressure");
        pressureLabel.setName("nozzlePressureLabel");
        pressureValueLabel.setText("-");
        pressureUnitLabel.setText("[kPa]");
        addRow(2, pressureLabel, pressureValueLabel, pressureUnitLabel);

        fuelLabel.setText("Fuel");
        fuelLabel.setName("nozzleFuelLabel");
        fuelValueLabel.setText("-");
        addRow(3, fuelLabel, fuelValueLabel, null);

        nozzleLabel.setText("Recommended nozzle diameter");
        nozzleLabel.setName("nozzleRecommendedLabel");
        nozzleValueLabel.setText("-");
        addRow(4, nozzleLabel, nozzleValueLabel, null);

        ecuNozzlesLabel.setText("Nozzles in the ECU");
        ecuNozzlesLabel.setName("nozzleEcuLabel");
        ecuNozzlesValueLabel.setText("-");
        saveButton.setText("Save to ECU");
        saveButton.setName("nozzleSaveButton");
        // The save button sits in the unit column next to the stored value.
        addRow(5, ecuNozzlesLabel, ecuNozzlesValueLabel, saveButton);

        indicatorLabel.setText("Nozzle check on gas (gas time in % of petrol time)");
        indicatorLabel.setName("nozzleIndicatorLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        // The indicator label spans all three columns.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(12, 15, 2, 15);
        jPanel1.add(indicatorLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 15, 5, 15);
        jPanel1.add(nozzleIndicator, gridBagConstraints);

        closeButton.setText("Close");
        closeButton.setName("nozzleCloseButton");
        // Close only disposes the window. The listeners added in bind stay registered on the
        // memory variables.
        closeButton.addActionListener(e -> dispose());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new Insets(10, 5, 10, 5);
        jPanel1.add(closeButton, gridBagConstraints);

        gradientPanel.add(jPanel1, BorderLayout.CENTER);
        getContentPane().add(gradientPanel, BorderLayout.CENTER);

        pack();
    }

    /**
     * The label takes the extra width through weightx 1.0. The value gets 20 pixels of internal
     * padding, and a unit is added only when it is not null.
     */
    private void addRow(int pRow, JLabel pLabel, Component pValue, Component pUnit) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 15, 4, 10);
        jPanel1.add(pLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.insets = new Insets(4, 5, 4, 5);
        jPanel1.add(pValue, gridBagConstraints);

        if (pUnit != null) {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = pRow;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            gridBagConstraints.insets = new Insets(4, 2, 4, 15);
            jPanel1.add(pUnit, gridBagConstraints);
        }
    }

    /**
     * A scale of 50..250 % with the suitable range (RATIO_LOW..RATIO_HIGH) in the middle and a
     * pointer at the value; -1 = no value (not on gas).
     */
    private static class NozzleIndicator extends JComponent implements InterfaceValue {

        /**
         * MIN and MAX are the percentages at the two ends of the scale.
         */
        private static final int MIN = 50, MAX = 250;
        /**
         * -1 draws the no-data text and no pointer.
         */
        private int value = -1;
        private String tooLarge = "Too large", ok = "OK", tooSmall = "Too small", noData = "Only on gas";

        NozzleIndicator() {
            setPreferredSize(new Dimension(300, 44));
        }

        void setTexts(String pTooLarge, String pOk, String pTooSmall, String pNoData) {
            tooLarge = pTooLarge;
            ok = pOk;
            tooSmall = pTooSmall;
            noData = pNoData;
            repaint();
        }

        @Override
        public void setValue(int pValue) {
            value = pValue;
            repaint();
        }

        @Override
        protected void paintComponent(Graphics pG) {
            Graphics2D g = (Graphics2D) pG.create();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            FontMetrics fm = g.getFontMetrics();
            // The bar is drawn between x = 1 and x = width - 1, which leaves a 1-pixel margin on
            // each side.
            int w = getWidth() - 2;
            int barH = 12;
            // Example with a width of 302: w = 300, low = 1 + 60 * 300 / 200 = 91 and high = 1 +
            // 110 * 300 / 200 = 166. The bands are orange from 1 to 91, green from 91 to 166, and
            // orange from 166 to 301.
            int low = x(RATIO_LOW, w);
            int high = x(RATIO_HIGH, w);
            Color warn = new Color(0xF1, 0x9D, 0x00);
            g.setColor(warn);
            g.fillRect(1, 1, low - 1, barH);
            // w - high + 1 makes the right orange band end at x = w + 1, the last pixel inside the
            // margin.
            g.fillRect(high, 1, w - high + 1, barH);
            g.setColor(new Color(0x00, 0xA0, 0x0A));
            g.fillRect(low, 1, high - low, barH);

            // The text baseline sits 4 pixels below the bar plus the font ascent, so the text
            // never overlaps the bar.
            int textY = barH + fm.getAscent() + 4;
            g.setColor(UIManager.getColor("Label.foreground"));
            String text;
            if (value < 0) {
                text = noData;
            } else {
                // Only the pointer is clamped to the scale, so a value of 300 draws at the right
                // end while the text still reads 300.
                int px = x(Math.max(MIN, Math.min(MAX, value)), w);
                // The triangle has its base just below the bar and its tip at y = 2, so it points
                // up into the bar.
                g.fillPolygon(new int[] {px - 5, px + 5, px}, new int[] {barH + 2, barH + 2, 2}, 3);
                // Below RATIO_LOW the verdict is the too-large text, above RATIO_HIGH the
                // too-small text, and anything between is OK.
                String verdict = value < RATIO_LOW ? tooLarge : (value > RATIO_HIGH ? tooSmall : ok);
                text = value + " %: " + verdict;
            }
            g.drawString(text, (getWidth() - fm.stringWidth(text)) / 2, textY);
            // Disposing the copy made by create keeps the antialiasing hint and colors out of the
            // caller's Graphics.
            g.dispose();
        }

        private static int x(int pValue, int pW) {
            // Integer mapping of a percentage onto the bar: MIN lands at x = 1 and MAX at x = pW +
            // 1, with truncating division in between.
            return 1 + (pValue - MIN) * pW / (MAX - MIN);
        }
    }
}
