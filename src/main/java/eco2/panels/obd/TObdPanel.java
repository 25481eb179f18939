package eco2.panels.obd;

import eco2.InterfaceControls;
import eco2.controls.Controls;
import eco2.face.ssangyong.TtEcuObdTabbedPane;

import eg.components.GradientPanel;
import eg.elm.ElmCommunicator;
import eg.elm.ElmCommunicatorStatus;
import eg.elm.ElmCommunicatorStatusListener;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

/**
 * The OBD tab of the main window: the gas ECU's OBD link ("ECU") and the ELM 327 adapter
 * ("ELM 327"), put together as in the ssangyong face.
 */
public class TObdPanel extends GradientPanel implements InterfaceControls {

	private JTabbedPane tabbedPane;
	private TtEcuObdTabbedPane ttEcuObdTabbedPane;
	private TtElmObdTabbedPane ttElmObdTabbedPane;

	public TObdPanel() {
		// The components must exist before the listener is added, because the listener uses
		// tabbedPane.
		initComponents();
		// The ECU tab is usable only while the ELM interface is not connected
		ElmCommunicator.getElmCommunicator().addStatusChangeListener(new ElmCommunicatorStatusListener() {
			@Override
			public void statusChanged(ElmCommunicatorStatus status) {
				// Relies on the declaration order of ElmCommunicatorStatus: every status up to and
				// including DISCONNECTED counts as not connected and enables the ECU tab.
				// Reordering that enum changes this test.
				boolean ecu = status.ordinal() <= ElmCommunicatorStatus.DISCONNECTED.ordinal();
				// Moves to the ELM tab before disabling index 0, so the selected tab is never a
				// disabled one.
				if (!ecu && tabbedPane.getSelectedIndex() == 0) {
					tabbedPane.setSelectedIndex(1);
				}
				tabbedPane.setEnabledAt(0, ecu);
			}
		});
	}

	@Override
	public void setControls(Controls ctrl) {
		ctrl.misc.tabbedObdPanel = tabbedPane;
	}

	private void initComponents() {
		tabbedPane = new JTabbedPane();
		ttEcuObdTabbedPane = new TtEcuObdTabbedPane();
		ttElmObdTabbedPane = new TtElmObdTabbedPane();

		setLayout(new BorderLayout());

		// the ECU pane stays the first tab: the ELM status listener enables or disables index 0
		ttEcuObdTabbedPane.setName("obdEcuTabbedPane");
		tabbedPane.addTab("ECU", ttEcuObdTabbedPane);
		ttElmObdTabbedPane.setName("obdElmTabbedPane");
		ttElmObdTabbedPane.setOpaque(false);
		tabbedPane.addTab("ELM 327", ttElmObdTabbedPane);

		add(tabbedPane, BorderLayout.CENTER);
	}
}
