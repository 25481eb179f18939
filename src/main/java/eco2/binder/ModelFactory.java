package eco2.binder;

import java.util.Locale;

import javax.swing.DefaultComboBoxModel;

/**
 * Builds the value lists of the combo boxes that show a range of numbers.
 */
public class ModelFactory {

	/**
	 * Values from pStart to pEnd (inclusive) by pStep, each shown with pDecimals digits after a
	 * dot; with no decimals they are plain integers, so bindValue can parse them.
	 */
	public static DefaultComboBoxModel<String> makeComboBoxModel(double pStart, double pEnd, double pStep, int pDecimals) {
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
		// Rounded, so float error in the division cannot drop the last value: 0 to 1 by 0.1 gives
		// 10 steps, 11 values.
		long count = Math.round((pEnd - pStart) / pStep);
		for (long i = 0; i <= count; i++) {
			// Each value is pStart + i * pStep rather than a running sum, so float error cannot
			// build up; Locale.ROOT keeps the dot in every locale.
			model.addElement(String.format(Locale.ROOT, "%." + pDecimals + "f", pStart + i * pStep));
		}
		return model;
	}
}
