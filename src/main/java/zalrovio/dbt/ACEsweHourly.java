/*
 * Holds one hourly solar wind plasma sample: a timestamp with density n and speed v, in the same
 * form as ACEswe. It is written as the date's milliseconds followed by n and v, the 24-byte layout
 * that getDataSize measures.
 */
package zalrovio.dbt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class ACEsweHourly extends DatabaseObject implements Serializable{

    private static int numberOfIndexes = 2;

    private Date d;
    private double n;
    private double v;

    public ACEsweHourly(){
    }

    /**
     * Both values start as NaN until set.
     */
    public ACEsweHourly(Date date){
	d = date;
	n = Double.NaN;
	v = Double.NaN;
    }

    public ACEsweHourly(Date date, double inN, double inV){
	d = date;
	n = inN;
	v = inV;
    }

    public ACEsweHourly(long longDate, double inN, double inV){
	this(new Date(longDate),inN,inV);
    }

    /**
     * Index 0 is the density and index 1 the speed; an array shorter than 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public ACEsweHourly(Date date, double[] inData){
	this(date, inData[0], inData[1]);
    }

    public int getNumberOfDataIndexes(){
	return numberOfIndexes;
    }

    public Date getDate(){
	return d;
    }
    
   
    public double getN(){
	return n;
    }

    public double getV(){
	return v;
    }

    public Vector getData(){
	Vector v = new Vector(numberOfIndexes);
	v.addElement(new Double(n));
	v.addElement(new Double(this.v));
	return v;
    }

    /**
     * 0 is density and 1 is speed, as in getData(); any other index prints a message and returns
     * 0.
     */
    public double getData(int index){
	switch(index){
	case 0: return n;
	case 1: return v;
	default: System.out.println("Index out of bounds for ACE");
	}
	return 0;
    }

    /**
     * Counts the bytes a DataOutputStream writes for the date and both values: 8 + 8 + 8 = 24.
     */
    public long getDataSize() throws IOException{
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	DataOutputStream dos = new DataOutputStream(bos);
	
	dos.writeLong(this.d.getTime());
	dos.writeDouble(this.n);
	dos.writeDouble(this.v);
	dos.flush();
    
	return bos.size();
    }
    
    public void setDate(Date date){
	d = date;
    }

    public void setDate(long date){
	d = new Date(date);
    }

    public void setN(double inN){
	n = inN;
    }

    public void setV(double inV){
	v = inV;
    }

    /**
     * Prints the UTC date fields padded to two digits, then both values. MONTH is zero-based, so 1
     * is added to show January as 01.
     */
    public String toString(){
	Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	cal.clear(Calendar.MILLISECOND);
	cal.setTime(d);
	NumberFormat nf = NumberFormat.getInstance();
	nf.setMinimumIntegerDigits(2);

	return cal.get(Calendar.YEAR) + " " + 
	    nf.format(cal.get(Calendar.MONTH) + 1) + " " + 
	    nf.format(cal.get(Calendar.DATE)) + " " +
	    nf.format(cal.get(Calendar.HOUR_OF_DAY)) + " " +
	    nf.format(cal.get(Calendar.MINUTE)) + " " +
	    nf.format(cal.get(Calendar.SECOND)) + " " +
	    Double.toString(n) + " " + 
	    Double.toString(v);
    }

}//ACEsweHourly
