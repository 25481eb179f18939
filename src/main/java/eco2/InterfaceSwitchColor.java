package eco2;

/**
 * Implemented by RGB switch previews; the colour is 0xRRGGBB.
 */
public interface InterfaceSwitchColor {
    /**
     * pRgb holds no alpha, only 0xRRGGBB.
     */
    public void setSwitchColor(int pRgb);
}
