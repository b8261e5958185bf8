/*
 * Client-side proxy for the remote DatabaseRMI service. Each interface method packs its arguments
 * into an Object array and passes it to invoke on the RemoteRef given to the constructor, together
 * with a static Method and a long operation hash, then casts the returned Object to the declared
 * result type. The Class fields are loaded first, and the static block then resolves every Method
 * field once for all instances. Every method handles exceptions the same way: unchecked and
 * declared checked exceptions are rethrown unchanged, and any other checked exception is wrapped
 * in UnexpectedException.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.Vector;

import zalrovio.network.NetworkParam;
import zalrovio.ann.NormParam;
import zalrovio.saam.ElFluenceLevel;
import zalrovio.saam.SumKpLevel;
import zalrovio.util.EventList;
import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.Model;
import zalrovio.util.ObjectTimeSeries;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesIndexException;

/** Stub class for remote calls to DatabaseRMI.
 * Contains stub protocol version 2. 
*/
public final class DatabaseRMIImpl_Stub
    extends RemoteStub
    implements DatabaseRMI, Remote
{
    /**
     * A serialized stub carries this value, and a receiving JVM whose copy of the class has a
     * different value rejects the stream.
     */
    private static final long serialVersionUID = 2L;
    
    /**
     * Static, so all stub instances share one set; each is assigned once in the static block, and
     * its number suffix follows the order of lookup there.
     */
    private static java.lang.reflect.Method $method_getAnom002ModelTS_0;
    private static java.lang.reflect.Method $method_getBestPredModel_1;
    private static java.lang.reflect.Method $method_getData_2;
    private static java.lang.reflect.Method $method_getDatabaseList_3;
    private static java.lang.reflect.Method $method_getElFluenceLevel_4;
    private static java.lang.reflect.Method $method_getMetaData_5;
    private static java.lang.reflect.Method $method_getModel_6;
    private static java.lang.reflect.Method $method_getModelListString_7;
    private static java.lang.reflect.Method $method_getModelTS_8;
    private static java.lang.reflect.Method $method_getModelTS_9;
    private static java.lang.reflect.Method $method_getNetworkParam_10;
    private static java.lang.reflect.Method $method_getNormParam_11;
    private static java.lang.reflect.Method $method_getOptimizedElFluenceLevel_12;
    private static java.lang.reflect.Method $method_getTimeSeries_13;
    private static java.lang.reflect.Method $method_retrieveElFluence_14;
    private static java.lang.reflect.Method $method_retrieveElFluence_15;
    private static java.lang.reflect.Method $method_retrieveOTS_16;
    private static java.lang.reflect.Method $method_retrieveSEA_17;
    private static java.lang.reflect.Method $method_sumKpLevelCalcStat_18;
    private static java.lang.reflect.Method $method_sumKpLevelOptimize_19;
    
    // constructors
    public DatabaseRMIImpl_Stub(RemoteRef ref) {
	// RemoteStub keeps the reference in the inherited ref field that every method below calls, and
	// that reference is what gets written when the stub itself is serialized.
	super(ref);
    }

    // methods from remote interface
    public TimeSeries getAnom002ModelTS(Date start, Date end)
	throws RemoteException
    {
	try {
	    // The long is the hash that names this remote operation on the server side; it has to
	    // match the server's hash for the same signature, or the call fails there.
	    Object $result = ref.invoke(this, $method_getAnom002ModelTS_0, new Object[] {start, end}, -4064838917922098926L);
	    return (TimeSeries) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public String[][] getBestPredModel(EventList el, EventList nel, int testType)
	throws RemoteException
    {
	try {
	    // The argument array holds only Objects, so the int is boxed, while the Method object
	    // still records the declared int parameter type.
	    Object $result = ref.invoke(this, $method_getBestPredModel_1, new Object[] {el, nel, new Integer(testType)}, 5038503689283737915L);
	    return (String[][]) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public Vector getData(String name, Date start, Date end)
	throws IOException, RemoteException
    {
	try {
	    // The result is a raw Vector, so the element types are not checked here and the caller
	    // must cast each element.
	    Object $result = ref.invoke(this, $method_getData_2, new Object[] {name, start, end}, 8863152506317042078L);
	    return (Vector) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public Vector getDatabaseList()
	throws RemoteException
    {
	try {
	    // An operation with no parameters is invoked with a null argument array rather than an
	    // empty one.
	    Object $result = ref.invoke(this, $method_getDatabaseList_3, null, -3374095183941104637L);
	    return (Vector) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public ElFluenceLevel getElFluenceLevel(EventList el, EventList nel, int[] timedelay, double[] level)
	throws IOException, RemoteException
    {
	try {
	    // Arguments are marshalled by value, so changes the server makes to timedelay or level are
	    // not seen by the caller.
	    Object $result = ref.invoke(this, $method_getElFluenceLevel_4, new Object[] {el, nel, timedelay, level}, 4025215369467734847L);
	    // A null result from the server casts without error and reaches the caller as null.
	    return (ElFluenceLevel) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public MetaData getMetaData(String name)
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getMetaData_5, new Object[] {name}, -543707499003553800L);
	    return (MetaData) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public Model getModel(int index)
	throws RemoteException
    {
	try {
	    // The single int index is boxed into a one-element argument array.
	    Object $result = ref.invoke(this, $method_getModel_6, new Object[] {new Integer(index)}, -3273215787159445244L);
	    return (Model) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public String[] getModelListString()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getModelListString_7, null, 7253482891946054396L);
	    return (String[]) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public TimeSeries getModelTS(int index, Date start)
	throws RemoteException
    {
	try {
	    // The two getModelTS overloads share a name, so each has its own Method field and hash,
	    // and these keep the operations apart.
	    Object $result = ref.invoke(this, $method_getModelTS_8, new Object[] {new Integer(index), start}, -4614098734290442784L);
	    return (TimeSeries) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public TimeSeries getModelTS(int index, Date start, Date end)
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getModelTS_9, new Object[] {new Integer(index), start, end}, 8296377402587675033L);
	    return (TimeSeries) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public NetworkParam getNetworkParam(String dbname)
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getNetworkParam_10, new Object[] {dbname}, 6135886232638790322L);
	    return (NetworkParam) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public NormParam getNormParam(String dbname, int ws)
	throws RemoteException
    {
	try {
	    // The window size ws is boxed to Integer, next to the database name.
	    Object $result = ref.invoke(this, $method_getNormParam_11, new Object[] {dbname, new Integer(ws)}, -990858784881257273L);
	    return (NormParam) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public ElFluenceLevel getOptimizedElFluenceLevel(EventList el, EventList nel)
	throws IOException, RemoteException
    {
	try {
	    // Unlike getElFluenceLevel, only the two event lists are sent; no delay or level arrays go
	    // with them.
	    Object $result = ref.invoke(this, $method_getOptimizedElFluenceLevel_12, new Object[] {el, nel}, 7555886611726404724L);
	    return (ElFluenceLevel) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public TimeSeries getTimeSeries(String name, Date start, Date end)
	throws IOException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getTimeSeries_13, new Object[] {name, start, end}, 7626420296250040373L);
	    return (TimeSeries) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public TimeSeries retrieveElFluence()
	throws RemoteException
    {
	try {
	    // The no-argument form of retrieveElFluence has its own Method and hash, separate from the
	    // Date form below.
	    Object $result = ref.invoke(this, $method_retrieveElFluence_14, null, -8335881151851768784L);
	    return (TimeSeries) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public TimeSeries retrieveElFluence(Date start)
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_retrieveElFluence_15, new Object[] {start}, 78789697584966228L);
	    return (TimeSeries) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public ObjectTimeSeries retrieveOTS(String name, Date start, Date end, boolean inclusive)
	throws IOException, IllegalTimeSeriesException
    {
	// RemoteException is not named in the throws clause, but as an IOException it is still
	// rethrown by the IOException catch.
	try {
	    Object $result = ref.invoke(this, $method_retrieveOTS_16, new Object[] {name, start, end, new Boolean(inclusive)}, 6343923834384124925L);
	    return (ObjectTimeSeries) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (IllegalTimeSeriesException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public TimeSeries retrieveSEA(String name, int field, Date[] epochtime, long startsearch, long endsearch, boolean debug)
	throws IOException, RemoteException, IllegalTimeSeriesException, TimeSeriesIndexException
    {
	try {
	    // The long spans and the flag are boxed. epochtime travels as a whole serialized array.
	    Object $result = ref.invoke(this, $method_retrieveSEA_17, new Object[] {name, new Integer(field), epochtime, new Long(startsearch), new Long(endsearch), new Boolean(debug)}, 1649883109918148471L);
	    return (TimeSeries) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (IllegalTimeSeriesException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public SumKpLevel sumKpLevelCalcStat(SumKpLevel skpl)
	throws RemoteException
    {
	try {
	    // Because the SumKpLevel goes to the server as an argument, the caller should use the
	    // returned object to see any results.
	    Object $result = ref.invoke(this, $method_sumKpLevelCalcStat_18, new Object[] {skpl}, 5318543694263988506L);
	    return (SumKpLevel) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public SumKpLevel sumKpLevelOptimize(SumKpLevel skpl)
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_sumKpLevelOptimize_19, new Object[] {skpl}, -7207857558519629779L);
	    return (SumKpLevel) $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // Class variables, loaded before the remote operations are looked up
    static Class databaseRMIClass = loadClass("zalrovio.dbt.DatabaseRMI");
    static Class dateClass = loadClass("java.util.Date");
    static Class eventListClass = loadClass("zalrovio.util.EventList");
    static Class stringClass = loadClass("java.lang.String");
    /**
     * These are JVM binary names for int[], double[] and Date[], the form Class.forName expects
     * for array types.
     */
    static Class intArrayClass = loadClass("[I");
    static Class doubleArrayClass = loadClass("[D");
    static Class dateArrayClass = loadClass("[Ljava.util.Date;");
    /**
     * A name that cannot be loaded makes loadClass throw an Error, and the whole class then fails
     * to initialize.
     */
    static Class sumKpLevelClass = loadClass("zalrovio.saam.SumKpLevel");

    // static initializer to initialize remote operations
    static {
	// Java runs static initializers in source order, so this block sees the Class fields already
	// set; placed above them, it would read nulls and fail.
	try {
	    // getMethod matches the exact name and parameter types, so primitive parameters must be
	    // given as int.class, long.class or boolean.class, not their wrapper classes.
	    $method_getAnom002ModelTS_0 = databaseRMIClass.getMethod("getAnom002ModelTS", new Class[] {dateClass, dateClass});
	    $method_getBestPredModel_1 = databaseRMIClass.getMethod("getBestPredModel", new Class[] {eventListClass, eventListClass, int.class});
	    $method_getData_2 = databaseRMIClass.getMethod("getData", new Class[] {stringClass, dateClass, dateClass});
	    $method_getDatabaseList_3 = databaseRMIClass.getMethod("getDatabaseList", new Class[] {});
	    $method_getElFluenceLevel_4 = databaseRMIClass.getMethod("getElFluenceLevel", new Class[] {eventListClass, eventListClass, intArrayClass, doubleArrayClass});
	    $method_getMetaData_5 = databaseRMIClass.getMethod("getMetaData", new Class[] {stringClass});
	    $method_getModel_6 = databaseRMIClass.getMethod("getModel", new Class[] {int.class});
	    $method_getModelListString_7 = databaseRMIClass.getMethod("getModelListString", new Class[] {});
	    $method_getModelTS_8 = databaseRMIClass.getMethod("getModelTS", new Class[] {int.class, dateClass});
	    $method_getModelTS_9 = databaseRMIClass.getMethod("getModelTS", new Class[] {int.class, dateClass, dateClass});
	    $method_getNetworkParam_10 = databaseRMIClass.getMethod("getNetworkParam", new Class[] {stringClass});
	    $method_getNormParam_11 = databaseRMIClass.getMethod("getNormParam", new Class[] {stringClass, int.class});
	    $method_getOptimizedElFluenceLevel_12 = databaseRMIClass.getMethod("getOptimizedElFluenceLevel", new Class[] {eventListClass, eventListClass});
	    $method_getTimeSeries_13 = databaseRMIClass.getMethod("getTimeSeries", new Class[] {stringClass, dateClass, dateClass});
	    $method_retrieveElFluence_14 = databaseRMIClass.getMethod("retrieveElFluence", new Class[] {});
	    $method_retrieveElFluence_15 = databaseRMIClass.getMethod("retrieveElFluence", new Class[] {dateClass});
	    $method_retrieveOTS_16 = databaseRMIClass.getMethod("retrieveOTS", new Class[] {stringClass, dateClass, dateClass, boolean.class});
	    $method_retrieveSEA_17 = databaseRMIClass.getMethod("retrieveSEA", new Class[] {stringClass, int.class, dateArrayClass, long.class, long.class, boolean.class});
	    $method_sumKpLevelCalcStat_18 = databaseRMIClass.getMethod("sumKpLevelCalcStat", new Class[] {sumKpLevelClass});
	    $method_sumKpLevelOptimize_19 = databaseRMIClass.getMethod("sumKpLevelOptimize", new Class[] {sumKpLevelClass});
	} catch (NoSuchMethodException e) {
	    // The Error leaves the initializer as it is, and later attempts to use the class then get
	    // NoClassDefFoundError.
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    // Helper method
    static Class loadClass (String className) {
	try {
	    // Class.forName uses the class loader of this class to find the named type.
	    return Class.forName (className);
	} catch (ClassNotFoundException e) {
	    // The Error is unchecked, so this helper can be used in the static field initializers
	    // above, which may not throw checked exceptions.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
