/*
 * Shared constants: addresses, keys, directory and extension names, command, mode and error
 * numbers, parallel error label and code tables, and bit positions or masks for status and
 * settings words. Nothing here runs; other classes read these fields. Almost all are static final
 * values with literal initialisers, which Java copies into each reading class at compile time, so
 * changing one means recompiling its readers. The Errors numbers line up with the two error
 * arrays: entry i of each array belongs to Errors value i + 1. ECUType, EcuType and
 * BitEcuVersion.ecuTypeMask all work on the top four bits of a 16-bit value.
 */
package eco2;

/**
 * Every member is static, an enum or a nested holder of constants, so callers write
 * Const.Modes.gas or Const.ECUType.pin32basico with no Const instance.
 */
public class Const {
    
    /**
     * Unlike every other field here these two are not final, so any class may overwrite them at
     * run time and all readers share that one value. They are also not inlined into reading
     * classes, so a changed value is seen without recompiling them.
     */
    public static String PROG_VER = "";
    public static String BUILD_NO = "";
    
    /**
     * A static final int with a literal value is a compile-time constant: Java copies 47 into
     * every class that reads it, so a class compiled against an older value keeps the old number
     * until it is rebuilt.
     */
    public final static int COMPATIBILITY_NR = 47;

    /**
     * Both address constants are below 0x80000000, so they stay positive as int and widen to long
     * unchanged.
     */
    public final static int START_ADDRESS = 0x03000000;
    public final static int TAP_START_ADDRESS = 0x04000000;
    public final static int BANDRATE = 38400;
    /**
     * Both keys are above 0x7FFF, so held in a Java short they turn negative. Comparing a signed
     * 16-bit read with these int values needs masking with 0xFFFF first, e.g. (short) 0x9E37 &
     * 0xFFFF gives back 0x9E37.
     */
    public final static int ECO2_EEPROM_KEY = 0xA18C;
    public final static int ECO3_EEPROM_KEY = 0x9E37;
    /**
     * Values run 0 to 6 but are not unique: five names share 1, so a stored value cannot be turned
     * back into one name, and a comparison against any of those five matches all of them.
     */
    public final static int SOFT_OZGAZ = 0;
    public final static int SOFT_EG = 1;
    public final static int SOFT_EG_ALT = 3;
    public final static int SOFT_SGV = 2;
    public final static int SOFT_IMEGA = 1;
    public final static int SOFT_GEN1 = 1;
    public final static int SOFT_PVR = 1;
    public final static int SOFT_VIKARS = 4;
    public final static int SOFT_TECHLAND = 5;
    public final static int SOFT_YOTA = 1;
    public final static int SOFT_GREENGAS = 6;

    /**
     * Each directory name is a single relative segment with no path separator, so it names no
     * location on its own and needs a base directory to resolve against.
     */
    public final static String SETTINGS_DATA_DIR = "data";
    public final static String SETTINGS_BACKUP_DIR = "backup";
    public final static String TEAMVIEWER_DIR = "teamViewer";
    public final static String LANGUAGE_DIR = "lang";
    public final static String RAPORTS_DIR = "raports";
    public final static String DEDICATED_DIR = "dedicated";
    /**
     * Extensions are stored without a leading dot, so a name such as x.set needs the dot added
     * between base and extension.
     */
    public final static String SETTINGS_EXT = "set";
    public final static String OSCILLOSCOPE_EXT = "osc";
    public final static String FIRMWARE_EXT = "img";

    public final static int MAP_SECTORS_NUM = 25;

    public final static int CONFIG_ERRORS_NUM = 16;

    public final static String SERWER_MAIN_URL = "http://vendor.example/pliki/repository/eco2/main/index.php";

