package com.selterex.xtremewheels;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What the engine stand-in was told, line by line, and what the other tags logged. */
public final class Engine {
    public static List<String> lines() {
        return messages("engine");
    }

    public static List<String> messages(String tag) {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** Makes the next game activity build its helpers anew, as in a new process. */
    public static void newProcess() {
        XtremeWheels.initialized = false;
        XtremeWheels.expansionFileName = null;
    }
}
