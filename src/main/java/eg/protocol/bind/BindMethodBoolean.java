package eg.protocol.bind;

import eg.protocol.VmVariable;

import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Passes a condition on a variable to a boolean method of a target (e.g. setVisible), on every
 * change. A null target does nothing.
 */
public class BindMethodBoolean
{
	private final Object target;
	private final VmVariable var;
	private Method method;

	public BindMethodBoolean(String pMethod, Object pTarget, VmVariable pVar)
	{
		target = pTarget;
		var = pVar;
		try
		{
			// getMethod sees only public methods, inherited ones included; a missing method or a
			// null target leaves method null, and bind then adds no listener.
			method = (pTarget == null) ? null : pTarget.getClass().getMethod(pMethod, boolean.class);
		}
		catch (NoSuchMethodException e)
		{
			method = null;
		}
	}

	public void bindBit(int pBit)
	{
		bind(v -> v.getBit(pBit));
	}

	/** True when the value is pTrueValue; pFalseValue and every other value give false. */
	public void bindBoolean(int pTrueValue, int pFalseValue)
	{
		bind(v -> v.getInt() == pTrueValue);
	}

	private void bind(Predicate<VmVariable> pCond)
	{
		if (method == null || var == null)
		{
			return;
		}
		var.addChangeListener(v ->
		{
			try
			{
				// The boolean is boxed here and unboxed by invoke; an exception thrown inside the
				// target's method arrives as InvocationTargetException and is dropped below.
				method.invoke(target, pCond.test(var));
			}
			catch (ReflectiveOperationException e)
			{
				// the target refused the value
			}
		}, true);
	}
}
