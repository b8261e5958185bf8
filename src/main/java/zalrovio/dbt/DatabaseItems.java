/*
 * Reads the name and sedat_name columns of every row in the dataset table through an ODIDatabase.
 * Each row becomes a two-element Vector, and main prints each pair.
 */
package zalrovio.dbt;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * This class is used for collecting the databasenames and the source which is used in order to search the database
 */

public class DatabaseItems{
  private static String dir="/Users/someuser/Documents/saapscd/dist/zalrovio/Database/";
  private static String name=".data";
  public static Vector list(){
    Vector dblist = new Vector(10);
    ODIDatabase local = new ODIDatabase();
    ResultSet rs = local.query("SELECT name,sedat_name FROM dataset");
    try{
      // If an SQLException occurs, the trace is printed and the rows read so far are still
      // returned.
      while(rs.next()){
        Vector entry = new Vector(2);
        entry.addElement(rs.getString(1));
        entry.addElement(rs.getString(2));
        dblist.addElement(entry);
      }
      // The statement is closed only when every row has been read without an exception.
      rs.getStatement().close();
    }catch(SQLException ex){
      ex.printStackTrace();
    }
    dblist.trimToSize();
    return dblist;
  }

  public static void main(String [] args) {
    try{
      Vector list=DatabaseItems.list();
      for(int i=0; i<list.size();i++){
        System.out.println(list.elementAt(i));
      }
    }catch(Exception e){
      System.err.println(e);
      e.printStackTrace();
    }

  }
}
