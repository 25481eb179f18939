package eco2;

/**
 * A binder: wires the program's memories to its controls.
 */
public interface InterfaceBind {
    /**
     * Adds the listeners that link pMp's memories and controls.
     */
    public void bind(MainProgram pMp);
}
