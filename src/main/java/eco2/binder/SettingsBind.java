/*
 * Connects the settings controls of the program's interface to the controller settings held in
 * mp.mem, and adds the side effects some settings need. bind stores the program and runs six
 * helpers in turn. Most lines create BindComboBox, BindSlider or BindMethodString bindings; the
 * rest add Swing action listeners and variable change listeners that show notices, open dialogs or
 * rewrite related settings. When the code selects a combo box item itself, it first detaches all
 * of that box's action listeners and reattaches them afterwards, so handlers meant for user input
 * don't run. Changes that need petrol mode first go through DoChengeoverToPetrol, which forces the
 * mode and runs the follow-up after a delay.
 */
package eco2.binder;

import eco2.Const;
import eco2.Eco2Utils;
import eco2.InterfaceBind;
import eco2.MainProgram;
import eco2.dialogs.CorrectionDiagramDialog;

import eg.common.ActionDelayListener;
import eg.elm.obd.DataParameter;
import eg.protocol.VmListenerChange;
import eg.protocol.VmListenerChangeBit;
import eg.protocol.VmListenerEnd;
import eg.protocol.VmVariable;
import eg.protocol.bind.BindComboBox;
import eg.protocol.bind.BindMethodString;
import eg.protocol.bind.BindSlider;
import eg.protocol.bind.BindVariable;
import eg.sway.colorchooser.SwayColorChooser;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The class's only state is mp. The nested listener classes and anonymous handlers reach the
 * controls and memory through mp when they run, except where a field copies a value when it is
 * built.
 */
public class SettingsBind implements InterfaceBind {

	/**
	 * Set once in bind. Every helper and inner class dereferences it, so none of them may run
	 * before bind.
	 */
	private MainProgram mp;

	/**
	 * Each helper checks the optional controls it touches for null, so a face without a control
	 * skips only that part. lambda returns early as a whole when there is no lambda type combo
	 * box.
	 */
	@Override
	public void bind(MainProgram pMp) {
		// Must come before the helper calls. ElmMapCollectHandler, created inside carSettings,
		// reads mp in its field initializers.
		mp = pMp;
		misc();
		switchType();
		levelSensor();
		rpm();
		carSettings();
		lambda();
	}

	/**
	 * Устанавливает нужные значение параметров AEB при включении определённой настройки
	 * @param _rpmLow int, обороты двигателя
	 * @param _rpmHigh int, обороты двигателя
	 * @param _activLow int, время активации на низких оборотах
	 * @param _activMed int, время активации на средних оборотах
	 * @param _activHigh int, время активации на высоких оборотах
	 * @param _injLow int, время инжекции на низких оборотах
	 * @param _injMed int, время инжекции на средних оборотах
	 * @param _injHigh int,время инжекции на высоких оборотах
	 * @param  _extra boolean значение
	 * @param _enable boolean значение
	 */

	private void setExtraInjectionPetrolByAebSettings(int _rpmLow,
			int _rpmHigh, int _activLow, int _activMed, int _activHigh,
			int _injLow, int _injMed, int _injHigh, boolean _extra,
			boolean _enable) {

		// Eight integer settings and two bits of bitSettings4 are stored, and each setInt or
		// setBit is followed at once by its own write, ten writes in all. getExtraPetrolParameters
		// compares these same eight values and two bits to recognise the active preset, so a
		// preset changed here must also be changed there.
		mp.mem.settings.rpmLow.setInt(_rpmLow, true);
		mp.mem.settings.rpmLow.write();

		mp.mem.settings.rpmHigh.setInt(_rpmHigh, true);
		mp.mem.settings.rpmHigh.write();

		mp.mem.settings.activationTimeLow.setInt(_activLow, true);
		mp.mem.settings.activationTimeLow.write();

		mp.mem.settings.activationTimeMid.setInt(_activMed, true);
		mp.mem.settings.activationTimeMid.write();

		mp.mem.settings.activationTimeHigh.setInt(_activHigh, true);
		mp.mem.settings.activationTimeHigh.write();

		mp.mem.settings.extraTimeLow.setInt(_injLow, true);
		mp.mem.settings.extraTimeLow.write();

		mp.mem.settings.extraTimeMid.setInt(_injMed, true);
		mp.mem.settings.extraTimeMid.write();

		mp.mem.settings.extraTimeHigh.setInt(_injHigh, true);
		mp.mem.settings.extraTimeHigh.write();

		// Both bits live in bitSettings4, so that variable is written twice: once after the
		// onlyAdd bit and once after the enabling bit.
		mp.mem.settings.bitSettings4.setBit(Const.BitSettings4.petrolExtraInjectionOnlyAdd, _extra, true);
		mp.mem.settings.bitSettings4.write();

		mp.mem.settings.bitSettings4.setBit(Const.BitSettings4.petrolExtraInjByAEB, _enable, true);
		mp.mem.settings.bitSettings4.write();

	}

	/**
	 * Устанавливает нужные параметры, затираемые при вкулючении доп.подачи, при действии шаблонов
	 * @param _i int, индекс
	 */
	private void setExtraPetrolParameters(int _i) {

		// _i is a preset combo's selected index. 0 clears the AEB bit; 1 and 2 share one set of
		// times and differ only in the onlyAdd bit; 3 uses 300 instead of 350 for the mid and high
		// extra times. Any other index writes nothing.
		switch (_i) {
		// no
		case 0:
			// Preset 0 still writes rpm 3500/4500 and the activation and extra times, then clears
			// both bits. getExtraPetrolParameters returns 0 for it from the cleared AEB bit alone.
			setExtraInjectionPetrolByAebSettings(3500, 4500, -1, -1, -1, 0, 0,
					0, false, false);
			break;
		// speed
		case 1:
			// Preset 1 uses activation -1/800/800 and extra times 0/350/350 with onlyAdd clear.
			// These are the exact numbers getExtraPetrolParameters looks for to return 1.
			setExtraInjectionPetrolByAebSettings(3500, 4500, -1, 800, 800, 0,
					350, 350, false, true);
			break;
			// simple
		case 2:
			// Uses the same numbers as preset 1 but sets the onlyAdd bit, which is the only thing
			// that tells 1 and 2 apart when decoding.
			setExtraInjectionPetrolByAebSettings(3500, 4500, -1, 800, 800, 0,
					350, 350, true, true);
			break;
			// low cost
		case 3:
			// The low cost preset has no exact match in getExtraPetrolParameters, so it is
			// reported back through that method's fallback value 3. After writing, it also opens
			// the advanced window on faces that have one.
			setExtraInjectionPetrolByAebSettings(3500, 4500, -1, 800, 800, 0,
					300, 300, false, true);
			// There are three cases. If the face has no window class, only the preset is written.
			// If the dialog was never created, openWindow builds it. If the dialog exists but is
			// hidden, openWindow is called again. A dialog that is already visible is left as it
			// is.
			if (mp.ctrl.iface.advExtraPetrolInjectionWindow == null) {
				// faces without the dialog (FaceOzgaz) keep the preset only
			} else if (mp.ctrl.dialog.extraPetrolInjection == null) {
				mp.ctrl.iface.advExtraPetrolInjectionWindow.openWindow(mp);
			} else
				if (!mp.ctrl.dialog.extraPetrolInjection.isVisible())
					mp.ctrl.iface.advExtraPetrolInjectionWindow.openWindow(mp);
					break;
		}

	}

	/**
	 * Возвращает настройки дополнительной подачи по значениям регистров
	 * @return {0,1,2,3}
	 */
	private int getExtraPetrolParameters() {

		// The checks run in order. With the AEB bit clear the answer is 0, whatever the other
		// values are. With it set, all eight values must equal preset 1/2 exactly. For example,
		// rpm 3500/4500, activation -1/800/800 and extra 0/350/350 gives 1 with onlyAdd clear and
		// 2 with it set.
		if (!mp.mem.settings.bitSettings4.getBit(Const.BitSettings4.petrolExtraInjByAEB))
			return 0;
		else {
			if (mp.mem.settings.bitSettings4.getBit(Const.BitSettings4.petrolExtraInjByAEB)
					&& mp.mem.settings.rpmLow.getInt() == 3500
					&& mp.mem.settings.rpmHigh.getInt() == 4500
					&& mp.mem.settings.activationTimeLow.getInt() == -1
					&& mp.mem.settings.activationTimeMid.getInt() == 800
					&& mp.mem.settings.activationTimeHigh.getInt() == 800
					&& mp.mem.settings.extraTimeLow.getInt() == 0
					&& mp.mem.settings.extraTimeMid.getInt() == 350
					&& mp.mem.settings.extraTimeHigh.getInt() == 350
					&& !mp.mem.settings.bitSettings4.getBit(Const.BitSettings4.petrolExtraInjectionOnlyAdd))
				return 1;

			if (mp.mem.settings.bitSettings4.getBit(Const.BitSettings4.petrolExtraInjByAEB)
					&& mp.mem.settings.rpmLow.getInt() == 3500
					&& mp.mem.settings.rpmHigh.getInt() == 4500
					&& mp.mem.settings.activationTimeLow.getInt() == -1
					&& mp.mem.settings.activationTimeMid.getInt() == 800
					&& mp.mem.settings.activationTimeHigh.getInt() == 800
					&& mp.mem.settings.extraTimeLow.getInt() == 0
					&& mp.mem.settings.extraTimeMid.getInt() == 350
					&& mp.mem.settings.extraTimeHigh.getInt() == 350
					&& mp.mem.settings.bitSettings4.getBit(Const.BitSettings4.petrolExtraInjectionOnlyAdd))
				return 2;

		}

		// Reached when the AEB bit is set but any value differs from presets 1 and 2. This covers
		// the low cost preset (extra times 300/300) and any hand-edited value, so all of them show
		// as index 3.
		return 3;

	}

	/**
	 * Resynchronises every preset combo box with the stored values. It is called from the change
	 * listeners that misc registers on the ten values the presets write.
	 */
	private void changeExtraPetrolCombobox() {

		if (mp.ctrl.comboBox.predefinedExtraPetrolSettings != null) {
			for (JComboBox predefinedSettings : mp.ctrl.comboBox.predefinedExtraPetrolSettings) {

				// Listeners are detached while the index is set, because setSelectedIndex can fire
				// an action event. That event would reach ExtraPetrolPresetListener and write a
				// preset's values back again.
				ActionListener[] al = predefinedSettings.getActionListeners();
				for (ActionListener l : al)
					predefinedSettings.removeActionListener(l);

				// getExtraPetrolParameters returns 0 to 3, one per preset, so each preset combo
				// must hold at least four items.
				predefinedSettings.setSelectedIndex(getExtraPetrolParameters());

				for (ActionListener l : al)
					predefinedSettings.addActionListener(l);
			}
		}
	}