    /**
     * Entry i labels the Errors value i + 1, since Errors.noError (0) has no slot:
     * Errors.injector1 is 5 and sits at index 4, and Errors.errorHardReset is 43 and sits at index
     * 42, the last of the 43 entries. Indices 14 and 15, for notUse1 and notUse2, hold null, so a
     * reader must check for null before using a label. Some labels repeat, such as
     * errorLowSupplyVoltage at indices 12 and 24, so a label alone does not identify one error
     * number.
     */
    public final static String[] ERROR_LABEL_NAMES = {
        "errorTempGas",
        "errorTempReducer",
        "errorPressGas",
        "errorPressMap",
        "errorInjector1",
        "errorInjector2",
        "errorInjector3",
        "errorInjector4",
        "errorInjector5",
        "errorInjector6",
        "errorInjector7",
        "errorInjector8",
        "errorLowSupplyVoltage",
        "errorHighSupplyVoltage",
        null,
        null,

        "errorTempReducerOpen",
        "errorTempReducerClose",
        "errorTempGasOpen",
        "errorTempGasClose",
        "errorPressGasOpen",
        "errorPressGasClose",
        "errorPressMapOpen",
        "errorPressMapClose",
        "errorLowSupplyVoltage",
        "errorHighSupplyVoltage",

        "errorInjectorOpen1",
        "errorInjectorOpen2",
        "errorInjectorOpen3",
        "errorInjectorOpen4",
        "errorInjectorOpen5",
        "errorInjectorOpen6",
        "errorInjectorOpen7",
        "errorInjectorOpen8",
        "errorTapCommunication",
        "errorWatchdogReset",
        "errorPoweronReset",
        "errorBrownoutReset",
        "errorMclrReset",
        "errorCfgMismatchReset",
        "errorIllegalOpcodeReset",
        "errorTrapConflictReset",
        "errorHardReset",
    };

    /**
     * Parallel to ERROR_LABEL_NAMES, with the same 43 entries and the same index rule (Errors
     * value minus one). Indices 0 to 3 and 14 to 15 are null, so the errors tempGas to pressMap
     * and the two unused slots have no code. Codes repeat across groups: Errors.injector3 (7,
     * index 6) and Errors.errorInjectorOpen3 (29, index 28) both give "G0203". Inserting or
     * removing an entry in one array without the other shifts every later pairing.
     */
    public final static String[] ERROR_CODES = {
        null,
        null,
        null,
        null,
        "G0201",
        "G0202",
        "G0203",
        "G0204",
        "G0205",
        "G0206",
        "G0207",
        "G0208",
        "G0562",
        "G0563",
        null,
        null,

        "G0118",
        "G0117",
        "G0183",
        "G0182",
        "G0192",
        "G0193",
        "G0107",
        "G0108",
        "G0562",
        "G0563",
        
        "G0201",
        "G0202",
        "G0203",
        "G0204",
        "G0205",
        "G0206",
        "G0207",
        "G0208",
        "T0108",
        "G0602",
        "G0603",
        "G0604",
        "G0605",
        "G0606",
        "G0607",
        "G0608",
        "G0609",
    };

    /**
     * Each constant's ordinal equals hexValue >> 12; for example pin48quick has ordinal 7 and
     * 0x7000 >> 12 = 7. Reordering the constants changes ordinal() but not hexValue, so the two
     * would then disagree.
     */
    public enum ECUType {

        pin24x2(0),
        pin55dynamic(0x1000),
        pin32avance(0x2000),
        pin24basico(0x3000),
        pin48avance(0x4000),
        pin48superior(0x5000),
        pin32basico(0x6000),
        pin48quick(0x7000),
        pin48superior3d(0x8000);
        /**
         * Uses only bits 12 to 15, the bits kept by BitEcuVersion.ecuTypeMask: 0x5006 & 0xF000 =
         * 0x5000, which equals pin48superior.hexValue. Nine of the sixteen possible values, 0x0000
         * to 0x8000, are defined, so a masked value of 0x9000 or above matches no constant.
         */
        public final int hexValue;

        /**
         * Runs once per constant when the enum is first initialised; enum constructors are private
         * in Java whether marked or not.
         */
        private ECUType(int hexValue) {
            this.hexValue = hexValue;
        }
    }

    /**
     * Repeats ECUType's numbers as plain int constants, which, unlike the enum, can serve directly
     * as case labels in a switch over a raw int or be compared with ==. A value added to one side
     * has to be added to the other to keep them matched.
     */
    public class EcuType {

        public final static int pin24x2 = 0x0000;
        public final static int pin55dynamic = 0x1000;
        public final static int pin32avance = 0x2000;
        public final static int pin24basico = 0x3000;
        public final static int pin48avance = 0x4000;
        public final static int pin48superior = 0x5000;
        public final static int pin32basico = 0x6000;
        public final static int pin48quick = 0x7000;
        public final static int pin48superior3d = 0x8000;
    }

