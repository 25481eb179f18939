/*
 * A Swing panel that lets the user pick a baud rate and write it to the ELM adapter as a
 * programmable parameter. The constructor builds the controls and registers a status listener that
 * enables the rate combo box and the Program button only while the communicator reports
 * OBD_INITIALIZED. Clicking Program queues three primary AT requests in order: PROG_PAR_SET_VALUE
 * with "0C" and the chosen rate's hex string, then PROG_PAR_ON with "0C", then RESET_ALL. When the
 * reply to RESET_ALL arrives, the communicator disconnects.
 */
package eco2.panels.obd;

import eg.elm.ElmCommunicator;
import eg.elm.ElmCommunicatorStatus;
import eg.elm.ElmCommunicatorStatusListener;
import eg.elm.ElmResponse;
import eg.elm.at.AtCommand;
import eg.elm.conn.BaudRate;
import eg.elm.conn.ReceptionListener;

import javax.swing.DefaultComboBoxModel;

public class ElmObdProgParPanel extends javax.swing.JPanel {

	ElmCommunicator elmCommunicator = ElmCommunicator.getElmCommunicator();
	
	
	public ElmObdProgParPanel() {
		
		initComponents();
		
		// The status listener is registered on the instance fetched when the field is initialised.
		// Every status other than OBD_INITIALIZED disables both controls.
		elmCommunicator.addStatusChangeListener( new ElmCommunicatorStatusListener() {
			
			@Override
			public void statusChanged(ElmCommunicatorStatus status) {
				
				progBaudRateButton.setEnabled( 
						status == ElmCommunicatorStatus.OBD_INITIALIZED 
					);				
				progBaudRateComboBox.setEnabled( 
						status == ElmCommunicatorStatus.OBD_INITIALIZED 
					);				
			}
		});
	}
	
	
	
	private void initComponents() {//GEN-BEGIN:initComponents
		java.awt.GridBagConstraints gridBagConstraints;

		progBaudRateLabel = new javax.swing.JLabel();
		progBaudRateButton = new javax.swing.JButton();
		progBaudRateComboBox = new javax.swing.JComboBox();

		setBorder(new eg.sway.border.SecondaryTitledBorder("Programmable parameters"));
		setName("obdProgParPanel");
		setLayout(new java.awt.GridBagLayout());

		progBaudRateLabel.setText("Baud Rate:");
		progBaudRateLabel.setName("obdBaudRate");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		add(progBaudRateLabel, gridBagConstraints);

		progBaudRateButton.setText("Program");
		// Starts disabled, and only the status listener turns it on.
		progBaudRateButton.setEnabled(false);
		progBaudRateButton.setName("obdSetButton");
		progBaudRateButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				progBaudRateButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		add(progBaudRateButton, gridBagConstraints);

		// The handler maps the selected index straight to BaudRate.values()[index]. This list must
		// therefore match the first six BaudRate constants in the same order. Selecting the third
		// entry (index 2) picks values()[2], which must be _57600.
		progBaudRateComboBox.setModel(
				new DefaultComboBoxModel<String>( 
						new String[] { 
								BaudRate._19200.toString(), 
								BaudRate._38400.toString(), 
								BaudRate._57600.toString(), 
								BaudRate._115200.toString(), 
								BaudRate._230400.toString(), 
								BaudRate._500000.toString() 
						} ) 
			);
		// Disabled like the button until the status listener reports OBD_INITIALIZED.
		progBaudRateComboBox.setEnabled(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		add(progBaudRateComboBox, gridBagConstraints);

	}//GEN-END:initComponents

	private void progBaudRateButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_progBaudRateButtonActionPerformed
		
		final BaudRate br = BaudRate.values()[progBaudRateComboBox.getSelectedIndex()];
		final ElmCommunicator communicator = ElmCommunicator.getElmCommunicator();

		
		// The requests run in the order they are added. The value is only set here; PROG_PAR_ON
		// and the reset follow so that it takes effect.
		communicator.addPrimaryAtRequest( 
				AtCommand.PROG_PAR_SET_VALUE, "0C", br.getPpHexString() );
		communicator.addPrimaryAtRequest( 
				AtCommand.PROG_PAR_ON, "0C" );
		
		// RESET_ALL takes no arguments. Its reception listener ends the connection once the
		// adapter answers, so the new rate applies to the next connection.
		communicator.addPrimaryAtRequest( 
				AtCommand.RESET_ALL, new String[] {},
				new ReceptionListener() {
					
					@Override
					public void responseReceived(ElmResponse response) {
						
						communicator.runDisconnect();
						
					}
				} );

		// Stops a second click from queuing the same sequence again. Only the status listener can
		// enable the button again.
		progBaudRateButton.setEnabled( false );
		
	}//GEN-LAST:event_progBaudRateButtonActionPerformed


	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton progBaudRateButton;
	private javax.swing.JComboBox progBaudRateComboBox;
	private javax.swing.JLabel progBaudRateLabel;
	// End of variables declaration//GEN-END:variables

}
