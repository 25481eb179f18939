package eg.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Debounce: each call restarts a one-shot timer, and when it runs out the target gets the last
 * event on the event thread. So a burst of changes (a slider being dragged) gives one action.
 */
public class ActionDelayListener implements ActionListener
{
	private final ActionListener target;
	private final Timer timer;
	private ActionEvent lastEvent;

	public ActionDelayListener(int pDelayMs, ActionListener pTarget)
	{
		target = pTarget;
		timer = new Timer(pDelayMs, new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// lastEvent is null after performLater.
				target.actionPerformed(lastEvent);
			}
		});
		// One-shot, so a quiet period gives a single action.
		timer.setRepeats(false);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		lastEvent = e;
		// Restarting drops the pending run. With a 300 ms delay and calls every 100 ms, one action
		// fires 300 ms after the last call.
		timer.restart();
	}

	public void performLater()
	{
		// The target then receives a null event.
		actionPerformed(null);
	}
}
