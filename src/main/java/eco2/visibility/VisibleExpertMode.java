/*
 * Extends the checkbox group so that whole tabs can come and go. Each panel registered with
 * addPanelOnTabbPane remembers its tab pane, its index and its icon at registration. After every
 * recompute, expertListener removes the tab when the expert checkbox is off or the manager has
 * hidden the panel. Otherwise it puts the tab back near its recorded index and restores the
 * localised title and icon, then renumbers the tabs of each pane in tabbedPanelList.
 * afterReloadListener runs on manager reloads, wrapped in an ActionDelayListener with 50, and
 * clears every expert panel's visibility flag.
 */
package eco2.visibility;

import eg.common.ActionDelayListener;
import eg.misc.Languages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class VisibleExpertMode extends VisibleCheckBox{

	private Languages lang;
	private ArrayList<ExpertPanel> expertPanelList = new ArrayList<>();
	private ArrayList<JTabbedPane> tabbedPanelList = new ArrayList<>();
	
	private class ExpertPanel{
		private JTabbedPane tabbedPanel;
		private JPanel panel;
		private Icon icon;
		private int index;
		ExpertPanel(JTabbedPane pTabbedPanel, JPanel pPanel, int pIndex, Icon icon){
			this.tabbedPanel = pTabbedPanel;
			this.panel = pPanel;
			this.index = pIndex;
			this.icon = icon;
		}
		
	}
	
	private ActionListener expertListener = new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			for(int i = 0 ; i<expertPanelList.size() ; i++){
				ExpertPanel expertPanel =  expertPanelList.get(i);
				if(!isVisible() || !expertPanel.panel.isVisible()){ 
					expertPanel.tabbedPanel.remove(expertPanel.panel);
				}
				else if(expertPanel.tabbedPanel.getTabCount()<=expertPanel.index
							 ||( expertPanel.tabbedPanel.getComponentAt(expertPanel.index) != expertPanel.panel)){
					 // An earlier expert tab that stays removed leaves fewer tabs than the
					 // recorded index; the panel then goes at the end.
					 int index = Math.min(expertPanel.index, expertPanel.tabbedPanel.getTabCount());
					 expertPanel.tabbedPanel.add(expertPanel.panel, index);
					 // The index is read back because the insert position may have been clamped.
					 index = expertPanel.tabbedPanel.indexOfComponent(expertPanel.panel);
					 // Looks up the title by panel name plus ".TabConstraints.tabTitle". If no
					 // text is found, the title that add() took from the panel's name stays.
					 String s = lang.getValue(expertPanel.panel.getName()+".TabConstraints.tabTitle", null);
					 if(s!=null)
						 expertPanel.tabbedPanel.setTitleAt(index, s);
					 if(expertPanel.icon!=null) 
					 {
						 expertPanel.tabbedPanel.setIconAt(index, expertPanel.icon);
						 
					 }
	             }
			}
			// Runs after any adds and removals, so prefixes and mnemonics follow the current tab
			// order.
			for(int i=0;i<tabbedPanelList.size();i++){
				stripPrefixAndAddShortcutsToTabbPane( tabbedPanelList.get(i));
			}
		}
	};
	
	private ActionDelayListener afterReloadListener = new ActionDelayListener(50, new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			for(int i = 0 ; i<expertPanelList.size() ; i++)
				expertPanelList.get(i).panel.setVisible(false);
		}
	});
	
	public void setVisibleCheckBoxAndLanguges( JCheckBox pCheckBox, Languages pLang ){
		lang = pLang;
		super.setVisibleCheckBox(pCheckBox);
		
	}
	public void addPanelOnTabbPane(JTabbedPane pTabbedPanel, JPanel pPanel, boolean pNumeringMode){
		if(pTabbedPanel!=null && pPanel!=null){
				// Panels not currently on the pane are ignored, because the index and icon can
				// only be captured while the tab exists.
				int index = pTabbedPanel.indexOfComponent(pPanel);
				if(index>=0 ){
					Icon icon = pTabbedPanel.getIconAt(index)  ;
					// The first registration hooks both listeners, and only once. manager must
					// already be set, so the group has to be added to a VisibleManager before this
					// call.
					if(expertPanelList.isEmpty()){
						super.addChangeListener(expertListener);
						manager.addReloadListener(afterReloadListener);
					}
					expertPanelList.add(new ExpertPanel(pTabbedPanel, pPanel, index, icon ));
				}
		}
	}
	
	/**
	 * Strips any "N: " prefix from the tab titles of the given tabbedPane and adds
	 * number mnemonics to its first ten tabs.
	 * @param pTabbedPane tabbedPane to change
	 */
	public static void stripPrefixAndAddShortcutsToTabbPane(JTabbedPane pTabbedPane){
		if(pTabbedPane!= null){
			String s;
			for(int i=0;i<pTabbedPane.getTabCount();i++){
				s = pTabbedPane.getTitleAt(i);
				// Drops everything up to and including the first ": ", so "3: Sensors" becomes
				// "Sensors".
				if(s.contains(": "))
					s = s.substring(s.indexOf(": ") + 2);
				pTabbedPane.setTitleAt(i, s);
			}
			for(int i=0;i<10 && i<pTabbedPane.getTabCount();i++){
				
				pTabbedPane.setTitleAt(i, pTabbedPane.getTitleAt(i));
				// % binds before +, so the first tab gets mnemonic '1', the ninth gets '9' and the
				// tenth gets '0'. These characters equal the VK_1..VK_9 and VK_0 key codes.
				pTabbedPane.setMnemonicAt(i, '0' + (i + 1) % 10);
			}
		}
	
	}
}
