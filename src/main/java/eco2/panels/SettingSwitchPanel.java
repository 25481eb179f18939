/*
 * Builds a four-row settings box for the changeover switch: switch type, brightness with a percent
 * unit, buzzer frequency with a hertz unit, and a colour row made of a swatch and a chooser
 * button. The constructor lays everything out once through initComponents. Afterwards, setControls
 * hands the three combo boxes, the button and the panel itself to the shared Controls holder,
 * which is how other code reaches them. The only state this class changes later is the swatch
 * background, which setSwitchColor repaints from a packed RGB integer.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.InterfaceSwitchColor;
import eco2.binder.ModelFactory;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Gas tab: the changeover switch (type, brightness, buzzer, colour of the RGB switch). SettingsBind
 * (switchType) binds the combos and the colour button and shows the stored colour through
 * setSwitchColor. The frame ties the panel to the RGB switch feature.
 */
public class SettingSwitchPanel extends JPanel implements InterfaceControls, InterfaceSwitchColor {

    /**
     * initComponents assigns every child field here, so all of them are non-null before
     * setControls or setSwitchColor can be called on the instance.
     */
    public SettingSwitchPanel() {
        initComponents();
    }

    /**
     * Stores references, not new components, into ctrl's comboBox, button and iface groups, so
     * anything attached through ctrl acts on the very components shown here. ctrl and those three
     * groups must be non-null. A second call writes the same components into the same slots again.
     */
    @Override
    public void setControls(Controls ctrl) {
        ctrl.comboBox.switchType = switchTypeComboBox;
        ctrl.comboBox.rgbSwitchBrightness = rgbSwitchBrightnessComboBox;
        ctrl.comboBox.rgbSwitchBuzzerFrequency = rgbSwitchBuzzerFrequencyComboBox;
        ctrl.button.rgbSwitchColor = rgbSwitchColorButton;
        // Registers the panel itself as the colour display, so code holding ctrl can push a colour
        // through setSwitchColor without depending on this class.
        ctrl.iface.settingSwitchColorControl = this;
    }

    /** Shows the colour (0xRRGGBB) in the swatch beside the colour button. */
    @Override
    public void setSwitchColor(int pRgb) {
        // The mask keeps only the low 24 bits, and Color(int) builds an opaque colour from them.
        // For example, 0xFF00FF00 becomes 0x00FF00, pure green, and a negative argument is reduced
        // the same way. The change is visible only because initComponents made the swatch opaque.
        colorSwatch.setBackground(new Color(pRgb & 0xFFFFFF));
    }

    private void initComponents() {

        // Every component is created before any is configured or added, so no add call below meets
        // a null field.
        switchTypeLabel = new JLabel();
        switchTypeComboBox = new JComboBox<>();
        rgbSwitchBrightnessLabel = new JLabel();
        rgbSwitchBrightnessComboBox = new JComboBox<>();
        percentLabel = new JLabel();
        rgbSwitchBuzzerFrequencyLabel = new JLabel();
        rgbSwitchBuzzerFrequencyComboBox = new JComboBox<>();
        hzLabel = new JLabel();
        rgbSwitchColorLabel = new JLabel();
        rgbSwitchColorButton = new JButton();
        colorSwatch = new JLabel();

        setBorder(new SecondaryTitledBorder("Changeover switch"));
        // The frame gives this panel no name, so it names itself for the language file.
        setName("settingSwitchPanel");
        // Column 0 holds the captions and, with weightx 1.0, takes all spare width. Columns 1 and
        // 2 hold the inputs, and column 3 holds the unit labels. Rows 0 to 3 follow the order of
        // the add calls.
        setLayout(new GridBagLayout());

        switchTypeLabel.setText("Switch type");
        switchTypeLabel.setName("switchTypeLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(switchTypeLabel, gridBagConstraints);

        // Index = switchType; SettingsBind presets type 1 (RGB).
        switchTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Standard", "RGB"}));
        switchTypeComboBox.setName("switchTypeComboBox");
        switchTypeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Spanning columns 1 and 2 lines this combo up with row 3, where the swatch and the button
        // occupy those two columns separately. The brightness and buzzer combos below span the
        // same way.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(switchTypeComboBox, gridBagConstraints);

        rgbSwitchBrightnessLabel.setText("Brightness");
        rgbSwitchBrightnessLabel.setName("rgbSwitchBrightnessLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(rgbSwitchBrightnessLabel, gridBagConstraints);

        // Index = switchBrightness, in steps of 10 %.
        rgbSwitchBrightnessComboBox.setModel(ModelFactory.makeComboBoxModel(0, 100, 10, 0));
        rgbSwitchBrightnessComboBox.setName("rgbSwitchBrightnessComboBox");
        rgbSwitchBrightnessComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(rgbSwitchBrightnessComboBox, gridBagConstraints);

        // Unit labels get no name, unlike the captions and combos, and no fill, so they keep their
        // text width at the line start of column 3.
        percentLabel.setText("[%]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(percentLabel, gridBagConstraints);

        rgbSwitchBuzzerFrequencyLabel.setText("Buzzer frequency");
        rgbSwitchBuzzerFrequencyLabel.setName("rgbSwitchBuzzerFrequencyLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(rgbSwitchBuzzerFrequencyLabel, gridBagConstraints);

        // The items are the frequencies themselves (bindValue).
        rgbSwitchBuzzerFrequencyComboBox.setModel(ModelFactory.makeComboBoxModel(1000, 5000, 100, 0));
        rgbSwitchBuzzerFrequencyComboBox.setName("rgbSwitchBuzzerFrequencyComboBox");
        rgbSwitchBuzzerFrequencyComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(rgbSwitchBuzzerFrequencyComboBox, gridBagConstraints);

        hzLabel.setText("[Hz]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(hzLabel, gridBagConstraints);

        rgbSwitchColorLabel.setText("Switch colour");
        rgbSwitchColorLabel.setName("rgbSwitchColorLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(rgbSwitchColorLabel, gridBagConstraints);

        // The stored colour, set by setSwitchColor.
        colorSwatch.setOpaque(true);
        // A JLabel is non-opaque by default, which is why the setOpaque(true) above is needed for
        // any background to paint. Black stands until the first setSwitchColor call.
        colorSwatch.setBackground(Color.BLACK);
        colorSwatch.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        // Without text the label would shrink to just its border, so the fixed preferred size
        // gives the swatch a visible 24 by 16 area. With no fill it keeps that size, centred in
        // column 1.
        colorSwatch.setPreferredSize(new Dimension(24, 16));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(colorSwatch, gridBagConstraints);

        rgbSwitchColorButton.setText("Choose...");
        rgbSwitchColorButton.setName("rgbSwitchColorButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        // The fill stretches the button across column 2, whose width is also set by the combos
        // above that span into it.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(rgbSwitchColorButton, gridBagConstraints);
    }

    /**
     * Fields are assigned only in initComponents, and colorSwatch is the one whose appearance
     * changes afterwards.
     */
    private JLabel colorSwatch;
    private JLabel hzLabel;
    private JLabel percentLabel;
    private JComboBox<String> rgbSwitchBrightnessComboBox;
    private JLabel rgbSwitchBrightnessLabel;
    private JComboBox<String> rgbSwitchBuzzerFrequencyComboBox;
    private JLabel rgbSwitchBuzzerFrequencyLabel;
    private JButton rgbSwitchColorButton;
    private JLabel rgbSwitchColorLabel;
    private JComboBox<String> switchTypeComboBox;
    private JLabel switchTypeLabel;
}