    /**
     * Values 0 to 6 with no gaps; as shift counts, 1 << searchingEcu is 0x40, so all seven fit in
     * one byte.
     */
    public class ObdBitReadings {

        public final static int protocolInit = 0x00; //0
        public final static int errorsExist = 0x01; //1
        public final static int transmissionOk = 0x02; //2
        public final static int initializing = 0x03; //3
        public final static int searchingProtocol = 0x04; //4
        public final static int findingProtocolError = 0x05; //5
        public final static int searchingEcu = 0x06; //6
    }

    /**
     * Values 0 to 7 fill one byte exactly as shift counts: 1 << autoEraseAllAftIgn is 0x80, which
     * is negative once cast to byte.
     */
    public class ObdBitSettings {

        public final static int connect = 0x00; //0
        public final static int correction = 0x01; //1
        public final static int autoEraseFuelTrim = 0x02; //2
        public final static int collectPetrolMap = 0x03; //3
        public final static int addressingType = 0x04; //4
        public final static int autoEraseAll = 0x05; //5
        public final static int correctionSpeed = 0x06; //6
        public final static int autoEraseAllAftIgn = 0x07; //7
    }

    /**
     * Values 0 to 27 run past 16, so as shift counts they need a 32-bit int: 1 << oxCurrent2 is
     * 0x08000000.
     */
    public class ObdBitPids {

        public final static int systemStatus = 0x00; //0
        public final static int load = 0x01; //1
        public final static int coolantTemp = 0x02; //2
        public final static int stft1 = 0x03; //3
        public final static int ltft1 = 0x04; //4
        public final static int stft2 = 0x05; //5
        public final static int ltft2 = 0x06; //6
        public final static int fuelPress = 0x07; //7
        public final static int map = 0x08; //8
        public final static int rpm = 0x09; //9
        public final static int speed = 0x0A; //10
        public final static int timAdvance = 0x0B; //11
        public final static int airTemp = 0x0C; //12
        public final static int maf = 0x0D; //13
        public final static int tps = 0x0E; //14
        public final static int oxb1s1 = 0x0F; //15
        public final static int oxb1s2 = 0x10; //16
        public final static int oxb2s1 = 0x11; //17
        public final static int oxb2s2 = 0x12; //18
        public final static int fuelRailPress = 0x13; //19
        public final static int oxVlot1 = 0x14; //20
        public final static int oxCurrent1 = 0x15; //21
        public final static int catTempB1S1 = 0x16; //22
        public final static int catTempB1S2 = 0x17; //23
        public final static int catTempB2S1 = 0x18; //24
        public final static int catTempB2S2 = 0x19; //25
        public final static int oxVlot2 = 0x1A; //26
        public final static int oxCurrent2 = 0x1B; //27
    }

    /**
     * Numbers start at 1 and run to 5; zero names no command here.
     */
    public class ObdCommands {

        public final static int readErrors = 0x0001;
        public final static int clearErrors = 0x0002;
        public final static int findEcu = 0x0003;
        public final static int clearPetrolMap = 0x0004;
        public final static int findProtocol = 0x0005;
    }

    /**
     * Numbered from 1 to 0x39 with no gaps and no zero entry, so an int left at Java's default of
     * 0 matches no command.
     */
    public class Commands {

