/*
 * One visibility group driven by a checkbox. Each registered component carries a visible flag that
 * checkBoxListener recomputes from the checkbox state, the enable flag, the component's mode and,
 * optionally, a bit mask tested against a VmVariable. After recomputing, the listener calls the
 * VisibleManager to reload, then notifies this group's own listeners. The manager must be set,
 * through VisibleManager.addGroup, before setVisibleCheckBox, setEnable or a variable change fires
 * the listener.
 */
package eco2.visibility;

import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JCheckBox;

public class VisibleCheckBox implements VisibleGroupInterface{

	private boolean enable = true;
	protected VisibleManager manager;
	
	private ArrayList<VisibleCmp> cmpList = new ArrayList<>();
	private ArrayList<ActionListener> listenerList = new ArrayList<>();
	private JCheckBox checkBox;
	private VmVariable visibleVar = null;
	
	private ActionListener checkBoxListener = new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent ae) {
			for(int i =0 ;i<cmpList.size();i++){
				
				// A disabled group counts as unchecked, and a group without a checkbox counts as
				// checked. visible = !(state ^ mode) is true exactly when state equals mode. With
				// mode false and the box unchecked, the component is shown.
				if(!enable)
					cmpList.get(i).visible = cmpList.get(i).visible = !(false ^ cmpList.get(i).mode);
				else if(checkBox!=null)
					cmpList.get(i).visible = !(checkBox.isSelected() ^  cmpList.get(i).mode);
				else
					cmpList.get(i).visible = cmpList.get(i).visible = !( true ^ cmpList.get(i).mode);
				// Mask override: when every bit in the map matches visibleVar, visible becomes
				// mode, whatever the checkbox says. With map {3:true}, bit 3 set and mode false,
				// the component is hidden. An empty map always matches.
				if(visibleVar!=null && cmpList.get(i).map!=null){
					boolean all = true;
					for(Map.Entry<Integer, Boolean> entry:cmpList.get(i).map.entrySet()){
						if(visibleVar.getBit(entry.getKey()) != entry.getValue()){
							all = false;
							break;
						}
					}
					if(all){
						cmpList.get(i).visible = cmpList.get(i).mode;
					}
				}
			}
			// Listeners receive a null event, so they cannot inspect it.
			manager.reload();
			for(int i =0 ;i<listenerList.size();i++)
				listenerList.get(i).actionPerformed(null);
		}
	};
	
	private class VisibleCmp implements VisibleComponentInterface{
		private Component cmp;
		private boolean visible;
		private boolean mode;
		private Map<Integer, Boolean> map;
		
		private VisibleCmp(Component pCmp, boolean pMode){
			cmp = pCmp;
			visible = true;
			mode = pMode;
			map = null;
		}
		private VisibleCmp(Component pCmp, Map<Integer, Boolean> pMap, boolean pMode){
			cmp = pCmp;
			visible = true;
			mode = pMode;
			map = pMap;
		}
		
		@Override
		public Component getComponent(){
			return cmp;
		}
		@Override
		public boolean isVisible(){
			return visible;
		}
	}

	public VisibleCheckBox(){
	}
	public void setVisibleCheckBox(JCheckBox pCheckBox){
		if(pCheckBox!=null){
			this.checkBox = pCheckBox;
			// Runs once before hooking the box, so the components match its initial state before
			// any click.
			checkBoxListener.actionPerformed(null);
			checkBox.addActionListener(checkBoxListener);
		}
	}
	public void setVisibleVar(VmVariable pVar){
		this.visibleVar = pVar;
		// Each call adds another change listener, and the recompute then runs once per
		// registration.
		visibleVar.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable vv) {
				checkBoxListener.actionPerformed(null);
			}
		});
	}
	public void addCmp(Component pCmp, boolean pMode){
		if(pCmp!=null)
			cmpList.add( new VisibleCmp(pCmp, pMode) );
	}
	public void addCmpMask(Component pCmp, Map<Integer, Boolean> pMap, boolean pMode){
		if(pCmp!=null)
			cmpList.add( new VisibleCmp(pCmp, pMap, pMode) );
	}
	public void addChangeListener(ActionListener pListener){
		listenerList.add(pListener);
	}
	
	public boolean isVisible(){
		// Reports false when no checkbox is set or the group is disabled.
		return (checkBox!=null && enable) ? checkBox.isSelected() : false ;
	}
	
	public void setEnable(boolean pState){
		enable = pState;
		checkBoxListener.actionPerformed(null);
		if(checkBox!=null)
			checkBox.setVisible(enable);
	}
	
	public boolean isEnable() {
		return enable;
	}
	@Override
	public ArrayList getComponentList() {
		return cmpList;
	}
	@Override
	public void setVisibleManager(VisibleManager pManager){
		manager = pManager;
	}
}
