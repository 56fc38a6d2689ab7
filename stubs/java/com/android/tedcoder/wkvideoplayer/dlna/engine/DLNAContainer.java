// Stand-in for the wkvideoplayer library's DLNAContainer: the list of found cast devices (none can be found here).
package com.android.tedcoder.wkvideoplayer.dlna.engine;

import java.util.ArrayList;
import java.util.List;

public class DLNAContainer {
    private static final DLNAContainer instance = new DLNAContainer();
    private final List<String> devices = new ArrayList<String>();

    public static DLNAContainer getInstance() {
        return instance;
    }

    public synchronized void clear() {
        devices.clear();
    }
}
