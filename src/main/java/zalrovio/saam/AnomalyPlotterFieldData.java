/*
 * Parses newline-separated anomaly records of whitespace-separated numbers into a table, maps
 * column positions to named quantities, and builds plotting series from the mapped columns. Calls
 * must come in order: setDataString, then parseData, which sizes the column map, then
 * setFieldToTypeMap with "column type" strings, and only then the series getters. Two index arrays
 * are kept as inverses of each other, with -1 meaning unassigned. When no local time column is
 * mapped, local time is derived from hour, optional minute and longitude at 24 hours per 360
 * degrees, then wrapped into [0, 24).
 */
package zalrovio.saam;

import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

import zalrovio.util.TimeSeries;

public class AnomalyPlotterFieldData {
	/**
	 * Indices into typeString and mapTypeToField, so each value must match the position of its
	 * name in typeString.
	 */
	private static int YEAR=0, MONTH=1, DAY=2, HOUR=3, MINUTE=4, 
			LOCALTIME=5, RADIUS=6, LONGITUDE=7, LATITUDE=8;

	private String[] typeString={"Year", "Month", "Day", "Hour", "Minute", 
			"Local_Time", "Radius", "Longitude", "Latitude"};
	
	/**
	 * For each 0-based column, the index of its type in typeString, or -1; allocated by parseData
	 * with one slot per column of the first line.
	 */
	private int[] mapFieldToType;
	/**
	 * Inverse map: for each type index, the 0-based column holding it, or -1.
	 */
	private int[] mapTypeToField;

	private double[][] anomalyData;
	private String anomalyDataString="";
	
	/**
	 * A single GMT calendar is reused by getLocalTimeTS, so built dates carry no host time zone or
	 * daylight-saving offset.
	 */
	private Calendar cal=Calendar.getInstance(TimeZone.getTimeZone("GMT"));

	public AnomalyPlotterFieldData() {
		mapFieldToType=null;

		/* associate each type to a non-yet assigned field */
		mapTypeToField=new int[typeString.length];
		for(int m=0;m<mapTypeToField.length;m++) mapTypeToField[m]=-1;
	}
	
	/**
	 * Each entry is "column type", with a 1-based column and a type matched case-insensitively
	 * against typeString; "3 Longitude" sets mapFieldToType[2]=7 and mapTypeToField[7]=2.
	 * parseData must run first, because the reset loop reads mapFieldToType. A null argument
	 * leaves every column and type unassigned.
	 */
	public void setFieldToTypeMap(String[] fieldToType) {
		
		/* reset both arrays */
		for(int m=0;m<mapFieldToType.length;m++) mapFieldToType[m]=-1;
		for(int m=0;m<mapTypeToField.length;m++) mapTypeToField[m]=-1;
		
		if(fieldToType==null) return;
		
		for( int m=0; m<fieldToType.length; m++ ){
			StringTokenizer st=new StringTokenizer(fieldToType[m]);

			/* digit associated are count from one */
			int field=Integer.valueOf(st.nextToken()).intValue()-1;

			String aType=st.nextToken();
			int indexType=-1;
			while( !aType.equalsIgnoreCase(typeString[++indexType]) );

			mapFieldToType[field]=indexType;
			mapTypeToField[indexType]=field;
		}
		
	}

	/**
	 * One label per parsed column, counted from one, matching the numbering setFieldToTypeMap
	 * expects.
	 */
	public String[] getFields() {
		String[] fields=new String[mapFieldToType.length];
		for(int m=0;m<fields.length;m++) fields[m]=Integer.toString(m+1);
		return fields;
	}
	
	/**
	 * Returns null rather than an empty array when every column has a type.
	 */
	public String[] getFieldNotUsed() {
		int count=0;
		for(int m=0;m<mapFieldToType.length;m++) 
			if( mapFieldToType[m]==-1 ) count++;

		String[] fields=null;
		if( count > 0 ){
			fields=new String[count];
			int k=0;
			for(int m=0;m<mapFieldToType.length;m++) {
				if( mapFieldToType[m]==-1 )
					fields[k++]=Integer.toString(m+1);
			}
		}
		
		return fields;
	}
	
	/**
	 * Same pattern as getFieldNotUsed, listing type names with no column and returning null when
	 * all are assigned.
	 */
	public String[] getTypeNotUsed() {
		int count=0;
		for(int m=0;m<mapTypeToField.length;m++) 
			if( mapTypeToField[m]==-1 ) count++;

		String[] types=null;
		if( count > 0 ){
			types=new String[count];
			int k=0;
			for(int m=0;m<mapTypeToField.length;m++) {
				if( mapTypeToField[m]==-1 )
					types[k++]=typeString[m];
			}
		}
		
		return types;
	}
	
