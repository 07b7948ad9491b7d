package org.apache.parquet.column.values.dictionary;

import org.apache.parquet.bytes.BytesUtils;

/**
 * An estimator for calculating estimations of the size of the byte array consisting of a combination of bit-packing
 * and Run Length Encoding.
 */
public class BitPackingRLEEstimator {
  private int repeatCount = 0;
  private int previousValue = 0;
  private boolean bitPackedRunOpen = false;

  private int numBufferedValues = 0;

  private int numBitPackingValues = 0;
  private int bitPackedGroupCount = 0;
  private int numRLERuns = 0;
  private int numBitPackedRuns = 0;
  private DictionaryValuesWriter writer;


  public BitPackingRLEEstimator(DictionaryValuesWriter writer) {
    this.writer = writer;
  }

  int getNumBitPackedRuns() {
    // An open bit-packed run counts as one.
    return numBitPackedRuns + (bitPackedRunOpen ? 1 : 0);
  }

  int getNumBufferedValues() {
    return numBufferedValues;
  }

  int getNumBitPackingValues() {
    // While values and fewer than 8 repeats are pending, the pending values count as one group padded to 8.
    return numBitPackingValues + (repeatCount >= 8 || numBufferedValues == 0 ? 0 : 8);
  }

  int getNumRLERuns() {
    // A pending run of 8 or more repeats counts as one RLE run.
    return numRLERuns + (repeatCount >= 8 ? 1 : 0);
  }

  int getRepeatCount() {
    return repeatCount;
  }

  public long estimateSizeSoFar() {
    int maxDicId = writer.getDictionarySize() - 1;
    // An empty dictionary gives -1, clamped to 0. Example: size 5 gives max id 4, width 3; 8
    // packed values and one bit-packed run give (8*3 + 16) / 8 = 5 bytes.
    int bitWidth = BytesUtils.getWidthFromMaxInt(Math.max(maxDicId, 0));
    // numBitPackedRuns and numRLERuns are just approximates of the number of bytes used for storing the number of
    // bitPackedRuns and the number of RLERuns, but it should be pretty close to what is used exactly.
    return (getNumBitPackingValues() * bitWidth + getNumBitPackedRuns() * 16 + getNumRLERuns() * (bitWidth + 16)) / 8L;
  }

  public void calculateEncodingStats(int value) {
    if (value == previousValue) {
      ++repeatCount;

      // once a value has repeated 8 times, further repeats only extend the pending RLE run
      if (repeatCount >= 8) {
        return;
      }
    } else {
      if (repeatCount >= 8) {
        writeRleRun();
      }
      repeatCount = 1;
      previousValue = value;
    }

    ++numBufferedValues;

    if (numBufferedValues == 8) {
      writeOrAppendBitPackedRun();
    }
  }

  private void writeRleRun() {
    // An RLE run ends any open bit-packed run first.
    endPreviousBitPackedRun();
    repeatCount = 0;
    numBufferedValues = 0;
    ++numRLERuns;
  }

  private void endPreviousBitPackedRun() {
    if (!bitPackedRunOpen) {
      return;
    }
    bitPackedRunOpen = false;
    ++numBitPackedRuns;
    bitPackedGroupCount = 0;
  }

  private void writeOrAppendBitPackedRun() {
    // A bit-packed run holds at most 63 groups of 8, so a full run is closed and a new one opened.
    if (bitPackedGroupCount >= 63) {
      endPreviousBitPackedRun();
    }

    if (!bitPackedRunOpen) {
      bitPackedRunOpen = true;
    }

    numBitPackingValues += numBufferedValues;
    numBufferedValues = 0;
    repeatCount = 0;
    ++bitPackedGroupCount;
  }

  public void reset() {
    repeatCount = 0;
    previousValue = 0;
    bitPackedRunOpen = false;
    numBufferedValues = 0;
    numBitPackingValues = 0;
    bitPackedGroupCount = 0;
    numRLERuns = 0;
    numBitPackedRuns = 0;
  }
}
