/*
 * Merges every registered group into one visibility decision per component: a component stays
 * shown only if no group marks it hidden. reload applies the result with setVisible and then
 * notifies the reload listeners. addGroup links each group back to this manager so that the group
 * can trigger reload.
 */
package eco2.visibility;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;

public class VisibleManager {
	
	private final ArrayList<VisibleGroupInterface> groupList = new ArrayList<>();
	private final ArrayList<ActionListener> listenerList = new ArrayList<>();
	
	public VisibleManager(){		
	}
	public void addGroup( VisibleGroupInterface pGroup ){
		groupList.add(pGroup);
		pGroup.setVisibleManager(this);
	}
	
	protected void reload(){
		ArrayList<Component> cmp = new ArrayList<>();
		ArrayList<Boolean> visibles = new ArrayList<>( );
		int i , j , index ;
		
		for(i =0 ;i<groupList.size();i++){
			ArrayList<VisibleComponentInterface> cmpList = groupList.get(i).getComponentList();
			for(j=0;j<cmpList.size();j++){
				// A component is entered with true the first time any group lists it. Later hidden
				// flags turn it false, and nothing turns it back. A component shown by group A but
				// hidden by group B ends up hidden.
				if(!cmp.contains(cmpList.get(j).getComponent())){
					cmp.add(cmpList.get(j).getComponent());
					visibles.add(true);
				}
				if( !cmpList.get(j).isVisible() ){
					index = cmp.indexOf(cmpList.get(j).getComponent());
					if( visibles.get(index) ){
						// Removing and reinserting at the same index replaces the entry, keeping
						// visibles aligned with cmp.
						visibles.remove(index);
						visibles.add(index, false);
					}
				}
			}
		}
		for(i=0 ; i<cmp.size();i++){
			cmp.get(i).setVisible( visibles.get(i) );
		}
		for(i =0 ;i<listenerList.size();i++)
			listenerList.get(i).actionPerformed(null);
		
	}	
	
	protected void addReloadListener(ActionListener pListener){
		listenerList.add(pListener);
	}

	
}
