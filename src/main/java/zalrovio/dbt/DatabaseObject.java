package zalrovio.dbt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.util.Date;

/**
 * This is an abstract class that must be extended by
 * the actual data object you decide to store in the
 * database. The data object contains
 * one or several data samples which can be indexed in
 * the range (0,n-1), where n is the number of data
 * samples the object contains. A data object must be
 * serializeable.
 */
public abstract class DatabaseObject {

  /**
   * Returns an instance of a DatabaseObject.
   * @param name The name of the class should be the same
   * as the database name.
   * @param date The date for the dataobject i.e. start time.
   * return DatabaseObject
   */
  public static DatabaseObject getInstance(String name, Date date){
    DatabaseObject data =null;
    try {
        // Create a class object for the class under name
        Class objectClass = Class.forName("zalrovio.dbt."+name);

        // Get the parameter types of the constructor
        Class []parameterTypes = new Class[1];
        parameterTypes[0] = Date.class;

        // Get the constructor
        Constructor constructor = objectClass.getConstructor(parameterTypes);

        // Create the object
        Object params[] = new Object[1];
        params[0] = date;
        data = (DatabaseObject)constructor.newInstance(params);
    }
    catch (Exception e) {
        e.printStackTrace();
        throw new IllegalArgumentException("No DatabaseObject "+name, e);
    }
    return data;
  }

  /**
   * Returns an instance of a DatabaseObject.
   * @param name The name of the class should be the same
   * as the database name.
   * @param date The date for the dataobject i.e. start time.
   * @param data The data samples.
   * return DatabaseObject
   */
  public static DatabaseObject getInstance(String name, Date date, double []data){
    DatabaseObject dobj =null;
    try {
        // Create a class object for the class under name
        Class objectClass = Class.forName("zalrovio.dbt."+name);

        // Get the parameter types of the constructor
        Class []parameterTypes = new Class[2];
        parameterTypes[0] = Date.class;
        parameterTypes[1] = data.getClass();

        // Get the constructor
        Constructor constructor = objectClass.getConstructor(parameterTypes);

        // Create the object
        Object params[] = new Object[2];
        params[0] = date;
        params[1] = data;
        dobj = (DatabaseObject)constructor.newInstance(params);
    }
    catch (Exception e) {
        e.printStackTrace();
        throw new IllegalArgumentException("No DatabaseObject "+name, e);
    }
    return dobj;
  }



  /**
   * Returns the number of data samples in the instance
   * of the class.
   * @return number of samples.
   */
  public abstract int getNumberOfDataIndexes();

  /**
   * Returns a data sample of the data object.
   * If the object has more than one sample the
   * index i specifies which sample.
   * @param i The index.
   * @return double
   */
  public abstract double getData(int i);

  /**
   * Returns the date of the sample.
   * @return Date
   */
  public abstract Date getDate();

  /**
   * Returns the size of the data part of the object in bytes.
   * @return size in bytes
   */
  public abstract long getDataSize() throws IOException;

  /**
   * Returns the size of the object in bytes
   * by serializing it to a byte array and
   * then measure the size of the array using
   * the real object not only its data part.
   * @return size in bytes
   */
  public long getObjectSize() throws IOException{
    ByteArrayOutputStream b_out = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(b_out);
    out.writeObject(this);
    out.flush();
    return b_out.size();
  }

}