	public String[] getTypeUsed() {
		int count=0;
		for(int m=0;m<mapTypeToField.length;m++) 
			if( mapTypeToField[m]>-1 ) count++;

		String[] types=null;
		if( count > 0 ){
			types=new String[count];
			int k=0;
			for(int m=0;m<mapTypeToField.length;m++) {
				if( mapTypeToField[m]>-1 )
					types[k++]=typeString[m];
			}
		}
		
		return types;
	}
	
	public String[] getTypes() {
		return typeString;
	}
	
	/**
	 * Builds strings in the same "column type" form that setFieldToTypeMap parses, so the current
	 * mapping can be fed back unchanged; null when nothing is mapped.
	 */
	public String[] getMapFieldToType() {
		int count=0;
		for(int m=0;m<mapFieldToType.length;m++) 
			if( mapFieldToType[m]>-1 ) count++;

		String[] map=null;
		if( count > 0 ){
			map=new String[count];
			int k=0;
			for(int m=0;m<mapFieldToType.length;m++) {
				if( mapFieldToType[m]>-1 ){
					map[k]=Integer.toString(m+1)+" ";
					map[k++]+=typeString[mapFieldToType[m]];
				}
			}
		}
		return map;
	}
	
	public String getDataString() {
		return anomalyDataString;
	}

	public void setDataString(String data) {
		anomalyDataString=data;
	}
	
	/**
	 * Reformats only the first record: whole values print without a decimal, so 2003.0 gives "2003
	 * " and 12.5 gives "12.5 "; each value is followed by a space.
	 */
	public String getSampleLine() {
		String sample="";
		for(int f=0; f<anomalyData[0].length; f++){
			if( Double.isNaN(anomalyData[0][f]) )
				sample+="NaN "; 
			else if( Math.rint(anomalyData[0][f])==anomalyData[0][f] )
				sample+=Integer.toString((int) anomalyData[0][f])+" ";
			else
				sample+=Double.toString(anomalyData[0][f])+" ";
		}
		return sample;
	}
	
	/**
	 * The column count comes from the first line alone; extra tokens on later lines are ignored,
	 * while a shorter line makes nextToken throw. An empty string also throws on the first
	 * nextToken. Every column mapping is reset to -1 here, so setFieldToTypeMap has to be called
	 * again afterwards.
	 */
	public void parseData() {
		StringTokenizer st=new StringTokenizer(anomalyDataString, "\n");
		
		/* each line is a new anomaly */
		int lines=st.countTokens();

		/* count the number of fields on the first line */
		StringTokenizer st1=new StringTokenizer(st.nextToken());
		int fields=st1.countTokens();
		
		/* allocate memory for anomaly array */
		anomalyData=new double[lines][fields];
		
		/* set the map size according to the number of fields found in first line */
		mapFieldToType=new int[fields];
		
		/* put the first anomaly data */
		for(int f=0; f<fields; f++){
			// Tokens that are not numbers are stored as NaN, and the series getters copy that NaN
			// into their output.
			try {
				anomalyData[0][f]=Double.valueOf(st1.nextToken()).doubleValue();
			} catch( NumberFormatException e ) {
				/* assign NaN fields that are not numbers, this could be a problem */
				anomalyData[0][f]=Double.NaN;
			}
			mapFieldToType[f]=-1; 
		}
		
		/* extracts all the fields from current line */
		for(int l=1; l<lines; l++){
			StringTokenizer st2=new StringTokenizer(st.nextToken());
			for(int f=0; f<fields; f++){
				try {
					anomalyData[l][f]=Double.valueOf(st2.nextToken()).doubleValue();
				} catch( NumberFormatException e ) {
					/* assign NaN fields that are not numbers, this could be a problem */
					anomalyData[l][f]=Double.NaN;
				}
			} // each field or anomaly type in current line
		} // end each line
		
	}
	
	public boolean isAllSet() {
		return ( anomalyData!=null )&( mapFieldToType!=null );
	}
	
