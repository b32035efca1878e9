package app.core.common.data;

public class CrcUtils {

    // Standard CRC-8 lookup table (polynomial 0x07, MSB first), as BaseMsg uses it: crc = table[(crc ^ b) & 0xff].
    public static final byte[] table = new byte[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int bit = 0; bit < 8; bit++) {
                // Higher bits only move further left, so the final byte cast suffices; e.g.
                // table[1] = 0x07.
                crc = (crc & 0x80) != 0 ? (crc << 1) ^ 0x07 : crc << 1;
            }
            table[i] = (byte) crc;
        }
    }
}
