/*
 * Builds the OBD settings tab as a Swing panel and passes its controls to a shared Controls
 * object. The constructor runs initComponents, which creates every field and lays it out with
 * GridBagLayout: connection, fuel trim correction and cylinder banks are stacked in the left
 * column, and a scrolled column of parameter check boxes fills the right. The static helpers
 * caption and addRow build the labelled rows inside each box. setControls only copies field
 * references into Controls and registers some components with visibleFeatures, so it has to run
 * after the constructor, when every field is already set.
 */
package eco2.face.ssangyong;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.binder.ModelFactory;
import eco2.controls.Controls;
import eco2.panels.obd.EcuObdReadingsPanel;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Settings of the gas ECU's own OBD link (obdSettings): the connection and its protocol, the fuel
 * trim correction per bank, the bank of each cylinder and the values read from the car.
 */
public class TttEcuObdSettingsPanel extends JPanel implements InterfaceControls {

  /**
   * Number of cylinder bank combo boxes, and so the length of the array passed as obdCylBank. The
   * banks loop puts four per column, so 8 gives two columns of four.
   */
  private static final int CYLINDERS = 8;

  private JComboBox<String> connectionComboBox;
  private JComboBox<String> protocolComboBox;
  private JComboBox<String> addressingComboBox;
  private JLabel addressingLabel;
  private JLabel statusConnectedLabel;
  private JLabel statusInitializingLabel;
  private JLabel statusInitializedLabel;
  private JLabel statusDisconnectedLabel;
  private JButton findProtocolButton;
  private JButton findEcuButton;
  private JButton wizardButton;
  private JComboBox<String> correctionComboBox;
  private JComboBox<String> correctionTypeComboBox;
  private JComboBox<String> correctionSpeedComboBox;
  private JLabel correctionSpeedLabel;
  private JComboBox<String> idleRpmComboBox;
  private JComboBox<String> maxCorrection1ComboBox;
  private JComboBox<String> maxCorrection2ComboBox;
  private JComboBox<String> maxCorrectionIdle1ComboBox;
  private JComboBox<String> maxCorrectionIdle2ComboBox;
  private JComboBox<String> neutralPoint1ComboBox;
  private JComboBox<String> neutralPoint2ComboBox;
  private JComboBox<String> neutralPointIdle1ComboBox;
  private JComboBox<String> neutralPointIdle2ComboBox;
  private JButton clearPetrolMapButton;
  private JPanel banksPanel;
  /**
   * A raw array because Java cannot create a generic array; each element is a JComboBox<String>
   * made in the banks loop.
   */
  private JComboBox[] cylBankComboBoxes;
  /**
   * One box per entry of EcuObdReadingsPanel.PID_NAMES, in the same order: box i takes
   * PID_NAMES[i] as its text and "obdPid" + i + "CheckBox" as its name.
   */
  private JCheckBox[] parameterCheckBoxes;

  public TttEcuObdSettingsPanel() {
    initComponents();
  }

