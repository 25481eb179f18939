/*
 * Keeps controls in step with controller settings: which live-reading labels and oscilloscope
 * checkboxes are visible, and three extra-injection areas on the 3D map table. bind registers
 * listeners on settings and config variables. Each listener recomputes the full visible state from
 * current values instead of acting on the single change, so the order in which changes arrive does
 * not matter. bind also enables expert mode from the ECU type's features and links the lambda
 * components to ECU type feature bits. The extra-injection listener is installed only when faceNr
 * is 0.
 */
package eco2.binder;

import eco2.Const;
import eco2.InterfaceBind;
import eco2.MainProgram;

import eg.protocol.VmListenerChange;
import eg.protocol.VmListenerChangeBit;
import eg.protocol.VmVariable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class VisibleBind implements InterfaceBind {
	private MainProgram mp;
	
	/**
	 * When both the valvetronic setting bit and the firmware feature bit are set, MAP pressure is
	 * hidden and either MAF or OBD engine load is shown, depending on the load source. Otherwise
	 * MAP pressure is shown and both MAF and OBD load are hidden.
	 */
	private void updateValvetronic() {
		int source;

		if (mp.mem.settings.bitSettings3.getBit(Const.BitSettings3.valvetronic) && mp.mem.config.firmFeatures.getBit(Const.BitFeatures.valvetronic)) {
			if (mp.ctrl.label.readMapPressure != null) {
				mp.ctrl.label.readMapPressure.setVisible(false);
			}
			if (mp.ctrl.label.read2MapPressure != null) {
				mp.ctrl.label.read2MapPressure.setVisible(false);
			}
			if (mp.ctrl.checkBox.oscMapPressure != null) {
				mp.ctrl.checkBox.oscMapPressure.setVisible(false);
			}

			source = mp.mem.settings.valvetronicLoadSourceType.getInt();
			// Source 0 or 2 selects MAF, and any other value, such as 1, selects OBD engine load.
			if (source == 0 || source == 2) {
				if (mp.ctrl.label.readMaf != null) {
					mp.ctrl.label.readMaf.setVisible(true);
				}
				if (mp.ctrl.label.read2Maf != null) {
					mp.ctrl.label.read2Maf.setVisible(true);
				}
				if (mp.ctrl.checkBox.oscMaf != null) {
					mp.ctrl.checkBox.oscMaf.setVisible(true);
				}
				if (mp.ctrl.label.readEngineLoadOBD != null) {
					mp.ctrl.label.readEngineLoadOBD.setVisible(false);
				}
				if (mp.ctrl.label.read2EngineLoadOBD != null) {
					mp.ctrl.label.read2EngineLoadOBD.setVisible(false);
				}
				if (mp.ctrl.checkBox.oscEngineLoadOBD != null) {
					mp.ctrl.checkBox.oscEngineLoadOBD.setVisible(false);
				}
			} else {
				if (mp.ctrl.label.readMaf != null) {
					mp.ctrl.label.readMaf.setVisible(false);
				}
				if (mp.ctrl.label.read2Maf != null) {
					mp.ctrl.label.read2Maf.setVisible(false);
				}
				if (mp.ctrl.checkBox.oscMaf != null) {
					mp.ctrl.checkBox.oscMaf.setVisible(false);
				}
				if (mp.ctrl.label.readEngineLoadOBD != null) {
					mp.ctrl.label.readEngineLoadOBD.setVisible(true);
				}
				if (mp.ctrl.label.read2EngineLoadOBD != null) {
					mp.ctrl.label.read2EngineLoadOBD.setVisible(true);
				}
				if (mp.ctrl.checkBox.oscEngineLoadOBD != null) {
					mp.ctrl.checkBox.oscEngineLoadOBD.setVisible(true);
				}
			}
		} else {
			if (mp.ctrl.label.readMapPressure != null) {
				mp.ctrl.label.readMapPressure.setVisible(true);
			}
			if (mp.ctrl.label.read2MapPressure != null) {
				mp.ctrl.label.read2MapPressure.setVisible(true);
			}
			if (mp.ctrl.checkBox.oscMapPressure != null) {
				mp.ctrl.checkBox.oscMapPressure.setVisible(true);
			}
			
			if (mp.ctrl.label.readMaf != null) {
				mp.ctrl.label.readMaf.setVisible(false);
			}
			if (mp.ctrl.label.read2Maf != null) {
				mp.ctrl.label.read2Maf.setVisible(false);
			}
			if (mp.ctrl.checkBox.oscMaf != null) {
				mp.ctrl.checkBox.oscMaf.setVisible(false);
			}
			if (mp.ctrl.label.readEngineLoadOBD != null) {
				mp.ctrl.label.readEngineLoadOBD.setVisible(false);
			}
			if (mp.ctrl.label.read2EngineLoadOBD != null) {
				mp.ctrl.label.read2EngineLoadOBD.setVisible(false);
			}
			if (mp.ctrl.checkBox.oscEngineLoadOBD != null) {
				mp.ctrl.checkBox.oscEngineLoadOBD.setVisible(false);
			}
		}
	}

	@Override
	public void bind(MainProgram mp) {
		this.mp = mp;
		
		// Each time the ECU type changes, expert mode is enabled only if the new type has that
		// feature.
		mp.ctrl.visibleEcuType.addChangeListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reads the field assigned above, which holds the same object as the bind
				// parameter.
				VisibleBind.this.mp.ctrl.visibleExpertMode.setEnable(VisibleBind.this.mp.ctrl.visibleEcuType.isEcuFeature(Const.BitEcuTypeFeature.expertMode));
			}
		});

		if (mp.ctrl.iface.lambda1 != null) {
			// Both lambda panels get the same mapping: the first component follows the lambda1
			// feature and the second follows lambda2.
			mp.ctrl.visibleEcuType.addCmpFeature(mp.ctrl.iface.lambda1.getLambdaComponent(), Const.BitEcuTypeFeature.lambda1, true);
			mp.ctrl.visibleEcuType.addCmpFeature(mp.ctrl.iface.lambda1.getLambda2Component(), Const.BitEcuTypeFeature.lambda2, true);
		}
		if (mp.ctrl.iface.lambda2 != null) {
			mp.ctrl.visibleEcuType.addCmpFeature(mp.ctrl.iface.lambda2.getLambdaComponent(), Const.BitEcuTypeFeature.lambda1, true);
			mp.ctrl.visibleEcuType.addCmpFeature(mp.ctrl.iface.lambda2.getLambda2Component(), Const.BitEcuTypeFeature.lambda2, true);
		}

		// Valvetronic stuff
		mp.mem.settings.valvetronicLoadSourceType.addChangeListener(new VmListenerChange() {
			public void changeListener(VmVariable vv) {
				updateValvetronic();
			}
		}, false);
		mp.mem.settings.bitSettings3.addChangeBitListener(Const.BitSettings3.valvetronic, new VmListenerChangeBit() {
			public void changeBitListener(VmVariable vv, int index) {
				updateValvetronic();
			}
		}, false);
		mp.mem.config.firmFeatures.addChangeBitListener(Const.BitFeatures.valvetronic, new VmListenerChangeBit() {
			public void changeBitListener(VmVariable vv, int index) {
				updateValvetronic();
			}
		}, true);
		
		// Only face 0 installs the area listener, so on other faces the map table areas are never
		// updated from here.
		if(mp.faceNr == 0) {
			// Show extra injection areas on the 3D map table
			EpiAreasListener epiAreasListener = new EpiAreasListener();
			// A single listener instance serves both the bit change and the six value changes.
			mp.mem.settings.bitSettings4.addChangeBitListener(Const.BitSettings4.petrolExtraInjByAEB, epiAreasListener, false); // enable extra injection
			mp.mem.settings.activationTimeLow.addChangeListener(epiAreasListener);
			mp.mem.settings.activationTimeMid.addChangeListener(epiAreasListener);
			mp.mem.settings.activationTimeHigh.addChangeListener(epiAreasListener);
			mp.mem.settings.rpmLow.addChangeListener(epiAreasListener);
			mp.mem.settings.rpmHigh.addChangeListener(epiAreasListener);
			mp.mem.settings.map3dType.addChangeListener(epiAreasListener);
		}
	}
	
	/**
	 * Implements both listener kinds so one object can watch bits and plain values. Both callbacks
	 * ignore the changed variable and the bit index.
	 */
	class EpiAreasListener implements VmListenerChange, VmListenerChangeBit {
		private void updateExtraInjectionAreas() {
			boolean extInjEnabled = mp.mem.settings.bitSettings4.getBit(Const.BitSettings4.petrolExtraInjByAEB);
			// The areas are drawn only when extra injection is enabled and map3dType is 0, which
			// is the petrol-time Y axis of the map table.
			boolean mapTypeMs = (mp.mem.settings.map3dType.getInt() == 0);
			if(extInjEnabled && mapTypeMs) {
				int activTimeLow = mp.mem.settings.activationTimeLow.getInt();
				int activTimeMed = mp.mem.settings.activationTimeMid.getInt();
				int activTimeHgh = mp.mem.settings.activationTimeHigh.getInt();
				int rpmLow = mp.mem.settings.rpmLow.getInt();
				int rpmHigh = mp.mem.settings.rpmHigh.getInt();
				
				// A value of -1 turns the matching area off.
				if(activTimeLow == -1) { // disable low activation
					mp.ctrl.misc.mapTablePanel.getLowRpmArea().setVisible(false);
				} else {
					// Integer division truncates the activation time, so 1250 becomes 12.
					mp.ctrl.misc.mapTablePanel.getLowRpmArea().setTimeMin(activTimeLow/100);
					// The low area reaches up to rpmLow, the medium area spans rpmLow to rpmHigh,
					// and the high area starts at rpmHigh. Neighbouring areas share their boundary
					// rpm.
					mp.ctrl.misc.mapTablePanel.getLowRpmArea().setRpmLevelMax(rpmLow);
					mp.ctrl.misc.mapTablePanel.getLowRpmArea().setVisible(true);
				}
				
				if(activTimeMed == -1) { // disable medium activation
					mp.ctrl.misc.mapTablePanel.getMedRpmArea().setVisible(false);
				} else {
					mp.ctrl.misc.mapTablePanel.getMedRpmArea().setTimeMin(activTimeMed/100);
					mp.ctrl.misc.mapTablePanel.getMedRpmArea().setRpmLevelMin(rpmLow);
					mp.ctrl.misc.mapTablePanel.getMedRpmArea().setRpmLevelMax(rpmHigh);
					mp.ctrl.misc.mapTablePanel.getMedRpmArea().setVisible(true);
				}
				
				if(activTimeHgh == -1) { // disable high activation
					mp.ctrl.misc.mapTablePanel.getHghRpmArea().setVisible(false);
				} else {
					mp.ctrl.misc.mapTablePanel.getHghRpmArea().setTimeMin(activTimeHgh/100);
					// The high area gets no upper rpm limit here, and the low area gets no lower
					// one.
					mp.ctrl.misc.mapTablePanel.getHghRpmArea().setRpmLevelMin(rpmHigh);
					mp.ctrl.misc.mapTablePanel.getHghRpmArea().setVisible(true);
				}
			} else {
				// With extra injection off or a non-zero map type, all three areas are hidden.
				mp.ctrl.misc.mapTablePanel.getLowRpmArea().setVisible(false);
				mp.ctrl.misc.mapTablePanel.getMedRpmArea().setVisible(false);
				mp.ctrl.misc.mapTablePanel.getHghRpmArea().setVisible(false);
			}
		}
		
		@Override
		public void changeListener(VmVariable vv) {
			updateExtraInjectionAreas();
		}

		@Override
		public void changeBitListener(VmVariable vv, int index) {
			updateExtraInjectionAreas();
		}
		
	}
}
