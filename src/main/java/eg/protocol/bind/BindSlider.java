package eg.protocol.bind;

import eg.protocol.VmVariable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSlider;

/**
 * Binds a slider to a variable both ways: a move sets and writes the variable, then runs the
 * after-change listener; a change of the variable moves the slider. A null slider does nothing.
 */
public class BindSlider
{
	private final JSlider slider;
	private final VmVariable var;
	private boolean setting;

	public BindSlider(JSlider pSlider, VmVariable pVar)
	{
		slider = pSlider;
		var = pVar;
	}

	public void bind(ActionListener pAfterChange)
	{
		if (slider == null || var == null)
		{
			return;
		}
		var.addChangeListener(v ->
		{
			// While the variable moves the slider, this flag stops the slider's own change event
			// from writing the value back.
			setting = true;
			slider.setValue(var.getInt());
			setting = false;
		}, true);
		slider.addChangeListener(e ->
		{
			// Without this check, a value the slider already shows would be written again. A drag
			// fires an event per step, so each step is written.
			if (setting || slider.getValue() == var.getInt())
			{
				return;
			}
			// Set before write, so write sends the slider's value.
			var.setInt(slider.getValue(), true);
			var.write();
			if (pAfterChange != null)
			{
				pAfterChange.actionPerformed(new ActionEvent(slider, ActionEvent.ACTION_PERFORMED, "slider"));
			}
		});
	}
}