  @Override
  public void setControls(Controls ctrl) {
    // Each assignment hands over this panel's own instance, and the two arrays are handed over as
    // the same array objects, so Controls reaches exactly the components laid out here.
    ctrl.comboBox.obdConnectionOnOff = connectionComboBox;
    ctrl.comboBox.obdProtocolType = protocolComboBox;
    ctrl.comboBox.obdAddressingType = addressingComboBox;
    ctrl.comboBox.obdCorrectionOnOff = correctionComboBox;
    ctrl.comboBox.obdCorrectionType = correctionTypeComboBox;
    ctrl.comboBox.obdCorrectionSpeed = correctionSpeedComboBox;
    ctrl.comboBox.obdIdleRpm = idleRpmComboBox;
    ctrl.comboBox.obdMaxCorrection1 = maxCorrection1ComboBox;
    ctrl.comboBox.obdMaxCorrection2 = maxCorrection2ComboBox;
    ctrl.comboBox.obdMaxCorrectionIdle1 = maxCorrectionIdle1ComboBox;
    ctrl.comboBox.obdMaxCorrectionIdle2 = maxCorrectionIdle2ComboBox;
    ctrl.comboBox.obdNeutralPoint1 = neutralPoint1ComboBox;
    ctrl.comboBox.obdNeutralPoint2 = neutralPoint2ComboBox;
    ctrl.comboBox.obdNeutralPointIdle1 = neutralPointIdle1ComboBox;
    ctrl.comboBox.obdNeutralPointIdle2 = neutralPointIdle2ComboBox;
    ctrl.comboBox.obdCylBank = cylBankComboBoxes;
    ctrl.label.obdStatusConnected = statusConnectedLabel;
    ctrl.label.obdStatusInitializing = statusInitializingLabel;
    ctrl.label.obdStatusInitialized = statusInitializedLabel;
    ctrl.label.obdStatusDisconnected = statusDisconnectedLabel;
    ctrl.button.obdFindProtocol = findProtocolButton;
    ctrl.button.obdFindEcu = findEcuButton;
    ctrl.button.obdWizard = wizardButton;
    ctrl.button.obdClearPetrolMap = clearPetrolMapButton;
    ctrl.checkBox.obdParameters = parameterCheckBoxes;
    // Each label is registered with the same feature bit as its combo box, so the caption and its
    // control are tied to one bit together. The banks box is registered as a whole rather than per
    // combo box.
    ctrl.visibleFeatures.addCmp(addressingLabel, Const.BitFeatures.obdAddressTypeStatus, true);
    ctrl.visibleFeatures.addCmp(addressingComboBox, Const.BitFeatures.obdAddressTypeStatus, true);
    ctrl.visibleFeatures.addCmp(correctionSpeedLabel, Const.BitFeatures.correctionSpeed, true);
    ctrl.visibleFeatures.addCmp(correctionSpeedComboBox, Const.BitFeatures.correctionSpeed, true);
    ctrl.visibleFeatures.addCmp(banksPanel, Const.BitFeatures.obdBankCorrect, true);
  }

