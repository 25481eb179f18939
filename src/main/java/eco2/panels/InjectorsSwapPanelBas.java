package eco2.panels;

import eco2.Const;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

/**
 * Gas tab: the gas injector swap of the BAS ECUs, the counterpart of InjectorsSwapPanel (which
 * the frame hides on them): the same rows under their own names and ctrl fields.
 */
public class InjectorsSwapPanelBas extends InjectorsSwapPanel {

    /**
     * The superclass constructor has already built the rows by this point. Only the border title
     * and the component names change, which gives the BAS rows their own language names.
     */
    public InjectorsSwapPanelBas() {
        setBorder(new SecondaryTitledBorder("Gas injectors swap (BAS)"));
        injSwapModeLabel.setName("injSwapModeBasLabel");
        injSwapModeComboBox.setName("injSwapModeBasComboBox");
        // The label and combo arrays share this index, so injSwapLabel must be at least as long as
        // injSwapComboBox. Names count from 1, so index 0 becomes "injSwapBas1ComboBox".
        for (int i = 0; i < injSwapComboBox.length; i++) {
            injSwapLabel[i].setName("injSwapBas" + (i + 1) + "Label");
            injSwapComboBox[i].setName("injSwapBas" + (i + 1) + "ComboBox");
        }
    }

    /**
     * This does not call super.setControls, so only the Bas ctrl fields receive these boxes.
     * Indices 0 to 7 need at least eight combo boxes.
     */
    @Override
    public void setControls(Controls ctrl) {
        ctrl.comboBox.injSwapModeBas = injSwapModeComboBox;
        ctrl.comboBox.injSwapBas1 = injSwapComboBox[0];
        ctrl.comboBox.injSwapBas2 = injSwapComboBox[1];
        ctrl.comboBox.injSwapBas3 = injSwapComboBox[2];
        ctrl.comboBox.injSwapBas4 = injSwapComboBox[3];
        ctrl.comboBox.injSwapBas5 = injSwapComboBox[4];
        ctrl.comboBox.injSwapBas6 = injSwapComboBox[5];
        ctrl.comboBox.injSwapBas7 = injSwapComboBox[6];
        ctrl.comboBox.injSwapBas8 = injSwapComboBox[7];
        ctrl.iface.injectorsSwapBasVisible = this;
        ctrl.iface.injectorsSwapBasEnabled = this;

        ctrl.visibleFeatures.addCmp(this, Const.BitFeatures.injSwap, true);
        // Shown on the BAS ECU types only.
        ctrl.visibleEcuType.addCmpFeature(this, Const.BitEcuTypeFeature.reqBasAdvPanel, true);
    }
}
