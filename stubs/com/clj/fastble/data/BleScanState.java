// Stand-in for FastBle's com.clj.fastble.data.BleScanState, which no registry serves.
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
