package com.symebex.omg.push;

/**
 * A device as the push server knows it: its GCM registration id, the platform it runs on and
 * when the server last heard from it (set by the server, so empty or null in what is sent).
 */
public class Device {

    final public String registrationId;
    final public String platform;
    /**
     * Null in what the app sends. Only answers that callServer makes up itself carry an empty
     * string.
     */
    final public String lastSeen;

    public Device(String registrationId, String platform, String lastSeen) {
        this.registrationId = registrationId;
        this.platform = platform;
        this.lastSeen = lastSeen;
    }
}