	/**
	 * Binds most of the gas system options, grouped by panel. Many variables, such as
	 * workGasPress, minGasPress, the warm-up times and several bits, are bound to two or more
	 * combos from different faces, so each of those combos shows the same stored value.
	 */
	private void misc() {
		new BindComboBox(mp.ctrl.comboBox.pressSensorType,
				mp.mem.settings.pressSensorType).bindIndex();
		new BindComboBox(mp.ctrl.comboBox.tempReducerSensorType,
				mp.mem.settings.tempReducerSensorType).bindIndex();
		new BindComboBox(mp.ctrl.comboBox.tempGasSensorType,
				mp.mem.settings.tempGasSensorType).bindIndex();

		// The V2 combo shares pressSensorType with the first pressure sensor combo. Only the
		// argument passed to bindIndex differs, so both read and write one setting.
		new BindComboBox(mp.ctrl.comboBox.pressV2SensorType,
				mp.mem.settings.pressSensorType).bindIndex(1);

		// The custom slope, offset and scale boxes for the gas and MAP sensors use bindValue,
		// while the sensor type boxes above use bindIndex.
		new BindComboBox(mp.ctrl.comboBox.pressCustomGasSensorSlope,
				mp.mem.settings.slopeGasPress).bindValue();
		new BindComboBox(mp.ctrl.comboBox.pressCustomGasSensorOffset,
				mp.mem.settings.offsetGasPress).bindValue();
		new BindComboBox(mp.ctrl.comboBox.pressCustomGasSensorScale,
				mp.mem.settings.scaleGasPress).bindValue();
		new BindComboBox(mp.ctrl.comboBox.pressCustomMapSensorSlope,
				mp.mem.settings.slopeMapPress).bindValue();
		new BindComboBox(mp.ctrl.comboBox.pressCustomMapSensorOffset,
				mp.mem.settings.offsetMapPress).bindValue();
		new BindComboBox(mp.ctrl.comboBox.pressCustomMapSensorScale,
				mp.mem.settings.scaleMapPress).bindValue();

		// Shows the panel level that matches the sensor type, then forces level 0 when the
		// firmware lacks the custom pressure sensor feature. The bit listener below runs the same
		// two steps, so a change to either the type or the feature bit leaves the panel in the
		// same state.
		mp.mem.settings.pressSensorType.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				if (mp.ctrl.iface.pressSensorsPanel != null)
					mp.ctrl.iface.pressSensorsPanel.setLevelVisible(pVar
							.getInt());
				if (mp.ctrl.iface.pressSensorsPanel != null
						&& !mp.mem.config.firmFeatures.getBit(Const.BitFeatures.pressSensorCustom))
					mp.ctrl.iface.pressSensorsPanel.setLevelVisible(0);
			}
		});

		// Reacts to the feature bit alone and reads the current sensor type itself, because no
		// type change comes with this event.
		mp.mem.config.firmFeatures.addChangeBitListener(Const.BitFeatures.pressSensorCustom, new VmListenerChangeBit() {
			@Override
			public void changeBitListener(VmVariable pVar, int bit) {
				if (mp.ctrl.iface.pressSensorsPanel != null)
					mp.ctrl.iface.pressSensorsPanel.setLevelVisible(mp.mem.settings.pressSensorType
							.getInt());
				if (mp.ctrl.iface.pressSensorsPanel != null
						&& !mp.mem.config.firmFeatures.getBit(Const.BitFeatures.pressSensorCustom))
					mp.ctrl.iface.pressSensorsPanel.setLevelVisible(0);
			}
		});

		// Fires the type listeners once now, so the panel matches the current values before any
		// change arrives.
		mp.mem.settings.pressSensorType.runChangeListeners(0xFFFF);

		new BindComboBox(mp.ctrl.comboBox.minGasPress,
				mp.mem.settings.minGasPress).bindIndex();

		// The main and V2 working pressure combos bind workGasPress with the same -50 argument, as
		// do the four advanced working pressure combos further down.
		new BindComboBox(mp.ctrl.comboBox.workGasPress,
				mp.mem.settings.workGasPress).bindIndex(-50);

		new BindComboBox(mp.ctrl.comboBox.minGasPressV2,
				mp.mem.settings.minGasPress).bindIndex();

		new BindComboBox(mp.ctrl.comboBox.workGasPressV2,
				mp.mem.settings.workGasPress).bindIndex(-50);

		new BindComboBox(mp.ctrl.comboBox.toGasTemp, mp.mem.settings.minReducerTemp)
				.bindIndex();

		new BindComboBox(mp.ctrl.comboBox.toGasRpm, mp.mem.settings.minFirstRPM)
		.bindValue();

		new BindComboBox(mp.ctrl.comboBox.toGasTimeCold, mp.mem.settings.changeoverTimeCold).bindValue();
		new BindComboBox(mp.ctrl.comboBox.toGasTimeHot, mp.mem.settings.changeoverTimeHot).bindIndex();
		new BindComboBox(mp.ctrl.comboBox.toGasDelayCyl, mp.mem.settings.changeoverTimePerCyl).bindIndex();
		new BindComboBox(mp.ctrl.comboBox.toGasSoundSignaling, mp.mem.settings.bitSettings3).bindBit(Const.BitSettings3.soundSignaling);
		new BindComboBox(mp.ctrl.comboBox.toGasShowTimeToChangeover, mp.mem.settings.bitSettings4).bindBit(Const.BitSettings4.showTimeToChangeover);

		new BindComboBox(mp.ctrl.comboBox.toPetrolMaxRpm,
				mp.mem.settings.maxRPM).bindValue(0);

		// Controls checked for null here exist only on some faces.
		if (mp.ctrl.comboBox.toPetrolMaxLoad != null)
			new BindComboBox(mp.ctrl.comboBox.toPetrolMaxLoad,
					mp.mem.settings.maxLoad).bindValue(0);

		if (mp.ctrl.comboBox.toPetrolMaxEngineLoad != null)
			new BindComboBox(mp.ctrl.comboBox.toPetrolMaxEngineLoad,
					mp.mem.settings.maxEngineLoad).bindIndex(1);

		new BindComboBox(mp.ctrl.comboBox.toPetrolPressErrorTime,
				mp.mem.settings.gasPressErrorTime).bindIndex(-1);

		if (mp.ctrl.comboBox.toPetrolMinRpm != null)
			new BindComboBox(mp.ctrl.comboBox.toPetrolMinRpm,
					mp.mem.settings.minRpm).bindValue(0);

		if (mp.ctrl.comboBox.toPetrolMinTempGas != null)
			new BindComboBox(mp.ctrl.comboBox.toPetrolMinTempGas,
					mp.mem.settings.minGasTemp).bindIndex(1, 0, 0);

		if (mp.ctrl.comboBox.toPetrolSequentialBack != null)
			new BindComboBox(mp.ctrl.comboBox.toPetrolSequentialBack,
					mp.mem.settings.bitSettings2).bindBit(Const.BitSettings2.seqBackToPetrol);

		new BindComboBox(mp.ctrl.comboBox.toPetrolHideReturn,
				mp.mem.settings.bitSettings3).bindBit(Const.BitSettings3.hideTemporaryBackPetrol);

		if (mp.ctrl.comboBox.toPetrolSequentialBackIfPressureError != null) {
			new BindComboBox(mp.ctrl.comboBox.toPetrolSequentialBackIfPressureError,
					mp.mem.settings.bitSettings4).bindBit(Const.BitSettings4.seqBackOnPressureError);
		}

		if (mp.ctrl.comboBox.toPetrolMaxEngineLoad != null) {
			// Any action on the max engine load combo queues an information notice about erasing
			// the petrol map, whether the user or the code changed the selection. invokeLater lets
			// the combo finish its event before the modal dialog opens.
			mp.ctrl.comboBox.toPetrolMaxEngineLoad.addActionListener( new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
									mp.lang.getValue("autocalibPetrolMapSugestion.value", "Attention! If petrol map hasn't been collected in full range of injection opening time yet, please erase it."), mp.softConst.PROG_NAME_SHORT,
									JOptionPane.INFORMATION_MESSAGE);
						}
					});

				}
			});
		}


		// Four combos share the injector warm-up bit. The two warm-up times are each shown in two
		// or more boxes, so all of them must list the same values.
		new BindComboBox(mp.ctrl.comboBox.advEnabledWarmingUp, mp.mem.settings.bitSettings1).bindBit(Const.BitSettings1.injectorsWarmingUp);
		new BindComboBox(mp.ctrl.comboBox.adv2EnabledWarmingUp, mp.mem.settings.bitSettings1).bindBit(Const.BitSettings1.injectorsWarmingUp);
		new BindComboBox(mp.ctrl.comboBox.advEnabledWarmingUpBas, mp.mem.settings.bitSettings1).bindBit(Const.BitSettings1.injectorsWarmingUp);
		new BindComboBox(mp.ctrl.comboBox.advEnabledWarmingUpBasSgv, mp.mem.settings.bitSettings1).bindBit(Const.BitSettings1.injectorsWarmingUp);
		new BindComboBox(mp.ctrl.comboBox.advWarmingUpTime, mp.mem.settings.injectorsWarmingUptime).bindValue();
		new BindComboBox(mp.ctrl.comboBox.adv2WarmingUpTime, mp.mem.settings.injectorsWarmingUptime).bindValue();
		new BindComboBox(mp.ctrl.comboBox.advWarmingUpTime2, mp.mem.settings.basInjrsWarmUpTime).bindValue();
		new BindComboBox(mp.ctrl.comboBox.adv2WarmingUpTime2, mp.mem.settings.basInjrsWarmUpTime).bindValue();
		new BindComboBox(mp.ctrl.comboBox.advWarmingUpTimeBas, mp.mem.settings.basInjrsWarmUpTime).bindValue();
		new BindComboBox(mp.ctrl.comboBox.advWarmingUpTimeBasSgv, mp.mem.settings.basInjrsWarmUpTime).bindValue();

		new BindComboBox(mp.ctrl.comboBox.advInjectorsTesting, mp.mem.settings.bitSettings1).bindBit(Const.BitSettings1.injectorsTesting);

		new BindComboBox(mp.ctrl.comboBox.advMinGasInjTime, mp.mem.settings.minGasInjectionTime).bindIndex();
		new BindComboBox(mp.ctrl.comboBox.advMaxGasInjTime, mp.mem.settings.maxGasInjTime).bindIndex(100, -19, 0);

		// Three combos, one per face, share the rememberGasInjState bit.
		new BindComboBox(mp.ctrl.comboBox.advRememberGasInjState, mp.mem.settings.bitSettings3).bindBit(Const.BitSettings3.rememberGasInjState);
		new BindComboBox(mp.ctrl.comboBox.advRememberGasInjStateBas, mp.mem.settings.bitSettings3).bindBit(Const.BitSettings3.rememberGasInjState);
		new BindComboBox(mp.ctrl.comboBox.advRememberGasInjStateBasSgv, mp.mem.settings.bitSettings3).bindBit(Const.BitSettings3.rememberGasInjState);

		new BindComboBox(mp.ctrl.comboBox.advShortenTimes, mp.mem.settings.bitSettings4).bindBit(Const.BitSettings4.allowShorterTimes);

		// Fast adaptation is bit 5 of bitSettings3, addressed by number. The checkbox listener
		// writes that bit after a changeover to petrol, and the bit listener keeps the checkbox in
		// step with the stored bit.
		if (mp.ctrl.checkBox.calibFastAdaptation != null) {
			mp.ctrl.checkBox.calibFastAdaptation.addActionListener(new FastAdaptationListener(mp.ctrl.checkBox.calibFastAdaptation));
			mp.mem.settings.bitSettings3.addChangeBitListener(5,  new VmListenerChangeBit() {
				@Override
				public void changeBitListener(VmVariable pVar, int bit) {

					// Action listeners are detached around setSelected, the same guard used for
					// the combo boxes, so only user clicks reach FastAdaptationListener.
					ActionListener[] al = mp.ctrl.checkBox.calibFastAdaptation.getActionListeners();
                    for (ActionListener x: al )
        				mp.ctrl.checkBox.calibFastAdaptation.removeActionListener(x);

					mp.ctrl.checkBox.calibFastAdaptation.setSelected(pVar.getBit(bit));

					for (ActionListener i : al)
						mp.ctrl.checkBox.calibFastAdaptation.addActionListener(i);
				}
			});

		}

		// Each of the three build-in character combos gets the same pair. AdvBuildInCharListener
		// writes the bit after a changeover, and a bit listener shows the stored bit as index 0 or
		// 1 with the action listeners detached.
		if (mp.ctrl.comboBox.advBuildInCharacter != null) {
			mp.ctrl.comboBox.advBuildInCharacter.addActionListener(new AdvBuildInCharListener(mp.ctrl.comboBox.advBuildInCharacter));
			mp.mem.settings.bitSettings3.addChangeBitListener(Const.BitSettings3.injBuildInCharakter,  new VmListenerChangeBit() {
				@Override
				public void changeBitListener(VmVariable pVar, int bit) {

					ActionListener[] al = mp.ctrl.comboBox.advBuildInCharacter.getActionListeners();
                    for (ActionListener x: al )
        				mp.ctrl.comboBox.advBuildInCharacter.removeActionListener(x);

                    // A set bit selects index 1 and a clear bit selects index 0.
                    // AdvBuildInCharListener maps back the other way, treating any index other
                    // than 0 as set.
                    mp.ctrl.comboBox.advBuildInCharacter.setSelectedIndex(pVar.getBit(bit) ? 1 : 0);

					for (ActionListener i : al)
						mp.ctrl.comboBox.advBuildInCharacter.addActionListener(i);
				}
			});
		}

		if (mp.ctrl.comboBox.advBuildInCharacterBas != null) {
			mp.ctrl.comboBox.advBuildInCharacterBas.addActionListener(new AdvBuildInCharListener(mp.ctrl.comboBox.advBuildInCharacterBas));
			mp.mem.settings.bitSettings3.addChangeBitListener(Const.BitSettings3.injBuildInCharakter,  new VmListenerChangeBit() {
				@Override
				public void changeBitListener(VmVariable pVar, int bit) {

					ActionListener[] al = mp.ctrl.comboBox.advBuildInCharacterBas.getActionListeners();
                    for (ActionListener x: al )
        				mp.ctrl.comboBox.advBuildInCharacterBas.removeActionListener(x);

                    mp.ctrl.comboBox.advBuildInCharacterBas.setSelectedIndex(pVar.getBit(bit) ? 1 : 0);

					for (ActionListener i : al)
						mp.ctrl.comboBox.advBuildInCharacterBas.addActionListener(i);
				}
			});
		}

		if (mp.ctrl.comboBox.advBuildInCharacterBasSgv != null) {
			mp.ctrl.comboBox.advBuildInCharacterBasSgv.addActionListener(new AdvBuildInCharListener(mp.ctrl.comboBox.advBuildInCharacterBasSgv));
			mp.mem.settings.bitSettings3.addChangeBitListener(Const.BitSettings3.injBuildInCharakter,  new VmListenerChangeBit() {
				@Override
				public void changeBitListener(VmVariable pVar, int bit) {

					ActionListener[] al = mp.ctrl.comboBox.advBuildInCharacterBasSgv.getActionListeners();
                    for (ActionListener x: al )
                    	mp.ctrl.comboBox.advBuildInCharacterBasSgv.removeActionListener(x);

                    mp.ctrl.comboBox.advBuildInCharacterBasSgv.setSelectedIndex(pVar.getBit(bit) ? 1 : 0);

					for (ActionListener i : al)
						mp.ctrl.comboBox.advBuildInCharacterBasSgv.addActionListener(i);
				}
			});
		}


		// Fuel overlap, fuel disable and pressure drop each pair an on/off bit of bitSettings4
		// with a cycle count. The pressure drop group also has a factor and a minimum rpm.
		new BindComboBox(mp.ctrl.comboBox.fuelOverlappingOnOff,
				mp.mem.settings.bitSettings4).bindBit(Const.BitSettings4.changeoverFuelOverlapping);

		new BindComboBox(mp.ctrl.comboBox.overlappingCycles,
				mp.mem.settings.changeoverFuelOverlappingCycles).bindValue();

		new BindComboBox(mp.ctrl.comboBox.fuelDisablingOnOff,
				mp.mem.settings.bitSettings4).bindBit(Const.BitSettings4.changeoverFuelDisable);

		new BindComboBox(mp.ctrl.comboBox.cyclesDisabling,
				mp.mem.settings.changeoverFuelDisableCycles).bindValue();

		new BindComboBox(mp.ctrl.comboBox.pressureDroppingOnOff,
				mp.mem.settings.bitSettings4).bindBit(Const.BitSettings4.petrolFuelPressureDropping);

		new BindComboBox(mp.ctrl.comboBox.pressureDroppingCycles,
				mp.mem.settings.petrolFuelPressureDropCycles).bindIndex(-1);

		new BindComboBox(mp.ctrl.comboBox.factorDropping,
				mp.mem.settings.petrolFuelPressureDropFactor).bindValue();

		new BindComboBox(mp.ctrl.comboBox.pressureDroppingMinRpm,
				mp.mem.settings.petrolFuelPressureDropMinRpm).bindValue();

		new BindComboBox(mp.ctrl.comboBox.advExtendedInjectionOnPetrol,
				mp.mem.settings.bitSettings4).bindBit(Const.BitSettings4.extendedInjectionOnPetrol);

		new BindComboBox(mp.ctrl.comboBox.adv2ExtendedInjectionOnPetrol,
				mp.mem.settings.bitSettings4).bindBit(Const.BitSettings4.extendedInjectionOnPetrol);

		new BindComboBox(mp.ctrl.comboBox.advIgnoringPreInjectionTime,
				mp.mem.settings.minPetrolInjectionTime).bindIndex();

		new BindComboBox(mp.ctrl.comboBox.adv2IgnoringPreInjectionTime,
				mp.mem.settings.minPetrolInjectionTime).bindIndex();

		// Full open mode is bit 11 of bitSettings1, addressed by number here and again in the
		// reset below.
		new BindComboBox(mp.ctrl.comboBox.advPetrolFullOpenMode,
				mp.mem.settings.bitSettings1).bindBit(11);

		// With the injection order mode bit set, choosing an ignore time shows a warning, and 500
		// ms later minPetrolInjectionTime is set back to 0 and written. The check reads the stored
		// bit rather than a combo, so it applies whichever face enabled the mode.
		if (mp.ctrl.comboBox.advIgnoringPreInjectionTime != null) {
			mp.ctrl.comboBox.advIgnoringPreInjectionTime.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent ae) {
					if (mp.mem.settings.bitSettings2.getBit(Const.BitSettings2.injOrderMode)) {

						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
										mp.lang.getValue("injOrderConflictSettings2.value", "First you need to disable injection order sequence."), mp.softConst.PROG_NAME_SHORT,
										JOptionPane.WARNING_MESSAGE);
							}
						});

						// The reset runs from an ActionDelayListener 500 ms later, outside this
						// event handler.
						new ActionDelayListener(500, new ActionListener() {

							@Override
							public void actionPerformed(ActionEvent ae) {
								mp.mem.settings.minPetrolInjectionTime.setInt(0, true);
								mp.mem.settings.minPetrolInjectionTime.write();
							}
						}).performLater();
					}
				}
			});
		}

		// Same guard as above for full open mode: with injection order mode on, bit 11 is cleared
		// and written 500 ms later.
		if (mp.ctrl.comboBox.advPetrolFullOpenMode != null) {
			mp.ctrl.comboBox.advPetrolFullOpenMode.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent ae) {
					if (mp.mem.settings.bitSettings2.getBit(Const.BitSettings2.injOrderMode)) {

						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
										mp.lang.getValue("injOrderConflictSettings2.value", "First you need to disable injection order sequence."), mp.softConst.PROG_NAME_SHORT,
										JOptionPane.WARNING_MESSAGE);
							}
						});

						new ActionDelayListener(500, new ActionListener() {

							@Override
							public void actionPerformed(ActionEvent ae) {
								mp.mem.settings.bitSettings1.setBit(11, false, true);
								mp.mem.settings.bitSettings1.write();
							}
						}).performLater();
					}
				}
			});
		}

		new BindComboBox(mp.ctrl.comboBox.advWorkingPressure,
				mp.mem.settings.workGasPress).bindIndex(-50);

		new BindComboBox(mp.ctrl.comboBox.advWorkingPressureV2,
				mp.mem.settings.workGasPress).bindIndex(-50);

		// The main and adv2 correction combos both bind gasPressCorrection. Their action
		// listeners, added below, also open the gas pressure correction diagram.
		new BindComboBox(mp.ctrl.comboBox.advCorrectionPressure,
				mp.mem.settings.gasPressCorrection).bindIndex();

		new BindComboBox(mp.ctrl.comboBox.adv2WorkingPressure,
				mp.mem.settings.workGasPress).bindIndex(-50);

		new BindComboBox(mp.ctrl.comboBox.adv2WorkingPressureV2,
				mp.mem.settings.workGasPress).bindIndex(-50);

		new BindComboBox(mp.ctrl.comboBox.adv2CorrectionPressure,
				mp.mem.settings.gasPressCorrection).bindIndex();

		new BindComboBox(mp.ctrl.comboBox.advWorkingReducerTemp,
				mp.mem.settings.reducerTempWork).bindIndex();

		new BindComboBox(mp.ctrl.comboBox.advCorrectionReducerTemp,
				mp.mem.settings.reducerTempCorrection).bindIndex();

		new BindComboBox(mp.ctrl.comboBox.advWorkingGasTemp,
				mp.mem.settings.gasTempAutocalib).bindIndex();

		new BindComboBox(mp.ctrl.comboBox.advCorrectionGasTemp,
				mp.mem.settings.gasTempCorrection).bindIndex();

		new BindComboBox(mp.ctrl.comboBox.adv2WorkingGasTemp,
				mp.mem.settings.gasTempAutocalib).bindIndex();

		new BindComboBox(mp.ctrl.comboBox.adv2CorrectionGasTemp,
				mp.mem.settings.gasTempCorrection).bindIndex();

		// The text field mirrors gasTempAutocalib as an integer through its setText method.
		new BindMethodString("setText",
				mp.ctrl.misc.advWorkingGasTempTextField,
				mp.mem.settings.gasTempAutocalib).bindInt();

		/*
		 * Correction Diagrams.
		 */
		ActionListener diagramCorrGasPressListener = new ActionListener() {
			// Created on first use and then reused, so every combo and button that shares this
			// listener opens the same dialog.
			CorrectionDiagramDialog dialog;
			@Override
			public void actionPerformed(ActionEvent e) {
				// On the first open, this builds the dialog for workGasPress and
				// gasPressCorrection, adds a listener that moves its cursor to each new gas
				// pressure reading, and registers it with the language manager. These steps run
				// once, and the reading listener stays registered afterwards, even while the
				// dialog is hidden.
				if (dialog == null) {
					dialog = new CorrectionDiagramDialog(
							mp.ctrl.dialog.main, 0,
							mp.mem.settings.workGasPress,
							mp.mem.settings.gasPressCorrection);
					dialog.setTitle("Gas pressure correction");//text from lang later
					dialog.setName("diagramCorrGasPress");
					mp.mem.readings.pressGas.addChangeListener(new VmListenerChange() {
						@Override
						public void changeListener(VmVariable vv) {
							dialog.setCursorLocation(vv.getInt());
						}
					});
					mp.lang.addContainer(dialog, false);
					mp.lang.reloadContainer(dialog);
				}
				// A dialog that is already visible is left alone. Otherwise the cursor is set to
				// the current reading before the dialog is shown. On a later event, the main
				// dialog is brought to the front and focus returns to the control that fired, so
				// the event source must be a JComponent.
				if (!dialog.isVisible()) {
					dialog.setCursorLocation(mp.mem.readings.pressGas.getInt());
					dialog.setVisible(true);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							mp.ctrl.dialog.main.toFront();
							mp.ctrl.dialog.main.requestFocus();
							((JComponent) e.getSource()).requestFocusInWindow();
						}
					});
				}
			}

		};

		// Same pattern as the gas pressure listener, for gasTempAutocalib and gasTempCorrection,
		// with the cursor following the gas temperature reading.
		ActionListener diagramCorrGasTempListener = new ActionListener() {
			CorrectionDiagramDialog dialog;
			@Override
			public void actionPerformed(ActionEvent e) {
				if (dialog == null) {
					dialog = new CorrectionDiagramDialog(
							mp.ctrl.dialog.main, 1,
							mp.mem.settings.gasTempAutocalib,
							mp.mem.settings.gasTempCorrection);
					dialog.setTitle("Gas temperature correction");//text from lang later
					dialog.setName("diagramCorrGasTemp");
					mp.mem.readings.tempGas.addChangeListener(new VmListenerChange() {
						@Override
						public void changeListener(VmVariable vv) {
							dialog.setCursorLocation(vv.getInt());
						}
					});
					mp.lang.addContainer(dialog, false);
					mp.lang.reloadContainer(dialog);
				}
				if (!dialog.isVisible()) {
					dialog.setCursorLocation(mp.mem.readings.tempGas.getInt());
					dialog.setVisible(true);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							mp.ctrl.dialog.main.toFront();
							mp.ctrl.dialog.main.requestFocus();
							((JComponent) e.getSource()).requestFocusInWindow();
						}
					});
				}
			}

		};

		// Same pattern again, for reducerTempWork and reducerTempCorrection, with the cursor
		// following the reducer temperature reading.
		ActionListener diagramCorrRedTempListener = new ActionListener() {
			CorrectionDiagramDialog dialog;
			@Override
			public void actionPerformed(ActionEvent e) {
				if (dialog == null) {
					dialog = new CorrectionDiagramDialog(
							mp.ctrl.dialog.main, 2,
							mp.mem.settings.reducerTempWork,
							mp.mem.settings.reducerTempCorrection);
					dialog.setTitle("Reducer temperature correction");//text from lang later
					dialog.setName("diagramCorrRedTemp");
					mp.mem.readings.tempReducer.addChangeListener(new VmListenerChange() {
						@Override
						public void changeListener(VmVariable vv) {
							dialog.setCursorLocation(vv.getInt());
						}
					});
					mp.lang.addContainer(dialog, false);
					mp.lang.reloadContainer(dialog);
				}
				if (!dialog.isVisible()) {
					dialog.setCursorLocation(mp.mem.readings.tempReducer.getInt());
					dialog.setVisible(true);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							mp.ctrl.dialog.main.toFront();
							mp.ctrl.dialog.main.requestFocus();
							((JComponent) e.getSource()).requestFocusInWindow();
						}
					});
				}
			}

		};

		// Choosing a value in any working or correction combo opens the matching diagram, as do
		// the diagram buttons. Each of the three listeners is shared, so there is one dialog per
		// kind across all these controls.
		if (mp.ctrl.comboBox.workGasPress != null) {
			mp.ctrl.comboBox.workGasPress.addActionListener(diagramCorrGasPressListener);
		}
		if (mp.ctrl.comboBox.workGasPressV2 != null) {
			mp.ctrl.comboBox.workGasPressV2.addActionListener(diagramCorrGasPressListener);
		}
		if (mp.ctrl.comboBox.advCorrectionPressure != null) {
			mp.ctrl.comboBox.advCorrectionPressure.addActionListener(diagramCorrGasPressListener);
		}
		if (mp.ctrl.comboBox.adv2CorrectionPressure != null) {
			mp.ctrl.comboBox.adv2CorrectionPressure.addActionListener(diagramCorrGasPressListener);
		}
		if (mp.ctrl.comboBox.advCorrectionGasTemp != null) {
			mp.ctrl.comboBox.advCorrectionGasTemp.addActionListener(diagramCorrGasTempListener);
		}
		if (mp.ctrl.comboBox.adv2CorrectionGasTemp != null) {
			mp.ctrl.comboBox.adv2CorrectionGasTemp.addActionListener(diagramCorrGasTempListener);
		}
		if (mp.ctrl.comboBox.advCorrectionReducerTemp != null) {
			mp.ctrl.comboBox.advCorrectionReducerTemp.addActionListener(diagramCorrRedTempListener);
		}
		if (mp.ctrl.comboBox.advWorkingPressure != null) {
			mp.ctrl.comboBox.advWorkingPressure.addActionListener(diagramCorrGasPressListener);
		}
		if (mp.ctrl.comboBox.advWorkingPressureV2 != null) {
			mp.ctrl.comboBox.advWorkingPressureV2.addActionListener(diagramCorrGasPressListener);
		}
		if (mp.ctrl.comboBox.adv2WorkingPressure != null) {
			mp.ctrl.comboBox.adv2WorkingPressure.addActionListener(diagramCorrGasPressListener);
		}
		if (mp.ctrl.comboBox.adv2WorkingPressureV2 != null) {
			mp.ctrl.comboBox.adv2WorkingPressureV2.addActionListener(diagramCorrGasPressListener);
		}
		if (mp.ctrl.comboBox.advWorkingReducerTemp != null) {
			mp.ctrl.comboBox.advWorkingReducerTemp.addActionListener(diagramCorrRedTempListener);
		}
		if (mp.ctrl.comboBox.advWorkingGasTemp != null) {
			mp.ctrl.comboBox.advWorkingGasTemp.addActionListener(diagramCorrGasTempListener);
		}
		if (mp.ctrl.comboBox.adv2WorkingGasTemp != null) {
			mp.ctrl.comboBox.adv2WorkingGasTemp.addActionListener(diagramCorrGasTempListener);
		}

		if (mp.ctrl.button.diagramCorrGasPress != null) {
			mp.ctrl.button.diagramCorrGasPress.addActionListener(diagramCorrGasPressListener);
		}
		if (mp.ctrl.button.diagram2CorrGasPress != null) {
			mp.ctrl.button.diagram2CorrGasPress.addActionListener(diagramCorrGasPressListener);
		}
		if (mp.ctrl.button.diagramCorrGasTemp != null) {
			mp.ctrl.button.diagramCorrGasTemp.addActionListener(diagramCorrGasTempListener);
		}
		if (mp.ctrl.button.diagram2CorrGasTemp != null) {
			mp.ctrl.button.diagram2CorrGasTemp.addActionListener(diagramCorrGasTempListener);
		}
		if (mp.ctrl.button.diagramCorrRedTemp != null) {
			mp.ctrl.button.diagramCorrRedTemp.addActionListener(diagramCorrRedTempListener);
		}

		/*
		 * Correction Diagrams END
		 */

		new BindComboBox(mp.ctrl.comboBox.advFirstEnrichment,
				mp.mem.settings.bitSettings1).bindBit(Const.BitSettings1.firstEnrichment);

		// Level and time are bound separately from the first enrichment bit. The adv2 combos below
		// bind the same three settings.
		new BindComboBox(mp.ctrl.comboBox.advFirstEnrichmentLevel,
				mp.mem.settings.enrichmentLevel).bindValue();

		new BindComboBox(mp.ctrl.comboBox.advFirstEnrichmentTime,
				mp.mem.settings.enrichmentTime).bindValue();

		new BindComboBox(mp.ctrl.comboBox.adv2FirstEnrichment,
				mp.mem.settings.bitSettings1).bindBit(Const.BitSettings1.firstEnrichment);

		new BindComboBox(mp.ctrl.comboBox.adv2FirstEnrichmentLevel,
				mp.mem.settings.enrichmentLevel).bindValue();

		new BindComboBox(mp.ctrl.comboBox.adv2FirstEnrichmentTime,
				mp.mem.settings.enrichmentTime).bindValue();

		new BindComboBox(mp.ctrl.comboBox.advEmergencyEnrichment,
				mp.mem.settings.bitSettings2).bindBit(Const.BitSettings2.emergencyEnrchiment);

		new BindComboBox(mp.ctrl.comboBox.advEmergencyEnrichmentLevel,
				mp.mem.settings.emergEnrichLevel).bindValue();

		new BindComboBox(mp.ctrl.comboBox.advEmergencyEnrichmentTime,
				mp.mem.settings.emergEnrichTime).bindValue();

		new BindComboBox(mp.ctrl.comboBox.advAccelerationEnrichmentMode,
				mp.mem.settings.bitSettings2).bindBit(Const.BitSettings2.accelerationEnrichment);

		new BindComboBox(mp.ctrl.comboBox.advAccelerationEnrichmentValue,
				mp.mem.settings.accelerationEnrichment).bindIndex();

		new BindComboBox(mp.ctrl.comboBox.advAccelerationEnrichmentValue_v2,
				mp.mem.settings.accelerationEnrichment).bindIndex(30);

		new BindComboBox(mp.ctrl.comboBox.advMazdaImpoverishmentMode,
				mp.mem.settings.bitSettings2).bindBit(Const.BitSettings2.mazdaMode);

		new BindComboBox(mp.ctrl.comboBox.advMazdaImpoverishmentValue,
				mp.mem.settings.mazdaCorrection).bindValue();

		new BindComboBox(
				mp.ctrl.comboBox.advMazdaImpoverishmentRpm,
				mp.mem.settings.mazdaRpm).bindValue(0);

		new BindComboBox(
				mp.ctrl.comboBox.advMazdaImpoverishmentMap,
				mp.mem.settings.mazdaMap).bindIndex( 1, -19, 0);


		// cut off
		new BindComboBox(mp.ctrl.comboBox.advEnabledCutOff,
				mp.mem.settings.bitSettings1).bindBit(Const.BitSettings1.cutOffPetrol);

		// Both cut-off pressure combos bind cutOffPress with the same arguments, so they show one
		// value.
		new BindComboBox(mp.ctrl.comboBox.advCutOffPressure,
				mp.mem.settings.cutOffPress).bindIndex( 5, -24);

		new BindComboBox(mp.ctrl.comboBox.advCutOffPressureV2,
				mp.mem.settings.cutOffPress).bindIndex( 5, -24);

		new BindComboBox(mp.ctrl.comboBox.advCutOffReturnToGas,
				mp.mem.settings.cutOffBackTime).bindIndex( 5, -1);

		new BindComboBox(mp.ctrl.comboBox.advCutOffLeaningCycle,
				mp.mem.settings.cutOffLeaningCycle).bindValue();

		new BindComboBox(mp.ctrl.comboBox.advCutOffLeaningRange,
				mp.mem.settings.cutOffLeaningRange).bindValue();


		// hot start
		new BindComboBox(mp.ctrl.comboBox.advHotStartMode,
				mp.mem.settings.bitSettings1).bindBit(Const.BitSettings1.hotStart);

		new BindComboBox(mp.ctrl.comboBox.adv2HotStartMode,
				mp.mem.settings.bitSettings1).bindBit(Const.BitSettings1.hotStart);

		new BindComboBox(mp.ctrl.comboBox.advHotStartEnrichment,
				mp.mem.settings.bitSettings2).bindBit(Const.BitSettings2.hotStartEnrichments);

		new BindComboBox(mp.ctrl.comboBox.advHotEngineTemperature,
				mp.mem.settings.hotTemp).bindValue();

		new BindComboBox(mp.ctrl.comboBox.adv2HotEngineTemperature,
				mp.mem.settings.hotTemp).bindValue();

		new BindComboBox(mp.ctrl.comboBox.advHotStartEnrichmentLevel,
				mp.mem.settings.hotStartEnrichLevel).bindValue();


		// start stop
		new BindComboBox(mp.ctrl.comboBox.advStartStopMode,
				mp.mem.settings.bitSettings2).bindBit(Const.BitSettings2.systemStartStop);
		// Both combos must exist for the conflict check. One listener is added to both, so a
		// change on either side triggers it.
		if (mp.ctrl.comboBox.advStartStopMode != null && mp.ctrl.comboBox.rpmSource != null) {
			ActionListener listener = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					// Warns when both selected indices are 1. Nothing is reverted, so the settings
					// stay as chosen.
					if (mp.ctrl.comboBox.advStartStopMode.getSelectedIndex() == 1 &&
							mp.ctrl.comboBox.rpmSource.getSelectedIndex() == 1) {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
										mp.lang.getValue("startStopConflictSettings.value",
												"If you have enabled the \"Start and Stop\" function, you should not select " + 
												"rpm source from the injectors."), mp.softConst.PROG_NAME_SHORT, 
												JOptionPane.WARNING_MESSAGE);
							}
						});
					}
				}
			};
			mp.ctrl.comboBox.advStartStopMode.addActionListener(listener);
			mp.ctrl.comboBox.rpmSource.addActionListener(listener);
		}


		// autostart
		new BindComboBox( mp.ctrl.comboBox.advMaxTempReducer,
				mp.mem.settings.maxReducerTemp).bindValue(0);

		// advAutostartOnGas is a map of combos, and each value in it is bound to the same
		// autostart bit.
		for (JComboBox cb : mp.ctrl.comboBox.advAutostartOnGas.values()) {
			new BindComboBox(cb, mp.mem.settings.bitSettings2).bindBit(Const.BitSettings2.autostartOnGas);
		}

		// petrol extra
		new BindComboBox(mp.ctrl.comboBox.advPetrolExtraEnabled,
				mp.mem.settings.bitSettings3).bindBit(Const.BitSettings3.petrolExtraInjection);

		new BindComboBox(mp.ctrl.comboBox.advPetrolExtraReducedGasTime,
				mp.mem.settings.petrolExtraReducedGasTime).bindIndex();

		new BindComboBox(mp.ctrl.comboBox.advPetrolExtraInjTime,
				mp.mem.settings.petrolExtraInjTime).bindIndex();

		new BindComboBox(mp.ctrl.comboBox.advPetrolExtraActivationTime,
				mp.mem.settings.petrolExtraActivationTime).bindIndex();

		new BindComboBox(mp.ctrl.comboBox.advPetrolExtraRpmThreshold,
				mp.mem.settings.petrolExtraRpmThreshold).bindValue();

		new BindComboBox(mp.ctrl.comboBox.advPetrolExtraMapThreshold,
				mp.mem.settings.petrolExtraMapThreshold).bindIndex();

			// Needs both the button list and a window class. Each button opens the extra petrol
			// window unless its dialog exists and is already visible.
			if (mp.ctrl.button.advExtraInjByAEBCustomSettings != null
					&& mp.ctrl.iface.advExtraPetrolInjectionWindow != null)
				for (AbstractButton extraCustomSettings : mp.ctrl.button.advExtraInjByAEBCustomSettings) {
					extraCustomSettings.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {

							if (mp.ctrl.dialog.extraPetrolInjection == null

							) {
								mp.ctrl.iface.advExtraPetrolInjectionWindow.openWindow(mp);
							} else if (!mp.ctrl.dialog.extraPetrolInjection.isVisible()) {
								mp.ctrl.iface.advExtraPetrolInjectionWindow
								.openWindow(mp);
							}
						}
					});
				}

			// Each preset combo gets its own ExtraPetrolPresetListener, which writes the chosen
			// preset on every action event.
			if (mp.ctrl.comboBox.predefinedExtraPetrolSettings != null)
				for (JComboBox predefinedSettings : mp.ctrl.comboBox.predefinedExtraPetrolSettings) {
					new ExtraPetrolPresetListener(predefinedSettings).bind();
				}
			// listener on change extra petrol settings to update adv panel
			VmListenerChangeBit bl = new VmListenerChangeBit() {

				@Override
				public void changeBitListener(VmVariable vv, int i) {
					changeExtraPetrolCombobox();
				}
			};

			VmListenerChange cl = new VmListenerChange() {

				@Override
				public void changeListener(VmVariable vv) {
					changeExtraPetrolCombobox();

				}
			};

			// Registered only when preset combos exist. The listeners cover both bits and all
			// eight values written by setExtraInjectionPetrolByAebSettings, so a change made
			// through a preset or the advanced window re-runs changeExtraPetrolCombobox.
			if (mp.ctrl.comboBox.predefinedExtraPetrolSettings != null) {

				mp.mem.settings.bitSettings4.addChangeBitListener(Const.BitSettings4.petrolExtraInjByAEB, bl);
				mp.mem.settings.bitSettings4.addChangeBitListener(Const.BitSettings4.petrolExtraInjectionOnlyAdd, bl);

				mp.mem.settings.rpmLow.addChangeListener(cl);
				mp.mem.settings.rpmHigh.addChangeListener(cl);
				mp.mem.settings.activationTimeLow.addChangeListener(cl);
				mp.mem.settings.activationTimeMid.addChangeListener(cl);
				mp.mem.settings.activationTimeHigh.addChangeListener(cl);
				mp.mem.settings.extraTimeLow.addChangeListener(cl);
				mp.mem.settings.extraTimeMid.addChangeListener(cl);
				mp.mem.settings.extraTimeHigh.addChangeListener(cl);
			}

			// buttons
			new BindComboBox(mp.ctrl.comboBox.advLongPressFunction,
					mp.mem.settings.longSwitchFunction).bindIndex();
			new BindComboBox(mp.ctrl.comboBox.advLongPressFunction2,
					mp.mem.settings.longSwitchFunction).bindIndex();
			new BindComboBox(mp.ctrl.comboBox.adv2LongPressFunction,
					mp.mem.settings.longSwitchFunction).bindIndex();
			new BindComboBox(mp.ctrl.comboBox.adv2LongPressFunction2,
					mp.mem.settings.longSwitchFunction).bindIndex();
			new BindComboBox(mp.ctrl.comboBox.advLockSwitchButton,
					mp.mem.settings.bitSettings3).bindBit(Const.BitSettings3.lockSwitchButton);

			// fuel pump
			new BindComboBox(mp.ctrl.comboBox.advFuelPumpAdvanced,
					mp.mem.settings.bitSettings4).bindBit(Const.BitSettings4.fuelPumpAdvanced);

			// fuelPumpDelay drives both combos. The values -2 and -1 are states shown by the state
			// combo alone; 0 or more is a delay index, shown with the state combo at index 2.
			if (mp.ctrl.comboBox.advFuelPompState != null
					&& mp.ctrl.comboBox.advFuelPompDelay != null) {
				mp.mem.settings.fuelPumpDelay
				.addChangeListener(new VmListenerChange() {
					@Override
					public void changeListener(VmVariable pVar) {
						ActionListener[] list = mp.ctrl.comboBox.advFuelPompState
								.getActionListeners();
						int a;
						for (a = 0; a < list.length; a++)
							mp.ctrl.comboBox.advFuelPompState
							.removeActionListener(list[a]);

						// The state index is value + 2, capped at 2, so -2 gives 0, -1 gives 1 and
						// anything from 0 up gives 2. A value below -2 gives an index below -1,
						// which setSelectedIndex rejects, so the catch clears the selection with
						// -1.
						int val = pVar.getInt() + 2;
						if (val > 2)
							val = 2;
						try {
							mp.ctrl.comboBox.advFuelPompState
							.setSelectedIndex(val);
						} catch (IllegalArgumentException e) {
							mp.ctrl.comboBox.advFuelPompState
							.setSelectedIndex(-1);
						}

						for (a = 0; a < list.length; a++)
							mp.ctrl.comboBox.advFuelPompState
							.addActionListener(list[a]);

						// get delay index
						list = mp.ctrl.comboBox.advFuelPompDelay
								.getActionListeners();
						for (a = 0; a < list.length; a++)
							mp.ctrl.comboBox.advFuelPompDelay
							.removeActionListener(list[a]);

						// The delay index is the value floored at 0, so the states -2 and -1 show
						// delay 0. An index past the end of the list throws, and the box falls
						// back to index 0.
						val = pVar.getInt();
						if (val < 0)
							val = 0;
						try {
							mp.ctrl.comboBox.advFuelPompDelay
							.setSelectedIndex(val);
						} catch (IllegalArgumentException e) {
							mp.ctrl.comboBox.advFuelPompDelay
							.setSelectedIndex(0);
						}

						for (a = 0; a < list.length; a++)
							mp.ctrl.comboBox.advFuelPompDelay
							.addActionListener(list[a]);
					}
				}, true);

				mp.ctrl.comboBox.advFuelPompState
				.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						// Inverse of the mapping above: index 0 writes -2, index 1 writes -1, and
						// index 2 writes the delay combo's current index.
						int val;

						if (mp.ctrl.comboBox.advFuelPompState
								.getSelectedIndex() == 0) {
							val = -2;
						} else if (mp.ctrl.comboBox.advFuelPompState
								.getSelectedIndex() == 1) {
							val = -1;
						} else {
							val = mp.ctrl.comboBox.advFuelPompDelay
									.getSelectedIndex();
						}

						mp.mem.settings.fuelPumpDelay.setInt(val, true);
						mp.mem.settings.fuelPumpDelay.write();
					}
				});
				// Delay changes are written through a 300 ms ActionDelayListener. The delay index
				// is written as is, even while the state combo shows index 0 or 1.
				mp.ctrl.comboBox.advFuelPompDelay
				.addActionListener(new ActionDelayListener(300,
						new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						mp.mem.settings.fuelPumpDelay
						.setInt(mp.ctrl.comboBox.advFuelPompDelay
								.getSelectedIndex(), true);
						mp.mem.settings.fuelPumpDelay.write();
					}

				}));
			}

			if (mp.ctrl.iface.advFuelPumpPanel != null) {
				// The level is chosen in priority order: 3 when extra injection by AEB is on, 1
				// when the pump delay is negative, 0 when the firmware lacks the advanced pump
				// feature, and 2 otherwise. It is registered on all three sources, so a change in
				// any of them re-evaluates the level.
				VmListenerChange fuelPumListener = new VmListenerChange() {
					@Override
					public void changeListener(VmVariable pVar) { // by levelvisible
						if (mp.mem.settings.bitSettings4.getBit(Const.BitSettings4.petrolExtraInjByAEB))
							mp.ctrl.iface.advFuelPumpPanel.setLevelVisible(3);
						else if (mp.mem.settings.fuelPumpDelay.getInt() < 0)
							mp.ctrl.iface.advFuelPumpPanel.setLevelVisible(1);
						else if (!mp.mem.config.firmFeatures.getBit(Const.BitFeatures.fuelPumpAdvanced))
							mp.ctrl.iface.advFuelPumpPanel.setLevelVisible(0);
						else
							mp.ctrl.iface.advFuelPumpPanel.setLevelVisible(2);
					}
				};
				mp.mem.settings.fuelPumpDelay.addChangeListener(fuelPumListener,
						true);
				mp.mem.settings.bitSettings4.addChangeListener(fuelPumListener);
				mp.mem.config.firmFeatures.addChangeListener(fuelPumListener);
			}

			// info panel
			new BindComboBox(mp.ctrl.comboBox.visualWorkingPressure,
					mp.mem.settings.workGasPress).bindValue();
			// The additive correction combo passes 300 to bindIndex. The working pressure combo
			// next to it uses bindValue, unlike the other workGasPress boxes.
			new BindComboBox(mp.ctrl.comboBox.visualAdditiveCorrection,
					mp.mem.settings.additiveCorrection1).bindIndex(300);


			// cold vag
			new BindComboBox(mp.ctrl.comboBox.advColdVagEnable,
					mp.mem.settings.bitSettings4).bindBit(Const.BitSettings4.coldVagEnable);

			// Each cold vag setting is bound twice, to the plain combo and to the one suffixed 1,
			// with the same arguments.
			new BindComboBox(mp.ctrl.comboBox.advColdVagMaxTime,
					mp.mem.settings.coldVagMaxTime).bindIndex(100, -10);

			new BindComboBox(mp.ctrl.comboBox.advColdVagMaxTemp,
					mp.mem.settings.coldVagMaxTemp).bindValue();

			new BindComboBox(mp.ctrl.comboBox.advColdVagMaxRpm,
					mp.mem.settings.coldVagMaxRpm).bindValue();

			new BindComboBox(mp.ctrl.comboBox.advColdVagEnable1,
					mp.mem.settings.bitSettings4).bindBit(Const.BitSettings4.coldVagEnable);

			new BindComboBox(mp.ctrl.comboBox.advColdVagMaxTime1,
					mp.mem.settings.coldVagMaxTime).bindIndex(100, -10);

			new BindComboBox(mp.ctrl.comboBox.advColdVagMaxTemp1,
					mp.mem.settings.coldVagMaxTemp).bindValue();

			new BindComboBox(mp.ctrl.comboBox.advColdVagMaxRpm1,
					mp.mem.settings.coldVagMaxRpm).bindValue();

	}

	/**
	 * Binds the switch options and the switch colour. The stored colour is a 16-bit value,
	 * converted with Eco2Utils when read for display and when written back.
	 */
	private void switchType() {

		// bind some combo to switch type
		new BindComboBox(mp.ctrl.comboBox.switchType,
				mp.mem.settings.switchType).bindIndex();
		new BindComboBox(mp.ctrl.comboBox.rgbSwitchBrightness,
				mp.mem.settings.switchBrightness).bindIndex();
		new BindComboBox(mp.ctrl.comboBox.rgbSwitchBuzzerFrequency,
				mp.mem.settings.switchFrequency).bindValue();

		if (mp.ctrl.button.rgbSwitchColor != null) {
			mp.ctrl.button.rgbSwitchColor
			.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					// The chooser opens at the colour decoded from the stored value. Cancelling
					// returns null and nothing is written; otherwise the chosen RGB is packed to
					// 16 bits, stored and written.
					Color previousColor = new Color(Eco2Utils.RGB16toRGB(mp.mem.settings.switchColor
							.getInt()));

					Color newColor = SwayColorChooser.showRGBColorChooser(
							mp.ctrl.dialog.main,
							mp.lang.getValue("colorDialog.title",
									"Choose color"), previousColor);

					if (newColor != null) {
						mp.mem.settings.switchColor.setInt(Eco2Utils.RGBtoRGB16(newColor.getRGB()), true);
						mp.mem.settings.switchColor.write();
					}
				}
			});
		}

		if (mp.ctrl.iface.settingSwitchColorControl != null) {

			// Added only when the settings colour control exists, but on each change it also
			// updates switchRGBControl if that control is present.
			mp.mem.settings.switchColor.addChangeListener(new VmListenerChange() {
				@Override
				public void changeListener(VmVariable pVar) {
					int rgb = Eco2Utils.RGB16toRGB(pVar.getInt());
					if (mp.ctrl.iface.settingSwitchColorControl != null)
						mp.ctrl.iface.settingSwitchColorControl.setSwitchColor(rgb);
					if (mp.ctrl.iface.switchRGBControl != null)
						mp.ctrl.iface.switchRGBControl.setSwitchColor(rgb);
				}
			});
		}

		// Sets switchType to 1 after the bindings exist. No write call follows it here.
		mp.mem.settings.switchType.setInt(1, true);
	}

	/**
	 * Shows the gas level and fuel type on the gauge, binds the level sensor type, and ties four
	 * diode limits to sliders and text fields.
	 */
	private void levelSensor() {

		// All four sliders share one delayed listener. When it fires, it writes the updateGasLevel
		// command to the command variable.
		ActionDelayListener levelSliderUpdateCmd = new ActionDelayListener(100,
				new ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				mp.mem.cmd.command.setInt(Const.Commands.updateGasLevel, true);
				mp.mem.cmd.command.write();
			}
		});

		if (mp.ctrl.iface.levelFuel != null) {
			// gasLevel drives the gauge, and the fuelType bit of bitSettings1 sets its fuel type.
			// Both listeners are added only when the face has the gauge.
			mp.mem.readings.gasLevel.addChangeListener(new VmListenerChange() {
				@Override
				public void changeListener(VmVariable pVar) {
					mp.ctrl.iface.levelFuel.setLevelFuel(pVar.getInt());
				}
			});
			mp.mem.settings.bitSettings1.addChangeBitListener(Const.BitSettings1.fuelType, new VmListenerChangeBit() {
				@Override
				public void changeBitListener(VmVariable vv, int i) {
					mp.ctrl.iface.levelFuel.setFuelType(vv.getBit(i));
				}
			});

		}

		new BindComboBox(mp.ctrl.comboBox.levelSensorType,
				mp.mem.settings.gasLevelSensorType).bindIndex();

		// Each slider is bound to its diode limit and given the shared delayed command listener.
		new BindSlider(mp.ctrl.misc.levelSensor1Slider,
				mp.mem.settings.diodeLimit1).bind(levelSliderUpdateCmd);
		new BindSlider(mp.ctrl.misc.levelSensor2Slider,
				mp.mem.settings.diodeLimit2).bind(levelSliderUpdateCmd);
		new BindSlider(mp.ctrl.misc.levelSensor3Slider,
				mp.mem.settings.diodeLimit3).bind(levelSliderUpdateCmd);
		new BindSlider(mp.ctrl.misc.levelSensor4Slider,
				mp.mem.settings.diodeLimit4).bind(levelSliderUpdateCmd);

		// The text fields and the level label show the same values as integers through setText.
		new BindMethodString("setText",
				mp.ctrl.misc.levelSensor1TextField,
				mp.mem.settings.diodeLimit1).bindInt();
		new BindMethodString("setText",
				mp.ctrl.misc.levelSensor2TextField,
				mp.mem.settings.diodeLimit2).bindInt();
		new BindMethodString("setText",
				mp.ctrl.misc.levelSensor3TextField,
				mp.mem.settings.diodeLimit3).bindInt();
		new BindMethodString("setText",
				mp.ctrl.misc.levelSensor4TextField,
				mp.mem.settings.diodeLimit4).bindInt();

		new BindMethodString("setText",
				mp.ctrl.label.levelValue,
				mp.mem.readings.gasLevel).bindInt();

		// Links each diode limit to the gasLevel reading through BindVariable.addBindChange.
		new BindVariable(
				mp.mem.settings.diodeLimit1).addBindChange(mp.mem.readings.gasLevel);
		new BindVariable(
				mp.mem.settings.diodeLimit2).addBindChange(mp.mem.readings.gasLevel);
		new BindVariable(
				mp.mem.settings.diodeLimit3).addBindChange(mp.mem.readings.gasLevel);
		new BindVariable(
				mp.mem.settings.diodeLimit4).addBindChange(mp.mem.readings.gasLevel);

	}

	/**
	 * Warns when an rpm source combo is set to index 2 while the OBD rpm parameter bit is clear.
	 * The choice itself is not changed.
	 */
	public class BindRpmSourceFromObdInfo implements ActionListener {

		private JComboBox comboBox;

		public BindRpmSourceFromObdInfo(JComboBox pComboBox) {
			comboBox = pComboBox;
		}

		/**
		 * A null combo is skipped, so faces without the tap variant can pass null.
		 */
		public void bind () {
			if (comboBox != null)
				comboBox.addActionListener(this);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (comboBox != null &&
					comboBox.getSelectedIndex() == 2 &&
					!mp.mem.obdSettings.parameters.getBit(Const.ObdBitPids.rpm)) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
								mp.lang.getValue("rpmSourceObdInfo.value", "To use RPM signal from OBD, you need to connect the OBD end select the RPM to read."),
								mp.softConst.PROG_NAME_SHORT, JOptionPane.INFORMATION_MESSAGE);
					}
				});
			}
		}
	}

	/**
	 * Binds the rpm signal settings. rpmSource and rpmSourceTap both bind rpmSignalType, and each
	 * also gets the OBD notice.
	 */
	private void rpm() {
		new BindComboBox(
				mp.ctrl.comboBox.rpmDivisor,
				mp.mem.settings.rpmDivisor).bindIndex();

		new BindComboBox(
				mp.ctrl.comboBox.rpmThreshold,
				mp.mem.settings.rpmSignalLevel).bindIndex();

		new BindComboBox(
				mp.ctrl.comboBox.rpmSource,
				mp.mem.settings.rpmSignalType).bindIndex();

		new BindComboBox(
				mp.ctrl.comboBox.rpmSourceTap,
				mp.mem.settings.rpmSignalType).bindIndex();

		new BindComboBox(
				mp.ctrl.comboBox.rpmFiltr,
				mp.mem.settings.bitSettings2).bindBit(Const.BitSettings2.rpmFilter);

		new BindRpmSourceFromObdInfo(mp.ctrl.comboBox.rpmSource).bind();
		new BindRpmSourceFromObdInfo(mp.ctrl.comboBox.rpmSourceTap).bind();


		// The divisor and threshold combos start locked. The checkbox is cleared and the listener
		// is run once directly (it ignores its event, so null is fine). The same listener then
		// follows the checkbox and a password unlock.
		if (mp.ctrl.checkBox.rpmEditable != null) {
			ActionListener listener = new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent ae) {

					if (mp.ctrl.comboBox.rpmDivisor != null)
						mp.ctrl.comboBox.rpmDivisor.setEnabled(mp.ctrl.checkBox.rpmEditable.isSelected());

					if (mp.ctrl.comboBox.rpmThreshold != null)
						mp.ctrl.comboBox.rpmThreshold.setEnabled(mp.ctrl.checkBox.rpmEditable.isSelected());

				}
			};
			mp.ctrl.checkBox.rpmEditable.setSelected(false);
			listener.actionPerformed(null);
			mp.ctrl.checkBox.rpmEditable.addActionListener(listener);
			mp.passwordProtection.addUnockListener(listener);
		}


		// The rpm panel level is the signal type value itself.
		if (mp.ctrl.iface.rpmPanel != null) {
			mp.mem.settings.rpmSignalType
			.addChangeListener(new VmListenerChange() {
				@Override
				public void changeListener(VmVariable pVar) {
					mp.ctrl.iface.rpmPanel.setLevelVisible(pVar
							.getInt());
				}
			});
		}

		if (mp.ctrl.button.rpmAutodetect != null) {
			mp.ctrl.button.rpmAutodetect.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent ae) {
					// Runs only while connected. The modal notice blocks until it is closed; then
					// the waiting indicator with key 60 is shown and the autodetect command is
					// sent. The rpmBitState listener below clears that indicator with the same
					// key.
					if (mp.connectManager.getConnectState()) {

						JOptionPane
						.showMessageDialog(
								mp.ctrl.dialog.main,
								mp.lang.getValue(
										"autodetectionIdle.value",
										"Autodetection should be performed when car in on idle."),
										mp.softConst.PROG_NAME_SHORT,
										JOptionPane.INFORMATION_MESSAGE);

						// показываем ожидание
						mp.waiting.on(60,
								mp.lang.getValue("waitAutodetection.value",
										"Autodetection..."));
						// отправляем команду
						mp.mem.cmd.sendCommand(Const.Commands.startAutodetectRpm);
					}
				}
			});
		}

		/*
		 * (0x1) - исходное значение 0 (0x2) - ошибка, бит 0x1 не изменился к
		 * значению отличному от 0, (0x4) - температура слишком низкая
		 */
		mp.mem.readings.rpmBitState
		.addChangeBitListener(Const.BitRpmState.on, new VmListenerChangeBit() {
			@Override
			public void changeBitListener(VmVariable pVar,
					int pBitNr) {
				// Acts only when the on bit turns clear. The detected settings are then read back,
				// waiting indicator 60 is removed, and one result is shown. lowTempErr is checked
				// before finishErr, so with both bits set only the temperature message appears.
				if (!pVar.getBit(pBitNr)) {
					mp.mem.settings.rpmDivisor.read();
					mp.mem.settings.rpmSignalLevel.read();
					mp.mem.settings.rpmSignalType.read();
					mp.mem.settings.idleRpm.read();
					mp.mem.settings.bitSettings2.read();
					mp.waiting.off(60);

					// проверяем бит (4), если 1 - температура низкая
					if (pVar.getBit(Const.BitRpmState.lowTempErr)) {
						JOptionPane
						.showMessageDialog(
								mp.ctrl.dialog.main,
								mp.lang.getValue(
										"autodetectionTempErr.value",
										"Engine temperature is too low."),
										mp.softConst.PROG_NAME_SHORT,
										JOptionPane.ERROR_MESSAGE);
					} else if (pVar.getBit(Const.BitRpmState.finishErr)) {
						// Если бит (2) - говорит об ошибке
						JOptionPane
						.showMessageDialog(
								mp.ctrl.dialog.main,
								mp.lang.getValue(
										"autodetectionRpmErr.value",
										"Autodetection error."),
										mp.softConst.PROG_NAME_SHORT,
										JOptionPane.ERROR_MESSAGE);
					} else {
						// если нет то всё ок)
						JOptionPane
						.showMessageDialog(
								mp.ctrl.dialog.main,
								mp.lang.getValue(
										"autodetectionRpmOk.value",
										"Autodetection has been finished."),
										mp.softConst.PROG_NAME_SHORT,
										JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		});
	}
	/**
	 * Вспомогательная процедура - включает режим бензина, ждет ответа, вызывает код переданный в listener.
	 */
	private class DoChengeoverToPetrol {

		/**
		 * The follow-up action. It is always called with a null event, so it must not read the
		 * event.
		 */
		ActionListener listener;

		DoChengeoverToPetrol(ActionListener pListener) {
			listener = pListener;
		}

		/**
		 * If the controller is already in petrol mode, the follow-up runs at once. Otherwise the
		 * waiting indicator is shown, forceToPetrol is written to the command variable, and the
		 * follow-up runs 1000 ms later.
		 */
		void performWhenChangeover() {

			// if in petrol mode - perform and dont wait response
			if (mp.mem.readings.mode.getInt() == Const.Modes.petrol) {
				listener.actionPerformed(null);
			} else {

				// wait for reply
				mp.waiting.on(34, mp.lang.getValue("waitChangeoverToPetrol.value", "Changeover to petrol..."), 1000);

				// send command
				mp.mem.cmd.command.setInt(Const.Commands.forceToPetrol, true);
				mp.mem.cmd.command.write();

				// set listener
				new ActionDelayListener(1000, listener).performLater();
			}
		}
	}

	/**
	 * Redraws the 3D map table from map3dType and map3D. It returns at once when the face has no
	 * table.
	 */
	private void updateMapModel() {
		if (mp.ctrl.misc.mapTableRes == null)
			return;

		// Type 0 shows the row axis in ms with step 0.1 and one decimal; type 1 shows it in kPa
		// with step 1 and no decimals. In both cases the model slot at index mapRows.length + 1
		// gets a fixed value, so the row model needs at least mapRows.length + 2 entries. Other
		// types change no captions and only reload the values.
		if (mp.mem.settings.map3dType.getInt() == 0) {
			mp.ctrl.misc.mapTableRes.setRowCaption("ms");
			mp.ctrl.misc.mapTableRes.setRowStep(0.1f);
			mp.ctrl.misc.mapTableRes.setRowDotPos(1);

			float[] model = mp.ctrl.misc.mapTableRes.getRowModel();
			model[mp.mem.settings.mapRows.length+1] = 27;
			mp.ctrl.misc.mapTableRes.setRowModel(model);
		}
		if (mp.mem.settings.map3dType.getInt() == 1) {
			mp.ctrl.misc.mapTableRes.setRowCaption("kPa");
			mp.ctrl.misc.mapTableRes.setRowStep(1);
			mp.ctrl.misc.mapTableRes.setRowDotPos(0);

			float[] model = mp.ctrl.misc.mapTableRes.getRowModel();
			model[mp.mem.settings.mapRows.length+1] = 250;
			mp.ctrl.misc.mapTableRes.setRowModel(model);
		}

		// Copies 15 × 25 = 375 bytes column by column: data[i], with i = x*25 + y, goes to row y
		// and column x. For example, x = 1 and y = 0 read data[25]. map3D must hold at least 375
		// bytes, and the values are passed as signed Java bytes.
		int i = 0;
		byte[] data = mp.mem.settings.map3D.getData();
		for(int x=0;x<15;x++)
			for (int y=0;y<25;y++) {
				mp.ctrl.misc.mapTableRes.setValue(y, x, data[i]);
				i++;
			}

		mp.ctrl.misc.mapTableRes.repaint();
	}

	/**
	 * Binds the engine, valvetronic, injection, map type, fuel type and cylinder settings. Several
	 * of them change related settings after a changeover to petrol.
	 */
	private void carSettings() {
		new BindComboBox(mp.ctrl.comboBox.engineType,
				mp.mem.settings.bitSettings2).bindBit(Const.BitSettings2.engineType);

		new BindComboBox(mp.ctrl.comboBox.valvetronic,
				mp.mem.settings.bitSettings3).bindBit(Const.BitSettings3.valvetronic);

		ActionListener info = new ActionListener() {

			// The last injection type confirmed by a successful read or write, kept current by the
			// read and write listeners in the initializer below. A combo change compares it with
			// the new value to tell which way the type moved.
			int prevType = mp.mem.settings.injectionType.getInt();

			 {
				mp.mem.settings.injectionType.addWriteListener(new VmListenerEnd() {
					@Override
					public void endListener(VmVariable pVar, boolean pSuccess) {
						if (pSuccess)
							prevType = mp.mem.settings.injectionType.getInt();
					}
				});
				mp.mem.settings.injectionType.addReadListener(new VmListenerEnd() {
					@Override
					public void endListener(VmVariable pVar, boolean pSuccess) {
						if (pSuccess)
							prevType = mp.mem.settings.injectionType.getInt();
					}
				});
			}

			@Override
			public void actionPerformed(ActionEvent ae) {

				// changeover to petrol
				new DoChengeoverToPetrol(new ActionListener() { // on changeover to petrol

					@Override
					public void actionPerformed(ActionEvent e) {

						new ActionDelayListener(300, new ActionListener() {
							// currType and the message are fixed when this listener object is
							// built, right after the changeover, not when it runs 300 ms later.
							// Only two moves prompt: 0 to 2 offers simultaneous changeover on with
							// per-cylinder delay 0, and 2 to 0 offers it off with delay 5, shown
							// as 0.5. Any other pair builds no message.
							final int currType = mp.mem.settings.injectionType.getInt();
							final boolean changDurAutocal;
							final int changTimePerCyl;
							final String[] message;
							{
								if ( prevType == 0 && currType == 2) {
									message = new String[] {
											mp.lang.getValue("parameterChangeWarningMessage.value", "The following parameters will be changed") +":",
											mp.lang.getValue("calibZeroDelayAutocalLabel.text", "Simultaneous changeover all cylinders during autocalibration") + ": ON",
											mp.lang.getValue("toGasDelayCylLabel.text", "Changeover delay per cylinder ")+ ": 0.0"
									};
									changDurAutocal = true;
									changTimePerCyl = 0;
								} else
								if (prevType == 2 && currType == 0) {
									message = new String[] {
											mp.lang.getValue("parameterChangeWarningMessage.value", "Do you want set the following parameters for the chosen type of petrol injection?"),
											mp.lang.getValue("calibZeroDelayAutocalLabel.text", "Simultaneous changeover all cylinders during autocalibration") + ": OFF",
											mp.lang.getValue("toGasDelayCylLabel.text", "Changeover delay per cylinder ")+ ": 0.5"
									};
									changDurAutocal = false;
									changTimePerCyl = 5;
								} else {
									message = null;
									changDurAutocal = false;
									changTimePerCyl = 0;
								}
							}

							// Returns false without a dialog when there is no message, so nothing
							// is written for other type changes. Otherwise it returns true only
							// for OK.
							private boolean showMessage() {
								if (message == null) {
									return false;
								} else {
									return JOptionPane
											.showConfirmDialog(
													mp.ctrl.dialog.main,
													message,
													mp.softConst.PROG_NAME_SHORT,
													JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
								}
							}

							@Override
							public void actionPerformed(ActionEvent ae) {

								// Needs a connection and an OK. The connection is tested again
								// after the modal dialog closes, before anything is sent.
								if (mp.connectManager.getConnectState() &&
									showMessage()) {
									if (mp.connectManager.getConnectState()) {	

										mp.loadSave
										.changeoverToPetrol(new ActionListener() {
											@Override
											public void actionPerformed(
													ActionEvent ae) {

												// Periodic reads are paused and both settings are
												// written. The waiting indicator is switched on with
												// the same key that the 2000 ms delayed task uses to
												// clear it; that task then re-runs the connect tasks
												// and resumes periodic reads.
												mp.readManager
												.setPeriodEnabled(false);

												mp.mem.settings.bitSettings1.setBit(Const.BitSettings1.changeoverDurAutocalib, changDurAutocal, true);
												mp.mem.settings.bitSettings1.write();

												mp.mem.settings.changeoverTimePerCyl.setInt(changTimePerCyl, true);
												mp.mem.settings.changeoverTimePerCyl.write();

												new ActionDelayListener(2000,
														new ActionListener() {
													@Override
													public void actionPerformed(
															ActionEvent ae) {
														mp.waiting
														.off(4289234);
														mp.readManager
														.runConnectTasks();
														mp.readManager
														.setPeriodEnabled(true);
													}
												}).performLater();

												mp.waiting
												.on(4289234,
														mp.lang.getValue(
																"waitWait.value",
																"Wait..."));
											}
										});
									}
								}
							}
						}).performLater();
					}
				}).performWhenChangeover();
			}
		};

		// The injection type binding gets info as an extra listener, and the false argument is
		// passed to BindComboBox as it stands.
		if (mp.ctrl.comboBox.petrolInjectionType != null) {
			new BindComboBox(mp.ctrl.comboBox.petrolInjectionType,
					mp.mem.settings.injectionType, false, info).bindIndex();
		}

		if (mp.ctrl.comboBox.petrolInjectionPolarity != null) {
			new BindComboBox(mp.ctrl.comboBox.petrolInjectionPolarity,
					mp.mem.settings.bitSettings1).bindBit(Const.BitSettings1.injectorsPolarity);
		}

		//////// Valvetronic load source/ type combo boxes
		new BindComboBox(mp.ctrl.comboBox.sourceEngineLoad,
				mp.mem.settings.valvetronicLoadSourceType).bindIndex();
		new BindComboBox(mp.ctrl.comboBox.sourceEngineLoadV2,
				mp.mem.settings.valvetronicLoadSourceType).bindIndex();
		// Mirrors the stored type in the combo with listeners detached, so the reset prompt below
		// doesn't open, and then rebuilds the table.
		mp.mem.settings.map3dType.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable vv) {
				if (mp.ctrl.comboBox.type3Dmap != null) {
					ActionListener[] al = mp.ctrl.comboBox.type3Dmap.getActionListeners();
					for (ActionListener l : al)
						mp.ctrl.comboBox.type3Dmap.removeActionListener(l);

					mp.ctrl.comboBox.type3Dmap.setSelectedIndex(vv.getInt());

					for (ActionListener l : al)
						mp.ctrl.comboBox.type3Dmap.addActionListener(l);
				}
				updateMapModel();
			}
		}, true);

		if (mp.ctrl.comboBox.type3Dmap != null) {
			mp.ctrl.comboBox.type3Dmap.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The confirmation is queued with invokeLater, so the combo's event completes
					// before the modal dialog.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							int choice = JOptionPane.showConfirmDialog(mp.ctrl.dialog.main,
									mp.lang.getValue("map3Dtype.text", "Reset all map settings?"),
									mp.lang.getValue("map3DtypeTitle.text", "Reset map settings"),
									JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
							// On OK, the row thresholds are reset: type 0 uses 300 + a*100 (300,
							// 400, 500 and so on) and type 1 uses 1000 + a*1000 (1000, 2000 and so
							// on). Then the map is replaced by a zero array of map3D's size, the
							// new type is stored, and the table is redrawn.
							if (choice == JOptionPane.OK_OPTION) {
								if (mp.ctrl.comboBox.type3Dmap.getSelectedIndex() == 0)
									for (int a=0;a<mp.mem.settings.mapRows.length;a++) {
										mp.mem.settings.mapRows[a].setInt(300 + a*100, true);
										mp.mem.settings.mapRows[a].write();
									}
								if (mp.ctrl.comboBox.type3Dmap.getSelectedIndex() == 1)
									for (int a=0;a<mp.mem.settings.mapRows.length;a++) {
										mp.mem.settings.mapRows[a].setInt(1000 + a*1000, true);
										mp.mem.settings.mapRows[a].write();
									}
								mp.mem.settings.map3D.setData(new byte[mp.mem.settings.map3D.getSize()], true);
								mp.mem.settings.map3D.write();
								mp.mem.settings.map3dType.setInt(mp.ctrl.comboBox.type3Dmap.getSelectedIndex(), true);
								mp.mem.settings.map3dType.write();
								updateMapModel();
							} else {
								// On cancel, the combo is put back on the stored type with
								// listeners detached, so this prompt doesn't open again.
								ActionListener[] al = mp.ctrl.comboBox.type3Dmap.getActionListeners();
								for (ActionListener l : al)
									mp.ctrl.comboBox.type3Dmap.removeActionListener(l);

								mp.ctrl.comboBox.type3Dmap.setSelectedIndex(mp.mem.settings.map3dType.getInt());

								for (ActionListener l : al)
									mp.ctrl.comboBox.type3Dmap.addActionListener(l);
							}
						}
					});
				}
			});
		}


		// Any change of the engine load source offers to erase both maps. On OK it clicks the
		// erase buttons for the petrol and gas maps, so both buttons must exist on every face that
		// shows a source combo.
		ActionListener cbListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						int choice = JOptionPane.showConfirmDialog(mp.ctrl.dialog.main,
								mp.lang.getValue("sourceEngineLoad.text", "Erase petrol and gas map?"),
								mp.lang.getValue("sourceEngineLoadTitle.text", "Erase petrol and gas map"),
								JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

						if (choice == JOptionPane.OK_OPTION) {
							mp.ctrl.button.calibErasePetrolMap.doClick();
							mp.ctrl.button.calibEraseGasMap.doClick();
						}
					}
				});
			}
		};

		if (mp.ctrl.comboBox.sourceEngineLoad != null) {
			mp.ctrl.comboBox.sourceEngineLoad.addActionListener(cbListener);
		}
		if (mp.ctrl.comboBox.sourceEngineLoadV2 != null) {
			mp.ctrl.comboBox.sourceEngineLoadV2.addActionListener(cbListener);
		}


		// The load source combos are enabled only while the valvetronic bit is set.
		mp.mem.settings.bitSettings3.addChangeBitListener(Const.BitSettings3.valvetronic,  new VmListenerChangeBit() {
			@Override
			public void changeBitListener(VmVariable pVar, int pBitNr) {
				boolean on = pVar.getBit(pBitNr);
				if (mp.ctrl.comboBox.sourceEngineLoad != null)
					mp.ctrl.comboBox.sourceEngineLoad.setEnabled(on);
				if (mp.ctrl.comboBox.sourceEngineLoadV2 != null)
					mp.ctrl.comboBox.sourceEngineLoadV2.setEnabled(on);
			}
		});


		//Maf map collection ELM
		ElmMapCollectHandler handler = new ElmMapCollectHandler();
		// One handler watches three inputs. The valvetronic bit and the firmware feature bit reach
		// changeBitListener, and the load source type reaches changeListener.
		mp.mem.settings.bitSettings3.addChangeBitListener(Const.BitSettings3.valvetronic,  handler);
		mp.mem.settings.valvetronicLoadSourceType.addChangeListener(handler);
		mp.mem.config.firmFeatures.addChangeBitListener(Const.BitFeatures.collectMapElmOBD,  handler);


		if (mp.ctrl.comboBox.valvetronic != null) {
			mp.ctrl.comboBox.valvetronic.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// For index 1, the listener checks that the chosen load source's data is
					// configured. Sources 0 and 1 test the OBD parameter bits; sources 2 and 3
					// need both MAF and calculated engine load selected in the ELM parameters. A
					// failing check only shows the notice and reverts nothing.
					if (mp.ctrl.comboBox.valvetronic.getSelectedIndex() == 1) {
						int source = mp.mem.settings.valvetronicLoadSourceType.getInt();
						if ((source == 0) || (source == 1)) {
							if (!mp.mem.obdSettings.parameters.getBit(Const.ObdBitPids.maf) 
									|| mp.mem.obdSettings.parameters.getBit(Const.ObdBitPids.load)) {
								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
												mp.lang.getValue("valvetronicMafObdInfo.value", "To use the valvetronic function, you need to connect the OBD and select the MAF to read."), 
												mp.softConst.PROG_NAME_SHORT, JOptionPane.INFORMATION_MESSAGE);
									}
								});
							}
						} else if ((source == 2) || (source == 3)) {
							if (!mp.mem.elmSettings.parameters1.getBit(DataParameter.MAF_AIRFLOW.ordinal()) ||
									!mp.mem.elmSettings.parameters1.getBit(DataParameter.CALCULATED_ENGINE_LOAD.ordinal())) {
								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
												mp.lang.getValue("valvetronicMafObdInfo.value", "To use the valvetronic function, you need to connect the OBD and select the MAF to read."), 
												mp.softConst.PROG_NAME_SHORT, JOptionPane.INFORMATION_MESSAGE);
									}
								});
							}
						}
					}
				}
			});
		}

		// Fuel gas type
		mp.mem.settings.bitSettings1.addChangeBitListener(Const.BitSettings1.fuelType, new VmListenerChangeBit() {
			@Override
			public void changeBitListener(VmVariable vv, int i) {
				// Shows the stored fuel bit as index 0 or 1, with listeners detached so the
				// changeover handler below doesn't start.
				if (mp.ctrl.comboBox.fuelType != null) {
					ActionListener[] al = mp.ctrl.comboBox.fuelType.getActionListeners();
					for (ActionListener a : al)
						mp.ctrl.comboBox.fuelType.removeActionListener(a);

					mp.ctrl.comboBox.fuelType.setSelectedIndex(vv.getBit(i) ? 1 : 0);

					for (ActionListener a : al)
						mp.ctrl.comboBox.fuelType.addActionListener(a);
				}
			}
		});

		if (mp.ctrl.comboBox.fuelType != null) {
			// After the changeover to petrol, the fuel bit is written: clear for index 0, set for
			// any other index.
			mp.ctrl.comboBox.fuelType.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {

					// changeover to petrol
					new DoChengeoverToPetrol(new ActionListener() { // on changeover to petrol

						@Override
						public void actionPerformed(ActionEvent e) {

							// fuel type bit update
							mp.mem.settings.bitSettings1
							.setBit(
									Const.BitSettings1.fuelType,
									mp.ctrl.comboBox.fuelType
									.getSelectedIndex() != 0, true);
							mp.mem.settings.bitSettings1.write();

							// 300 ms later, the restore prompt appears only if the controller is
							// connected and the firmware has lpgCngRestore, because && stops at
							// the first false term. On OK, the restore command is sent inside
							// loadSave.changeoverToPetrol, with the same pause, wait and 2000 ms
							// resume steps used for the injection type.
							new ActionDelayListener(300, new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent ae) {

									if ( mp.connectManager.getConnectState() &&
											mp.mem.config.firmFeatures.getBit(Const.BitFeatures.lpgCngRestore)&&
											JOptionPane
											.showConfirmDialog(
													mp.ctrl.dialog.main,
													mp.lang.getValue(
															"restoreFuelSettins.value",
															"Do you want set the default parameters for the chosen type of fuel?"),
															mp.softConst.PROG_NAME_SHORT,
															JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
										if (mp.connectManager.getConnectState()) {
											mp.loadSave
											.changeoverToPetrol(new ActionListener() {
												@Override
												public void actionPerformed(
														ActionEvent e) {

													mp.readManager
													.setPeriodEnabled(false);
													// reset cmd
													mp.mem.cmd.sendCommand(Const.Commands.restoreLpgCngSettings);

													new ActionDelayListener(
															2000,
															new ActionListener() {
																@Override
																public void actionPerformed(
																		ActionEvent ae) {
																	mp.waiting
																	.off(8349157);
																	mp.readManager
																	.runConnectTasks();
																	mp.readManager
																	.setPeriodEnabled(true);
																}
															}).performLater();
													mp.waiting
													.on(8349157,
															mp.lang.getValue(
																	"waitWait.value",
																	"Wait..."));
												}
											});
										}
									}
								}
							}).performLater();

						}

					}).performWhenChangeover();
				}
			});
		}

		// cylinder number
		new BindComboBox(mp.ctrl.comboBox.cylinderNumbers,
				mp.mem.settings.cylNumbers, false, new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {
				// The selected item must be a numeric string. It becomes a mask of the low cyl
				// bits, 0xff >> (8 - cyl): 4 gives 0x0F, 2 gives 0x03 and 8 gives 0xFF. That mask
				// is then written to cylWorking.
				int cyl = Integer.valueOf((String) mp.ctrl.comboBox.cylinderNumbers
						.getSelectedItem());
				int val = 0xff >> (8 - cyl);

				mp.mem.settings.cylWorking.setInt(val, true);
				mp.mem.settings.cylWorking.write();
			}
		}).bindValue();


		if (mp.ctrl.comboBox.cylinderNumbers != null) {
			mp.mem.config.ecuVersion.addChangeListener(new VmListenerChange() {
				@Override
				public void changeListener(VmVariable pVar) {

					// The cylinder count from ecuVersion is clamped to 2..8, and the list is
					// rebuilt from "2" up to that count, so 6 gives five items, 2 to 6.
					int cyls = pVar.getInt() & Const.BitEcuVersion.cylMask;
					if (cyls > 8)
						cyls = 8;

					if (cyls < 2)
						cyls = 2;

					DefaultComboBoxModel model = new DefaultComboBoxModel();

					ActionListener[] listeners = mp.ctrl.comboBox.cylinderNumbers.getActionListeners();
					for (int a=0;a<listeners.length;a++)
						mp.ctrl.comboBox.cylinderNumbers.removeActionListener(listeners[a]);

					// The old index is read before setModel replaces the list. If it doesn't fit
					// the new list, setSelectedIndex throws and the exception is dropped, so the
					// selection stays as the new model left it.
					int selIndex = mp.ctrl.comboBox.cylinderNumbers.getSelectedIndex();

					model.addElement("2");
					for (int b=3;b<=cyls;b++) {
						model.addElement(String.valueOf(b));
					}

					mp.ctrl.comboBox.cylinderNumbers.setModel(model);
					try {
						mp.ctrl.comboBox.cylinderNumbers.setSelectedIndex(selIndex);
					} catch (Exception e){}

					for (int a=0;a<listeners.length;a++)
						mp.ctrl.comboBox.cylinderNumbers.addActionListener(listeners[a]);

				}
			});
		}

	}

	/**
	 * Binds the lambda sensor type and adjusts the gauges for it. In debug mode it also wires the
	 * two-point custom sensor editor.
	 */
	private void lambda() {

		// check if dash supports lambda
		if (mp.ctrl.comboBox.lambdaType == null)
			return;

		new BindComboBox(mp.ctrl.comboBox.lambdaType,
				mp.mem.settings.lambdaSensorType).bindIndex();

		new BindComboBox(mp.ctrl.comboBox.lambdaTypeV2,
				mp.mem.settings.lambdaSensorType).bindIndex();

		// resize lambda
		mp.mem.settings.lambdaSensorType
		.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				// Maps the sensor type to the gauge ends. 0 gives 0..100 and 1 gives 80..160. 2, 4
				// and any other value give 0..500. 3 gives the same span reversed, with lean at
				// 500 and rich at 0. Type 4 also shows the custom panel and checkbox.
				int min = 0;
				int max = 100;
				int c = pVar.getInt();
				switch (c) {
				case 0:
					min = 0;
					max = 100;
					break;
				case 1:
					min = 80;
					max = 160;
					break;
				case 2:
					min = 0;
					max = 500;
					break;
				case 3: // reversed range
					min = 500;
					max = 0;
					break;
				case 4: // custom
					min = 0;
					max = 500;
					break;
				default:
					min = 0;
					max = 500;
					break;
				}
				if (mp.ctrl.misc.settCustLamPanel != null)
					mp.ctrl.misc.settCustLamPanel.setVisible(c == 4);
				if (mp.ctrl.checkBox.oscCustom != null)
					mp.ctrl.checkBox.oscCustom.setVisible(c == 4);

				if (mp.ctrl.iface.lambda1 != null) {
					mp.ctrl.iface.lambda1.setLean(min);
					mp.ctrl.iface.lambda1.setRich(max);
				}
				if (mp.ctrl.iface.lambda2 != null) {
					mp.ctrl.iface.lambda2.setLean(min);
					mp.ctrl.iface.lambda2.setRich(max);
				}
			}
		});


        // The custom points section is wired only in debug mode and only when the custom panel
        // exists; the two ifs nest.
        if (mp.args.debugMode)
		if (mp.ctrl.misc.settCustLamPanel != null) {
			VmListenerChange pointsListener = new VmListenerChange () {

				// mult and offs are shared by the label listener and the points listener. A points
				// change recomputes both, and the label shows lambda1 * mult + offs with one
				// decimal; the initial values apply until the first points change.
				private float mult = 0.03f;
				private float offs = 7.35f;
				{
					if (mp.ctrl.label.readCustom != null)
						mp.mem.readings.lambda1.addChangeListener(new VmListenerChange() {

							@Override
							public void changeListener(VmVariable pVar) {
								mp.ctrl.label.readCustom.setText(String.format("%.1f", pVar.getInt()*mult + offs));
							}
						});
				}


				@Override
				public void changeListener(VmVariable pVar) {
					int ix0 = mp.mem.settings.custLamdaTypeX0.getInt();
					int iy0 = mp.mem.settings.custLamdaTypeY0.getInt();
					int ix1 = mp.mem.settings.custLamdaTypeX1.getInt();
					int iy1 = mp.mem.settings.custLamdaTypeY1.getInt();

					// The stored points are hundredths, so 150 becomes 1.5 and 0 becomes 0.
					float x0 = ix0 == 0 ? 0 : ix0/100f;
					float y0 = iy0 == 0 ? 0 : iy0/100f;
					float x1 = ix1 == 0 ? 0 : ix1/100f;
					float y1 = iy1 == 0 ? 0 : iy1/100f;

					float multipl;
					float begin;
					float end;

					// Equal x values give slope 1 and axis 0..10, and leave offs as it was.
					// Otherwise the line through the two points gives the slope and intercept, and
					// the axis runs between the intercept and the value at x = 5, lower first. For
					// example, (1, 10) and (4, 20) give slope 3.333, offs 6.667, end 23.333 and
					// mult 0.0333.
					if (x1 - x0 == 0) {
						multipl = 1;
						begin = 0;
						end = 10;
					} else {
						multipl = (x1 - x0)==0 ? 1 : (y1 - y0)/(x1 - x0);
						offs = y0 - multipl * x0;
						end = multipl*5 + offs;
						if (end > offs) {
							begin = offs;
						} else {
							begin = end;
							end = offs;
						}
					}
					mult = multipl/100f;


					// Applies the scale and range to the "custom" plot, then writes the points
					// back to the text fields in the default locale, so the button handler's
					// DecimalFormat can parse them again.
					mp.ctrl.misc.oscillDiagram.setPlotScaling("custom", mult, offs);
					mp.ctrl.misc.oscillDiagram.setAxisRange("custom", begin, end);

					Locale locale = Locale.getDefault();

					mp.ctrl.misc.settCustLamX0TF.setText(String.format(locale,"%.2f",x0));
					mp.ctrl.misc.settCustLamY0TF.setText(String.format(locale,"%.2f",y0));
					mp.ctrl.misc.settCustLamX1TF.setText(String.format(locale,"%.2f",x1));
					mp.ctrl.misc.settCustLamY1TF.setText(String.format(locale,"%.2f",y1));

					// readCustom is dereferenced here without a null check, so any face with the
					// custom panel must also provide that label.
					mp.ctrl.label.readCustom.setText(String.format("%.1f", mp.mem.readings.lambda1.getInt()*mult + offs));
				}
			};

			// Registered on all four points, so editing any one of them redraws the plot and
			// label.
			mp.mem.settings.custLamdaTypeX0.addChangeListener(pointsListener);
			mp.mem.settings.custLamdaTypeY0.addChangeListener(pointsListener);
			mp.mem.settings.custLamdaTypeX1.addChangeListener(pointsListener);
			mp.mem.settings.custLamdaTypeY1.addChangeListener(pointsListener);

			if (mp.ctrl.button.settCustLam != null)
				mp.ctrl.button.settCustLam.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						try {
							// The text is parsed with DecimalFormat in the default locale and
							// scaled to hundredths with rounding, so 2.5 becomes 250. The checks
							// require distinct x values, x in 0..500 and y in -30000..30000. Any
							// failure, including a parse error, shows its message in an error
							// dialog before anything is written.
							NumberFormat nf = new DecimalFormat();

							int x0 = Math.round(nf.parse(mp.ctrl.misc.settCustLamX0TF.getText()).floatValue() * 100f);
							int y0 = Math.round(nf.parse(mp.ctrl.misc.settCustLamY0TF.getText()).floatValue() * 100f);
							int x1 = Math.round(nf.parse(mp.ctrl.misc.settCustLamX1TF.getText()).floatValue() * 100f);
							int y1 = Math.round(nf.parse(mp.ctrl.misc.settCustLamY1TF.getText()).floatValue() * 100f);

							if ((x1 - x0) == 0)
								throw new Exception("Voltage values should be different ");

							if ((x0 < 0) || (x0 > 500) || (x1 < 0) || (x1 > 500))
									throw new Exception("Voltage values shoud be within range 0 to 5");

							if ((y0 < -30000) || (y0 > 30000) || (y1 < -30000) || (y1 > 30000))
								throw new Exception("Input data range is incorrect ");

							mp.mem.settings.custLamdaTypeX0.setInt(x0, true);
							mp.mem.settings.custLamdaTypeX0.write();

							mp.mem.settings.custLamdaTypeY0.setInt(y0, true);
							mp.mem.settings.custLamdaTypeY0.write();

							mp.mem.settings.custLamdaTypeX1.setInt(x1, true);
							mp.mem.settings.custLamdaTypeX1.write();

							mp.mem.settings.custLamdaTypeY1.setInt(y1, true);
							mp.mem.settings.custLamdaTypeY1.write();

							// Called directly with null after the writes, so the plot and label
							// refresh at once. The listener doesn't use its argument.
							pointsListener.changeListener(null);
						} catch (Exception ex) {
							JOptionPane.showMessageDialog(mp.ctrl.dialog.main, ex.getMessage(), "Input data error", JOptionPane.ERROR_MESSAGE);
						}
					}
				});
		}

	}

	/**
	 * Forwards ELM readings to the controller for map collection while valvetronic is on: source 2
	 * forwards MAF, source 3 forwards calculated engine load, and any other source forwards
	 * neither. The three state fields start from the current values, but no read listener is
	 * attached until the first change event calls handle.
	 */
	private class ElmMapCollectHandler implements VmListenerChangeBit, VmListenerChange {

		private boolean supported = mp.mem.config.firmFeatures.getBit(Const.BitFeatures.collectMapElmOBD);
		private boolean on = mp.mem.settings.bitSettings3.getBit(Const.BitSettings3.valvetronic);
		private int source = mp.mem.settings.valvetronicLoadSourceType.getInt();

		private LoadListener loadListener = null;
		private MafListener mafListener = null;

		/**
		 * The two ELM variables are looked up once, when the handler is built in carSettings, and
		 * reused for every attach and detach.
		 */
		private final VmVariable elmMafVar = mp.mem.elmReadings.getElmDataReading(DataParameter.MAF_AIRFLOW).getVmVariable();
		private final VmVariable elmLoadVar = mp.mem.elmReadings.getElmDataReading(DataParameter.CALCULATED_ENGINE_LOAD).getVmVariable();

		@Override
		public void changeBitListener(VmVariable pVar, int pBitNr) {
			// Both bit sources re-read both bits, so it doesn't matter which one fired.
			supported = mp.mem.config.firmFeatures.getBit(Const.BitFeatures.collectMapElmOBD);
			on = mp.mem.settings.bitSettings3.getBit(Const.BitSettings3.valvetronic);
			handle();
		}
		@Override
		public void changeListener(VmVariable pVar) {
			source = mp.mem.settings.valvetronicLoadSourceType.getInt();
			handle();
		}

		private void handle() {
			// When the feature bit is clear, handle leaves the attached listeners as they are.
			// Each branch adds a listener only when none is held and removes the other, so at most
			// one MafListener and one LoadListener are attached at any time.
			if (supported) {
				if (on && source == 2) {
					if (mafListener == null) {
						elmMafVar.addReadListener(mafListener = new MafListener());
					}
					if (loadListener != null) {
						elmLoadVar.removeReadListener(loadListener);
						loadListener = null;
					}

				} else if (on && source == 3) {
					if (mafListener != null) {
						elmMafVar.removeReadListener(mafListener);
						mafListener = null;
					}
					if (loadListener == null) {
						elmLoadVar.addReadListener(loadListener = new LoadListener());
					}
				} else {
					if (mafListener != null) {
						elmMafVar.removeReadListener(mafListener);
						mafListener = null;
					}
					if (loadListener != null) {
						elmLoadVar.removeReadListener(loadListener);
						loadListener = null;
					}
				}
			}
		}

		private class MafListener implements VmListenerEnd {
			@Override
			public void endListener(VmVariable pVar, boolean pSuccess) {
				// Each MAF read is copied unchanged into elmMaf and written.
				mp.mem.obdCmd.elmMaf.setInt(pVar.getInt(), true);
				mp.mem.obdCmd.elmMaf.write();
			}
		}
		private class LoadListener implements VmListenerEnd {
			@Override
			public void endListener(VmVariable pVar, boolean pSuccess) {
				// Uses integer division by 10, so a reading of 537 is written as 53.
				mp.mem.obdCmd.elmLoad.setInt((pVar.getInt()/10), true);
				mp.mem.obdCmd.elmLoad.write();
			}
		}
	}


	/**
	 * Applies the preset matching the combo's index through setExtraPetrolParameters on every
	 * action event. changeExtraPetrolCombobox detaches it while it sets the index itself.
	 */
	class ExtraPetrolPresetListener implements ActionListener {

		private JComboBox comboBox;

		public ExtraPetrolPresetListener(JComboBox pComboBox) {
			comboBox = pComboBox;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			setExtraPetrolParameters(comboBox.getSelectedIndex());
		}

		public void bind() {
			comboBox.addActionListener(this);
		}
	}


	/**
	 * On any action, it queues the autocalibration notice, changes over to petrol, and 200 ms
	 * after that writes injBuildInCharakter, set for any index except 0.
	 */
	private class AdvBuildInCharListener implements ActionListener {

		private JComboBox jComboBox;
		public AdvBuildInCharListener(JComboBox jComboBox) {
			this.jComboBox = jComboBox;
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
							mp.lang.getValue("autocalibLowTemp2.value",
									"Please run autocalibration after warming up the engine."), mp.softConst.PROG_NAME_SHORT,
									JOptionPane.INFORMATION_MESSAGE);
				}
			});

			new DoChengeoverToPetrol(new ActionListener() { // on changeover to petrol

				@Override
				public void actionPerformed(ActionEvent e) {
					new ActionDelayListener(200, new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {

							Boolean itemSelectedFlag;
							// The index is read when the delayed task runs, not when the user made
							// the choice.
							if(jComboBox.getSelectedIndex() == 0) {
								itemSelectedFlag = false;
							} else {
								itemSelectedFlag = true;
							}

							mp.mem.settings.bitSettings3.setBit(Const.BitSettings3.injBuildInCharakter, itemSelectedFlag, true);
							mp.mem.settings.bitSettings3.write();

						}
					}).performLater();
				}
			}).performWhenChangeover();

        }
	}


	/**
	 * On any click, it queues the same autocalibration notice, changes over to petrol, and 200 ms
	 * later writes the checkbox state to bit 5 of bitSettings3.
	 */
	private class FastAdaptationListener implements ActionListener {

		private JCheckBox jCheckBox;
		public FastAdaptationListener(JCheckBox jCheckBox) {
			this.jCheckBox = jCheckBox;
		}

		@Override
		public void actionPerformed(ActionEvent ae) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
							mp.lang.getValue("autocalibLowTemp2.value",
									"Please run autocalibration after warming up the engine."), mp.softConst.PROG_NAME_SHORT,
									JOptionPane.INFORMATION_MESSAGE);
				}
			});

			new DoChengeoverToPetrol(new ActionListener() { // on changeover to petrol

				@Override
				public void actionPerformed(ActionEvent e) {
					new ActionDelayListener(200, new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {
							// Writes the checkbox state as it is at that moment, 200 ms after the
							// changeover, into bit 5, the bit watched by the listener registered
							// in misc.
							mp.mem.settings.bitSettings3.setBit(5, jCheckBox.isSelected(), true);
							mp.mem.settings.bitSettings3.write();
						}
					}).performLater();
				}
			}).performWhenChangeover();
		}
	}


}
