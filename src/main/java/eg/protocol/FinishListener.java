package eg.protocol;

/** Called on the event thread when a firmware upload ended, with one of BootloaderService's codes. */
public interface FinishListener
{
	/**
	 * This runs on the event thread, so it may update Swing components directly.
	 */
	void finishListener(int pFinishState);
}
