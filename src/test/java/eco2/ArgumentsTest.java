/*
 * Checks how Arguments reads a command line: known words set their flags whether they carry two,
 * one or no leading dashes, unknown words are passed over, and the timeout comes either from
 * "timeout=N" or from the word after a timeout option.
 */
package eco2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArgumentsTest {

    @Test
    public void setsFlagsAndTimeoutFromCommandLine() {
        Arguments a = new Arguments(new String[]{"-debug", "--JSSCMODE", "softViKars", "console", "bogus", "-x=1", "develop", "timeout=250"});
        assertTrue(a.debugMode && a.jsscMode && a.softViKars && a.consoleEnabled);
        assertFalse(a.normalMode || a.softEg || a.fastUpdateMode || a.allIdMode || a.developMode);
        assertEquals(250, a.timeout);
        // A value after "timeout" that does not parse as a number gives a timeout of 100.
        assertEquals(100, new Arguments(new String[]{"timeout", "abc"}).timeout);
        assertEquals(40, new Arguments(new String[]{"-timeout", "40", "allComp"}).timeout);
        assertTrue(new Arguments(new String[]{"-timeout", "40", "allComp"}).allCompMode);
    }
}
