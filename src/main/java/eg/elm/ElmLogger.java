package eg.elm;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/** Logger of the adapter link; its records go only to the file handler (debug mode). */
public final class ElmLogger {
    /** Level of the debug console's prints, between FINE and INFO. */
    public static final Level DEBUG = new Level("DEBUG", 700) {
    };
    private static final Logger LOG = Logger.getLogger("eg.elm");
    /** A child of LOG, so it shares its level and file. */
    private static final Logger DEBUG_LOG = Logger.getLogger("eg.elm.debug");

    static {
        // Records of this logger and of DEBUG_LOG never reach the root's console handler.
        LOG.setUseParentHandlers(false);
    }

    private ElmLogger() {
    }

    public static Logger getLogger() {
        return LOG;
    }

    public static Logger getDebuggLoger() {
        return DEBUG_LOG;
    }

    /** Logs into elm.log in java.io.tmpdir (set to the run's debug folder beforehand). */
    public static void addFileHandler() {
        try {
            // The java.io.tmpdir property is read at this call. Each call adds one more handler.
            FileHandler h = new FileHandler(new File(System.getProperty("java.io.tmpdir"), "elm.log").getPath());
            h.setFormatter(new SimpleFormatter());
            LOG.addHandler(h);
        } catch (IOException e) {
            // This warning reaches a handler only if one was added before.
            LOG.log(Level.WARNING, "no log file: {0}", e.toString());
        }
    }
}
