package app.ble;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the command frames sent to the bike.
 */
public class AesUtil {

    // The firmware's cipher settings are not visible in the tree: AES/ECB/PKCS5Padding is used,
    // with Device.aesKey's text taken as the key bytes (UTF-8; 16 characters = AES-128).
    // A key AES cannot use gives null, which BleManager.write reports through onWriteFailure.
    public static byte[] encrypt(byte[] data, String key) {
        try {
            // Output is padded to the next multiple of 16: a 5-byte frame gives 16 bytes, a
            // 16-byte frame 32.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // A null key also ends up here and gives null.
            return null;
        }
    }
}
