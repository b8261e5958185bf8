package zalrovio.dbt;

import java.io.IOException;

public class RecreateMeta {

   String dbName;

   /**
    * Recreates the default meta data of the named database from its first and last objects
    */
   public static void main(String [] args) {
	// Without a class name the program exits with status 0.
	if ( args.length == 0 ){
	  System.out.println("Usage: java zalrovio.dbt.DataLook <Db class name>");
	  System.exit(0);
	}
	try {
	   Database db = Database.getInstance(args[0]);

	   // The dates of the first and last stored objects become the new metadata range.
	   DatabaseObject first = db.getFirst();
	   DatabaseObject last = db.getLast();
	   db.setDefaultMeta(first.getDate(),last.getDate());
	   System.out.println("MetaData set to, start at:"+first.getDate()+" end at:"+last.getDate());

	   db.close();

	} catch (IOException ioe){
	   System.err.println(ioe);
	   ioe.printStackTrace();
	}
   }
}