        public final static int toPetrolMode = 0x0001; //1
        public final static int toGasMode = 0x0002; //2
        public final static int toAutoMode = 0x0003; //3
        public final static int erasePetrolMap = 0x0004; //4
        public final static int eraseGasMap = 0x0005; //5
        public final static int restoreToDefault = 0x0006; //6
        public final static int eraseErrors = 0x0007; //7
        public final static int clearMaxTemp = 0x0008; //8
        public final static int startAutoCalib1 = 0x0009; //9
        public final static int stopAutoCalib1 = 0x000A; //10
        public final static int startAutoCalib2 = 0x000B; //11
        public final static int stopAutoCalib2 = 0x000C; //12
        public final static int startAutodetectRpm = 0x000D; //13
        public final static int forceToPetrol = 0x000E; //14
        public final static int clearGasStartCounter = 0x000F; //15
        public final static int pressSwitch = 0x0010; //16
        public final static int scanInjection = 0x0011; //17
        public final static int clearFilterWorkingTime = 0x0012; //18
        public final static int clearInjectorWorkingTime = 0x0013; //19
        public final static int updateGasLevel = 0x0014; //20
        public final static int testStart1 = 0x0015; //21
        public final static int testStart2 = 0x0016; //22
        public final static int testStart3 = 0x0017; //23
        public final static int testStop = 0x0018; //24
        public final static int orderInjectionCalc = 0x0019; //25
        public final static int rtosRunTimeStatistics = 0x001A; //26
        public final static int calcMultiplier = 0x001B; //27
        public final static int calcAutoadaptation = 0x001C; //28
        public final static int demoStartMap = 0x001D; //29
        public final static int demoStop = 0x001E; //30
        public final static int demoStartIdle = 0x001F; //31
        public final static int fuelToggle = 0x0020; //32
        public final static int calcMultplierEraseGasMap = 0x0021; //33
        public final static int restoreLpgCngSettings = 0x0022; //34
        public final static int watchodSimulate = 0x0023; //35
        public final static int multiplierSimulate = 0x0024; //36
        public final static int enableBoardTest = 0x0025; //37
        public final static int clearRconRegState = 0x0026; //38
        public final static int switchDemoTest = 0x0027; //39
        public final static int valveOpenTest = 0x0028; //40

        /**
         * The test for injector N is 0x28 + N for N from 1 to 8, directly after valveOpenTest
         * (0x28): injector 5 gives 0x2D.
         */
        public final static int fireInjector1Test = 0x0029;
        public final static int fireInjector2Test = 0x002A;
        public final static int fireInjector3Test = 0x002B;
        public final static int fireInjector4Test = 0x002C;
        public final static int fireInjector5Test = 0x002D;
        public final static int fireInjector6Test = 0x002E;
        public final static int fireInjector7Test = 0x002F;
        public final static int fireInjector8Test = 0x0030;

        /**
         * Sits between the injector tests and the advance group, which is why the advance numbers
         * start at 0x32.
         */
        public final static int scanInjectionOrder = 0x0031;

        /**
         * The number for sequence N is 0x31 + N for N from 1 to 8: N = 8 gives 0x39, the highest
         * command number.
         */
        public final static int calcInjectionSequenceAdvance1 = 0x0032;
        public final static int calcInjectionSequenceAdvance2 = 0x0033;
        public final static int calcInjectionSequenceAdvance3 = 0x0034;
        public final static int calcInjectionSequenceAdvance4 = 0x0035;
        public final static int calcInjectionSequenceAdvance5 = 0x0036;
        public final static int calcInjectionSequenceAdvance6 = 0x0037;
        public final static int calcInjectionSequenceAdvance7 = 0x0038;
        public final static int calcInjectionSequenceAdvance8 = 0x0039;
    }

    /**
     * Fifteen distinct values from 0 to 14; petrol is 0, so an int field never assigned reads as
     * petrol under Java's default initialisation.
     */
    public class Modes {

        public final static int petrol = 0x00; //0
        public final static int waiting = 0x01; //1
        public final static int warming = 0x02; //2
        public final static int delay = 0x03; //3
        public final static int prepare = 0x04; //4
        public final static int switchingGas = 0x05; //5
        public final static int gas = 0x06; //6
        public final static int backToPetrol = 0x07; //7
        public final static int switchingBack = 0x08; //8
        public final static int switchingPetrol = 0x09; //9
        public final static int warning = 0x0A; //10
        public final static int error = 0x0B; //11
        public final static int gasPermament = 0x0C; //12
        public final static int protectedMode = 0x0D; //13
        public final static int service = 0x0E; //14
    }

    /**
     * noError is 0, so an unassigned int reads as no error. Every other value n, from 1 to 43,
     * lines up with index n - 1 of ERROR_LABEL_NAMES and ERROR_CODES.
     */
    public class Errors {

        public final static int noError = 0x00; //0
        public final static int tempGas = 0x01; //1
        public final static int tempReducer = 0x02; //2
        public final static int pressGas = 0x03; //3
        public final static int pressMap = 0x04; //4
        public final static int injector1 = 0x05; //5
        public final static int injector2 = 0x06; //6
        public final static int injector3 = 0x07; //7
        public final static int injector4 = 0x08; //8
        public final static int injector5 = 0x09; //9
        public final static int injector6 = 0x0A; //10
        public final static int injector7 = 0x0B; //11
        public final static int injector8 = 0x0C; //12
        public final static int lowSupplyVoltage = 0x0D; //13
        public final static int highSupplyVoltage = 0x0E; //14
        /**
         * These two pair with the null entries at indices 14 and 15 of both arrays.
         */
        public final static int notUse1 = 0x0F; //15
        public final static int notUse2 = 0x10; //16

