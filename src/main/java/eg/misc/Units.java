package eg.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * Unit list of one quantity (pressure, temperature, speed). Values are kept in the first (base)
 * unit; a unit shows them as base * scale + offset with dot decimals. The unit in use is the one
 * whose index is stored under the config key when the program starts: a change needs a restart.
 */
public class Units {

    public static class UnitDef {
        public final String name;
        public final float scale;
        public final float offset;
        public final int dot;
        /** scale and offset for an integer in units of 10^-dot */
        public final float scaleInt;
        public final float offsetInt;

        UnitDef(String pName, float pScale, float pOffset, int pDot) {
            name = pName;
            scale = pScale;
            offset = pOffset;
            dot = pDot;
            // Example: scale 1.8, offset 32, dot 1 gives scaleInt 18 and offsetInt 320; a base 20
            // becomes 20*18+320 = 680, that is 68.0.
            float p = (float) Math.pow(10, pDot);
            scaleInt = pScale * p;
            offsetInt = pOffset * p;
        }
    }

    private final ConfigSettings cfg;
    private final String cfgKey;
    private final ArrayList<UnitDef> units = new ArrayList<>();
    private int index;

    public Units(ConfigSettings pCfg, String pCfgKey) {
        cfg = pCfg;
        cfgKey = pCfgKey;
        try {
            // Read once here; later combo changes only take effect on the next start.
            index = Integer.parseInt(cfg.getValue(cfgKey));
        } catch (RuntimeException e) { // key missing or not a number
            index = 0;
        }
    }

    public void addUnit(String pName, float pScale, float pOffset, int pDot) {
        units.add(new UnitDef(pName, pScale, pOffset, pDot));
    }

    /** the unit in use; the base unit when the stored index is out of range */
    public UnitDef getUnit() {
        // The first unit added is the base; with no unit added this throws.
        return units.get(index >= 0 && index < units.size() ? index : 0);
    }

    /** base value to the unit in use */
    public float convert(float pBase) {
        // Example: scale 1.8, offset 32 turns 100 into 212.
        return pBase * getUnit().scale + getUnit().offset;
    }

    /**
     * Fills the combo with the unit names and stores its index under the config key; a choice
     * other than the unit in use tells the user to restart.
     */
    public void bind(final JComboBox pCombo, final Languages pLang, final String pRestartMsgKey) {
        if (pCombo == null) return;
        pCombo.removeAllItems();
        for (UnitDef u : units) pCombo.addItem(u.name);
        cfg.addComboBoxIndex(pCombo, cfgKey);
        pCombo.addActionListener(new ActionListener() {
            // Starts at -1 so the first choice is checked; repeated events for the same index show
            // the dialog only once.
            private int last = -1;

            @Override
            public void actionPerformed(ActionEvent ae) {
                int sel = pCombo.getSelectedIndex();
                // Compared with the unit in use, not the stored index, so choosing the running
                // unit again shows nothing.
                if (sel >= 0 && sel != last && units.get(sel) != getUnit()) {
                    JOptionPane.showMessageDialog(pCombo, pLang.getValue(pRestartMsgKey, "Restart the program to apply the change."));
                }
                last = sel;
            }
        });
    }
}
