/*
 * Polls controller readings every 200 ms and pushes them into labels, gauge controls, the
 * calibration diagram and the 3D map table. bind stores the program reference and starts a
 * repeating Swing timer. The timer's anonymous listener keeps a tick counter, the previous tick's
 * MAP pressure and petrol time, and a skip counter between ticks. While disconnected, only every
 * fourth tick does any work. Every UI field is null-checked before use, so controls absent from
 * the current face are skipped.
 */
package eco2.binder;

import eco2.Const;
import eco2.InterfaceBind;
import eco2.MainProgram;
import eco2.diagrams.CalibrationDiagram;

import eg.chart.Point;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

public class TimerBind implements InterfaceBind {
	private MainProgram mp;

	@Override
	public void bind(MainProgram mp_) {
		mp = mp_;

		// javax.swing.Timer fires on the event dispatch thread, so the listener may update Swing
		// components directly. The tick period is 200 ms.
		Timer timer = new Timer(200, new ActionListener() {
			// petrolTimeLast and presMapLast hold the previous tick's values, so the calibration
			// diagram is redrawn only when they change.
			private int counter, petrolTimeLast, presMapNow, presMapLast;
			private long lastTime;
			// Counts down the redraws that must pass before the adjustment assistant may move the
			// edit selection again.
			int skipCount;

			public void actionPerformed(ActionEvent ae) {
				counter++;

				// While offline, only ticks whose counter is a multiple of 4 continue, so the rest
				// run every 800 ms: counter 8 proceeds and 9 returns.
				if (!mp.connectManager.getConnectState() && (counter % 4) != 0) {
					return;
				}

				// On every fifth tick (1 s), 8 bytes are requested from the injector working time
				// address. This happens only when the link is up and that label is on screen.
				if ((counter % 5) == 0) {
					if (mp.ctrl.label.srvInjectorWorkingTimeSValue != null
							&& mp.ctrl.label.srvInjectorWorkingTimeSValue.isShowing()
							&& mp.connectManager.getConnectState()) {
						mp.mem.config.memory.read(mp.mem.config.injectorWorkingTimeS.getAddress(), 8);
					}
				}

				if (mp.ctrl.label.calibGasInjectionTime != null) {
					// Raw times are in hundredths, so 1234 is shown as "12.34".
					mp.ctrl.label.calibGasInjectionTime.setText(String.format("%d.%02d", mp.mem.readings.gasTime1.getInt() / 100, mp.mem.readings.gasTime1.getInt() % 100));
				}
				if (mp.ctrl.label.calibPetrolInjectionTime != null) {
					mp.ctrl.label.calibPetrolInjectionTime.setText(String.format("%d.%02d", mp.mem.readings.petrolTime1.getInt() / 100, mp.mem.readings.petrolTime1.getInt() % 100));
				}
				if (mp.ctrl.label.readGasMainTime != null) {
					// Rounds to tenths before formatting. 1234 / 10.0 = 123.4 rounds to 123 and
					// shows "12.3", while 1235 gives 123.5, rounds to 124 and shows "12.4".
					int roundedValue = Math.round(mp.mem.readings.gasTime1.getInt() / 10.0f);
					mp.ctrl.label.readGasMainTime.setText(String.format("%d.%01d", roundedValue / 10, roundedValue % 10));
				}
				if (mp.ctrl.label.readPetrolMainTime != null) {
					int roundedValue = Math.round(mp.mem.readings.petrolTime1.getInt() / 10.0f);
					mp.ctrl.label.readPetrolMainTime.setText(String.format("%d.%01d", roundedValue / 10, roundedValue % 10));
				}

				if (mp.ctrl.iface.timeGas != null) {
					mp.ctrl.iface.timeGas.setValue(mp.mem.readings.gasTime1.getInt());
				}
				if (mp.ctrl.iface.timePetrol != null) {
					mp.ctrl.iface.timePetrol.setValue(mp.mem.readings.petrolTime1.getInt());
				}

				if (mp.ctrl.label.readExtraPetrolAddTime != null) {
					// These extra petrol times are held in tenths, so 57 is shown as "5.7".
					mp.ctrl.label.readExtraPetrolAddTime.setText(String.format("%d.%01d", mp.mem.readings.extraPetrolAddTime.getInt() / 10, mp.mem.readings.extraPetrolAddTime.getInt() % 10));
				}
				if (mp.ctrl.label.readExtraPetrolTimeToGas != null) {
					mp.ctrl.label.readExtraPetrolTimeToGas.setText(String.format("%d.%01d", mp.mem.readings.extraPetrolTimeToGas.getInt() / 10, mp.mem.readings.extraPetrolTimeToGas.getInt() % 10));
				}

				if (mp.ctrl.iface.injectorsActiveEnabled != null) {
					int index;

					// Only the first getLevelEnabled() injectors are written, so the reading and
					// label arrays need at least that many entries.
					for (index = 0; index < mp.ctrl.iface.injectorsActiveEnabled.getLevelEnabled(); index++) {
						// Adds 4 to the hundredths value before cutting it to tenths. Raw 1236
						// becomes 1240 and shows "12.4", while raw 1235 becomes 1239 and shows
						// "12.3".
						int value = mp.mem.readings.gasTime[index].getInt() + 4;

						if (mp.ctrl.label.readGasTimes != null) {
							mp.ctrl.label.readGasTimes[index].setText(String.format("%d.%01d", value / 100, (value % 100) / 10));
						}
					}
					for (index = 0; index < mp.ctrl.iface.injectorsActiveEnabled.getLevelEnabled(); index++) {
						int value = mp.mem.readings.petrolTime[index].getInt() + 4;
						// A single formatted string feeds both sets of petrol time labels.
						String s = String.format("%d.%01d", value / 100, (value % 100) / 10);

						if (mp.ctrl.label.readPetrolTimes != null) {
							mp.ctrl.label.readPetrolTimes[index].setText(s);
						}

						if (mp.ctrl.label.read2PetrolTimes != null) {
							mp.ctrl.label.read2PetrolTimes[index].setText(s);
						}
					}
				}

				// Calibration diagram pointer and edit
				presMapNow = mp.mem.readings.pressMap.getInt();
				if (mp.ctrl.misc.calibrationDiagram != null) {
					// Redraws only on a change in MAP pressure or petrol time since the last tick,
					// or when the diagram itself asks for an update.
					if (presMapNow != presMapLast || petrolTimeLast != mp.mem.readings.petrolTime1.getInt() || mp.ctrl.misc.calibrationDiagram.isUpdateRequired()) {
						// X is the petrol time in hundredths divided by 100, and Y is the raw MAP
						// value.
						mp.ctrl.misc.calibrationDiagram.pointer.setPointerXY(mp.mem.readings.petrolTime1.getInt() / 100.0f, presMapNow);
						
						// Calibration diagram selection edit follows the current petrol time
						if(mp.ctrl.checkBox.calibAdjustmentAssistant.isSelected() == true){
							// A key press resets the count to 3, and each later redraw without a
							// key press decrements it. The selection therefore jumps to the
							// pointer on the third such redraw, counting 2, 1, 0.
							if(CalibrationDiagram.isKeyPressed() == true){
								skipCount = 3; // delay auto-pilot
							}else skipCount--;
							if(skipCount < 1){
								// Pinned at 0 so further redraws keep following the pointer
								// without the count going negative.
								skipCount = 0;
								mp.ctrl.misc.calibrationDiagram.edit.selectEditNearPointX(mp.mem.readings.petrolTime1.getInt() / 100.0f);
							}
						}
						
						mp.ctrl.misc.calibrationDiagram.refresh();
					}
				}
				// Map table pointer and canvas
				if (mp.ctrl.misc.mapTableRes != null) {
					// The rpm samples are paired index by index with a second oscilloscope trace
					// to build the operating-point trail.
					Point[] pts1 = mp.ctrl.misc.oscillDiagram.getPlotPoints("rpm");
					float cTime = mp.ctrl.misc.oscillDiagram.getCursorTime();

					// map3dType 0 puts petrol time on the Y axis, and any other value puts MAP
					// pressure there.
					if (mp.mem.settings.map3dType.getInt() == 0) {
						Point[] pts2 = mp.ctrl.misc.oscillDiagram.getPlotPoints("timePetrol");
						List<Point> pts = new ArrayList<Point>();
						int i = 0;

						// With a positive cursor time, only samples before the cursor are used.
						// Otherwise every sample is used, up to the length of the shorter trace.
						if (cTime > 0.0f) {
							while (i < pts1.length && i < pts2.length
									&& pts1[i].x < cTime
									&& pts2[i].x < cTime) {
								pts.add(new Point(pts1[i].y, pts2[i].y));
								i++;
							}
						} else {
							while (i < pts1.length && i < pts2.length) {
								pts.add(new Point(pts1[i].y, pts2[i].y));
								i++;
							}
						}
						mp.ctrl.misc.mapTableRes.setPointTrace(pts.toArray(new Point[pts.size()]));
						mp.ctrl.misc.mapTableRes.setPointPosition(mp.mem.readings.rpm.getInt(), mp.mem.readings.petrolTime1.getInt() / 100.0f);

						// The extra point is shown only while this condition bit is set, and its Y
						// value comes from tenths.
						if (mp.mem.readings.conditions4.getBit(Const.BitConditions4.petrolExtraInjection)) {
							mp.ctrl.misc.mapTableRes.setExtraPointY(mp.mem.readings.extraPetrolTimeToGas.getInt() / 10.0f);
							mp.ctrl.misc.mapTableRes.setExtraPointVisible(true);
						} else {
							mp.ctrl.misc.mapTableRes.setExtraPointVisible(false);
						}
					} else {
						Point[] pts2 = mp.ctrl.misc.oscillDiagram.getPlotPoints("pressMap");
						List<Point> pts = new ArrayList<Point>();
						int i = 0;

						if (cTime > 0.0f) {
							while (i < pts1.length && i < pts2.length
									&& pts1[i].x < cTime
									&& pts2[i].x < cTime) {
								pts.add(new Point(pts1[i].y, pts2[i].y));
								i++;
							}
						} else {
							while (i < pts1.length && i < pts2.length) {
								pts.add(new Point(pts1[i].y, pts2[i].y));
								i++;
							}
						}
						mp.ctrl.misc.mapTableRes.setPointTrace(pts.toArray(new Point[pts.size()]));
						mp.ctrl.misc.mapTableRes.setPointPosition(mp.mem.readings.rpm.getInt(), mp.mem.readings.pressMap.getInt());
						mp.ctrl.misc.mapTableRes.setExtraPointVisible(false);
					}
				}
				// Saved last so that the next tick compares against this tick's values.
				petrolTimeLast = mp.mem.readings.petrolTime1.getInt();
				presMapLast = presMapNow;
			}
		});
		timer.setRepeats(true);
		timer.start();
	}
}
