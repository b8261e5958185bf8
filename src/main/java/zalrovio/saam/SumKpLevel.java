/*
 * Tests the daily Kp sum from SumKp as a predictor for a set of event dates and a set of non-event
 * dates. For each date, shifted by a delay in days, an event is predicted where the sum exceeds a
 * threshold level. The predictions are then compared with the known outcomes in a 2 by 2 ProbCond.
 * Both lists, the delay and the level must be set before calcStat, which scores one delay and
 * level. optimize instead searches a grid and keeps the best pair. The text methods then report
 * the stored values.
 */
package zalrovio.saam;

import java.io.Serializable;
import java.util.Date;

import zalrovio.math.ProbCond;
import zalrovio.util.EventList;

public class SumKpLevel implements Serializable {

	private EventList eventList;
   private EventList nonEventList;
   private int timeDelay;
   private double level;  
   /**
    * Holds the last computed or best found statistics; optimize compares each candidate against
    * it, so its starting values set the score a candidate must beat.
    */
   private ProbCond prob = new ProbCond (2,2);
   
   //-------------------------------------------------------------------------
   
   public SumKpLevel () {
   
   }
   
   //-------------------------------------------------------------------------
  
   public void setEventList (EventList eventList) {
      this.eventList = eventList; 
   }
   
   //-------------------------------------------------------------------------
  
   public void setNonEventList (EventList nonEventList) {
      this.nonEventList = nonEventList;
   }
   
   //-------------------------------------------------------------------------
  
   public void setTimeDelay (int timeDelay) {
      this.timeDelay = timeDelay;
   }
   
   //-------------------------------------------------------------------------
  
   public void setLevel (double level) {
      this.level = level;
   }
   
   //-------------------------------------------------------------------------
  
   public int getTimeDelay () {
      return this.timeDelay;
   }
   
   //-------------------------------------------------------------------------
  
   public double getLevel () {
      return this.level;
   }
   
   //-------------------------------------------------------------------------
  
   public ProbCond getProbCond () {
      return this.prob;
   }
   
   //-----------------------------------------------------------------------
   
   public String getOptText () {
      StringBuffer buf = new StringBuffer ();
      
      buf.append ("The time delay was varied from -5 to 5 days.");
      buf.append ("\nThe sum Kp level was varied from 0 to 72.");
      buf.append ("\nThe optimal time delay and threshold level gives " +
         "the highest probability that the prediction is correct.");
      buf.append ("\n\nThe optimal time delay = " + this.timeDelay + " days.");
      buf.append ("\nThe optimal threshold level = " + this.level);
      
      // Averages the diagonal entries xy[0][0] and xy[1][1]: values of 0.8 and 0.6 print 0.7.
      double ave = (this.prob.xy[0][0] + this.prob.xy[1][1]) / 2.0;
      buf.append ("\n\nThe probability that the prediction is observed = " + ave);
      
      // The second figure averages the diagonal of yx instead, which is the score optimize
      // maximises.
      ave = (this.prob.yx[0][0] + this.prob.yx[1][1]) / 2.0;
      buf.append ("\nThe probability that the observation is predicted = " + ave);
      
      return buf.toString ();
   }
   
   //-----------------------------------------------------------------------
   
   public String getRunText () {
      StringBuffer buf = new StringBuffer ();
      
      buf.append ("Time delay = " + this.timeDelay + " days.");
      buf.append ("\nThreshold level = " + this.level);
      
      double ave = (this.prob.xy[0][0] + this.prob.xy[1][1]) / 2.0;
      buf.append ("\n\nThe probability that the prediction is observed = " + ave);
      
      ave = (this.prob.yx[0][0] + this.prob.yx[1][1]) / 2.0;
      buf.append ("\nThe probability that the observation is predicted = " + ave);
      
      return buf.toString ();
   }
   
   //-----------------------------------------------------------------------
   
   public void calcStat () {
      SumKp sumKp = new SumKp ();
      
      // Uses the stored timeDelay and level, so those must be set first, either directly or by
      // optimize.
      double[] sumKpValues = initSumKp ();
      int[] events = initEvents ();
      int[] eventsPred = initEventsPred ();
      // Fresh arrays and a fresh ProbCond are built on each call.
      ProbCond prob = initProbCond ();
      
      readSumKp (sumKp, this.timeDelay, sumKpValues);
      getEventsPred (sumKpValues, this.level, eventsPred);
      calcProbCond (events, eventsPred, prob);
      // Assigned outright, unlike optimize, which updates the held object through set.
      this.prob = prob;
   }    
      
   //-----------------------------------------------------------------------
      
