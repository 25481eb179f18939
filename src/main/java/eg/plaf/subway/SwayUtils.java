/*
 * Reports whether the JVM runs on Windows by checking the os.name system property.
 */
package eg.plaf.subway;

public class SwayUtils {

    public static boolean isWindowsOS() {
        // A missing os.name becomes an empty string, so the answer is false.
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }
}
