/*
 * Builds a panel with two tabs, one for the ECU and one for the ELM communicator. A listener
 * registered at construction keeps the ECU tab's enabled state in step with the communicator's
 * status, and the tabbed pane is handed to the shared Controls.
 */
package eco2.face.ssangyong;

import eco2.InterfaceControls;
import eco2.controls.Controls;
import eco2.panels.obd.TtElmObdTabbedPane;

import eg.components.GradientPanel;
import eg.elm.ElmCommunicator;
import eg.elm.ElmCommunicatorStatus;
import eg.elm.ElmCommunicatorStatusListener;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

public class TObdPanel extends GradientPanel implements InterfaceControls {

  private JTabbedPane tabbedPane;
  private TtEcuObdTabbedPane ttEcuObdTabbedPaneSsY;
  private TtElmObdTabbedPane ttElmObdTabbedPane;

  public TObdPanel() {
    // Must run before the listener is registered, since the callback dereferences tabbedPane.
    initComponents();
    // The ECU tab is usable only while the ELM interface is not connected
    ElmCommunicator.getElmCommunicator().addStatusChangeListener(new ElmCommunicatorStatusListener() {
      @Override
      public void statusChanged(ElmCommunicatorStatus status) {
        // Compares enum ordinals, so every status declared at or before DISCONNECTED enables the
        // tab and every later one disables it; index 0 is the ECU tab only because it is added
        // first.
        tabbedPane.setEnabledAt(0, status.ordinal() <= ElmCommunicatorStatus.DISCONNECTED.ordinal());
      }
    });
  }

  @Override
  public void setControls(Controls ctrl) {
    ctrl.misc.tabbedObdPanel = tabbedPane;
  }

  private void initComponents() {
    tabbedPane = new JTabbedPane();
    ttEcuObdTabbedPaneSsY = new TtEcuObdTabbedPane();
    ttElmObdTabbedPane = new TtElmObdTabbedPane();

    setLayout(new BorderLayout());

    tabbedPane.addTab("ECU", ttEcuObdTabbedPaneSsY);
    ttElmObdTabbedPane.setOpaque(false);
    tabbedPane.addTab("ELM 327", ttElmObdTabbedPane);

    add(tabbedPane, BorderLayout.CENTER);
  }}
