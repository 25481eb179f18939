/*
 * Shows the bank-1 and bank-2 fuel trims, each as the sum of its short-term and long-term trim.
 * Values come from two sources: ECU OBD readings and ELM memory variables. bind wires each label
 * to both sources, so whichever pair changes last sets the text. One shared listener shows a
 * bank's panel only when a source is connected and reports both trim PIDs for that bank. It reruns
 * on bit-reading changes, parameter changes and ELM status changes.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;

import eg.elm.ElmCommunicator;
import eg.elm.ElmCommunicatorStatus;
import eg.elm.ElmCommunicatorStatusListener;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ObdFuelTrims extends JPanel implements InterfaceCustomBind {
	  private MainProgram mp;
	  private VmListenerChange visibleListener;
	  
	  public ObdFuelTrims()
	  {
	    initComponents();
	  }
	  
	  public void bind(MainProgram pMp)
	  {
	    mp = pMp;
	    // Both the OBD pair and the ELM pair write to the same label, one pair per bank.
	    new BindLabelTrim(bank1TrimLabel, mp.mem.obdReadings.stft1, mp.mem.obdReadings.ltft1).bind();
	    new BindLabelTrim(bank2TrimLabel, mp.mem.obdReadings.stft2, mp.mem.obdReadings.ltft2).bind();
	    new BindLabelTrim(bank1TrimLabel, mp.mem.elmReadings.memory.getVar("_06_stft_b1"), mp.mem.elmReadings.memory.getVar("_07_ltft_b1")).bind();
	    new BindLabelTrim(bank2TrimLabel, mp.mem.elmReadings.memory.getVar("_08_stft_b2"), mp.mem.elmReadings.memory.getVar("_09_ltft_b2")).bind();
	    visibleListener = new VmListenerChange()
	    {
	      public void changeListener(VmVariable pVar)
	      {
	        // The ECU counts as connected when the transmissionOk bit is set. The ELM counts as
	        // connected when its status is OBD_CONNECTED.
	        boolean connectECU = mp.mem.obdReadings.bitReadings.getBit(Const.ObdBitReadings.transmissionOk);
	        boolean connectELM = ElmCommunicator.getElmCommunicator().getConnectionStatus() == ElmCommunicatorStatus.OBD_CONNECTED;
	        VmVariable paramsECU = mp.mem.obdSettings.parameters;
	        VmVariable paramsELM = mp.mem.elmSettings.memory.getVar("parameters1");

	        // On the ELM side, bits 5 and 6 of "parameters1" gate bank 1 and bits 7 and 8 gate
	        // bank 2. Either source alone is enough to show a bank.
	        bank1Panel.setVisible(((connectECU) && (paramsECU.getBit(Const.ObdBitPids.stft1)) && (paramsECU.getBit(Const.ObdBitPids.ltft1))) || ((connectELM) && (paramsELM.getBit(5)) && (paramsELM.getBit(6))));
	        bank2Panel.setVisible(((connectECU) && (paramsECU.getBit(Const.ObdBitPids.stft2)) && (paramsECU.getBit(Const.ObdBitPids.ltft2))) || ((connectELM) && (paramsELM.getBit(7)) && (paramsELM.getBit(8))));
	      }
	    };
	    mp.mem.obdReadings.bitReadings.addChangeListener(visibleListener);
	    mp.mem.obdSettings.parameters.addChangeListener(visibleListener, true);
	    mp.mem.elmSettings.memory.getVar("parameters1").addChangeListener(visibleListener, true);
	    
	    ElmCommunicator.getElmCommunicator().addStatusChangeListener(new ElmCommunicatorStatusListener()
	    {
	      public void statusChanged(ElmCommunicatorStatus status)
	      {
	        // Passing null works because the listener ignores its argument and rereads all state.
	        visibleListener.changeListener(null);
	      }
	    });
	  }
	  
	  private class BindLabelTrim implements VmListenerChange {
	    JLabel label;
	    VmVariable stft;
	    VmVariable ltft;

	    BindLabelTrim(JLabel pLabel, VmVariable pStft, VmVariable pLtft) {
	      label = pLabel;
	      stft = pStft;
	      ltft = pLtft;
	    }
	    
	    public void changeListener(VmVariable pVar) {
	      // The sum is shown in tenths by inserting a point before its last digit. For example,
	      // stft 12 plus ltft -17 gives -5, which becomes "5", then "05", then "-05", and finally
	      // "-0.5". A sum of 123 shows as "12.3".
	      int val = stft.getInt() + ltft.getInt();
	      String s = String.valueOf(Math.abs(val));
	      // Padding to two digits keeps a digit before the point for values -9 to 9. It runs
	      // before the sign is added, so the sign stays in front of the zero.
	      if (s.length() < 2) {
	        s = "0" + s;
	      }
	      if (val < 0) {
	        s = "-" + s;
	      }
	      s = s.substring(0, s.length() - 1) + "." + s.substring(s.length() - 1, s.length());
	      label.setText(s);
	    }
	    
	    public void bind() {
	      // Listening on both variables is needed because a change in either one alters the sum.
	      stft.addChangeListener(this);
	      ltft.addChangeListener(this);
	    }
	  }
	  
	  private JPanel bank1Panel;
	  private JLabel bank1TrimLabel;
	  private JPanel bank2Panel;
	  private JLabel bank2TrimLabel;
	  private JLabel jLabel1;
	  private JLabel jLabel3;
	  
	  private void initComponents() {
	    bank1Panel = new JPanel();
	    jLabel1 = new JLabel();
	    bank1TrimLabel = new JLabel();
	    bank2Panel = new JPanel();
	    jLabel3 = new JLabel();
	    bank2TrimLabel = new JLabel();
	    
	    setOpaque(false);
	    setLayout(new GridBagLayout());
	    
	    bank1Panel.setOpaque(false);
	    bank1Panel.setLayout(new GridBagLayout());
	    
	    jLabel1.setText("STFT1+LTFT1:");
	    bank1Panel.add(jLabel1, new GridBagConstraints());
	    
	    bank1TrimLabel.setFont(new Font("Ubuntu", Font.PLAIN, 18));
	    bank1TrimLabel.setForeground(new java.awt.Color(204, 71, 2));
	    bank1TrimLabel.setText("0.0");
	    bank1Panel.add(bank1TrimLabel, new GridBagConstraints());
	    
	    GridBagConstraints gridBagConstraints =  new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.fill = GridBagConstraints.BOTH;
	    gridBagConstraints.weightx = 1.0D;
	    gridBagConstraints.insets = new Insets(0, 10, 0, 10);
	    add(bank1Panel, gridBagConstraints);
	    
	    bank2Panel.setOpaque(false);
	    bank2Panel.setLayout(new GridBagLayout());
	    
	    jLabel3.setText("STFT2+LTFT2:");
	    bank2Panel.add(jLabel3, new GridBagConstraints());
	    
	    bank2TrimLabel.setFont(new Font("Ubuntu", Font.PLAIN, 18));
	    bank2TrimLabel.setForeground(new java.awt.Color(8, 146, 21));
	    bank2TrimLabel.setText("0.0");
	    bank2Panel.add(bank2TrimLabel, new GridBagConstraints());
	    
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.fill = GridBagConstraints.BOTH;
	    gridBagConstraints.weightx = 1.0D;
	    gridBagConstraints.insets = new Insets(0, 10, 0, 10);
	    add(bank2Panel, gridBagConstraints);
	  }
}
