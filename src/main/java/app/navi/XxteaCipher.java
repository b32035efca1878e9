/*
 * Encrypts a byte array with XXTEA-style rounds under a key read as 32-bit words. The input is
 * padded to whole 32-bit words, packed little-endian by toIntArray, mixed in place over several
 * rounds, and unpacked back to bytes in the same order.
 */
package app.navi;

public final class XxteaCipher {
   private static final int DELTA = -1640531527;

   public static byte[] encrypt(byte[] data, byte[] key) {
      if (data.length == 0) {
         return data;
      } else {
         // Padding always adds 1 to 4 bytes, each holding the pad count. For example, 5 input
         // bytes give padding 3 and length 8, while 8 bytes give padding 4 and length 12.
         int padding = 4 - (data.length & 3);
         int paddedLength = (1 + data.length / 4) * 4;
         byte[] padded = new byte[paddedLength];
         System.arraycopy(data, 0, padded, 0, data.length);

         for(int i = data.length; i < paddedLength; ++i) {
            padded[i] = (byte)padding;
         }

         int[] intPadded = toIntArray(padded);
         int[] intKey = toIntArray(key);
         int n = intPadded.length - 1;
         // Inputs of 1 to 3 bytes make a single word, so n is 0 and the rounds are skipped. A key
         // shorter than four words is zero-extended, and only words 0 to 3 are ever indexed.
         if (n > 0) {
            if (intKey.length < 4) {
               int[] tmp = new int[4];
               System.arraycopy(intKey, 0, tmp, 0, intKey.length);
               intKey = tmp;
            }

            int z = intPadded[n];
            // Fewer words means more rounds: two words give 6 + 52 / 2 = 32 rounds, while 53 or
            // more words give 6.
            int rounds = 6 + 52 / (n + 1);

            int sum;
            // XXTEA encryption rounds
            for(sum = 0; rounds-- > 0; ) {
               sum += DELTA;
               int e = (sum >>> 2) & 3;

               int p;
               for(p = 0; p < n; ++p) {
                  int y = intPadded[p + 1];
                  // Each word is mixed with its already updated left neighbour z and its not yet
                  // updated right neighbour y. The step after the loop wraps around to word 0.
                  z = intPadded[p] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (intKey[p & 3 ^ e] ^ z);
               }

               int y = intPadded[0];
               z = intPadded[n] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (intKey[p & 3 ^ e] ^ z);
            }
         }

         byte[] result = new byte[intPadded.length << 2];

         for(int i = 0; i < result.length; ++i) {
            result[i] = (byte)(intPadded[i >>> 2] >>> ((i & 3) << 3) & 255);
         }

         return result;
      }
   }

   /**
    * Byte i goes into word i / 4 at bit offset 8 * (i % 4), so the bytes 01 02 03 04 form
    * 0x04030201. The array has length / 4 words, so the input length should be a multiple of four.
    */
   public static int[] toIntArray(byte[] data) {
      int[] ints = new int[data.length >>> 2];

      for(int i = 0; i < data.length; ++i) {
         int n = i >>> 2;
         ints[n] |= (data[i] & 255) << ((i & 3) << 3);
      }

      return ints;
   }
}
