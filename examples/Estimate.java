import org.apache.parquet.column.values.dictionary.BitPackingRLEEstimator;
import org.apache.parquet.column.values.dictionary.DictionaryValuesWriter;

/**
 * Prints the dictionary size and the estimated encoded size of the ids of the arguments.
 */
public class Estimate {
  public static void main(String[] args) {
    DictionaryValuesWriter writer = new DictionaryValuesWriter();
    BitPackingRLEEstimator estimator = new BitPackingRLEEstimator(writer);
    for (String value : args) {
      estimator.calculateEncodingStats(writer.write(value));
    }
    System.out.println("dictionary size: " + writer.getDictionarySize()
        + ", estimated bytes: " + estimator.estimateSizeSoFar());
  }
}
