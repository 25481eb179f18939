package eco2.face.ssangyong;

import eco2.panels.obd.TttEcuObdErrorPanel;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class TtEcuObdTabbedPane extends JTabbedPane {

  private TttEcuObdErrorPanel tttEcuObdErrorPanel;
  private TttEcuObdSettingsPanel tttEcuObdSettingsPanelSsY;

  public TtEcuObdTabbedPane() {
    initComponents();
    // Tabs are added after initComponents because the panels are only created there.
    // the settings are taller than the tab at the window's own size: scrolled
    JScrollPane settingsScrollPane = new JScrollPane(tttEcuObdSettingsPanelSsY);
    settingsScrollPane.setBorder(null);
    settingsScrollPane.setOpaque(false);
    settingsScrollPane.getViewport().setOpaque(false);
    settingsScrollPane.getVerticalScrollBar().setUnitIncrement(16);
    addTab("Settings", settingsScrollPane);
    addTab("Trouble Codes", tttEcuObdErrorPanel);
  }

  private void initComponents() {
    tttEcuObdSettingsPanelSsY = new TttEcuObdSettingsPanel();
    tttEcuObdErrorPanel = new TttEcuObdErrorPanel();

    tttEcuObdErrorPanel.setOpaque(false);
    setOpaque(true);
  }
}
