/*
 * Measures how well electron fluence thresholds predict listed events, for two channels held side
 * by side in every two-element array: index 0 for 0.6 MeV and index 1 for 2 MeV. Each event time
 * is shifted by a whole-day delay and looked up through ElFluence. A fluence above a channel's
 * threshold counts as a predicted event, and ProbCond scores these predictions against the
 * observed labels. Both lists must be set before calcStat or optimize. optimize searches a grid of
 * delays and thresholds and keeps each channel's best pair, which the text methods then report.
 */
package zalrovio.saam;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import zalrovio.math.ProbCond;
import zalrovio.sapm.ElFluence;
import zalrovio.util.EventList;

public class ElFluenceLevel implements Serializable{

    /**
     * Times labelled 1; initEvents and readFluence both walk this list first, so index p lines up
     * across the label, fluence and prediction arrays.
     */
    private EventList eventList;
    /**
     * Times labelled 0, placed after every entry of eventList in those arrays.
     */
    private EventList nonEventList;
    private int[] timeDelay = new int[2];
    private double[] level = new double[2];
    /**
     * Per-channel statistics for the held delay and level; optimize compares candidates against
     * these and updates them in place.
     */
    private ProbCond prob[] = new ProbCond[2];
    
    /**
     * The 2,2 sizes match the two-by-two tables requested in calcProbCond; whatever these start
     * with is what the first candidate in optimize must beat.
     */
    public ElFluenceLevel(){
        this.prob[0] = new ProbCond(2,2);
        this.prob[1] = new ProbCond(2,2);
    }

    public void setEventList(EventList eventList){
        this.eventList = eventList;
    }

    public void setNonEventList(EventList nonEventList){
        this.nonEventList = nonEventList;
    }

    /**
     * Copies exactly two entries, so the argument needs at least two, and later changes to the
     * caller's array do not reach this object; the getters below instead return the internal
     * arrays themselves.
     */
    public void setTimeDelay(int[] timeDelay){
        for (int i=0; i<this.timeDelay.length; i++){
            this.timeDelay[i] = timeDelay[i];
        }
    }

    public void setLevel(double[] level){
        for (int i=0; i<this.level.length; i++){
            this.level[i] = level[i];
        }
    }

    public int[] getTimeDelay(){
        return this.timeDelay;
    }

    public double[] getLevel(){
        return this.level;
    }

    public ProbCond[] getProbCond(){
        return this.prob;
    }

    /**
     * Averages the two diagonal cells, where prediction and observation agree, of the 0.6 MeV
     * channel's tables; get20Stat does the same for index 1.
     */
    public String get06Stat(){
        double xy, yx;
        xy = (this.prob[0].xy[0][0]+this.prob[0].xy[1][1])/2;
        yx = (this.prob[0].yx[0][0]+this.prob[0].yx[1][1])/2;
        return "P(X|Y)="+xy+"\nP(Y|X)="+yx;
    }

    public String get20Stat(){
        double xy, yx;
        xy = (this.prob[1].xy[0][0]+this.prob[1].xy[1][1])/2;
        yx = (this.prob[1].yx[0][0]+this.prob[1].yx[1][1])/2;
        return "P(X|Y)="+xy+"\nP(Y|X)="+yx;
    }

    /**
     * Reads only index 0 state, so the figures mean something once optimize or calcStat has filled
     * it.
     */
    public String get06OptText(){
        StringBuffer sb = new StringBuffer();
        sb.append("The time delay was varied from -5 to 5 days.");
        sb.append("\nThe 0.6 MeV electron fluence level was varied from 10^7 to 10^11 cm^-2 sr^-1.");
        sb.append("\nThe optimal time delay and threshold level gives the highest probability that the prediction is correct.");
        sb.append("\n\nThe optimal time delay = "+this.timeDelay[0]+" days.");
        sb.append("\nThe optimal threshold level = "+this.level[0]+" cm^-2 sr^-1.");
        double prob;
        prob = (this.prob[0].xy[0][0]+this.prob[0].xy[1][1])/2;
        sb.append("\n\nThe probability that the prediction is observed = "+prob);
        prob = (this.prob[0].yx[0][0]+this.prob[0].yx[1][1])/2;
        sb.append("\nThe probability that the observation is predicted = "+prob);
        return sb.toString();
    }

    public String get20OptText(){
        StringBuffer sb = new StringBuffer();
        sb.append("The time delay was varied from -5 to 5 days.");
        sb.append("\nThe 2 MeV electron fluence level was varied from 10^5 to 10^9 cm^-2 sr^-1.");
        sb.append("\nThe optimal time delay and threshold level gives the highest probability that the prediction is correct.");
        sb.append("\n\nThe optimal time delay = "+this.timeDelay[1]+" days.");
        sb.append("\nThe optimal threshold level = "+this.level[1]+" cm^-2 sr^-1.");
        double prob;
        prob = (this.prob[1].xy[0][0]+this.prob[1].xy[1][1])/2;
        sb.append("\n\nThe probability that the prediction is observed = "+prob);
        prob = (this.prob[1].yx[0][0]+this.prob[1].yx[1][1])/2;
        sb.append("\nThe probability that the observation is predicted = "+prob);
        return sb.toString();
    }

