package zalrovio.dbt;

/**
 * Exception signalling that meta-data has not been set.
 *
 */

public class MetaNotSetException extends Exception {
  /**
   * The constructor is package-private, so only classes in zalrovio.dbt can create this exception.
   */
  MetaNotSetException(String s) {
    super(s);
  }
}
