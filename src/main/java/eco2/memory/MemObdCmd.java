/*
 * Lays out a three-word OBD command block in a VmMemory and lets the UI trigger commands.
 * sendCommand stores a code in the command variable and writes it. bindButtonToCommand attaches a
 * listener so that each press of the button calls sendCommand with a fixed code.
 */
package eco2.memory;

import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/* Part of object memory for OBD commands */

public class MemObdCmd {

    public VmMemory memory;

    public VmVariable command;
    public VmVariable elmLoad;
    public VmVariable elmMaf;
    
    // Constructor
    public MemObdCmd(VmMemory pMemory) {
        memory = pMemory;        
        
        // Header
        memory.addHeader();
        
        command = memory.addVariable(2, "command");
        elmLoad = memory.addVariable(2, "elmLoad");
        elmMaf = memory.addVariable(2, "elmMaf");
    }
    
    public void sendCommand(int pCommand) {
        // The code is placed at byte index 0 before write is called, so the write carries the new
        // value.
        command.setByte(pCommand, 0, true);
        command.write();
    }
    
    public void bindButtonToCommand(AbstractButton pButton, int pCommand) {
        // A null button is ignored, so callers can bind optional controls without checking them
        // first.
        if(pButton != null)
            pButton.addActionListener(new ButtonListener(pCommand));
    }
    
    private class ButtonListener implements ActionListener {
        private int cmd = 0;
        
        ButtonListener(int pCommand) {
            cmd = pCommand;
        }
        
        @Override
        public void actionPerformed(ActionEvent ae) {
            sendCommand(cmd);
        }
    }
    
}
