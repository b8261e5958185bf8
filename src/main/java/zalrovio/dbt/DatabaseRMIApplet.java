/*
 * Applet client for the database RMI server. On init it looks up the server on port 2001 of the
 * host it was loaded from and fetches the database list and the MetaData for each entry. It then
 * pulls a time series covering the last ten minutes of the last listed database. Paint draws the
 * names and prints the descriptions and the series data to the console, skipping any field that
 * init left null.
 */
package zalrovio.dbt;

import Jama.Matrix;

import java.applet.Applet;
import java.awt.Graphics;
import java.rmi.Naming;
import java.util.Date;
import java.util.Vector;

import zalrovio.util.TimeSeries;

/**
 * Database applet.
 */
public class DatabaseRMIApplet extends Applet {
    protected Vector result = new Vector(0);
    protected Vector list = null;
    protected MetaData[] metaTest = null;
    protected TimeSeries ts = null;
    protected Matrix data= null;
    DatabaseRMI obj = null;

    /** Initializes the applet DatabaseRMIApplet */
    public void init() {
        try {
            // The host is taken from the applet's code base, and the name matches the one
            // DatabaseRMIImpl binds.
            obj = (DatabaseRMI)Naming.lookup("//"+getCodeBase().getHost()+":2001"+"/DatabaseRMIServer");
            list=obj.getDatabaseList();
            metaTest = new MetaData[list.size()];
            for(int i=0;i<list.size();i++) {
                metaTest[i]=obj.getMetaData((String)list.elementAt(i));
            }
            // With pos at 1, the index list.size()-pos selects the last database; an empty list
            // makes it -1, which throws and is caught below.
            int pos=1;
            Date nuDate = new Date();
            // 1000*60*10 = 600,000 ms, so the window starts ten minutes before that database's end
            // date.
            nuDate.setTime(metaTest[list.size()-pos].getEndDate().getTime()-1000*60*10);  //minus 10 minutes
            ts=obj.getTimeSeries((String)list.elementAt(list.size()-pos),nuDate,metaTest[list.size()-pos].getEndDate());
            
        }catch(Exception e) {
            System.out.println("DatabaseRMIApplet exception: "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Paints the applet
     * @param g the graphics component
     */
    public void paint(Graphics g) {
        int a=30;
        int b=25;

        // Names are drawn at x=35, starting at y=30 and moving down 10 pixels per entry.
        for(int i=0;list!=null && i<list.size();i++){
            g.drawString((String)list.elementAt(i),35,a);
            a+=10;
        }

        // The loop stops at the first null entry, which remains when init failed partway.
        for(int i=0;metaTest!=null && i<metaTest.length && metaTest[i]!=null;i++){
            System.out.println(metaTest[i].getDescr());
        }
        if(ts!=null) ts.getData().print(4,1);
    }
}
