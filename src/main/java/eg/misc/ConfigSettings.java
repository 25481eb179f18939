package eg.misc;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Saves and retrieves settings from config properties file, sets default values 
 * if property from file is null.
 * Stores and automatically sets state for JCheckBox, AbstractButton, JTextField, javax.swing.JComboBox 
 * Can set and store color of a component using given method.
 * YOU MUST TOGGLE BY HAND ANY STATE CHANGE OR CALL setComponentsState()
 */


public class ConfigSettings {

// <editor-fold defaultstate="collapsed" desc=" Fields and variables ">   
    
    private ResourceBundle defaultConfig; //default configuration
    private File file;
    private Properties fileConfig;
    private boolean opened; //config file opened
    private Timer timer;
    private final ArrayList<ComponentsSettings> componentsList = new ArrayList<ComponentsSettings>();
// </editor-fold>
    
    /**
     * Saves and retrieves settings from config properties file, sets default 
     * values if property from file is null.
     * @param pDefaultResourceName is name of resource bundle containing default values, 
     * without extension
     * @param pFileName is name of file containing saved values, includes file extension
     */
    public ConfigSettings(String pDefaultResourceName, String pFileName) {
        defaultConfig = ResourceBundle.getBundle(pDefaultResourceName);
        file = new File(pFileName);
        fileConfig = new Properties();
        try{
            // A missing file is treated like a failed load, so lookups go straight to the
            // defaults.
            if(file.isFile() == false) throw new Exception();
            try (FileInputStream is = new FileInputStream(file.getAbsolutePath())) {
                fileConfig.load(is);
            }
            opened = true;
        } catch(Exception e){
            opened = false;
        }
        // A single-shot timer used by saveLater to merge bursts of changes into one write.
        timer = new Timer(100, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                save();
            }
        });
        timer.setRepeats(false);
    }

    
    /**
     * get value from confuguration, first from file then from default 
     * configuration
     */
    public String getValue(String pKey){
        String retVal = null;
        if(opened) retVal = fileConfig.getProperty(pKey);
        // An empty stored value counts as unset and falls through to the default.
        if(retVal != null && retVal.length() > 0) return retVal; //read from settings from file
        // ResourceBundle.getString throws MissingResourceException for an absent key rather than
        // returning null.
        retVal = defaultConfig.getString(pKey);
        if(retVal != null && retVal.length() > 0) return retVal; //read from default settings
        return null; //settings not found
    }

    /**
     * gets the default value
     */
    public String getDefaultValue(String pKey){
        String retVal = defaultConfig.getString(pKey);
        if(retVal != null && retVal.length() > 0) return retVal; //read from default settings
        return null; //settings not found
    }

    
    /**
     * Sets value in memory only; call save() or saveLater() to store it.
     */
    public void setValue(String pKey, String pValue){
        fileConfig.setProperty(pKey, pValue);
        // Marks the file config as usable so these in-memory values are read even if the file
        // never loaded.
        opened = true;
    }

    /**
     * set default values only by hand
     */
    public void setDefaultValue(String pKey){
        String val = getDefaultValue(pKey);
        if(val != null) setValue(pKey, val);
    }
    
    /**
     * stores current settings
     */
    public void save(){
        // Overwrites the whole file; any write error is swallowed.
        try (FileOutputStream os = new FileOutputStream(file.getAbsolutePath())) {
            fileConfig.store(os, null);
            } catch (Exception e) {
        }
    }    

    
    /**
     * saves after 0.1 seconds so frequent changes don't save continuously
     */
    public void saveLater(){
        // Restarting pushes the save another 100 ms later for each new change.
        if(timer.isRunning()) timer.stop();
        timer.start();
    }

    /**
     * for all components stored in componentList sets value
     */
    public void setComponentsState(){
        for(int a=0; a<componentsList.size(); a++){
            componentsList.get(a).setState();
        }
    }

    /**
     * for components with given key sets value
     */
    public void setComponentsStateKey(String pKey){
        for(int a=0; a<componentsList.size(); a++){
            if(componentsList.get(a).getKey().equals(pKey)) componentsList.get(a).setState();
        }
    }    
    
    
    
    
// <editor-fold defaultstate="collapsed" desc=" Default Components ">  

    
    public void addColorCmp(String pMethodName, Object pObject, String pKey){
        componentsList.add(new ColorCmpSettings(pMethodName, pObject, pKey));
    }

    public void addCheckBox(JCheckBox pCheckBox, String pKey){
        if(pCheckBox != null) componentsList.add(new CheckBoxSettings(pCheckBox, pKey));
    }
    
    /**
     * adds abstract buttons such as radio button or check box. 
     */
    public void addAbstractButton(AbstractButton pAbstractButton, String pKey){
        if(pAbstractButton != null) componentsList.add(new AbstractButtonSettings(pAbstractButton, pKey));
    }

    
    
    public void addTextField(JTextField pTextField, String pKey){
        if(pTextField != null) componentsList.add(new TextFieldSettings(pTextField, pKey));
    }

    public void addComboBoxIndex(javax.swing.JComboBox pComboBox, String pKey){
        if(pComboBox != null) componentsList.add(new ComboBoxIndexSettings(pComboBox, pKey));
    }
    
    
    
    
// </editor-fold> 
    