   public void optimize () {
      SumKp sumKp = new SumKp ();
      
      int[] events = initEvents ();
      double[] sumKpValues = initSumKp ();
      int[] eventsPred = initEventsPred ();
      ProbCond prob = initProbCond ();
      
      // Eight thresholds from 0 to 70 in steps of 10, each tried for every delay.
      double[] levels = new double [8];
      levels[0] = 0.0;
      levels[1] = 10.0;
      levels[2] = 20.0;
      levels[3] = 30.0;
      levels[4] = 40.0;
      levels[5] = 50.0;
      levels[6] = 60.0;
      levels[7] = 70.0;
      
      // Delays run 0, -1, 1, -2, 2, -3, 3 days. Because optimal replaces only on a strictly higher
      // score, a tie keeps the earliest pair tried: the delay closest to zero, negative before
      // positive, and within that delay the lowest level.
      int[] timeDelays = new int[7];
      timeDelays[0] = 0;
      timeDelays[1] = -1;
      timeDelays[2] = 1;
      timeDelays[3] = -2;
      timeDelays[4] = 2;
      timeDelays[5] = -3;
      timeDelays[6] = 3;
      
      for (int i=0; i<timeDelays.length; ++i) {
         int timeDelay = timeDelays[i];
         System.out.println ("=============================================");
         System.out.println ("td=" + timeDelay);
         // Kp sums depend only on the delay, so they are read once per delay and reused for every
         // level.
         readSumKp (sumKp, timeDelay, sumKpValues);
         for (int j=0; j<levels.length; ++j) {
            System.out.println ("..............................................");
            System.out.println ("Level = " + levels[j]);
            getEventsPred (sumKpValues, levels[j], eventsPred);
            // The same prob object is overwritten on every pass, which is why optimal keeps the
            // best result through set instead of holding this reference.
            calcProbCond (events, eventsPred, prob);
            optimal (prob, timeDelay, levels[j]);
            System.out.println ("Optimal td = " + this.timeDelay);
            System.out.println ("Optimal level = " + this.level);
         }
      }
   }    
   
   //-----------------------------------------------------------------------
   
   private int[] initEvents () {
      // Events come first with outcome 1, then non-events with outcome 0; readSumKp fills
      // sumKpValues in the same order, so the indices line up.
      int totEvents = this.eventList.getNumOfEvents () + 
         nonEventList.getNumOfEvents ();
         
      int[] events = new int[totEvents];

      int m = 0;
      for (int i=0; i<this.eventList.getNumOfEvents (); ++i) {
         events[m++] = 1;
      }
      for (int i=0; i<nonEventList.getNumOfEvents (); ++i) {
         events[m++] = 0;
      }
      
      return events;
   }
   
   //-----------------------------------------------------------------------
   
   private double[] initSumKp () {

      int totEvents = this.eventList.getNumOfEvents () + 
         nonEventList.getNumOfEvents ();
      
      return new double[totEvents];
   }
   
   //-----------------------------------------------------------------------
   
   private int[] initEventsPred () {

      int totEvents = this.eventList.getNumOfEvents () + 
         nonEventList.getNumOfEvents ();
      
      return new int[totEvents];
   }
   
   //-----------------------------------------------------------------------
   
   private ProbCond initProbCond () {

      return new ProbCond ();
   }
   
   //-----------------------------------------------------------------------
                  
   private void readSumKp (SumKp sumKp, int timeDelay, double[] sumKpValues) {
      int m = 0;
      // One Date is reused and moved with setTime for each lookup.
      Date date = new Date ();
      // The delay is cast to long before multiplying, so the product is computed in long; a delay
      // of -3 days gives -259,200,000 ms.
      long timeDelayMS = ((long)timeDelay) * 24L * 60L * 60L * 1000L;
      for (int j=0; j<this.eventList.getNumOfEvents (); ++j) {
         date.setTime (this.eventList.getEvent(j).getTime() + timeDelayMS);
         sumKp.setDate (date);
         sumKpValues[m++] = sumKp.getSumKp ();
      }
      for (int j=0; j<this.nonEventList.getNumOfEvents (); ++j) {
         date.setTime (this.nonEventList.getEvent(j).getTime() + timeDelayMS);
         sumKp.setDate (date);
         sumKpValues[m++] = sumKp.getSumKp ();
      }
   }
   
   //-----------------------------------------------------------------------
   
   private void getEventsPred (double[] sumKpValues, double level, 
      int[] eventsPred) {
      
      for (int i=0; i<sumKpValues.length; ++i) {
         // The test is strictly greater: a sum equal to the level, or a NaN sum from a day without
         // valid Kp, predicts no event.
         if (sumKpValues[i] > level) {
            eventsPred[i] = 1;
         } else {
            eventsPred[i] = 0;
         }
      }

   }
   
   //-----------------------------------------------------------------------
   
   private void calcProbCond (int[] events, int[] eventsPred, ProbCond prob) {
      prob.calcProbCond (events, eventsPred, 2, 2);
   }
   
   //-----------------------------------------------------------------------
   
   private void optimal (ProbCond prob, int timeDelay, double level) {
      // Scores compare the averaged diagonal of yx: a candidate with 0.9 and 0.7 scores 0.8 and
      // replaces a stored 0.75.
      double oldProb = (this.prob.yx[0][0] + this.prob.yx[1][1]) / 2.0;
      double newProb = (prob.yx[0][0] + prob.yx[1][1]) / 2.0;
      
      System.out.println ("oldProb=" + oldProb);
      System.out.println ("newProb=" + newProb);
      
      if (newProb > oldProb) {
        this.timeDelay =  timeDelay;
        this.level = level;
        this.prob.set (prob);
      }
   }
   
   //-----------------------------------------------------------------------
   
}
