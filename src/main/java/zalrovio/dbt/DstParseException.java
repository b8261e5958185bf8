package zalrovio.dbt;

/**
 * Used by classes to signal that an error occurred while
 * parsing a Dst data file.
 *
 */
public class DstParseException extends Exception{
 
  /**
   * Package-private, so only classes in zalrovio.dbt can create it.
   */
  DstParseException(String msg) {
    super(msg);
  }
}
