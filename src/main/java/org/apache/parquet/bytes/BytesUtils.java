package org.apache.parquet.bytes;

/**
 * Utilities for sizing values written as bits.
 */
public final class BytesUtils {
  private BytesUtils() {
  }

  /**
   * @param bound the largest value to write
   * @return the number of bits needed to write every value from 0 up to bound
   */
  public static int getWidthFromMaxInt(int bound) {
    return 32 - Integer.numberOfLeadingZeros(bound);
  }
}
