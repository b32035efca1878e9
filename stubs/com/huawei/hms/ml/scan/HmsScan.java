// Stand-in for HMS ScanKit's com.huawei.hms.ml.scan.HmsScan, which no registry serves: one code
// the scanner read.
package com.huawei.hms.ml.scan;

public class HmsScan {

    private final String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }

    /** The text the code holds. */
    public String getOriginalValue() {
        return originalValue;
    }
}
