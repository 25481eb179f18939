package eco2.controls;

/** A controls part that rebuilds its derived references after the components were stored. */
public interface InterfaceUpdateRef {

	/**
	 * Controls.updateRef calls this on every part after the components are stored.
	 */
	void updateRef();
}
