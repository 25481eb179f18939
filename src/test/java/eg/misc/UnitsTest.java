/*
 * Checks that Units picks the unit whose index is stored in the settings under its key, converts
 * base values as value × factor + offset, and falls back to the first unit when the index fits
 * none.
 */
package eg.misc;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UnitsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The index is written to the settings before the Units object is made from the same key, and
     * the units are then added in index order from 0.
     */
    private Units units(ConfigSettings pCfg, String pKey, String pIndex) {
        pCfg.setValue(pKey, pIndex);
        Units u = new Units(pCfg, pKey);
        if (pKey.equals("unitsPressure")) {
            u.addUnit("kPa", 1.0f, 0.0f, 0);
            u.addUnit("bar", 0.01f, 0.0f, 2);
            u.addUnit("psi", 0.145037f, 0.0f, 1);
        } else {
            u.addUnit("°C", 1.0f, 0.0f, 0);
            u.addUnit("°F", 1.8f, 32.0f, 0);
        }
        return u;
    }

    @Test
    public void convertsToChosenUnitAndBackToBase() throws Exception {
        // Each test gets a new empty file from the temporary folder, so settings written here do
        // not carry over between runs.
        ConfigSettings cfg = new ConfigSettings("testconf/config", tmp.newFile().getPath());
        Units bar = units(cfg, "unitsPressure", "1");
        assertEquals("bar", bar.getUnit().name);
        // 100 kPa × 0.01 + 0 gives 1 bar.
        assertEquals(1.0f, bar.convert(100), 1e-5);
        assertEquals(1.0f, bar.getUnit().scaleInt, 1e-5); // integer in hundredths of a bar

        Units psi = units(cfg, "unitsPressure", "2");
        // 100 × 0.145037 = 14.5037, which is within 0.01 of 14.5.
        assertEquals(14.5f, psi.convert(100), 0.01);

        Units fahr = units(cfg, "unitsTemperature", "1");
        // 20 °C × 1.8 + 32 = 68 °F.
        assertEquals(68f, fahr.convert(20), 1e-4);

        // back to the base unit the value is unchanged; an index that fits no unit falls back to it
        assertEquals(100f, units(cfg, "unitsPressure", "0").convert(100), 1e-6);
        // Index 7 is past the three pressure units, so kPa at index 0 is expected.
        assertEquals("kPa", units(cfg, "unitsPressure", "7").getUnit().name);
    }
}
