package eco2.face.ssangyong;

/**
 * The main face's window with this face's own OBD tab in place of the main one.
 */
public class MainJFrame extends eco2.face.main.MainJFrame {

  public TObdPanel tObdPanel1;

  /**
   * If tObdSettingsPanel is not in tabbPanel, indexOfComponent gives -1 and setComponentAt throws.
   */
  public MainJFrame() {
    tObdPanel1 = new TObdPanel();
    tObdPanel1.setName("tObdPanel");
    // the main OBD panel leaves the tree, so only this one gets setControls
    tabbPanel.setComponentAt(tabbPanel.indexOfComponent(tObdSettingsPanel), tObdPanel1);
  }
}
