package eco2.face.ssangyong;

import eco2.panels.obd.TttEcuObdErrorPanel;

import javax.swing.JTabbedPane;

public class TtEcuObdTabbedPane extends JTabbedPane {

  private TttEcuObdErrorPanel tttEcuObdErrorPanel;
  private TttEcuObdSettingsPanel tttEcuObdSettingsPanelSsY;

  public TtEcuObdTabbedPane() {
    initComponents();
    // Tabs are added after initComponents because the panels are only created there.
    addTab("Settings", tttEcuObdSettingsPanelSsY);
    addTab("Trouble Codes", tttEcuObdErrorPanel);
  }

  private void initComponents() {
    tttEcuObdSettingsPanelSsY = new TttEcuObdSettingsPanel();
    tttEcuObdErrorPanel = new TttEcuObdErrorPanel();

    tttEcuObdErrorPanel.setOpaque(false);
    setOpaque(true);
  }
}
