package zalrovio.dbt;

/**
 * This class extends the Exception class and is used as an exceptionclass
 * in the package zalrovio.dbt for easy identification.
 */

public class DatabaseException extends Exception{

    DatabaseException(String text){
        super(text);
    }
}
