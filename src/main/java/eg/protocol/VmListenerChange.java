package eg.protocol;

/** Called on the event thread when a variable's bytes changed (after a read, or a set with notify); pVar may be null when a caller runs it by hand. */
public interface VmListenerChange
{
	/**
	 * With pRunNow, addChangeListener calls this at once on the caller's thread.
	 */
	void changeListener(VmVariable pVar);
}
