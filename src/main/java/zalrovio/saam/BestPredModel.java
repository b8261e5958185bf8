package zalrovio.saam;

import java.util.Date;

import zalrovio.math.Math;
import zalrovio.math.ProbCond;
import zalrovio.util.EventList;
import zalrovio.util.Model;
import zalrovio.util.ModelList;
import zalrovio.util.TimeSeries;

/**
 * Ranks the prediction models of ModelList by how well their anomaly probability on the
 * event and non-event dates tells the events from the non-events.
 *
 * <p>Statistic 0, "Linear correlation", is the correlation of the probabilities with 1 for
 * events and 0 for non-events. Statistic 1, "Conditional probability", predicts an event where
 * the probability is above 50 % and scores the prediction against the observation as
 * SumKpLevel does: the mean of P(no event predicted | none observed) and P(event predicted |
 * event observed).
 */
public class BestPredModel {

    private static String[] statistics = {"Linear correlation", "Conditional probability"};

    private EventList eventList;
    private EventList nonEventList;
    private ModelList modelList;
    private Date[] dates;
    private double[] observed;
    private double[][] probability;
    private int testType = 0;
    private double[] score;

    public void setEventList(EventList eventList) {
        this.eventList = eventList;
    }

    public void setNonEventList(EventList nonEventList) {
        this.nonEventList = nonEventList;
    }

    /**
     * Takes the models of a new ModelList and the dates of the two lists, events first.
     */
    public void update() {
        modelList = new ModelList();
        int n = eventList.getNumOfEvents();
        dates = new Date[n + nonEventList.getNumOfEvents()];
        observed = new double[dates.length];
        for (int i = 0; i < dates.length; i++) {
            dates[i] = (i < n) ? eventList.getEvent(i) : nonEventList.getEvent(i - n);
            observed[i] = (i < n) ? 1 : 0;
        }
    }

    /**
     * Each model's probability for each date.
     */
    public void runModels() {
        probability = new double[modelList.getNumOfModels()][dates.length];
        for (int m = 0; m < probability.length; m++) {
            Model model = modelList.getModel(m);
            for (int i = 0; i < dates.length; i++) {
                model.readTimeSeries(dates[i], dates[i]);
                model.run();
                TimeSeries out = model.getOutput();
                probability[m][i] = out.getData(out.getLength() - 1, 0);
            }
        }
    }

    /**
     * @param testType  0 for linear correlation, 1 for conditional probability
     */
    public void setStatistics(int testType) {
        this.testType = testType;
    }

    public void computeStatistics() {
        score = new double[probability.length];
        for (int m = 0; m < score.length; m++) {
            if (testType == 0) {
                score[m] = Math.linCorr(probability[m], observed);
            } else {
                int[] events = new int[observed.length];
                int[] predicted = new int[observed.length];
                for (int i = 0; i < events.length; i++) {
                    events[i] = (int) observed[i];
                    predicted[i] = (probability[m][i] > 50.0) ? 1 : 0;
                }
                ProbCond prob = new ProbCond();
                prob.calcProbCond(events, predicted, 2, 2);
                score[m] = (prob.yx[0][0] + prob.yx[1][1]) / 2.0;
            }
        }
    }

    /**
     * Orders the models and their scores from the best score down.
     */
    public void sortModels() {
        modelList.sort(score);
    }

    public int getNumOfModels() {
        return modelList.getNumOfModels();
    }

    public String getModelName(int i) {
        return modelList.getModel(i).getName();
    }

    /**
     * Model i's score as text.
     */
    public String toString(int i) {
        return statistics[testType] + " = " + score[i];
    }
}