    /**
     * Short form of the index 0 report without the search description.
     */
    public String get06RunText(){
        StringBuffer sb = new StringBuffer();
        sb.append("Time delay = "+this.timeDelay[0]+" days.");
        sb.append("\nThreshold level = "+this.level[0]+" cm^-2 sr^-1.");
        double prob;
        prob = (this.prob[0].xy[0][0]+this.prob[0].xy[1][1])/2;
        sb.append("\n\nThe probability that the prediction is observed = "+prob);
        prob = (this.prob[0].yx[0][0]+this.prob[0].yx[1][1])/2;
        sb.append("\nThe probability that the observation is predicted = "+prob);
        return sb.toString();
    }

    public String get20RunText(){
        StringBuffer sb = new StringBuffer();
        sb.append("Time delay = "+this.timeDelay[1]+" days.");
        sb.append("\nThreshold level = "+this.level[1]+" cm^-2 sr^-1.");
        double prob;
        prob = (this.prob[1].xy[0][0]+this.prob[1].xy[1][1])/2;
        sb.append("\n\nThe probability that the prediction is observed = "+prob);
        prob = (this.prob[1].yx[0][0]+this.prob[1].yx[1][1])/2;
        sb.append("\nThe probability that the observation is predicted = "+prob);
        return sb.toString();
    }

    /**
     * Recomputes each channel's statistics for the currently held delays and levels; since the two
     * channels may use different delays, fluence is re-read per channel, both channels are scored,
     * and only entry i is kept.
     */
    public void calcStat() throws IOException{
        ElFluence elFluence = new ElFluence();
        double[][] fluence = initFluence();
        int[] events = initEvents();
        int[][] eventsPred = initEventsPred();
        ProbCond[] probCond = initProbCond();

        for (int i=0; i<prob.length; i++){
            // fresh objects so the result kept for an earlier channel is not recomputed
            probCond = initProbCond();
            this.readFluence(elFluence, this.timeDelay[i], fluence);
            this.getEventsPred(fluence, this.level, eventsPred);
            this.calcProbCond(events, eventsPred, probCond);
            // Stores probCond[i] itself, so this object becomes the held statistic for channel i.
            prob[i] = probCond[i];
        }
    }

    /**
     * Tries 7 delays by 10 levels, 70 combinations, scoring both channels each time and letting
     * optimal keep each channel's best separately; with optimal's strict comparison, a tie keeps
     * the earlier delay in the order 0, -1, 1, -2, 2, -3, 3, and within one delay the lower level.
     */
    public void optimize() throws IOException{
        ElFluence elFluence = new ElFluence();
        int[] events = initEvents();
        double[][] fluence = initFluence();
        int[][] eventsPred = initEventsPred();
        ProbCond[] probCond = initProbCond();

        // Column 1 holds 2 MeV thresholds from 1e5 to 3e9 in alternating 1 and 3 steps per decade.
        double[][] level = new double[10][2];
        level[0][1] = 1.0e5;
        level[1][1] = 3.0e5;
        level[2][1] = 1.0e6;
        level[3][1] = 3.0e6;
        level[4][1] = 1.0e7;
        level[5][1] = 3.0e7;
        level[6][1] = 1.0e8;
        level[7][1] = 3.0e8;
        level[8][1] = 1.0e9;
        level[9][1] = 3.0e9;
        // Each 0.6 MeV threshold is 100 times its 2 MeV partner; row 4, for example, pairs 1e9
        // with 1e7.
        for (int i=0; i<level.length; i++){
            level[i][0] = level[i][1]*100; // 0.6 MeV threshold level
        }
        int[] timeDelay = new int[7];
        timeDelay[0] = 0;
        timeDelay[1] = -1;
        timeDelay[2] = 1;
        timeDelay[3] = -2;
        timeDelay[4] = 2;
        timeDelay[5] = -3;
        timeDelay[6] = 3;
        for (int i=0; i<timeDelay.length; i++){
            int td = timeDelay[i];
            System.out.println("=============================================");
            System.out.println("td="+td);
            // Fluence depends only on the delay, so it is read once per delay and reused for all
            // ten levels.
            this.readFluence(elFluence, td, fluence);
            for (int j=0; j<level.length; j++){
                System.out.println("..............................................");
                System.out.println("0.6 level = "+level[j][0]);
                System.out.println("2.0 level = "+level[j][1]);
                this.getEventsPred(fluence, level[j], eventsPred);
                this.calcProbCond(events, eventsPred, probCond);
                this.optimal(probCond, td, level[j]);
                System.out.println("Optimal 0.6 td = "+this.timeDelay[0]);
                System.out.println("Optimal 2.0 td = "+this.timeDelay[1]);
                System.out.println("Optimal 0.6 level = "+this.level[0]);
                System.out.println("Optimal 2.0 level = "+this.level[1]);
            }
        }
    }

