/*
 * Shows a resizable RPM map with a popup settings menu, a map-type selector and an OBD fuel-trim
 * readout. The constructor builds the components and adds three rectangular RPM bands to the map:
 * 0–2500, 2500–4500 and 4500–8000. It then attaches the settings button. bind(MainProgram) must
 * follow: it reads colours and trace-visibility flags from configSettings, restores the check
 * boxes, and wires the menu listeners that write colour choices back. setControls publishes the
 * map and the type combo box to Controls and registers their visibility rules. updateUI reapplies
 * look-and-feel colours and icons whenever the UI is refreshed.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;
import eco2.controls.Controls;

import eg.components.MapTableResizable;
import eg.plaf.subway.SwayLookAndFeel;
import eg.sway.SwayCursor;
import eg.sway.border.SwayBorders;
import eg.sway.colorchooser.SwayColorChooser;
import eg.sway.icons.map.MapMinusIcon;
import eg.sway.icons.map.MapPlusIcon;
import eg.sway.icons.map.MapSettIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class MapTablePanel extends JPanel implements InterfaceControls, InterfaceCustomBind {
	  private MainProgram mp;
	  private java.awt.Color primaryWindow = SwayLookAndFeel.getPrimaryWindow();
	  private java.awt.Color primaryControl = SwayLookAndFeel.getPrimaryControl();
	  private final JButton settingsButton;
	  
	  public MapTablePanel()
	  {
	    initComponents();
	    // The bands can only be created after initComponents, because mapTableResizable1 is built
	    // there. They are final fields, so the constructor is the one place they are assigned.
	    lowRpmArea = mapTableResizable1.createRecangularArea();
	    // All three bands use the same time minimum and maximum, so they differ only in RPM range.
	    // Neighbouring bands share the edges at 2500 and 4500.
	    lowRpmArea.setTimeMin(27.0F);
	    lowRpmArea.setTimeMax(27.0F);
	    lowRpmArea.setRpmLevelMin(0);
	    lowRpmArea.setRpmLevelMax(2500);
	    
	    medRpmArea = mapTableResizable1.createRecangularArea();
	    medRpmArea.setTimeMin(27.0F);
	    medRpmArea.setTimeMax(27.0F);
	    medRpmArea.setRpmLevelMin(2500);
	    medRpmArea.setRpmLevelMax(4500);
	    
	    hghRpmArea = mapTableResizable1.createRecangularArea();
	    hghRpmArea.setTimeMin(27.0F);
	    hghRpmArea.setTimeMax(27.0F);
	    hghRpmArea.setRpmLevelMin(4500);
	    hghRpmArea.setRpmLevelMax(8000);
	    // The settings button comes from the map itself. Clicking it opens traceMenu through
	    // SettingsButtonListener.
	    settingsButton = mapTableResizable1.createSettingsButton(new MapSettIcon());
	    settingsButton.addMouseListener(new SettingsButtonListener());
	  }
	  
	  public void bind(MainProgram pMp)
	  {
	    mp = pMp;
	    // Color.decode throws NumberFormatException on text it cannot parse, so each key must hold
	    // a colour string such as the "#RRGGBB" values the listeners below store.
	    lowRpmArea.setColor(java.awt.Color.decode(mp.configSettings.getValue("mapColorLow")));
	    medRpmArea.setColor(java.awt.Color.decode(mp.configSettings.getValue("mapColorMed")));
	    hghRpmArea.setColor(java.awt.Color.decode(mp.configSettings.getValue("mapColorHgh")));
	    mapTableResizable1.setTracePathColor(java.awt.Color.decode(mp.configSettings.getValue("mapColorPath")));
	    mapTableResizable1.setTraceDotsColor(java.awt.Color.decode(mp.configSettings.getValue("mapColorDots")));
	    mapTableResizable1.setTraceCirclesColor(java.awt.Color.decode(mp.configSettings.getValue("mapColorCircles")));
	    // These clicks run before the action listeners below are added, so they change only the
	    // check-box state and do not reach the map.
	    if (mp.configSettings.getValue("mapVisible.dots").equals("1")) {
	      setDotsVisibleBoxMenuItem.doClick();
	    }
	    if (mp.configSettings.getValue("mapVisible.circles").equals("1")) {
	      setCirclesVisibleBoxMenuItem.doClick();
	    }
	    if (mp.configSettings.getValue("mapVisible.path").equals("1")) {
	      setPathVisibleBoxMenuItem.doClick();
	    }
	    // The check boxes are registered with configSettings only after their state has been
	    // restored from it.
	    mp.configSettings.addAbstractButton(setDotsVisibleBoxMenuItem, "mapVisible.dots");
	    mp.configSettings.addAbstractButton(setCirclesVisibleBoxMenuItem, "mapVisible.circles");
	    mp.configSettings.addAbstractButton(setPathVisibleBoxMenuItem, "mapVisible.path");
	    mapTableResizable1.setColorExtraPointer(java.awt.Color.decode(mp.configSettings.getValue("oscColor.extraPetrolTimeToGas")));
	    
	    // Each check box forwards its new selection to the matching trace on the map. Because the
	    // listeners are added here, toggles made before bind do not affect the map.
	    setDotsVisibleBoxMenuItem.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent e) 
	      {
	        mapTableResizable1.setDotTraceVisible(setDotsVisibleBoxMenuItem.isSelected());
	      }
	    });
	    setCirclesVisibleBoxMenuItem.addActionListener(new ActionListener() {
	  	public void actionPerformed(ActionEvent e) 
	  	{
	  		  mapTableResizable1.setCircleTraceVisible(setCirclesVisibleBoxMenuItem.isSelected());
	        }
	   });
	    setPathVisibleBoxMenuItem.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent e) 
	      {
	        mapTableResizable1.setPathVisible(setPathVisibleBoxMenuItem.isSelected());
	      }
	   });
	    
	    dotColorMenuItem.addActionListener(new ActionListener() {
	  	      public void actionPerformed(ActionEvent e) 
	  	      {
	  	    	// The chooser opens on the colour currently stored under the key. A null result
	  	    	// leaves both the map and the setting unchanged.
	  	    	java.awt.Color newColor = SwayColorChooser.showRGBColorChooser(mp.ctrl.dialog.main, 
	  	    				mp.lang.getValue("colorDialog.title", "Choose color"), 
	  	    				java.awt.Color.decode(mp.configSettings.getValue("mapColorDots")));
	  	        if (newColor != null) {
	  	          mapTableResizable1.setTraceDotsColor(newColor);
	  	          // Masking with 0xFFFFFF drops the alpha byte so the format gives exactly six hex
	  	          // digits. For example, opaque red 0xFFFF0000 becomes 0xFF0000, stored as
	  	          // "#FF0000", which Color.decode reads back in bind. configSettings is then asked
	  	          // to save.
	  	          mp.configSettings.setValue("mapColorDots", String.format("#%06X", new Object[] { Integer.valueOf(newColor.getRGB() & 0xFFFFFF) }));
	  	          mp.configSettings.saveLater();
	  	        }
	  	      }
	  	    });
	    
	    pathColorMenuItem.addActionListener(new ActionListener() {
   	      public void actionPerformed(ActionEvent e) 
   	      {
   	    	  	// Same flow as the dots item, applied to the path colour under "mapColorPath".
   	    	  	java.awt.Color newColor = SwayColorChooser.showRGBColorChooser(mp.ctrl.dialog.main, 
   	    				mp.lang.getValue("colorDialog.title", "Choose color"), 
   	    				java.awt.Color.decode(mp.configSettings.getValue("mapColorPath")));
   	        if (newColor != null) {
   	          mapTableResizable1.setTracePathColor(newColor);
   	          mp.configSettings.setValue("mapColorPath", String.format("#%06X", new Object[] { Integer.valueOf(newColor.getRGB() & 0xFFFFFF) }));
   	          mp.configSettings.saveLater();
   	        }
   	      }
   	    });
    
	    circlesColorMenuItem.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e)
	        {
	      	  	// Same flow again, applied to the circles colour under "mapColorCircles".
	      	  	java.awt.Color newColor = SwayColorChooser.showRGBColorChooser(mp.ctrl.dialog.main, 
	      				mp.lang.getValue("colorDialog.title", "Choose color"), 
	      				java.awt.Color.decode(mp.configSettings.getValue("mapColorCircles")));
	          if (newColor != null) {
	            mapTableResizable1.setTraceCirclesColor(newColor);
	            mp.configSettings.setValue("mapColorCircles", String.format("#%06X", new Object[] { Integer.valueOf(newColor.getRGB() & 0xFFFFFF) }));
	            mp.configSettings.saveLater();
	          }
	        }
	      });
  }
	  
	  public void setControls(Controls ctrl)
	  {
	    // The registry receives the live map and combo-box instances, not copies made by this
	    // method.
	    ctrl.misc.mapTableRes = mapTableResizable1;
	    ctrl.comboBox.type3Dmap = type3DmapComboBox;
	    // The label and combo box are registered identically with both the feature and the
	    // ECU-version registries, so the pair always shows or hides as one.
	    ctrl.visibleFeatures.addCmp(type3DmapComboBox, Const.BitFeatures.engineLoad, true);
	    ctrl.visibleFeatures.addCmp(type3DmapLabel, Const.BitFeatures.engineLoad, true);
	    ctrl.visibleEcuVer.addCmp(type3DmapComboBox, Const.BitEcuVersion.obd, true);
	    ctrl.visibleEcuVer.addCmp(type3DmapLabel, Const.BitEcuVersion.obd, true);
	  }
	  
	  /**
	   * Each getter returns the live area, so changes made through it affect the map directly.
	   */
	  public MapTableResizable.RectangularArea getLowRpmArea()
	  {
	    return lowRpmArea;
	  }
	  
	  public MapTableResizable.RectangularArea getMedRpmArea()
	  {
	    return medRpmArea;
	  }
	  
	  public MapTableResizable.RectangularArea getHghRpmArea()
	  {
	    return hghRpmArea;
	  }
	  
	  public MapTableResizable getMapTableResizable1()
	  {
	    return mapTableResizable1;
	  }
	  
	  /**
	   * Switches all three RPM bands together; there is no per-band variant here.
	   */
	  public void setAllRPMAreasVisible(boolean value)
	  {
	    lowRpmArea.setVisible(value);
	    medRpmArea.setVisible(value);
	    hghRpmArea.setVisible(value);
	  }
	  
	  public void updateUI()
	  {
	    super.updateUI();
	    // The JPanel constructor calls updateUI before initComponents runs, so the fields are
	    // still null on that first call and need this guard.
	    if (mapTableResizable1 != null)
	    {
	      // Colours are rebuilt from getRGB through Color(int), which always yields an opaque
	      // colour.
	      mapTableResizable1.setBackground(new java.awt.Color(SwayLookAndFeel.getPrimaryContainer().getRGB()));
	      mapTableResizable1.setPlusButtonIcon(new MapPlusIcon());
	      mapTableResizable1.setMinusButtonIcon(new MapMinusIcon());
	      mapTableResizable1.setSettButtonIcon(new MapSettIcon());
	      mapTableResizable1.setColColor(new java.awt.Color(SwayLookAndFeel.getChartControlDark().getRGB()));
	      mapTableResizable1.setRowColor(new java.awt.Color(SwayLookAndFeel.getChartControlDarker().getRGB()));
	    }
	    // traceMenu is never added as a child of this panel, so a tree-wide UI update of the panel
	    // would not reach it; it is refreshed here instead.
	    if (traceMenu != null) {
	      SwingUtilities.updateComponentTreeUI(traceMenu);
	    }
	  }
	  
	  private class SettingsButtonListener extends MouseAdapter
	  {
	    private SettingsButtonListener() {}
	    
	    public void mouseClicked(MouseEvent e)
	    {
	      Dimension d = traceMenu.getPreferredSize();
	      // Offsetting by the menu size puts the menu's bottom-right corner at the click point, so
	      // it opens up and to the left. A 150×120 menu clicked at (10,10) is shown at (-140,-110)
	      // relative to the button.
	      traceMenu.show(e.getComponent(), e.getX() - d.width, e.getY() - d.height);
	    }
	  }
	  
	  private JPopupMenu traceMenu;
	  private JMenuItem circlesColorMenuItem;
	  private JMenuItem dotColorMenuItem;
	  private JPopupMenu.Separator jSeparator1;
	  private MapTableResizable mapTableResizable1;
	  private ObdFuelTrims obdFuelTrims1;
	  private JMenuItem pathColorMenuItem;
	  private JCheckBoxMenuItem setCirclesVisibleBoxMenuItem;
	  private JCheckBoxMenuItem setDotsVisibleBoxMenuItem;
	  private JCheckBoxMenuItem setPathVisibleBoxMenuItem;
	  private JComboBox<String> type3DmapComboBox;
	  private JLabel type3DmapLabel;
	  /**
	   * Assigned once in the constructor from mapTableResizable1. bind and the getters rely on
	   * these bands being non-null.
	   */
	  private final MapTableResizable.RectangularArea lowRpmArea; 
	  private final MapTableResizable.RectangularArea medRpmArea;
	  private final MapTableResizable.RectangularArea hghRpmArea;
	  
	  private void initComponents() {
	    traceMenu = new JPopupMenu();
	    setDotsVisibleBoxMenuItem = new JCheckBoxMenuItem();
	    setCirclesVisibleBoxMenuItem = new JCheckBoxMenuItem();
	    setPathVisibleBoxMenuItem = new JCheckBoxMenuItem();
	    jSeparator1 = new JPopupMenu.Separator();
	    dotColorMenuItem = new JMenuItem();
	    circlesColorMenuItem = new JMenuItem();
	    pathColorMenuItem = new JMenuItem();
	    mapTableResizable1 = new MapTableResizable();
	    type3DmapLabel = new JLabel();
	    type3DmapComboBox = new JComboBox<>();
	    obdFuelTrims1 = new ObdFuelTrims();
	    
	    // All three trace items start selected, and the doClick calls in bind toggle from this
	    // state.
	    setDotsVisibleBoxMenuItem.setSelected(true);
	    setDotsVisibleBoxMenuItem.setText("Show dots");
	    setDotsVisibleBoxMenuItem.setName("");
	    traceMenu.add(setDotsVisibleBoxMenuItem);
	    
	    setCirclesVisibleBoxMenuItem.setSelected(true);
	    setCirclesVisibleBoxMenuItem.setText("Show circles");
	    traceMenu.add(setCirclesVisibleBoxMenuItem);
	    
	    setPathVisibleBoxMenuItem.setSelected(true);
	    setPathVisibleBoxMenuItem.setText("Show path");
	    traceMenu.add(setPathVisibleBoxMenuItem);
	    traceMenu.add(jSeparator1);
	    
	    dotColorMenuItem.setText("Set dots color");
	    traceMenu.add(dotColorMenuItem);
	    
	    circlesColorMenuItem.setText("Set circles color");
	    traceMenu.add(circlesColorMenuItem);
	    
	    pathColorMenuItem.setText("Set path color");
	    traceMenu.add(pathColorMenuItem);
	    
	    setBorder(SwayBorders.getPrimaryRoundBorder());
	    setCursor(SwayCursor.getDefaultCursor());
	    setLayout(new GridBagLayout());
	    
	    // Row 0 holds the map-type label, its combo box and the fuel-trim readout; the map sits in
	    // row 1 below them.
	    GridBagConstraints gridBagConstraints =  new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 1;
	    gridBagConstraints.gridwidth = 3;
	    // The map spans all three columns of row 1 and takes all the extra space.
	    gridBagConstraints.fill = GridBagConstraints.BOTH;
	    gridBagConstraints.weightx = 1.0D;
	    gridBagConstraints.weighty = 1.0D;
	    add(mapTableResizable1, gridBagConstraints);
	    
	    type3DmapLabel.setText("Type RPM map");
	    type3DmapLabel.setName("map3DtypeLabel");
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
	    gridBagConstraints.insets = new Insets(2, 4, 2, 4);
	    add(type3DmapLabel, gridBagConstraints);
	    
	    // Index 0 is ms/RPM and index 1 is kPa/RPM.
	    type3DmapComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "ms/RPM", "kPa/RPM" }));
	    type3DmapComboBox.setName("map3DtypeComboBox");
	    type3DmapComboBox.setOpaque(false);
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
	    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	    add(type3DmapComboBox, gridBagConstraints);
	    
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	    add(obdFuelTrims1, gridBagConstraints);
	  }
}
