package eg.elm.at;

/** AT commands sent to the adapter; each %s of the template takes one parameter. */
public enum AtCommand {
    RESET_ALL("ATZ"),
    ECHO_OFF("ATE0"),
    LINEFEEDS_OFF("ATL0"),
    HEADERS_OFF("ATH0"),
    PROTOCOL_AUTO("ATSP0"),
    /**
     * For example, toCommand("0C", "68") gives "ATPP 0C SV 68".
     */
    PROG_PAR_SET_VALUE("ATPP %s SV %s"),
    PROG_PAR_ON("ATPP %s ON"),
    VERSION_ID("ATI"),
    DEVICE_DESCRIPTION("AT@1"),
    DEVICE_IDENTIFIER("AT@2"),
    READ_VOLTAGE("ATRV"),
    DESCRIBE_PROTOCOL("ATDP");

    private final String template;

    private AtCommand(String pTemplate) {
        template = pTemplate;
    }

    public String toCommand(String... pParams) {
        // Too few parameters throw MissingFormatArgumentException; extra ones are ignored.
        return String.format(template, (Object[]) pParams);
    }
}
