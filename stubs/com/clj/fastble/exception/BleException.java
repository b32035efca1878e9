// Stand-in for FastBle's com.clj.fastble.exception.BleException, which no registry serves: why a
// scan, connection or write failed.
package com.clj.fastble.exception;

/**
 * Holds only a description; FastBle's BleException also carries an error code.
 */
public class BleException {

    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
