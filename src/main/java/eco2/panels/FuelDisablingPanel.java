/*
 * Builds a titled panel with two label and combo-box rows: an OFF/ON choice for not injecting
 * petrol, and a cycle count from 1 to 4. The constructor creates and lays out the widgets.
 * setControls then hands both combo boxes to the shared Controls registry and registers the panel
 * for feature-bit and expert-mode visibility. It must therefore run after construction, since the
 * fields are created in initComponents.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FuelDisablingPanel extends JPanel implements InterfaceControls {
	  private JComboBox<String> cyclesDisablingComboBox;
	  private JLabel cyclesDisablingLabel;
	  private JLabel fuelDisablingLabel;
	  private JComboBox<String> fuelDisablingOnOffComboBox;
	  
	  public FuelDisablingPanel()
	  {
	    initComponents();
	  }
	  
	  public void setControls(Controls ctrl)
	  {
	    // The registry receives these same combo-box instances, so other code reads and sets the
	    // selections through ctrl.comboBox rather than through this panel.
	    ctrl.comboBox.fuelDisablingOnOff = fuelDisablingOnOffComboBox;
	    ctrl.comboBox.cyclesDisabling = cyclesDisablingComboBox;
	    // The whole panel is registered, not each widget, so both rows show or hide together.
	    ctrl.visibleFeatures.addCmp(this, Const.BitFeatures.extraPetrolByAEB, true);
	    ctrl.visibleExpertMode.addCmp(this, true);
	  }
	  
	  private void initComponents() {
	    fuelDisablingLabel = new JLabel();
	    cyclesDisablingLabel = new JLabel();
	    fuelDisablingOnOffComboBox = new JComboBox<>();
	    cyclesDisablingComboBox = new JComboBox<>();
	    
	    setBorder(new SecondaryTitledBorder("Don't inject petrol"));
	    setLayout(new GridBagLayout());
	    
	    fuelDisablingLabel.setText("Don't inject petrol");
	    fuelDisablingLabel.setName("fuelDisablingLabel");
	    GridBagConstraints gridBagConstraints =  new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    // GridBagLayout gives empty rows no size, so rows 9 and 10 only order the two rows;
	    // nothing sits in rows 0 to 8.
	    gridBagConstraints.gridy = 9;
	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
	    // Only column 0 has weight, so the labels absorb the extra width and the combo boxes on
	    // the right stay at their preferred width.
	    gridBagConstraints.weightx = 1.0D;
	    gridBagConstraints.insets = new Insets(0, 2, 0, 2);
	    add(fuelDisablingLabel, gridBagConstraints);
	    
	    cyclesDisablingLabel.setText("Number of cycles without petrol");
	    cyclesDisablingLabel.setName("fuelDisablingCyclesLabel");
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 10;
	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
	    gridBagConstraints.weightx = 1.0D;
	    gridBagConstraints.insets = new Insets(0, 2, 0, 2);
	    add(cyclesDisablingLabel, gridBagConstraints);
	    
	    // Item order fixes the indices: OFF is index 0 and ON is index 1.
	    fuelDisablingOnOffComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "OFF", "ON" }));
	    fuelDisablingOnOffComboBox.setName("fuelDisablingComboBox");
	    fuelDisablingOnOffComboBox.setOpaque(false);
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 9;
	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    // The 3-pixel bottom inset on each combo box spaces the two rows apart.
	    gridBagConstraints.insets = new Insets(0, 2, 3, 2);
	    add(fuelDisablingOnOffComboBox, gridBagConstraints);
	    
	    // Indices run one below the shown count, so choosing "3" gives selected index 2.
	    cyclesDisablingComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "1", "2", "3", "4" }));
	    cyclesDisablingComboBox.setName("fuelDisablingCyclesWithoutPetrolComboBox");
	    cyclesDisablingComboBox.setOpaque(false);
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 10;
	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints.insets = new Insets(0, 2, 3, 2);
	    add(cyclesDisablingComboBox, gridBagConstraints);
	  }
}
