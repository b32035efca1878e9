/*
 * Fills the trailing ecBytes entries of an int array in place from its leading data entries. The
 * data polynomial is built over l, passed through m.a(ecBytes, 1), and then combined by c with the
 * cached generator of degree ecBytes; the coefficients of the second polynomial c returns are
 * written at the end. Generators are built lazily and kept in a list indexed by degree.
 */
package com.huawei.hms.scankit.p;

import app.util.text.TextHelper;

import java.util.ArrayList;
import java.util.List;

public final class y {

  private final l a;
  // generator polynomials cached by degree
  private final List<m> b;

  public y(l field) {
    this.a = field;
    this.b = new ArrayList<>();
    b.add(new m(field, new int[]{1}));
  }

  /**
   * Extends the cache up to the requested degree. Each new entry is the previous one combined
   * through m.b with the two-coefficient polynomial {1, a.a(r - 1 + a.d())}, so asking for degree
   * 4 on a fresh instance builds degrees 1 to 4 in turn.
   */
  private m a(int degree) {
    if (degree >= b.size()) {
      m lastGenerator = (m) TextHelper.getFromEnd(b, 1);
      for (int r = b.size(); r <= degree; r++) {
        m nextGenerator = lastGenerator.b(new m(a, new int[]{1, a.a(r - 1 + a.d())}));
        b.add(nextGenerator);
        lastGenerator = nextGenerator;
      }
    }
    return b.get(degree);
  }

  public void a(int[] toEncode, int ecBytes) {
    if (ecBytes == 0) {
      try {
        throw new IllegalArgumentException("No error correction bytes");
      } catch (Exception e) {
        throw e;
      }
    }
    // Example: an array of length 10 with ecBytes 4 leaves 6 data entries; ecBytes equal to or
    // above the length is rejected below.
    int dataBytes = toEncode.length - ecBytes;
    if (dataBytes <= 0) {
      try {
        throw new IllegalArgumentException("No data bytes provided");
      } catch (Exception e) {
        throw e;
      }
    }
    m generator = a(ecBytes);
    int[] infoCoefficients = new int[dataBytes];
    System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
    m info = new m(a, infoCoefficients);
    info = info.a(ecBytes, 1);
    m[] results = info.c(generator);
    m remainder = results[1];
    int[] coefficients = remainder.a();
    // When c's result has fewer coefficients than ecBytes, the missing leading slots are
    // zero-filled so the values stay right-aligned. With 4 slots and 3 coefficients, index 6
    // becomes 0 and indices 7 to 9 take the coefficients.
    int numZeroCoefficients = ecBytes - coefficients.length;
    for (int i = 0; i < numZeroCoefficients; i++) {
      toEncode[dataBytes + i] = 0;
    }
    System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
  }
}
