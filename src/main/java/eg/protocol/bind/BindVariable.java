package eg.protocol.bind;

import eg.protocol.VmVariable;

/** Reads other variables again after a variable has been written (they depend on it). */
public class BindVariable
{
	private final VmVariable var;

	public BindVariable(VmVariable pVar)
	{
		var = pVar;
	}

	public void addBindChange(VmVariable pOther)
	{
		if (var == null || pOther == null)
		{
			return;
		}
		// Only a successful write reads pOther again. Each call adds one more listener.
		var.addWriteListener((v, ok) ->
		{
			if (ok)
			{
				pOther.read();
			}
		});
	}
}
