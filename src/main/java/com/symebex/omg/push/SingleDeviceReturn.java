/*
 * Pairs a Device with an optional last pushed id; the no-arg constructor gives a Device built from
 * three empty strings and a null id.
 */
package com.symebex.omg.push;

public class SingleDeviceReturn {

    final public Device device;
    final public String lastPushedId;

    public SingleDeviceReturn(String lastPushedId, Device device) {
        this.device = device;
        this.lastPushedId = lastPushedId;
    }
    public SingleDeviceReturn(Device device) {
        this.device = device;
        this.lastPushedId = null;
    }
    public SingleDeviceReturn() {
        this.device = new Device("", "", "");
        this.lastPushedId = null;
    }
}
