/*
 * Lays out the ECO2 configuration block of a VmMemory. The constructor adds a header, then
 * reserves each named field, unnamed padding, the error area and a run of freeze-frame slots in a
 * fixed sequence, and keeps each returned VmVariable in a public field. Callers then read or write
 * settings such as ids, working-time counters, versions, car and owner text, dates and passwords
 * through those fields. The order of the addVariable calls is the layout, so inserting, removing
 * or resizing an entry moves every field after it.
 */
package eco2.memory;

import eco2.Const;

import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

/* Part of object memory for ECO2 */

public class MemConfig {

    public VmMemory memory;
    
    public VmVariable prodId;
    public VmVariable compId;
    
    public VmVariable allWorkingTime;
    public VmVariable gasWorkingTime;
    public VmVariable serviceTime;
//=
    public VmVariable lastModifyTime;
    public VmVariable lastPCIdNumber;
    
    public VmVariable ecuVersion;
    public VmVariable firmwareVersion;
//=
    public VmVariable serialNumber;
//=
    public VmVariable lastMode;
    public VmVariable maxTemp1;
    public VmVariable maxTemp2;
    
    public VmVariable eepromKey;
    
    public VmVariable gasStartCounter;
    public VmVariable gasStartMax;
//=
    public VmVariable timeToLock;
    
    public VmVariable filterWorkingTime;
//=
    public VmVariable injectorWorkingTimeS;
    public VmVariable injectorCycles;
    
    public VmVariable firmFeatures;
    public VmVariable softType;
    public VmVariable softTypeProtection;
//=
    public VmVariable bitConfig;  // word
    public VmVariable timeToAutoadaptation;  // word
    public VmVariable rconRegState;  // word
    public VmVariable autoAdaptFastTime;  // word
    
    public VmVariable password;
    
    public VmVariable errors;
    public VmVariable nozzles;
    
    public VmVariable mileage;
    
    public VmVariable carModel;
    public VmVariable carVin;
    public VmVariable carEngine;
//=
    public VmVariable owner;
//=
    public VmVariable autoservice;
//=
    public VmVariable contact;
//=
    public VmVariable assemblyDateYear;
    public VmVariable assemblyDateMonth;
    public VmVariable assemblyDateDay;
//=
    public VmVariable creditDateYear;
    public VmVariable creditDateMonth;
    public VmVariable creditDateDay;
//=
    public VmVariable warrantyMonths;
//=
    public VmVariable other;
    
    public VmVariable freezeFrames[];
    
    public VmVariable basBitConfig;
    public VmVariable basPassword;
    public VmVariable cpuType;
    
    //=
        
    // Add variables in memory layout order
    
