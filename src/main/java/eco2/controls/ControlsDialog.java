package eco2.controls;

import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JFrame;

/** Controls - OS windows (javax.swing.JFrame, javax.swing.JDialog) */
public class ControlsDialog implements InterfaceUpdateRef {

	public JFrame main; //!< main window
	public JDialog languages; //!< language selection window
	public JDialog loadSave; //!< configuration load/save window
	public JDialog service; //!< service data window
	public JDialog errors; //!< errors reading and deleting window
	public JDialog corrections; //!< corrections reading and deleting window
	public JDialog diagrams; //!< diagrams from analysis and optimization window
	public JDialog carTestData; //!< car test data window
	public JDialog preferences; //!< preferences panel (virtual window)
	public JDialog updateSoft; //!< software update window
	public JDialog emulators; //!< emulators mode panel (virtual window)
	public JDialog obd; //!< OBD panel (virtual window)
	public JDialog tap; //!< TAP panel (virtual window)
	public JDialog tapScan; //!< TAP disassembly and installation activation panel (virtual window)
	public JDialog password; //!< window with login to the ECU and changing of ECU password
	public JDialog debug; //!< debug window
	public JDialog sendSupport; //!< window for packing and sending of support informations
	public JDialog aboutUs; //!< window with informations about program and used libraries and licences (Credits)
	/**
	 * One declaration holds two independent dialog references, and each starts as null.
	 */
	public JDialog wizard, wizardObd; // wizards windows
	public JDialog nozzle; //!< window for selection of nozzle type
	public JDialog shortcuts; //!< window for presenting of keyboard shortcuts
	public JDialog obdAutoDeleteDTC; //!< window that controls automatic deletion of DTC codes
	public JDialog extraPetrolInjection;
	public JDialog actuatorsTests; //!< actuators tests window
	public JDialog drainSystem;

	/**
	 * This array is null until updateRef first runs, and afterwards it holds a snapshot taken at
	 * that call.
	 */
	public Container containers[];

	@Override
	public void updateRef() {
		// The array copies the references as they stand now, so a dialog field reassigned later is
		// not reflected until updateRef runs again. A window not yet assigned appears as a null
		// entry. Only main through sendSupport are listed, in this order with main at index 0.
		// Wizard, nozzle, shortcuts and the dialogs after them are not in the array.
		containers = new Container[] { 
			main,
			languages,
			loadSave,
			service,
			errors,
			corrections,
			diagrams,
			carTestData,
			preferences,
			updateSoft,
			emulators,
			obd,
			tap,
			tapScan,
			password,
			debug,
			sendSupport
		};
	}
}
