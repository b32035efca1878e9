// Stand-in for HMS ScanKit's com.huawei.hms.ml.scan.HmsScan, which no registry serves: one code
// the scanner read.
package com.huawei.hms.ml.scan;

public class HmsScan {

    /** As a scanner format: every code type. */
    public static final int ALL_SCAN_TYPE = 0;
    public static final int QRCODE_SCAN_TYPE = 1;

    private final String originalValue;
    private final int scanType;

    public HmsScan(String originalValue, int scanType) {
        this.originalValue = originalValue;
        this.scanType = scanType;
    }

    /** The text the code holds. */
    public String getOriginalValue() {
        return originalValue;
    }

    public int getScanType() {
        return scanType;
    }
}