    public MemConfig(VmMemory pMemory) {
        memory = pMemory;
        
        // Header
        memory.addHeader();
        
        // Sizes are in bytes. Counting from the end of the header, these fields follow one another
        // in the order given.
        prodId = memory.addVariable(2, "prodId"); // 2 bytes
        compId = memory.addVariable(2, "compId"); // 2 bytes
        
        allWorkingTime = memory.addVariable(4, "allWorkingTime"); // 4 bytes
        gasWorkingTime = memory.addVariable(4, "gasWorkingTime"); // 4 bytes
        serviceTime = memory.addVariable(4, "serviceTime"); // 4 bytes
        
        lastModifyTime = memory.addVariable(4, "lastModifyTime"); // 4 bytes
        lastPCIdNumber = memory.addVariable(4, "lastPCIdNumber"); // 4 bytes
        
        ecuVersion = memory.addVariable(2, "ecuVersion"); // 2 bytes
        firmwareVersion = memory.addVariable(2, "firmwareVersion"); // 2 bytes
        
        serialNumber = memory.addVariable(4, "serialNumber"); // 4 bytes
        
        lastMode = memory.addVariable(2, "lastMode"); // 2 bytes
        maxTemp1 = memory.addVariable(2, "maxTemp1"); // 2 bytes
        maxTemp2 = memory.addVariable(2, "maxTemp2"); // 2 bytes
        
        eepromKey = memory.addVariable(2, "eepromKey"); // 2 bytes
        
        gasStartCounter = memory.addVariable(2, "gasStartCounter"); // 2 bytes
        gasStartMax = memory.addVariable(2, "gasStartMax"); // 2 bytes
        
        timeToLock = memory.addVariable(4, "timeToLock"); // 4 bytes
        
        filterWorkingTime = memory.addVariable(4, "filterWorkingTime"); // 4 bytes
        
        injectorWorkingTimeS = memory.addVariable(4, "injectorWorkingTimeS"); // 4 bytes
        injectorCycles = memory.addVariable(4, "injectorCycles"); // 4 bytes
        
        firmFeatures = memory.addVariable(8, "firmFeatures"); // 8 bytes (64 bit)
        
        softType = memory.addVariable(2, "softType"); // 2 bytes
        softTypeProtection = memory.addVariable(2, "softTypeProtection"); // 2 bytes
        
        bitConfig = memory.addVariable(2, "bitConfig");
        
        timeToAutoadaptation = memory.addVariable(2, "timeToAutoadaptation");
        rconRegState = memory.addVariable(2, "rconRegState");
        autoAdaptFastTime = memory.addVariable(2, "autoAdaptFastTime");
        
        // The named fields above add up to 80 bytes after the header
        // (4+12+8+4+4+6+2+4+4+4+8+8+4+8), so this unnamed 12-byte gap puts password at byte 92.
        memory.addVariable(12);  // 12 byte dummy
        
        password = memory.addVariable(8, "password"); // 8 bytes (64 bit)
        
        // The error area is Const.CONFIG_ERRORS_NUM bytes, and the same constant sets the number
        // of freeze frames below, so changing it resizes both and shifts every field after errors.
        errors = memory.addVariable(Const.CONFIG_ERRORS_NUM, "errors"); // 16 bytes (128 bit) 
        
        nozzles = memory.addVariable(8, "nozzles");
        mileage = memory.addVariable(8, "mileage");
        
        // carModel, carVin, carEngine, owner, autoservice and contact are six fixed 32-byte slots,
        // 192 bytes in all.
        carModel = memory.addVariable(32, "carModel");
        carVin = memory.addVariable(32, "carVin");
        carEngine = memory.addVariable(32, "carEngine");
        
        owner = memory.addVariable(32, "owner");
        autoservice = memory.addVariable(32, "autoservice");
        contact = memory.addVariable(32, "contact");
        
        // Each date is three 2-byte fields for year, month and day; with the 26 padding bytes
        // after it the group fills 32 bytes (6 + 26), the same span as one text slot.
        assemblyDateYear = memory.addVariable(2, "assemblyDateYear");
        assemblyDateMonth = memory.addVariable(2, "assemblyDateMonth");
        assemblyDateDay = memory.addVariable(2, "assemblyDateDay");
        
        memory.addVariable(26);   // 26 bytes dummy
        
        // The credit date uses the same three 2-byte fields plus 26 bytes of padding, again 32
        // bytes.
        creditDateYear = memory.addVariable(2, "creditDateYear");
        creditDateMonth = memory.addVariable(2, "creditDateMonth");
        creditDateDay = memory.addVariable(2, "creditDateDay");
        
        memory.addVariable(26);   // 26 bytes dummy
        
        // The 2 bytes of warrantyMonths plus the 30 padding bytes after it once more make a
        // 32-byte span.
        warrantyMonths = memory.addVariable(2, "warrantyMonths"); // 2 bytes
        
        memory.addVariable(30);   // 30 bytes dummy
        
        other = memory.addVariable(128, "other");
        
        // This reserves one 28-byte slot per error entry, named freezeFrame.0, freezeFrame.1 and
        // so on. With the 16 entries given by the errors comment, that is 16 × 28 = 448 bytes.
        freezeFrames = new VmVariable[Const.CONFIG_ERRORS_NUM];
        for (int i = 0; i < freezeFrames.length; i++) {
            freezeFrames[i] = memory.addVariable(28, "freezeFrame."+i);
        }
        
        // basBitConfig, basPassword and cpuType come after the freeze frames, so their offsets
        // depend on Const.CONFIG_ERRORS_NUM.
        basBitConfig = memory.addVariable(2, "basBitConfig");
        
        basPassword = memory.addVariable(8, "basPassword");
        
        cpuType = memory.addVariable(2, "cpuType");
        
    }
    
}
