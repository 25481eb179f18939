package eco2;

import java.awt.Component;

/**
 * Implemented by the lambda gauge pair; lean and rich are the ends of the sensor range.
 */
public interface InterfaceLambda {
    /**
     * Sets one end of the range the gauge shows.
     */
    public void setLean(int pLean);

    public void setRich(int pRich);

    public Component getLambdaComponent();

    public Component getLambda2Component();
}
