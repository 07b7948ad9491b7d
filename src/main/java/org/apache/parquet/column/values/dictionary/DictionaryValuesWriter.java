package org.apache.parquet.column.values.dictionary;

import java.util.HashMap;
import java.util.Map;

/**
 * A dictionary of the distinct values written to it, each given an id counting up from 0.
 */
public class DictionaryValuesWriter {
  private final Map<Object, Integer> ids = new HashMap<>();

  /**
   * @return the id of the value, added to the dictionary when it is new
   */
  public int write(Object value) {
    Integer id = ids.get(value);
    if (id == null) {
      id = ids.size();
      ids.put(value, id);
    }
    return id;
  }

  public int getDictionarySize() {
    return ids.size();
  }
}
