// Stand-in for Capacitor's MessageHandler: hands JavaScript calls to its bridge (c).
package com.getcapacitor;

public final class z_2 {
    public final Bridge c;

    public z_2(Bridge bridge) {
        c = bridge;
    }
}
