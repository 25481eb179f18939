/*
 * Presents one value of an OBD parameter as a reading: processNewValue turns the bytes of an
 * ElmResponsePid into a value through the DataValue, setCurrentValue stores it and mirrors it into
 * an optional VmVariable as a scaled integer, and getFormattedValue reads back either that integer
 * or the stored value and formats it with the value's parser. A Unit parser supplies both the
 * decimal scaling and the unit label.
 */
package eg.elm.obd;

import eg.elm.ElmCommunicator;
import eg.elm.ElmResponse;
import eg.elm.readings.ElmReading;
import eg.elm.utils.Unit;
import eg.misc.Units;
import eg.protocol.VmVariable;

import java.util.Arrays;
import java.util.logging.Level;

public class ElmReadingPid extends ElmReading {

    /**
     * Position of dataValue in dataParameter.getValues(), matched by reference, not equals; it
     * equals the array length when dataValue is absent, e.g. values {A, B} and dataValue B give 1.
     */
    private final int indexOfValueInParameter;
    public final DataParameter dataParameter;
    public final DataValue dataValue;

    public ElmReadingPid(VmVariable variable, DataParameter dataParameter, DataValue dataValue) {
        super(variable);
        this.dataParameter = dataParameter;
        this.dataValue = dataValue;
        int i=0;
        while(i<dataParameter.getValues().length && dataParameter.getValues()[i] != dataValue) i++;
        this.indexOfValueInParameter = i;
    }

    /**
     * Both static lookups delegate to the OBD memory obtained from ElmCommunicator.
     */
    public static ElmReadingPid getElmDataReading(DataParameter dataParameter, DataValue dataValue){
        return ElmCommunicator.getObdMemory().getElmDataReading(dataParameter, dataValue);
    }

    public static ElmReadingPid[] getElmDataReadingsForParameter(DataParameter dataParameter){
        return ElmCommunicator.getObdMemory().getElmDataReadingsForParameter(dataParameter);
    }

    public int getIndexOfValueInParameter() {
        return indexOfValueInParameter;
    }

    @Override
    public String getFormattedValue(){
        // A request that is not firing or not updating shows "-" before any value, error or
        // VmVariable is consulted.
        if(currentResponse!=null){
            if(currentResponse.getElmRequest().isResponseFiring()==false || currentResponse.getElmRequest().isUpdating()==false){
                return "-";
            }
        }
        // When backed by a VmVariable its stored integer wins over currentValue; with a Unit
        // parser it is divided back by 10^decimalPlaces, e.g. 314 with 2 places formats 3.14,
        // otherwise the raw integer is parsed. Any failure yields "PE!".
        if(vmVariable!=null){
            try {
                if(getUnit() == null){
                    return dataValue.getParser().parseValue(vmVariable.getInt());
                } else {
                    int decimalPlaces = (getUnit() == null) ? 0 : getUnit().decimalPlaces;
                    return dataValue.getParser().parseValue(vmVariable.getInt() / Math.pow(10, decimalPlaces));
                }
            } catch (Exception e) {
                LOG.severe(e.toString());
            }
            return "PE!";
        }
        String result = null;
        // Without a VmVariable, a response error is shown by its status name; DEFAULT_VALUE,
        // compared by reference, is printed with toString instead of going through the parser.
        if(currentResponse != null && currentResponse.getErrorStatus() != ElmResponse.ElmErrorMessage.NO_ERROR) {
            result = currentResponse.getErrorStatus().toString();
        } else {
            try {
                if(currentValue != DEFAULT_VALUE){
                    result = dataValue.getParser().parseValue(currentValue);
                } else {
                    result = currentValue.toString();
                }

            } catch (Exception ex) {
                LOG.severe(ex.toString());
                result = "PE!";
            }
        }
        return result;
    }

    @Override
    public String getUnitString(){
        // Prefers the converted unit's name when the Unit parser has a Units attached, then the
        // Unit's own name; non-Unit parsers give null.
        Units units = getEgMiscUnits();
        if(units != null) return units.getUnit().name;
        else if(dataValue.getParser() instanceof Unit){
            return ((Unit) dataValue.getParser()).getUnitName();
        } else {
            return null;
        }
    }

    @Override
    protected Comparable processNewValue(ElmResponse response) {
        // Falls back to DEFAULT_VALUE for a null response, an error status or a failing
        // calculation. The cast requires a non-null response to be an ElmResponsePid, and it runs
        // before the error check.
        Comparable result = DEFAULT_VALUE;
        if(response==null) return result;
        ElmResponsePid dataResponse = (ElmResponsePid)response;
        if(response.getErrorStatus() == ElmResponse.ElmErrorMessage.NO_ERROR) {
            try {
                result = (Comparable) dataValue.calculateValue( dataResponse.getData() );
            } catch (Exception e) {
                LOG.log(Level.SEVERE, "Error calculating Value: {0}%n{1} {2}", new Object[]{dataValue.name(), e.toString(), Arrays.toString(dataResponse.getData())} );
            }
        }
        LOG.log(Level.FINEST, "Process {0}-{1} value result {2} class {3}", new Object[]{dataParameter.toString(), dataValue.toString(), (result!=null? result.toString() : null), (result!=null? result.getClass().getCanonicalName() : null)} );
        return result;
    }

    @Override
    protected void setCurrentValue(Comparable newValue) {
        super.setCurrentValue(newValue);
        if(vmVariable!=null) {
            int newInt;
            if(Integer.class.isInstance(newValue)) {
                newInt = (Integer)newValue;
            } else if(Double.class.isInstance(newValue)) {
                Double val = (Double)newValue;
                Unit unit = getUnit();
                // Scales by the unit's decimal places before rounding, e.g. 3.14159 with 2 places
                // is stored as 314; without a Unit parser it is rounded to a whole number, as
                // getFormattedValue reads it back.
                newInt = (int) Math.round(val * Math.pow(10, unit == null ? 0 : unit.decimalPlaces));
            } else if(Boolean.class.isInstance(newValue)) {
                // Booleans map to 1 for true and 2 for false, enums to ordinal plus one so the
                // first constant is 1, any String to 255, and null or other types to 0.
                newInt = ((Boolean)newValue)? 1 : 2;
            } else if(Enum.class.isInstance(newValue) ) {
                newInt = ((Enum)newValue).ordinal()+1;
            } else if(String.class.isInstance(newValue) ) {
                newInt = 255;
            } else {
                newInt = 0;
            }
            LOG.log(Level.INFO, "Setting new value {0} into memory as: {1}", new Object[]{newValue, newInt});
            vmVariable.setInt(newInt, true);
        }
    }

    
    public Units getEgMiscUnits(){
        return (dataValue.getParser() instanceof eg.elm.utils.Unit) ? ((eg.elm.utils.Unit)dataValue.getParser()).getEgmiscUnits() : null;
    }

    public Unit getUnit(){
        return (dataValue.getParser() instanceof Unit) ? (Unit)dataValue.getParser() : null;
    }

    public boolean isAvailable() {
        return available;
    }

    public int getBytesCount(){
        return dataValue.getBytesCount();
    }

    public String getName() {
        // Builds "_" + hex + "_" + lowercase parameter name, adding "-" + lowercase value name
        // when the parameter has several values; e.g. hex 0D, parameter SPEED and value A give
        // "_0D_speed", or "_0D_speed-a" for a multi-value parameter.
        String name= String.format("_%s_%s", dataParameter.getHexString(), dataParameter.toString().toLowerCase());
        if(dataParameter.getValues().length>1) name = String.format("%s-%s", name, dataValue.name().toLowerCase() );
        return name;
    }
}