    /**
     * Labels follow the order in which readFluence fills fluence; 3 events and 2 non-events give
     * 1,1,1,0,0.
     */
    private int[] initEvents(){
        int[] events = new int[this.eventList.getNumOfEvents()+this.nonEventList.getNumOfEvents()];
        int p=0;
        for (int i=0; i<this.eventList.getNumOfEvents(); i++){
            events[p++] = 1;
        }
        for (int i=0; i<this.nonEventList.getNumOfEvents(); i++){
            events[p++] = 0;
        }
        return events;
    }

    private double[][] initFluence(){
        return new double[2][this.eventList.getNumOfEvents()+this.nonEventList.getNumOfEvents()];
    }

    private int[][] initEventsPred(){
        return new int[2][this.eventList.getNumOfEvents()+this.nonEventList.getNumOfEvents()];
    }

    private ProbCond[] initProbCond(){
        ProbCond[] probCond = new ProbCond[2];
        probCond[0] = new ProbCond();
        probCond[1] = new ProbCond();
        return probCond;
    }

    /**
     * Fills both channels' fluence for each entry at its time shifted by td days, overwriting the
     * shared array.
     */
    private void readFluence(ElFluence elFluence, int td, double[][] fluence) throws IOException{
        int p=0;
        Date date = new Date();
        // The long literal keeps the product in long arithmetic; td=-2 gives -172800000 ms, two
        // days earlier.
        long dt = td*86400000L;
        for (int i=0; i<this.eventList.getNumOfEvents(); i++){
            date.setTime(this.eventList.getEvent(i).getTime()+dt);
            elFluence.setDate(date);
            fluence[0][p] = elFluence.get06Fluence();
            fluence[1][p++] = elFluence.get20Fluence();
        }
        // p-1 is the last event written; with an empty event list this indexes -1 and throws.
        System.out.println("One observed 0.6 event fluence="+fluence[0][p-1]);
        System.out.println("One observed 2.0 event fluence="+fluence[1][p-1]);

        for (int i=0; i<this.nonEventList.getNumOfEvents(); i++){
            date.setTime(this.nonEventList.getEvent(i).getTime()+dt);
            elFluence.setDate(date);
            fluence[0][p] = elFluence.get06Fluence();
            fluence[1][p++] = elFluence.get20Fluence();
        }
        // Likewise, an empty non-event list leaves p at the event count, so this prints the last
        // event again.
        System.out.println("One observed 0.6 non-event fluence="+fluence[0][p-1]);
        System.out.println("One observed 2.0 non-event fluence="+fluence[1][p-1]);
    }

    /**
     * The comparison is strict, so a fluence exactly at the threshold predicts no event; level 1e7
     * with fluence 1e7 gives 0.
     */
    private void getEventsPred(double[][] fluence, double[] level, int[][] eventsPred){
        for (int i=0; i<fluence.length; i++){
            for (int j=0; j<fluence[i].length; j++){
                if (fluence[i][j] > level[i]){
                    eventsPred[i][j] = 1;
                }
                else{
                    eventsPred[i][j] = 0;
                }
            }
        }
    }

    /**
     * Each channel's predictions are scored against the same label array.
     */
    private void calcProbCond(int[] events, int[][] eventsPred, ProbCond[] probCond){
        for (int i=0; i<probCond.length; i++){
            probCond[i].calcProbCond(events, eventsPred[i], 2, 2);
        }
    }

    /**
     * Scores a candidate by averaging the yx diagonal cells, the chance an observation is
     * predicted; only a strictly higher score replaces the held delay, level and statistics for
     * that channel.
     */
    private void optimal(ProbCond[] probCond, int td, double[] level){
        double oldProb, newProb;
        for (int i=0; i<probCond.length; i++){
            oldProb = (this.prob[i].yx[0][0]+this.prob[i].yx[1][1])/2;
            newProb = (probCond[i].yx[0][0]+probCond[i].yx[1][1])/2;
            System.out.println("oldProb="+oldProb);
            System.out.println("newProb="+newProb);
            if (newProb > oldProb){
                this.timeDelay[i] = td;
                this.level[i] = level[i];
                // The held object is updated through set instead of being replaced, leaving
                // probCond free for optimize to refill with the next candidate.
                this.prob[i].set(probCond[i]);
            }
        }
    }
}