        /**
         * The second group starts at 17, index 16: errorTempReducerOpen pairs with label
         * "errorTempReducerOpen" and code "G0118".
         */
        public final static int errorTempReducerOpen = 0x11; //17
        public final static int errorTempReducerClose = 0x12; //18
        public final static int errorTempGasOpen = 0x13; //19
        public final static int errorTempGasClose = 0x14; //20
        public final static int errorPressGasOpen = 0x15; //21
        public final static int errorPressGasClose = 0x16; //22
        public final static int errorPressMapOpen = 0x17; //23
        public final static int errorPressMapClose = 0x18; //24
        public final static int errorLowSupplyVoltage = 0x19; //25
        public final static int errorHighSupplyVoltage = 0x1A; //26

        /**
         * Injector N is 0x1A + N for N from 1 to 8: errorInjectorOpen8 is 34, index 33, code
         * "G0208".
         */
        public final static int errorInjectorOpen1 = 0x1B; //27
        public final static int errorInjectorOpen2 = 0x1C; //28
        public final static int errorInjectorOpen3 = 0x1D; //29
        public final static int errorInjectorOpen4 = 0x1E; //30
        public final static int errorInjectorOpen5 = 0x1F; //31
        public final static int errorInjectorOpen6 = 0x20; //32
        public final static int errorInjectorOpen7 = 0x21; //33
        public final static int errorInjectorOpen8 = 0x22; //34
        /**
         * 35 pairs with index 34 and code "T0108"; the reset numbers 36 to 43 that follow pair
         * with codes G0602 to G0609.
         */
        public final static int errorTapCommunication = 0x23; //35
        public final static int errorWatchdogReset = 0x24; //36
        public final static int errorPoweronReset = 0x25; //37
        public final static int errorBrownoutReset = 0x26; //38
        public final static int errorMclrReset = 0x27; //39
        public final static int errorCfgMismatchReset = 0x28; //40
        public final static int errorIllegalOpcodeReset = 0x29; //41
        public final static int errorTrapConflictReset = 0x2A; //42
        /**
         * The highest error number, matching the last index 42 of both arrays, so a new number
         * after it keeps the index rule only if both arrays gain an entry at the end.
         */
        public final static int errorHardReset = 0x2B; //43
    }

    /**
     * Sixteen distinct values 0 to 15 fill one 16-bit word as shift counts; 1 << hotStart is
     * 0x8000, which is negative if held in a short.
     */
    public class BitSettings1 {

        public final static int correctionCommon = 0;
        public final static int correctionCommonPP = 1;
        public final static int petrolMapLock = 2;
        public final static int gasMapLock = 3;
        public final static int injectorsPolarity = 4;
        public final static int renix = 5;
        public final static int changeoverDurAutocalib = 6;
        public final static int fastMode = 7;
        public final static int injectorsTesting = 8;
        public final static int cutOffPetrol = 9;
        public final static int firstEnrichment = 10;
        public final static int gasFullOpening = 11;
        public final static int injectorsWarmingUp = 12;
        public final static int continuousError = 13;
        public final static int fuelType = 14;
        public final static int hotStart = 15;
    }
    /**
     * Same layout as BitSettings1, 0 to 15 with each used once; 1 << engineType is 0x0001 and 1 <<
     * autostartOnGas is 0x8000.
     */
    public class BitSettings2 {

        public final static int engineType = 0;
        public final static int cylRestoring = 1;
        public final static int lubryfication = 2;
        public final static int datalogger = 3;
        public final static int propanButan = 4;
        public final static int petrolMapContinuos = 5;
        public final static int gasMapContinuos = 6;
        public final static int accelerationEnrichment = 7;
        public final static int mazdaMode = 8;
        public final static int rpmFilter = 9;
        public final static int seqBackToPetrol = 10;
        public final static int emergencyEnrchiment = 11;
        public final static int systemStartStop = 12;
        public final static int injOrderMode = 13;
        public final static int hotStartEnrichments = 14;
        public final static int autostartOnGas = 15;
    }
    /**
     * Also 0 to 15, each used once; errorRedTemp to errorTapCommunication occupy the contiguous
     * positions 7 to 13, so the mask 0x3F80 covers all seven.
     */
    public class BitSettings3 {

