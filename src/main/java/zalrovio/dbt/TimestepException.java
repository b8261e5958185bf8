package zalrovio.dbt;

/**
 * Checked exception; its constructor is package-private, so only zalrovio.dbt creates it.
 */
public class TimestepException extends java.lang.Exception {

    /**
     * Constructs an instance of <code>TimestepException</code> with the specified detail message.
     * @param msg the detail message.
     */
    TimestepException(String msg) {
        super(msg);
    }
}