	/* mapping fields to correct anomalyData arrays */
	public TimeSeries getLTLongTS(){
		String[] axis={"Local Time", "Longitude"};
		String[] units={"Hour", "Degrees East"};
		Date[] dateTimeData=new Date[anomalyData.length];
		double[][] ltLongData=new double[anomalyData.length][2];
		TimeSeries timeseries=null;

		boolean fDateInfo=(mapTypeToField[YEAR]>-1)&(mapTypeToField[MONTH]>-1)&(mapTypeToField[DAY]>-1);
		boolean fLocalTime=(mapTypeToField[LOCALTIME]>-1);
		boolean fLong=(mapTypeToField[LONGITUDE]>-1);
		boolean fHour=(mapTypeToField[HOUR]>-1);
		
		if( fLocalTime&fLong ){
			for(int l=0; l<ltLongData.length; l++){
				ltLongData[l][0]=anomalyData[l][mapTypeToField[LOCALTIME]];
				ltLongData[l][1]=anomalyData[l][mapTypeToField[LONGITUDE]];
			}
			timeseries=new TimeSeries(dateTimeData, ltLongData, axis, units);
		}
		
		if( (!fLocalTime)&fDateInfo&fHour&fLong ){
			for(int l=0; l<ltLongData.length; l++){
				double lt=anomalyData[l][mapTypeToField[HOUR]];
				if( mapTypeToField[MINUTE]>-1)
					lt+=anomalyData[l][mapTypeToField[MINUTE]]/60.0;

				// Longitude shifts time by one hour per 15 degrees: hour 22, minute 30, longitude
				// 45 gives 22.5 + 3 = 25.5, which the wrap below turns into 1.5.
				lt+=anomalyData[l][mapTypeToField[LONGITUDE]]*24.0/360.0;
				
				// A negative value gets whole days added: -3 becomes 21. Exactly -24 becomes 24,
				// which the next step reduces to 0.
				if( lt<0 ) lt+=(((int)(-lt/24.0))+1)*24.0; 
				
				if( lt>=24.0 ) lt-=((int)(lt/24.0))*24.0; 
				
				ltLongData[l][0]=lt;
				ltLongData[l][1]=anomalyData[l][mapTypeToField[LONGITUDE]];
			}
			timeseries=new TimeSeries(dateTimeData, ltLongData, axis, units);
		}
		
		return timeseries;
	}
	
	/* mapping fields to correct anomalyData arrays */
	public TimeSeries getLTLatTS(){
		String[] axis={"Local Time", "Latitude"};
		String[] units={"Hour", "Degrees North"};
		Date[] dateTimeData=new Date[anomalyData.length];
		double[][] ltLatData=new double[anomalyData.length][2];
		TimeSeries timeseries=null;

		boolean fDateInfo=(mapTypeToField[YEAR]>-1)&(mapTypeToField[MONTH]>-1)&(mapTypeToField[DAY]>-1);
		boolean fLocalTime=(mapTypeToField[LOCALTIME]>-1);
		boolean fLong=(mapTypeToField[LONGITUDE]>-1);
		boolean fLat=(mapTypeToField[LATITUDE]>-1);
		boolean fHour=(mapTypeToField[HOUR]>-1);
		
		if( fLocalTime&fLat ){
			for(int l=0; l<ltLatData.length; l++){
				ltLatData[l][0]=anomalyData[l][mapTypeToField[LOCALTIME]];
				ltLatData[l][1]=anomalyData[l][mapTypeToField[LATITUDE]];
			}
			timeseries=new TimeSeries(dateTimeData, ltLatData, axis, units);
		}
		
		if( (!fLocalTime)&fDateInfo&fHour&fLong&fLat ){
			for(int l=0; l<ltLatData.length; l++){
				double lt=anomalyData[l][mapTypeToField[HOUR]];
				if( mapTypeToField[MINUTE]>-1)
					lt+=anomalyData[l][mapTypeToField[MINUTE]]/60.0;

				lt+=anomalyData[l][mapTypeToField[LONGITUDE]]*24.0/360.0;
				
				if( lt<0 ) lt+=(((int)(-lt/24.0))+1)*24.0; 
				
				if( lt>=24.0 ) lt-=((int)(lt/24.0))*24.0; 
				
				ltLatData[l][0]=lt;
				ltLatData[l][1]=anomalyData[l][mapTypeToField[LATITUDE]];
			}
			timeseries=new TimeSeries(dateTimeData, ltLatData, axis, units);
		}
		
		return timeseries;
	}
	