        public final static int hideTemporaryBackPetrol = 0;
        public final static int rememberGasInjState = 1;
        public final static int injSwapEnabled = 2;
        public final static int petrolExtraInjection = 3;
        public final static int autoadaptation = 4;
        public final static int injBuildInCharakter = 5;
        public final static int soundSignaling = 6;
        public final static int errorRedTemp = 7;
        public final static int errorGasTemp = 8;
        public final static int errorGasPress = 9;
        public final static int errorMapPress = 10;
        public final static int errorSupplyVoltage = 11;
        public final static int errorInjectors = 12;
        public final static int errorTapCommunication = 13;
        public final static int valvetronic = 14;
        public final static int lockSwitchButton = 15;
    }
    /**
     * Values 0 to 13 only; positions 14 and 15 have no name here, so the highest named mask is 1
     * << extendedInjectionOnPetrol = 0x2000.
     */
    public class BitSettings4 {

        public final static int seqBackOnPressureError = 0;
        public final static int petrolExtraInjByAEB = 1;
        public final static int changeoverFuelOverlapping = 2;
        public final static int changeoverFuelDisable = 3;
        public final static int petrolFuelPressureDropping = 4;
        public final static int petrolExtraInjectionOnlyAdd = 5;
        public final static int allowShorterTimes = 6;
        public final static int fuelPumpAdvanced = 7;
        public final static int coldVagEnable = 8;
        public final static int showTimeToChangeover = 9;
        public final static int autoGasLevelTuningStatus = 10;
        public final static int ignoreChangeInjOrderDurAutocalib = 11;
        public final static int injAdvanceSeqenceOrder = 12;
        public final static int extendedInjectionOnPetrol = 13;
    }

    /**
     * A single name at position 0, mask 0x0001.
     */
    public class BitConfig {

        public final static int previewProtection = 0;
    }

    /**
     * Unlike the other Bit classes these values are ready masks, not positions, so they are
     * applied with & rather than used as shift counts. For a value 0x4003, & ecuTypeMask gives
     * 0x4000 (ECUType.pin48avance) and & cylMask gives 3.
     */
    public class BitEcuVersion {

        public final static int ecuTypeMask = 0xF000;
        public final static int obd = 0x0004;
        public final static int cylMask = 0x000F;
    }

    /**
     * Positions 0 and 1, masks 0x0001 and 0x0002.
     */
    public class BitFlags1 {

        public final static int simulateMultiplier = 0;
        public final static int multiplierBuildInChange = 1;
    }

    /**
     * Positions 0 to 2 and 8 to 9 are named and 3 to 7 are not, so calcInjOrderOn's mask is 0x0100
     * and calcInjOrderErr's is 0x0200.
     */
    public class BitRpmState {

        public final static int on = 0;
        public final static int finishErr = 1;
        public final static int lowTempErr = 2;
        public final static int calcInjOrderOn = 8;
        public final static int calcInjOrderErr = 9;
    }

    /**
     * Eleven positions 0 to 10 with no gaps; finishOk and finishErr are 8 and 9, masks 0x0100 and
     * 0x0200.
     */
    public class BitCalState {

        public final static int on = 0;
        public final static int lowTempReducer = 1;
        public final static int lowRpm = 2;
        public final static int highRpm = 3;
        public final static int preNozzleLow = 4;
        public final static int preNozzleHigh = 5;
        public final static int endNozzleLow = 6;
        public final static int endNozzleHigh = 7;
        public final static int finishOk = 8;
        public final static int finishErr = 9;
        public final static int increasedRpm = 10;
    }

    /**
     * Positions 0 to 7 fit one byte; dataErr at 7 gives mask 0x80.
     */
    public class BitTestState {

        public final static int on = 0;
        public final static int finishOk1 = 1;
        public final static int finishOk2 = 2;
        public final static int finishOk3 = 3;
        public final static int finishErr = 4;
        public final static int startErr = 5;
        public final static int paramErr = 6;
        public final static int dataErr = 7;
    }

    /**
     * Declared out of numeric order: actDelay 9, set 10, pause 11 and critical 12 come after
     * powerWait 7, and 8 has no name. Reading down the list therefore does not give the bit order;
     * critical's mask is 0x1000.
     */
    public class BitTapState {

