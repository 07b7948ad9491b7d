/*
 * Feeds the estimator the ids that a shared DictionaryValuesWriter hands out and checks its run
 * counters and size estimate. The helper sends every value through the writer first, so repeated
 * values reuse an id and each new value takes the next one.
 */
package org.apache.parquet.column.values.dictionary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Tests of the estimator fed by a real dictionary writer.
 */
public class BitPackingRLEEstimatorTest {
  private final DictionaryValuesWriter writer = new DictionaryValuesWriter();
  private final BitPackingRLEEstimator estimator = new BitPackingRLEEstimator(writer);

  /**
   * Passes each value through the writer first, so the estimator sees dictionary ids, not the
   * values themselves.
   */
  private void write(Object... values) {
    for (Object value : values) {
      estimator.calculateEncodingStats(writer.write(value));
    }
  }

  @Test
  public void estimatesTheWorkedExample() {
    // Eight values with five distinct ones: a to e get ids 0 to 4, and the repeated a, b and c get
    // 0, 1 and 2 again.
    write("a", "b", "c", "d", "e", "a", "b", "c");
    assertEquals(5, writer.getDictionarySize());
    assertEquals(5, estimator.estimateSizeSoFar());
  }

  @Test
  public void resetStartsOver() {
    write("a", "a", "a", "a", "a", "a", "a", "a", "b", "c", "d", "e", "f", "g", "h", "i", "a", "b");
    estimator.reset();
    // The fresh estimator uses the same writer, so every counter is checked against its starting
    // value without hard-coding it.
    BitPackingRLEEstimator fresh = new BitPackingRLEEstimator(writer);
    assertEquals(fresh.getRepeatCount(), estimator.getRepeatCount());
    assertEquals(fresh.getNumBufferedValues(), estimator.getNumBufferedValues());
    assertEquals(fresh.getNumBitPackingValues(), estimator.getNumBitPackingValues());
    assertEquals(fresh.getNumBitPackedRuns(), estimator.getNumBitPackedRuns());
    assertEquals(fresh.getNumRLERuns(), estimator.getNumRLERuns());
    assertEquals(0, estimator.estimateSizeSoFar());
  }

  @Test
  public void repeatsOpenAnRleRunThatADifferentValueCloses() {
    write("a", "b", "a", "b", "a", "b", "a", "b");
    write("c", "c", "c", "c", "c", "c", "c");
    assertEquals(0, estimator.getNumRLERuns());
    // The test expects the eighth c to be the one that counts an RLE run; seven repeats count
    // none.
    write("c");
    assertEquals(1, estimator.getNumRLERuns());
    assertEquals(8, estimator.getNumBitPackingValues());
    write("c", "d");
    assertEquals(1, estimator.getNumRLERuns());
    assertEquals(1, estimator.getNumBitPackedRuns());
    assertEquals(1, estimator.getNumBufferedValues());
    write("a", "b", "a", "b", "a", "b", "a");
    assertEquals(2, estimator.getNumBitPackedRuns());
  }

  @Test
  public void sixtyThreeGroupsFillOneBitPackedRun() {
    // This writes 63 × 4 × 2 = 504 values, 63 groups of eight, which the test expects to fit in
    // one bit-packed run.
    for (int i = 0; i < 63 * 4; ++i) {
      write("a", "b");
    }
    assertEquals(1, estimator.getNumBitPackedRuns());
    write("a", "b", "a", "b", "a", "b", "a", "b");
    assertEquals(2, estimator.getNumBitPackedRuns());
  }

  @Test
  public void emptyDictionaryEstimatesZero() {
    // Nothing has been written, so the dictionary is empty.
    assertEquals(0, estimator.estimateSizeSoFar());
  }
}