	/* mapping fields to correct anomalyData arrays */
	public TimeSeries getLocalTimeTS(){
		String axis="Local Time";
		String units="Hour";
		Date[] dateTimeData=new Date[anomalyData.length];
		double[] ltData=new double[dateTimeData.length];
		TimeSeries timeseries=null;

		boolean fDateInfo=(mapTypeToField[YEAR]>-1)&(mapTypeToField[MONTH]>-1)&(mapTypeToField[DAY]>-1);
		boolean fLocalTime=(mapTypeToField[LOCALTIME]>-1);
		boolean fLong=(mapTypeToField[LONGITUDE]>-1);
		boolean fHour=(mapTypeToField[HOUR]>-1);
		
		if( fDateInfo&fLocalTime ){
			// Cleared once before the loop; hour and minute are only ever set when they are
			// mapped, so otherwise they stay at zero for every row.
			cal.clear();
			for(int l=0; l<dateTimeData.length; l++){
				int tempData=(int)anomalyData[l][mapTypeToField[YEAR]];
				cal.set(Calendar.YEAR,tempData);
				tempData=(int)anomalyData[l][mapTypeToField[MONTH]];
				cal.set(Calendar.MONTH,tempData-1);
				tempData=(int)anomalyData[l][mapTypeToField[DAY]];
				cal.set(Calendar.DATE,tempData);

				if( mapTypeToField[HOUR]>-1 ){
					tempData=(int)anomalyData[l][mapTypeToField[HOUR]];
					cal.set(Calendar.HOUR_OF_DAY,tempData);
				}
				if( mapTypeToField[MINUTE]>-1 ){
					tempData=(int)anomalyData[l][mapTypeToField[MINUTE]];
					cal.set(Calendar.MINUTE,tempData);
				}
				dateTimeData[l]=cal.getTime();
				ltData[l]=anomalyData[l][mapTypeToField[LOCALTIME]];
			}
			timeseries=new TimeSeries(dateTimeData, ltData, axis, units);
		}
		
		if( (fDateInfo)&(!fLocalTime)&fLong&fHour ){
			cal.clear();
			for(int l=0; l<dateTimeData.length; l++){
				int tempData=(int)anomalyData[l][mapTypeToField[YEAR]];
				cal.set(Calendar.YEAR,tempData);
				tempData=(int)anomalyData[l][mapTypeToField[MONTH]];
				cal.set(Calendar.MONTH,tempData-1);
				tempData=(int)anomalyData[l][mapTypeToField[DAY]];
				cal.set(Calendar.DATE,tempData);

				tempData=(int)anomalyData[l][mapTypeToField[HOUR]];
				cal.set(Calendar.HOUR_OF_DAY,tempData);
				double lt=tempData;
				if( mapTypeToField[MINUTE]>-1 ){
					tempData=(int)anomalyData[l][mapTypeToField[MINUTE]];
					cal.set(Calendar.MINUTE,tempData);
					// Minutes are truncated to an int here, while getLTLongTS adds the raw minute
					// value.
					lt+=tempData/60.0;
				}
				dateTimeData[l]=cal.getTime();
				lt+=anomalyData[l][mapTypeToField[LONGITUDE]]*24.0/360.0;
				if( lt<0 ) lt+=(((int)(-lt/24.0))+1)*24.0; 
				if( lt>=24.0 ) lt-=((int)(lt/24.0))*24.0; 
				ltData[l]=lt;
			}
			timeseries=new TimeSeries(dateTimeData, ltData, axis, units);
		}
		
		return timeseries;
	}
	
	/* mapping fields to correct anomalyData arrays for Local time */
	public TimeSeries getLocalTimeHistogram(){
		String[] axis={"Local Time", "Number of events"};
		String[] units={"Hour", ""};
		Date[] dateTimeData=new Date[24];
		TimeSeries timeseries=null;
		
		double[][] ltNumData=new double[24][2];
		for(int lt=0;lt<ltNumData.length;lt++) ltNumData[lt][0]=lt;
		
		if( (mapTypeToField[LOCALTIME]>-1) ){
			for(int l=0;l<anomalyData.length;l++){
				// floor puts 23.9 in bin 23 and 0.2 in bin 0.
				int index=(int)Math.floor(anomalyData[l][mapTypeToField[LOCALTIME]]);
				ltNumData[index][1]++;
			}
			timeseries=new TimeSeries(dateTimeData, ltNumData, axis, units);
		}
		
		if( (mapTypeToField[LOCALTIME]==-1)&(mapTypeToField[LONGITUDE]>-1)&(mapTypeToField[HOUR]>-1)
				){
			for(int l=0;l<anomalyData.length;l++){
				// Minutes are not used here, so only the hour and longitude set the bin.
				double ltd=anomalyData[l][mapTypeToField[HOUR]];
				ltd+=anomalyData[l][mapTypeToField[LONGITUDE]]*24/360.0;
				int index=(int)Math.floor(ltd);
				// Floor comes first and the whole index is wrapped afterwards: hour 1 with
				// longitude -60 gives -3, and -3 + (0+1)*24 = 21.
				if( index<0 ) index+=(-index/24+1)*24;
				if( index>23 ) index-=(index/24)*24;
				ltNumData[index][1]++;
			}
			timeseries=new TimeSeries(dateTimeData, ltNumData, axis, units);
		}
		
		return timeseries;
	}
	
	public static void main(String[] args) {
	}

}