        public final static int on = 0;
        public final static int ok = 1;
        public final static int shift = 2;
        public final static int gas = 3;
        public final static int gasWait = 4;
        public final static int tpsWait = 5;
        public final static int rpmWait = 6;
        public final static int powerWait = 7;
        public final static int critical = 12;
        public final static int set = 10;
        public final static int pause = 11;
        public final static int actDelay = 9;
    }

    /**
     * Fifty-nine positions, 0 to 58 with no gaps, more than one int can hold as bits.
     */
    public class BitFeatures {

        public final static int injSwap = 0;
        public final static int injCustom = 1;
        public final static int mapCustomColsRows = 2;
        public final static int autoadaptation = 3;
        public final static int switchLongPress = 4;
        public final static int injBuildInCharacter = 5;
        public final static int obdAddressTypeStatus = 6;
        public final static int obdModel20140123 = 7;
        public final static int soundSignaling = 8;
        public final static int injOrderSequence = 9;
        public final static int injTesting = 10;
        public final static int enrichments = 11;
        public final static int cutOff = 12;
        public final static int extraPetrolInjec = 13;
        public final static int hotStartStop = 14;
        public final static int obdBankCorrect = 15;
        public final static int lpgCngRestore = 16;
        public final static int mazdaLeaning = 17;
        public final static int extensionError = 18;
        public final static int correctionSpeed = 19;
        public final static int valvetronic = 20;
        public final static int mulSimulateCalc = 21;
        public final static int fuelPumpDelay = 22;
        public final static int debugConsole = 23;
        public final static int extraPetrolThreshold = 24;
        public final static int maxGasInjTime = 25;
        public final static int pressSensorCustom = 26;
        public final static int highPressSensorOperating = 27;
        public final static int lockSwitchButton = 28;
        public final static int accelEnrichmentLeaning = 29;
        public final static int selectiveOBDerrorDelete = 30;
        public final static int seqBackOnPressureError = 31;

        /**
         * From here on positions exceed 31. Java masks an int shift count to its low five bits, so
         * 1 << addNewInjectorsV1 is 1, the same as 1 << injSwap; these need a long, where 1L << 58
         * is valid, or a second 32-bit word with the position reduced by 32.
         */
        public final static int addNewInjectorsV1 = 32;
        public final static int extraPetrolByAEB = 33;
        public final static int engineLoad = 34;
        public final static int basicoExtraPetrolUnlock = 35;
        public final static int basicoAdvFeaturesUnlock = 36;
        public final static int allowShortenTimes = 37;
        public final static int actuatorsTests = 38;
        public final static int fuelPumpAdvanced = 39;
        public final static int wideOxygenSensorAndAFR = 40;
        public final static int coldVag = 41;
        public final static int showTimeToChangeover = 42;
        public final static int autoGasLevelTuningFeature = 43;
        public final static int advancedInjOrderFeatures = 44;
        public final static int freezeFrames = 45;
        public final static int injSequenceAdvance = 46;
        public final static int rgbSwitchFeature = 47;
        public final static int basicoWarmingUp = 48;
        public final static int addNewInjectorsV2 = 49;
        public final static int customLambdaType = 50;
        public final static int clearObdTcOnIgnFeat = 51;
        public final static int collectMapElmOBD = 52;
        public final static int openLoopMarking = 53;
        public final static int pressureDropRpm = 54;
        public final static int addNewInjectorsV3 = 55;
        public final static int addNewInjectorsV4 = 56;
        public final static int basicoPassword = 57;
        public final static int extendedInjectionOnPetrol = 58;

    }

    /**
     * Positions 0 to 8; expertMode at 8 has mask 0x0100, one bit past a byte.
     */
    public class BitEcuTypeFeature {

        public final static int lambda2 = 0;
        public final static int electronicRelay = 1;
        public final static int tap = 2;
        public final static int lambda1 = 3;
        public final static int testInjectors = 4;
        public final static int rpmSignal = 5;
        public final static int fuelPump = 6;
        public final static int reqBasAdvPanel = 7;
        public final static int expertMode = 8;
    }

    /**
     * Sixteen positions 0 to 15, each used once, filling one 16-bit word.
     */
    public class BitConditions1 {

