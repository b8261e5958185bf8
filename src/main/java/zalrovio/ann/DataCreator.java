/*
 * Reads whitespace-separated numbers from a text file, groups them into records of
 * numOfConnections values each, and returns them as a Data with one example per record.
 */
package zalrovio.ann;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

public class DataCreator {

  public static Data read (String file, int numOfConnections) {
    Data data = null;
    int numOfEx = 0;

    Vector v = new Vector (100);

    double[] datav = new double[numOfConnections];
    int k = 0;

    try {
      FileReader fr = new FileReader (file);
      BufferedReader br = new BufferedReader (fr);
      StreamTokenizer st = new StreamTokenizer (br);
      // A full record is stored only when the token after it arrives; at end of file the EOF token
      // itself triggers storing the last record, and each later record's first value goes into a
      // fresh array.
      while (st.ttype != StreamTokenizer.TT_EOF) {
	st.nextToken ();
	if (k < numOfConnections) {
	  datav[k++] = st.nval;
	} else {
	  v.addElement (datav);
	  k = 0;
	  datav  = new double[numOfConnections];
	  datav[k++] = st.nval;
	}
      }      
      fr.close();
    } catch (FileNotFoundException e) {
      // A missing file yields a Data with no examples; after any other read error the records
      // stored so far are still returned.
      System.err.println (e);
    } catch (IOException e) {
    }

    v.trimToSize ();
    numOfEx = v.size ();
    data = new Data (numOfConnections, numOfEx);
    for (int i = 0; i < numOfEx; i++) {
      double[] tmp = (double[]) v.elementAt (i);
      for (int j = 0; j < numOfConnections; j++) {
	data.set (j, i, tmp[j]);
      }
    }

    return data;
  }

}
