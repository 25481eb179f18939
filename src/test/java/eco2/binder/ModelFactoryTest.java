package eco2.binder;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import javax.swing.DefaultComboBoxModel;

import org.junit.Test;

/** The value lists of the range combo boxes. */
public class ModelFactoryTest
{
	private static String items(DefaultComboBoxModel<String> pModel)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pModel.getSize(); i++)
		{
			// Items are joined by single spaces, with none before the first.
			sb.append(i == 0 ? "" : " ").append(pModel.getElementAt(i));
		}
		return sb.toString();
	}

	@Test
	public void fromMinToMaxByStepWithTheGivenDecimals()
	{
		Locale def = Locale.getDefault();
		// a comma locale must not change the dot the bindings parse
		Locale.setDefault(Locale.GERMANY);
		try
		{
			// The arguments are min, max, step and decimals, and both ends are included: 50..250
			// by 50 gives 5 items.
			assertEquals("50 100 150 200 250", items(ModelFactory.makeComboBoxModel(50, 250, 50, 0)));
			assertEquals("0.5 1.0 1.5 2.0", items(ModelFactory.makeComboBoxModel(0.5, 2, 0.5, 1)));
			// 0.1 is not exact in binary: the end is still reached, once
			DefaultComboBoxModel<String> m = ModelFactory.makeComboBoxModel(0, 3, 0.1, 1);
			// 30 steps plus the start give 31 items, with no extra or missing item from the
			// accumulated 0.1 error.
			assertEquals(31, m.getSize());
			assertEquals("0.7", m.getElementAt(7));
			assertEquals("3.0", m.getElementAt(30));
			assertEquals("-1.00 -0.75 -0.50 -0.25 0.00", items(ModelFactory.makeComboBoxModel(-1, 0, 0.25, 2)));
		}
		finally
		{
			// The JVM default is restored even if an assert fails, so later tests keep their
			// locale.
			Locale.setDefault(def);
		}
	}
}
