package eco2;

/**
 * Implemented by components that bind themselves; MainProgram.loadCustomBind finds them in the
 * window trees.
 */
public interface InterfaceCustomBind {
    /**
     * Gets the program so the component can wire its own controls.
     */
    public void bind(MainProgram pMp);
}