  /**
   * Every field is created before any layout code, because addRow and the loops add these objects
   * to panels and setControls expects none of them to be null.
   */
  private void initComponents() {
    GridBagConstraints gridBagConstraints;

    JPanel connectionPanel = new JPanel();
    JPanel correctionPanel = new JPanel();
    JPanel parametersPanel = new JPanel();
    connectionComboBox = new JComboBox<>();
    protocolComboBox = new JComboBox<>();
    addressingComboBox = new JComboBox<>();
    addressingLabel = new JLabel();
    statusConnectedLabel = new JLabel();
    statusInitializingLabel = new JLabel();
    statusInitializedLabel = new JLabel();
    statusDisconnectedLabel = new JLabel();
    findProtocolButton = new JButton();
    findEcuButton = new JButton();
    wizardButton = new JButton();
    correctionComboBox = new JComboBox<>();
    correctionTypeComboBox = new JComboBox<>();
    correctionSpeedComboBox = new JComboBox<>();
    correctionSpeedLabel = new JLabel();
    idleRpmComboBox = new JComboBox<>();
    maxCorrection1ComboBox = new JComboBox<>();
    maxCorrection2ComboBox = new JComboBox<>();
    maxCorrectionIdle1ComboBox = new JComboBox<>();
    maxCorrectionIdle2ComboBox = new JComboBox<>();
    neutralPoint1ComboBox = new JComboBox<>();
    neutralPoint2ComboBox = new JComboBox<>();
    neutralPointIdle1ComboBox = new JComboBox<>();
    neutralPointIdle2ComboBox = new JComboBox<>();
    clearPetrolMapButton = new JButton();
    banksPanel = new JPanel();
    cylBankComboBoxes = new JComboBox[CYLINDERS];
    // The size comes from PID_NAMES, so adding a name there adds a check box here without other
    // changes.
    parameterCheckBoxes = new JCheckBox[EcuObdReadingsPanel.PID_NAMES.length];

    setName("tttEcuObdSettingsPanel");
    setOpaque(false);
    setLayout(new GridBagLayout());

    // connection
    connectionPanel.setBorder(new SecondaryTitledBorder("Connection"));
    connectionPanel.setName("obdConnectionPanel");
    connectionPanel.setOpaque(false);
    connectionPanel.setLayout(new GridBagLayout());

    // item order = bit value (bindBit) or stored value (bindIndex)
    connectionComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"OFF", "ON"}));
    // caption makes a label that no field keeps, because nothing needs it after layout.
    // addressingLabel and correctionSpeedLabel are fields instead, since setControls registers
    // them with visibleFeatures.
    addRow(connectionPanel, 0, caption("obdConnectionLabel", "OBD connection:"), connectionComboBox);
    // Ten items with "Automatic" at index 0; the index of each entry is what the binding uses, so
    // new entries must go at the end.
    protocolComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Automatic", "SAE J1850 PWM", "SAE J1850 VPW",
        "ISO 9141-2", "ISO 14230-4 KWP (5 baud init)", "ISO 14230-4 KWP (fast init)", "ISO 15765-4 CAN (11 bit, 500 kbaud)",
        "ISO 15765-4 CAN (29 bit, 500 kbaud)", "ISO 15765-4 CAN (11 bit, 250 kbaud)", "ISO 15765-4 CAN (29 bit, 250 kbaud)"}));
    addRow(connectionPanel, 1, caption("obdProtocolLabel", "Protocol:"), protocolComboBox);
    // Row 2 is built from the field labels, not from caption, so that the same label instance can
    // be shown or hidden with addressingComboBox.
    addressingLabel.setText("Addressing:");
    addressingLabel.setName("obdAddressingLabel");
    addressingComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Functional", "Physical"}));
    addRow(connectionPanel, 2, addressingLabel, addressingComboBox);

    // one of the four shows the link state (binder)
    JPanel statusPanel = new JPanel();
    // A plain JPanel keeps its default flow layout, so the four labels sit side by side in one
    // cell. All four are always added, and whichever are not wanted must be hidden from outside.
    statusPanel.setOpaque(false);
    statusConnectedLabel.setText("Connected");
    statusConnectedLabel.setName("obdStatusConnectedLabel");
    // Connected is green, both intermediate states share one orange, and Disconnected keeps the
    // default foreground.
    statusConnectedLabel.setForeground(new Color(8, 146, 21));
    statusPanel.add(statusConnectedLabel);
    statusInitializingLabel.setText("Initializing...");
    statusInitializingLabel.setName("obdStatusInitializingLabel");
    statusInitializingLabel.setForeground(new Color(204, 71, 2));
    statusPanel.add(statusInitializingLabel);
    statusInitializedLabel.setText("Initialized, no answer from the car");
    statusInitializedLabel.setName("obdStatusInitializedLabel");
    statusInitializedLabel.setForeground(new Color(204, 71, 2));
    statusPanel.add(statusInitializedLabel);
    statusDisconnectedLabel.setText("Disconnected");
    statusDisconnectedLabel.setName("obdStatusDisconnectedLabel");
    statusPanel.add(statusDisconnectedLabel);
    addRow(connectionPanel, 3, caption("obdStatusLabel", "State:"), statusPanel);

    JPanel commandsPanel = new JPanel();
    commandsPanel.setOpaque(false);
    findProtocolButton.setText("Find protocol");
    findProtocolButton.setName("obdFindProtocolButton");
    commandsPanel.add(findProtocolButton);
    findEcuButton.setText("Find ECU");
    findEcuButton.setName("obdFindEcuButton");
    commandsPanel.add(findEcuButton);
    wizardButton.setText("Wizard...");
    wizardButton.setName("obdWizardButton");
    commandsPanel.add(wizardButton);
    // The buttons take row 4 across three columns: the caption column and the two control columns
    // used by the widest rows.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    connectionPanel.add(commandsPanel, gridBagConstraints);

    // Top of the left column. weightx 0.5 here and on the parameters box splits spare width evenly
    // between the two columns.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(connectionPanel, gridBagConstraints);

    // correction
    correctionPanel.setBorder(new SecondaryTitledBorder("Fuel trim correction"));
    correctionPanel.setName("obdCorrectionPanel");
    correctionPanel.setOpaque(false);
    correctionPanel.setLayout(new GridBagLayout());

    correctionComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"OFF", "ON"}));
    addRow(correctionPanel, 0, caption("obdCorrectionLabel", "Correction:"), correctionComboBox);
    correctionTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"STFT", "LTFT", "STFT + LTFT"}));
    addRow(correctionPanel, 1, caption("obdCorrectionTypeLabel", "Correction from:"), correctionTypeComboBox);
    correctionSpeedLabel.setText("Correction speed:");
    correctionSpeedLabel.setName("obdCorrectionSpeedLabel");
    correctionSpeedComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Normal", "Fast"}));
    addRow(correctionPanel, 2, correctionSpeedLabel, correctionSpeedComboBox);
    idleRpmComboBox.setModel(ModelFactory.makeComboBoxModel(600, 1500, 50, 0));
    addRow(correctionPanel, 3, caption("obdIdleRpmLabel", "Idle below [rpm]:"), idleRpmComboBox);

    // Header row: an empty label fills the caption column so that "Bank 1" and "Bank 2" sit in
    // columns 1 and 2, above the per-bank combo boxes in rows 5 to 8.
    addRow(correctionPanel, 4, new JLabel(), caption("obdBank1Label", "Bank 1"), caption("obdBank2Label", "Bank 2"));
    maxCorrection1ComboBox.setModel(ModelFactory.makeComboBoxModel(0, 30, 1, 0));
    maxCorrection2ComboBox.setModel(ModelFactory.makeComboBoxModel(0, 30, 1, 0));
    addRow(correctionPanel, 5, caption("obdMaxCorrectionLabel", "Maximum correction [%]:"), maxCorrection1ComboBox, maxCorrection2ComboBox);
    maxCorrectionIdle1ComboBox.setModel(ModelFactory.makeComboBoxModel(0, 30, 1, 0));
    maxCorrectionIdle2ComboBox.setModel(ModelFactory.makeComboBoxModel(0, 30, 1, 0));
    addRow(correctionPanel, 6, caption("obdMaxCorrectionIdleLabel", "Maximum correction at idle [%]:"), maxCorrectionIdle1ComboBox, maxCorrectionIdle2ComboBox);
    neutralPoint1ComboBox.setModel(ModelFactory.makeComboBoxModel(-10, 10, 1, 0));
    neutralPoint2ComboBox.setModel(ModelFactory.makeComboBoxModel(-10, 10, 1, 0));
    addRow(correctionPanel, 7, caption("obdNeutralPointLabel", "Neutral point [%]:"), neutralPoint1ComboBox, neutralPoint2ComboBox);
    neutralPointIdle1ComboBox.setModel(ModelFactory.makeComboBoxModel(-10, 10, 1, 0));
    neutralPointIdle2ComboBox.setModel(ModelFactory.makeComboBoxModel(-10, 10, 1, 0));
    addRow(correctionPanel, 8, caption("obdNeutralPointIdleLabel", "Neutral point at idle [%]:"), neutralPointIdle1ComboBox, neutralPointIdle2ComboBox);

    clearPetrolMapButton.setText("Clear petrol map");
    clearPetrolMapButton.setName("obdClearPetrolMapButton");
    // The button is centred under all three columns, with a larger top inset to separate it from
    // the bank rows.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.insets = new Insets(5, 2, 2, 2);
    correctionPanel.add(clearPetrolMapButton, gridBagConstraints);

    // Second box of the left column, directly under the connection box.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(correctionPanel, gridBagConstraints);

    // bank of each cylinder
    banksPanel.setBorder(new SecondaryTitledBorder("Cylinder banks"));
    banksPanel.setName("obdBanksPanel");
    banksPanel.setOpaque(false);
    banksPanel.setLayout(new GridBagLayout());
    // Labels go in even columns and combo boxes in the odd column next to them. For example, i = 5
    // gives 5 / 4 = 1, so the label is at gridx 2 and the combo box at gridx 3, and 5 % 4 = 1
    // gives row 1. Cylinder 6 therefore sits on the second row of the right half.
    for (int i = 0; i < CYLINDERS; i++) {
      // The text and names count cylinders from 1, while the array index counts from 0.
      JLabel cylLabel = caption("obdCylBank" + (i + 1) + "Label", "Cylinder " + (i + 1) + ":");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2 * (i / 4);
      gridBagConstraints.gridy = i % 4;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new Insets(2, 5, 2, 5);
      banksPanel.add(cylLabel, gridBagConstraints);

      // index 0: bank 1, 1: bank 2 (bit of obdSettings.cylBank)
      cylBankComboBoxes[i] = new JComboBox<>(new String[] {"Bank 1", "Bank 2"});
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2 * (i / 4) + 1;
      gridBagConstraints.gridy = i % 4;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 0.5;
      gridBagConstraints.insets = new Insets(2, 2, 2, 5);
      banksPanel.add(cylBankComboBoxes[i], gridBagConstraints);
    }

    // This is the only box in the left column with weighty, so it takes all spare height. With the
    // NORTH anchor, the connection and correction boxes stay packed at the top.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(banksPanel, gridBagConstraints);

    // values read from the car (obdSettings.parameters bits); the column is taller than the tab: scrolled
    parametersPanel.setBorder(new SecondaryTitledBorder("Parameters read from the car"));
    parametersPanel.setName("obdParametersPanel");
    parametersPanel.setOpaque(false);
    parametersPanel.setLayout(new GridBagLayout());
    JPanel checkBoxesPanel = new JPanel(new GridBagLayout());
    checkBoxesPanel.setOpaque(false);
    // One check box per grid row in a single column; weightx 1.0 stretches them to the width of
    // the scroll view.
    for (int i = 0; i < parameterCheckBoxes.length; i++) {
      parameterCheckBoxes[i] = new JCheckBox();
      parameterCheckBoxes[i].setText(EcuObdReadingsPanel.PID_NAMES[i]);
      parameterCheckBoxes[i].setName("obdPid" + i + "CheckBox");
      parameterCheckBoxes[i].setOpaque(false);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = i;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new Insets(0, 2, 0, 2);
      checkBoxesPanel.add(parameterCheckBoxes[i], gridBagConstraints);
    }
    // A preferred height of 0 means the scroll pane asks for no height of its own. The height of
    // the right column then comes from the three left rows it spans, and a list taller than that
    // scrolls. The scroll bar width is added so the bar never covers the ends of the check box
    // texts.
    JScrollPane parametersScrollPane = new JScrollPane(checkBoxesPanel) {
      @Override
      public Dimension getPreferredSize() {
        // as wide as the check boxes and their scroll bar, as high as the other column leaves
        return new Dimension(super.getPreferredSize().width + getVerticalScrollBar().getPreferredSize().width, 0);
      }
    };
    // No border of its own, and a non-opaque pane and viewport, so only the titled border of
    // parametersPanel shows and its background shows through.
    parametersScrollPane.setBorder(null);
    parametersScrollPane.setOpaque(false);
    parametersScrollPane.getViewport().setOpaque(false);
    // Each arrow or mouse wheel step moves 16 pixels, instead of the scroll bar's own default
    // unit.
    parametersScrollPane.getVerticalScrollBar().setUnitIncrement(16);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    parametersPanel.add(parametersScrollPane, gridBagConstraints);

    // Right column, spanning rows 0 to 2 of the left column. fill BOTH lets it take exactly the
    // height those three boxes give it.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(parametersPanel, gridBagConstraints);
  }

  /**
   * The name is set as well as the text so each caption can be told apart by name, as every other
   * component here is.
   */
  private static JLabel caption(String pName, String pText) {
    JLabel label = new JLabel();
    label.setText(pText);
    label.setName(pName);
    return label;
  }

  /** A caption and its controls in one row of a grid; a single control spans two columns. */
  private static void addRow(JPanel pPanel, int pRow, JLabel pCaption, JComponent... pControls) {
    // The caption always goes in column 0, with a wider right inset to leave a gap before the
    // controls. Controls start at column 1, and each has weightx 1.0 so spare width is shared
    // between them. A single control gets gridwidth 2, so the connection rows line up with the
    // two-bank rows: for example, protocolComboBox spans columns 1 and 2, just as
    // maxCorrection1ComboBox and maxCorrection2ComboBox together do. With no controls, only the
    // caption is added.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = pRow;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(1, 2, 1, 10);
    pPanel.add(pCaption, gridBagConstraints);
    for (int i = 0; i < pControls.length; i++) {
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = i + 1;
      gridBagConstraints.gridy = pRow;
      gridBagConstraints.gridwidth = (pControls.length == 1) ? 2 : 1;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new Insets(1, 2, 1, 2);
      pPanel.add(pControls[i], gridBagConstraints);
    }
  }
}
