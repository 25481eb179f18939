package eco2;

/**
 * Implemented by panels with variants; the level chooses the variant shown (0: none).
 */
public interface InterfaceVisible {
    /**
     * Level 0 hides every variant.
     */
    public void setLevelVisible(int pLevel);
}
