package eg.protocol.bind;

import eg.protocol.VmVariable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Binds a combo box to a variable both ways. bindIndex: index = value / div + shift (value -1 is
 * the item at offIndex, if one is given); bindValue: the item's text is the value (a text that is
 * no number stands for offValue, if one is given); bindBit: index 0 = bit clear, 1 = set.
 * A user choice sets and writes the variable, then runs the after-change listener; when the
 * variable sets the combo, the combo's action listeners are held off. A null combo does nothing.
 */
public class BindComboBox
{
	private static final int INDEX = 0;
	private static final int VALUE = 1;
	private static final int BIT = 2;

	private final JComboBox<?> combo;
	private final VmVariable var;
	private final boolean runAfterOnSet;
	private final ActionListener afterChange;
	private int mode;
	private int div = 1;
	private int shift;
	private int offIndex = -1;
	private Integer offValue;
	private int bit;

	public BindComboBox(JComboBox<?> pCombo, VmVariable pVar)
	{
		this(pCombo, pVar, false, null);
	}

	/**
	 * @param pRunAfterOnSet run pAfterChange also when the variable sets the combo
	 * @param pAfterChange runs after a user choice has been written
	 */
	public BindComboBox(JComboBox<?> pCombo, VmVariable pVar, boolean pRunAfterOnSet, ActionListener pAfterChange)
	{
		combo = pCombo;
		var = pVar;
		runAfterOnSet = pRunAfterOnSet;
		afterChange = pAfterChange;
	}

	public void bindIndex()
	{
		bindIndex(1, 0, -1);
	}

	public void bindIndex(int pShift)
	{
		bindIndex(1, pShift, -1);
	}

	public void bindIndex(int pDiv, int pShift)
	{
		bindIndex(pDiv, pShift, -1);
	}

	public void bindIndex(int pDiv, int pShift, int pOffIndex)
	{
		div = pDiv;
		shift = pShift;
		offIndex = pOffIndex;
		bind(INDEX);
	}

	public void bindValue()
	{
		bind(VALUE);
	}

	public void bindValue(int pOffValue)
	{
		offValue = pOffValue;
		bind(VALUE);
	}

	public void bindBit(int pBit)
	{
		bit = pBit;
		bind(BIT);
	}

	private void bind(int pMode)
	{
		if (combo == null || var == null)
		{
			return;
		}
		mode = pMode;
		// Passing true shows the current value as soon as the binding is made.
		var.addChangeListener(v -> show(), true);
		combo.addActionListener(this::userChange);
	}

	private void userChange(ActionEvent pE)
	{
		int i = combo.getSelectedIndex();
		// Nothing is written while no item is selected.
		if (i < 0)
		{
			return;
		}
		if (mode == BIT)
		{
			var.setBit(bit, i != 0, true);
		}
		else
		{
			// This is the inverse of show. With div 10 and shift 1, index 4 writes 30, and the
			// value 30 shows index 4. A value that is not a multiple of div is truncated toward
			// zero when shown.
			Integer v = (mode == VALUE) ? itemValue(i) : (i == offIndex ? -1 : (i - shift) * div);
			// A text without a number, with no offValue set, writes nothing.
			if (v == null)
			{
				return;
			}
			var.setInt(v, true);
		}
		// The set above used notify, so show runs again. It finds the same index and changes
		// nothing.
		var.write();
		if (afterChange != null)
		{
			afterChange.actionPerformed(pE);
		}
	}

	private void show()
	{
		int v = var.getInt();
		int i = -1;
		if (mode == BIT)
		{
			i = var.getBit(bit) ? 1 : 0;
		}
		else if (mode == INDEX)
		{
			// -1 maps to offIndex only when an offIndex was given.
			i = (offIndex >= 0 && v == -1) ? offIndex : v / div + shift;
		}
		else
		{
			for (int k = 0; k < combo.getItemCount() && i < 0; k++)
			{
				Integer iv = itemValue(k);
				// The first item whose number equals the value wins, and the loop stops there.
				i = (iv != null && iv == v) ? k : -1;
			}
		}
		// An index that is out of range clears the selection.
		if (i < 0 || i >= combo.getItemCount())
		{
			i = -1;
		}
		if (i != combo.getSelectedIndex())
		{
			// Without removing the listeners, setSelectedIndex would fire userChange and write
			// back the value just read.
			ActionListener[] ls = combo.getActionListeners();
			for (ActionListener l : ls)
			{
				combo.removeActionListener(l);
			}
			combo.setSelectedIndex(i);
			for (ActionListener l : ls)
			{
				combo.addActionListener(l);
			}
			if (runAfterOnSet && afterChange != null)
			{
				afterChange.actionPerformed(new ActionEvent(combo, ActionEvent.ACTION_PERFORMED, "set"));
			}
		}
	}

	/** The number an item's text starts with, offValue for other texts (null without one). */
	private Integer itemValue(int pIndex)
	{
		Object o = combo.getItemAt(pIndex);
		// The number is the first word of the item's text, so "115200 baud" gives 115200. A null
		// item gives offValue.
		String s = (o == null) ? "" : o.toString().trim().split("\\s+")[0];
		try
		{
			return Integer.valueOf(s);
		}
		catch (NumberFormatException e)
		{
			return offValue;
		}
	}
}
