package eco2.panels;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.InterfaceCustomBind;
import eco2.InterfaceEnabled;
import eco2.InterfaceInjectorsState;
import eco2.InterfaceVisible;
import eco2.MainProgram;
import eco2.controls.Controls;

import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.sway.controls.SwayInjectorDuo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One tile per cylinder with its gas and petrol injection times. The visible tiles follow the
 * cylinders the ECU supports, the enabled ones the configured cylinder number; the check box of a
 * tile switches the gas injector of that cylinder on or off (settings cylWorking).
 */
public class SwayActiveInjectorsPanel extends JPanel implements InterfaceControls, InterfaceCustomBind, InterfaceVisible,
		InterfaceEnabled, InterfaceInjectorsState {

	/**
	 * Both arrays, the tile loops and the bit indices of cylWorking all assume exactly this many
	 * cylinders.
	 */
	private static final int INJECTORS = 8;

	private MainProgram mp;
	private int levelVisible = INJECTORS;
	private int levelEnabled = 0;
	private SwayInjectorDuo[] injectorDuos;

	public SwayActiveInjectorsPanel() {
		initComponents();
		// Every tile and check box starts disabled until cylNumbers reports how many cylinders are
		// configured.
		setLevelEnabled(0);
	}

	@Override
	public void setControls(Controls ctrl) {
		JLabel[] gasTimes = new JLabel[INJECTORS];
		JLabel[] petrolTimes = new JLabel[INJECTORS];
		for (int i = 0; i < INJECTORS; i++) {
			gasTimes[i] = injectorDuos[i].getGasTimeLabel();
			petrolTimes[i] = injectorDuos[i].getPetTimeLabel();
		}
		ctrl.label.readGasTimes = gasTimes;
		ctrl.label.readPetrolTimes = petrolTimes;
		ctrl.iface.injectorsActiveVisible = this;
		ctrl.iface.injectorsActiveEnabled = this;
		ctrl.iface.injectorsActiveState = this;
	}

	@Override
	public void bind(MainProgram pMp) {
		mp = pMp;

		// the low nibble of ecuVersion is the number of cylinders the ECU drives
		mp.mem.config.ecuVersion.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				// The result is clamped to 2..INJECTORS. A masked value of 0 or 1 still shows 2
				// tiles, and 12 shows 8.
				setLevelVisible(Math.max(2, Math.min(INJECTORS, pVar.getInt() & Const.BitEcuVersion.cylMask)));
			}
		});
		mp.mem.settings.cylNumbers.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				// A negative count enables nothing, and a count above 8 enables all 8.
				setLevelEnabled(Math.max(0, Math.min(INJECTORS, pVar.getInt())));
			}
		}, true);
		mp.mem.settings.cylWorking.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				for (int i = 0; i < INJECTORS; i++) {
					// Bit i of cylWorking is the gas injector of tile i, so cylinder 1 is bit 0.
					setInjectorState(i, pVar.getBit(i));
				}
			}
		}, true);

		for (int i = 0; i < INJECTORS; i++) {
			final int nr = i;
			injectorDuos[i].getEnableCheckBox().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					boolean on = injectorDuos[nr].getEnableCheckBox().isSelected();
					// The box has already toggled when this runs. Offline, the click is undone by
					// restoring the opposite of the new state.
					if (!mp.connectManager.getConnectState()) {
						// nothing to write to: keep showing the ECU's state
						setInjectorState(nr, !on);
						return;
					}
					// The tile is updated first so it reacts before the ECU answers. Then the bit
					// is changed and the whole cylWorking value is written.
					injectorDuos[nr].setInjectorActive(on);
					mp.mem.settings.cylWorking.setBit(nr, on, true);
					mp.mem.settings.cylWorking.write();
				}
			});
		}

		// unlocking the password enables every tile again; the cylinder number decides
		mp.passwordProtection.addUnockListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				setLevelEnabled(levelEnabled);
			}
		});
	}

	/** pLevel tiles are shown, the others hidden. */
	@Override
	public void setLevelVisible(int pLevel) {
		levelVisible = pLevel;
		for (int i = 0; i < INJECTORS; i++) {
			injectorDuos[i].setVisible(i < pLevel);
		}
		revalidate();
	}

	/** Timer and readings fill the times of the first getLevelEnabled() tiles. */
	@Override
	public int getLevelEnabled() {
		return levelEnabled;
	}

	private void setLevelEnabled(int pLevel) {
		levelEnabled = pLevel;
		for (int i = 0; i < INJECTORS; i++) {
			// a disabled tile shows "-.-"
			injectorDuos[i].setEnabled(i < pLevel && i < levelVisible);
			injectorDuos[i].getEnableCheckBox().setEnabled(i < pLevel);
		}
	}

	@Override
	public void setInjectorState(int pIdx, boolean pOn) {
		// Indices outside 0..7 are ignored rather than thrown on.
		if (pIdx >= 0 && pIdx < INJECTORS) {
			injectorDuos[pIdx].getEnableCheckBox().setSelected(pOn);
			injectorDuos[pIdx].setInjectorActive(pOn);
		}
	}

	private void initComponents() {
		injectorDuos = new SwayInjectorDuo[INJECTORS];

		setLayout(new GridBagLayout());

		for (int i = 0; i < INJECTORS; i++) {
			// Tiles are labelled from 1 while their array and bit index start at 0.
			injectorDuos[i] = new SwayInjectorDuo(i + 1);
			injectorDuos[i].getEnableCheckBox().setName("injectorActiveCheckBox");
			injectorDuos[i].getEnableCheckBox().setToolTipText("Gas injector on/off");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = i;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 0, 0, 1);
			add(injectorDuos[i], gridBagConstraints);
		}
	}
}