// <editor-fold defaultstate="collapsed" desc=" Interfaces and classes ">   
    
    
    private interface ComponentsSettings{    
        public void setState();
        public String getKey();
    }
    
    
    private class TextFieldSettings implements ComponentsSettings{
        private String key;
        private JTextField textField;

        TextFieldSettings(JTextField pTextField, String pKey) {           
            textField = pTextField;
            key = pKey;

            textField.addCaretListener(new CaretListener() {
                @Override
                public void caretUpdate(CaretEvent ce) {
                    setValue(TextFieldSettings.this.key, textField.getText());
                    saveLater();
                }
            });
        }
        
        @Override
        public void setState(){
            textField.setText(getValue(key));
        }
        
        @Override
        public String getKey(){
            return key;
        }
    }

    
    private class ColorCmpSettings implements ComponentsSettings{
        private Object object;
        private Method method;
        private String key;

        ColorCmpSettings(String pMethodName, Object pObject, String pKey) {           
            object = pObject;
            key = pKey;
            try {
            // Looks for a public method taking a single Color; if none is found, method stays null
            // and setState does nothing.
            method = object.getClass().getMethod(pMethodName, Color.class);
            } catch (NoSuchMethodException ex) {
            } catch (Exception ex) {
            }
        }
        
        @Override
        public void setState(){
            if(method != null) {
                try{
                    // The stored value must be a decimal integer RGB; a missing or malformed value
                    // is silently ignored.
                    method.invoke(object, new Color(Integer.valueOf(getValue(key))));
                } catch (Exception ex) {
                }
            }
        }
         
        @Override
        public String getKey(){
            return key;
        }
    }
    
    
    private class ComboBoxIndexSettings implements ComponentsSettings{
        private JComboBox comboBox;
        private String key;
        private int selectedIndex;
        
        ComboBoxIndexSettings(JComboBox pComboBox, String pKey) {           
            comboBox = pComboBox;
            key = pKey;           
            // The last known index lets the listener skip events that do not change the selection.
            selectedIndex = comboBox.getSelectedIndex();
            comboBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    if(selectedIndex != comboBox.getSelectedIndex()){
                        selectedIndex = comboBox.getSelectedIndex();
                        setValue(key, String.valueOf(selectedIndex));
                        saveLater();
                    }
                }
            });
        }
        
        @Override
        public void setState(){
            // Listeners are removed so restoring the index does not write it back and schedule a
            // save; the order is restored afterwards.
            ActionListener[] list = comboBox.getActionListeners();
            for(int a=0; a<list.length; a++) comboBox.removeActionListener(list[a]);
            // A missing or non-numeric value, or an index out of range for the current items,
            // keeps the current selection.
            try {
                comboBox.setSelectedIndex(Integer.valueOf(getValue(key)));
            } catch (Exception ex) {
            }
            selectedIndex = comboBox.getSelectedIndex();
            for(int a=0; a<list.length; a++) comboBox.addActionListener(list[a]);
        }
        
        @Override
        public String getKey(){
            return key;
        }
    }    


    private class AbstractButtonSettings implements ComponentsSettings{
        private AbstractButton abstractButton;
        private String key;
        private boolean selected; //last selected

        AbstractButtonSettings(AbstractButton pAbstractButton, String pKey) {           
            abstractButton = pAbstractButton;
            key = pKey;
            selected = abstractButton.isSelected();

            abstractButton.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent ce) {
                    boolean confState = true;  //state of check box saved in configuration file, false if 0
                    // Reacts only to real selection changes, since ChangeListener also fires on
                    // hover and press.
                    if(selected != abstractButton.isSelected()){
                        // Any stored value other than "0" counts as selected; a missing key throws
                        // NullPointerException here.
                        if(getValue(key).equals("0")) confState = false;
                        if(confState != abstractButton.isSelected()){
                            if(abstractButton.isSelected()) setValue(key, "1");
                            else setValue(key, "0");
                            saveLater();
                        }
                        selected = abstractButton.isSelected();
                        // Syncs other components bound to the same key, such as radio buttons
                        // sharing one setting.
                        setComponentsStateKey(key);
                    }
                }
            });        
        }
        
        @Override
        public void setState(){
            // Clicks only when the stored state and the current selection differ; doClick also
            // fires the button's action listeners.
            if( getValue(key).equals("0") ^ !abstractButton.isSelected() ) abstractButton.doClick();
        }
        
        @Override
        public String getKey(){
            return key;
        }        
    }


    
    
    
    
    private class CheckBoxSettings implements ComponentsSettings{
        private JCheckBox checkBox;
        private String key;
        private boolean selected; //last selected

        CheckBoxSettings(JCheckBox pCheckBox, String pKey) {           
            checkBox = pCheckBox;
            key = pKey;
            selected = checkBox.isSelected();

            checkBox.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent ce) {
                    boolean confState = true;  //state of check box saved in configuration file, false if 0
                    if(selected != checkBox.isSelected()){
                        // Same rule as the button listener: anything but "0" is checked, and a
                        // missing key throws.
                        if(getValue(key).equals("0")) confState = false;
                        if(confState != checkBox.isSelected()){
                            if(checkBox.isSelected()) setValue(key, "1");
                            else setValue(key, "0");
                            saveLater();
                        }
                        selected = checkBox.isSelected();
                        setComponentsStateKey(key);
                    }
                }
            });        
        }
        
        @Override
        public void setState(){
            // Toggles by clicking, so listeners run and the changed state goes through the normal
            // save path.
            if( getValue(key).equals("0") ^ !checkBox.isSelected() ) checkBox.doClick();
        }
        
        @Override
        public String getKey(){
            return key;
        }        
    }
// </editor-fold>    
}