        public final static int lowTempGas = 0;
        public final static int highTempGas = 1;
        public final static int lowTempReducer = 2;
        public final static int highTempReducer = 3;
        public final static int lowRpm = 4;
        public final static int highRpm = 5;
        public final static int noRpm = 6;
        public final static int lowLoad = 7;
        public final static int highLoad = 8;
        public final static int lowGasPress = 9;
        public final static int highGasPress = 10;
        public final static int gasPermament = 11;
        public final static int gasProtected = 12;
        public final static int storedErrorsExist = 13;
        public final static int mapPetrolEmpty = 14;
        public final static int mapGasEmpty = 15;
    }

    /**
     * Also 0 to 15, each used once; the last three, lowTempAutocalib to lowTempMapCollect,
     * together form 0xE000.
     */
    public class BitConditions2 {

        public final static int shortPetrolPulses = 0;
        public final static int petrolFullOpening = 1;
        public final static int mazda = 2;
        public final static int firstEnrichment = 3;
        public final static int emergencyLeaning = 4;
        public final static int waitingRpm = 5;
        public final static int injectorsWarmingUp = 6;
        public final static int autocalibration = 7;
        public final static int autodetection = 8;
        public final static int highCutOffPress = 9;
        public final static int petrolGasNotFull = 10;
        public final static int gasMapNotFull = 11;
        public final static int scaning = 12;
        public final static int lowTempAutocalib = 13;
        public final static int lowTempAutodetect = 14;
        public final static int lowTempMapCollect = 15;
    }

    /**
     * Again 0 to 15, each used once; pendingErrorsExist at 15 gives 0x8000.
     */
    public class BitConditions3 {

        public final static int lowTempHotEngine = 0;
        public final static int cutOff = 1;
        public final static int cutOffLeaning = 2;
        public final static int hotStartLeaning = 3;
        public final static int demoMode = 4;
        public final static int multiplierCalculation = 5;
        public final static int buzzer = 6;
        public final static int lowSupplyVoltage = 7;
        public final static int highSupplyVoltage = 8;
        public final static int rpmOutOfRangeMapCollect = 9;
        public final static int fastAdaptation = 10;
        public final static int ecuDevelopProtect = 11;
        public final static int lowTempWarming = 12;
        public final static int serviceReuquired = 13;
        public final static int enrchimentsLeaning = 14;
        public final static int pendingErrorsExist = 15;
    }

    /**
     * Positions 0 to 14, with 15 unnamed; errorsTempRedProblem to errorsTapCommProblem are 1 to 7,
     * together 0x00FE.
     */
    public class BitConditions4 {

        public final static int errorsMemoryFull = 0;
        public final static int errorsTempRedProblem = 1;
        public final static int errorsTempGasProblem = 2;
        public final static int errorsPressGasProblem = 3;
        public final static int errorsPressMapProblem = 4;
        public final static int errorsSupplyProblem = 5;
        public final static int errorsInjectorsProblem = 6;
        public final static int errorsTapCommProblem = 7;
        public final static int petrolExtraInjection = 8;
        public final static int crcFlashError = 9;
        public final static int wrongCpuSn = 10;
        public final static int firmwareBetaVersion = 11;
        public final static int engineLoad = 12;
        public final static int solenoidValvesTest = 13;
        public final static int completingPetrolMap = 14;
    }
    
    //<editor-fold defaultstate="collapsed" desc="Osc">
    public class OscAxix {

        public final static int rpm = 0x00; //0
        public final static int ms = 0x01; //1
        public final static int kPa_0_300 = 0x02; //2
        public final static int kPa_0_1000 = 0x03; //3
        public final static int C_0_100 = 0x04; //4
        public final static int C_0_1000 = 0x05; //5
        public final static int V_0_5 = 0x06; //6
        public final static int V_0_20 = 0x07; //7
        public final static int proc_0_200 = 0x08; //8
        public final static int proc_m50_50 = 0x09; //9
        public final static int deg = 0x0A; //10
        public final static int kmh = 0x0B; //11
        public final static int gs = 0x0C; //12
        public final static int gsu = 0x0D; //13
        public final static int mA = 0x0E; //14
        public final static int Hz = 0x0F; //15
        public final static int gasLevel = 0x10; //16
        public final static int debug_1 = 0x11; //17
        public final static int debug_2 = 0x12; //18
        public final static int custom = 0x13; //19
    }
    //</editor-fold>

}
