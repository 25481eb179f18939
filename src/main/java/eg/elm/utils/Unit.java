/*
 * Enumerates display units that also act as value parsers: each constant carries a label, a
 * description and a DecimalFormat, and derives from its pattern the number of decimal places that
 * readings use to scale values into integers. parseValue formats numbers with that format, first
 * converting them through an attached Units when one has been set. Constants built without a
 * pattern format whole numbers and have no decimal places.
 */
package eg.elm.utils;

import eg.misc.Units;

import java.text.DecimalFormat;

public enum Unit implements Parser{
    PERCENT("%", "Percent", "0.0"),
    PERCENT_SIG("%", "Percent", "0.0"),
    CELCIUS_DEG("°C", "Temperature", "#"),
    DEGREES("°", "Angle", "0.000"),
    PASCAL("Pa", "Pressure", "0.00"),
    KILOPASCAL("kPa", "Pressure", "0.00"),
    RPM("rpm", "Revolutions"),
    KM_PER_HOUR("km/h", "Speed"),
    DEG_BEF_TDC("° bef TDP", "Degrees before TDP", "0.0"),
    GRAMS_PER_SEC("g/s", "air flow rate", "0.00"),
    VOLT("V", "Voltage", "0.000"),
    MILIAMPERE("mA", "Current", "0.00"),
    SECOND("s", "Time", "#"),
    MINUTE("min", "Time", "0.000"),
    KILOMETER("km", "Distance", "#"),
    RATIO("", "Fuel-Air Equivalence ratio", "0.00"),
    COUNT,
    NEWTONMETER("Nm", "Torque", "0.000"),
    LITER_PER_HOUR("L/h", "", "0.00"),
    BIT_ENCODED{},
    NONE;
    public final int decimalPlaces;
    private final static String PATTERN0="#";
    private final static String PATTERN1="0.0";
    private final static String PATTERN2="0.00";
    private final static String PATTERN3="0.000";
    private Enum encodedValue;
    private DecimalFormat decimalFormat;
    private final String unitName;
    private final String unitDescription;
    /**
     * Set on the enum constant itself, so one call changes conversion for every user of that
     * constant; null leaves numbers unconverted.
     */
    private Units egmiscUnit = null;

    
    /**
     * Constructors without a pattern use "#", so values round to whole numbers, and 0 decimal
     * places.
     */
    private Unit() {
        unitName = null;
        unitDescription = null;
        decimalFormat = new DecimalFormat(PATTERN0);
        this.decimalPlaces = 0;
    }

    private Unit(String unitName) {
        this.unitName = unitName;
        this.unitDescription = null;
        decimalFormat = new DecimalFormat(PATTERN0);
        this.decimalPlaces = 0;
    }

    private Unit(String unitName, String unitDescription) {
        this.unitName = unitName;
        this.unitDescription = unitDescription;
        decimalFormat = new DecimalFormat(PATTERN0);
        this.decimalPlaces = 0;
    }

    /**
     * Maps the pattern to its fraction digits, e.g. "0.00" gives 2; any other pattern still
     * formats with itself but counts as 0 places.
     */
    private Unit(String unitName, String unitDescription, String pattern) {
        this.unitName = unitName;
        this.unitDescription = unitDescription;
        decimalFormat = new DecimalFormat(pattern);
        switch(pattern){
            case PATTERN0:
                this.decimalPlaces = 0;
                break;
            case PATTERN1:
                this.decimalPlaces = 1;
                break;
            case PATTERN2:
                this.decimalPlaces = 2;
                break;
            case PATTERN3:
                this.decimalPlaces = 3;
                break;
            default:
                this.decimalPlaces = 0;
        }
    }

    public String getUnitName() {
        return unitName;
    }

    public void setEgmiscUnits(Units egmiscUnit) {
        this.egmiscUnit = egmiscUnit;
    }
    public Units getEgmiscUnits() {
        return egmiscUnit;
    }

    /**
     * E.g. VOLT with no Units attached formats 12.5 as "12.500".
     */
    @Override
    public String parseValue(Object o) {
        // Any non-Number, including null, formats as "err"; a number is shown in the chosen unit.
        return  (o instanceof Number)? decimalFormat.format(egmiscUnit == null ? o : egmiscUnit.convert(((Number) o).floatValue())) : "err";
    }

    @Override
    public Unit getUnit() {
        return this;
    }

    /**
     * Returns the description whatever the index, null for constants built without one.
     */
    @Override
    public String parseName(int index) {
        return unitDescription;
    }

    @Override
    public byte[] parseComparable(Comparable value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object parseData(byte[] data) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getByteCount() {
       throw new UnsupportedOperationException("Not supported yet.");
    }
}
