/*
 * Detects ECG peaks in a growing sample stream and keeps a rolling heart rate, all in static state
 * shared by every caller. processSamples appends each batch to allSamples and examines each new
 * center whose window fits inside the data. A center is marked as a peak when its sample exceeds
 * the window mean plus 2.5 standard deviations and equals the maximum within 20 samples on either
 * side. From the third peak on, the gap to the previous peak becomes an RR interval, a per-beat
 * rate, and an average of the last 10 rates that also resizes the window. consumeHeartRate reads
 * that average and reset() clears everything.
 */
package app.ecg.protocol;

import android.os.Environment;

import com.brirotro.sdk.common.utils.log.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class HeartRateCalculator {

    public static ArrayList<Integer> samples = new ArrayList<>();
    public static ArrayList<Integer> peakIndices = new ArrayList<>();
    public static ArrayList<Double> rrIntervals = new ArrayList<>();

    /**
     * Every sample since the last reset, in arrival order; peak positions index into this list.
     */
    public static ArrayList<Integer> allSamples = new ArrayList<>();
    public static float[] ecgBuffer;
    /**
     * -1 means not yet initialised. Otherwise it holds the next center index to examine, carried
     * from one batch to the next.
     */
    public static int currentIndex = -1;
    /**
     * Half-width of the mean and deviation window. It starts at half the sampling rate and is
     * resized after each beat.
     */
    public static int windowHalf = -1;
    public static double heartRate;
    public static boolean beatDetected = false;


    /**
     * After this, the next processSamples call sets currentIndex and windowHalf again from its
     * sampling rate, and heartRate reads as -1.
     */
    public static void reset() {
        currentIndex = -1;
        windowHalf = -1;
        heartRate = -1L;
        beatDetected = false;
        if (samples != null) {
            samples.clear();
        } else {
            allSamples = new ArrayList<>();
        }
        if (peakIndices != null) {
            peakIndices.clear();
        } else {
            peakIndices = new ArrayList<>();
        }
        if (allSamples != null) {
            allSamples.clear();
        } else {
            samples = new ArrayList<>();
        }
        if (rrIntervals != null) {
            rrIntervals.clear();
        } else {
            rrIntervals = new ArrayList<>();
        }
    }



    /**
     * The running maximum starts at 0, so a range that holds only negative samples returns 0.
     */
    public static int maxValue(ArrayList<Integer> ecgBuffer,int fromIndex,int endIndex){
        int max = 0;
        for (int i = fromIndex; i < endIndex; i++) {
            if (ecgBuffer.get(i) > max ) {
                max = ecgBuffer.get(i);
            }
        }
        return max;
    }



    /**
     * Reads subject5.csv from external storage and replays the first 1280 values as ten 128-sample
     * chunks. With fewer than 1280 rows only the complete chunks are replayed.
     */
    public static void loadCsvSamples() {
        // init the data
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "subject5.csv";
        // Parsing stops at the first line of 2 characters or fewer. On a read or parse error the
        // stack trace is printed and the rows read so far are still replayed.
        File csv = new File(filePath);
        ArrayList<Integer> dataList = new ArrayList<>();
        try {
            BufferedReader br = new BufferedReader(new FileReader(csv));
            String line = "";
            while ((line = br.readLine()) != null && line.length() > 2) {
                // read data under the format [t, x] t is time x is data
                String[] arr = line.split(",");
                int data = Integer.parseInt(arr[1].trim());
                dataList.add(data);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // simulate real data streaming
        if (dataList.size() > 0) {
            for (int i = 0; i < 10 && (i + 1) * 128 <= dataList.size(); i++) {
                int[] buffer128 = new int[128];
                for (int j = 0; j < buffer128.length; j++) {
                    buffer128[j] = dataList.get(i * 128 + j);
                }
                processSamples(buffer128, 128);
            }
        }
    }




    /**
     * Clears the beat flag and returns the averaged rate truncated to an int. Before any beat this
     * is -1.
     */
    public static int consumeHeartRate() {
        beatDetected = false;
        int res = (int) heartRate;
        return res;
    }


    public static double mean(ArrayList<Integer> data, int fromIndex, int endIndex){
        int sum = 0;
        for (int i = fromIndex; i < endIndex; i++) {
            sum += data.get(i);
        }
        // The sum is an int, and an empty range divides 0 by 0, giving NaN.
        double avg = ((sum * 1.0) / (endIndex - fromIndex));
        return avg;
    }

    /**
     * Population deviation over the windowHalf samples on each side of the index: the range runs
     * from index-windowHalf up to, but not including, index+windowHalf.
     */
    public static double stdDev(ArrayList<Integer> data, int index, int windowHalf, double avg){
        double sum = 0.0;
        for (int j = index - windowHalf; j < index + windowHalf; j++) {
            sum = sum + ((data.get(j) - avg) * (data.get(j) - avg));
        }
        return Math.sqrt(sum / (windowHalf * 2.0));
    }



    public static boolean processSamples(int[] values, int samplingRate) {
        // add data into a global buffer
        for (int i = 0; i < values.length; i++) {
            allSamples.add(values[i]);
        }

        // On the first call, both values become half the rate, 64 at 128 Hz, so the first center
        // examined needs 64 samples on each side.
        if (currentIndex == -1) {
            currentIndex = samplingRate / 2;
            windowHalf = currentIndex;
        }
        beatDetected = false;
        String print = "index = " + currentIndex;
        // Skipped centers do not advance currentIndex, so the scan resumes at them when more data
        // arrives. At 128 Hz the first 128-sample batch examines only center 64.
        for (int i = currentIndex; i < allSamples.size(); i++) {
            if (i - windowHalf < 0) {
                continue;
            }
            if (i + windowHalf > allSamples.size()) {
                continue;
            }
            // mean and standard deviation over windowHalf samples on each side of the center
            double mean = mean(allSamples,i - windowHalf, i + windowHalf);
            double std =  stdDev(allSamples, i, windowHalf, mean);

            // The peak test's ±20-sample window is cut off at both ends of the data.
            int fromIndex = i - 20 >= 0 ? (i - 20) : 0;
            int endIndex =  i + 20 <= allSamples.size() ? (i + 20) : allSamples.size();
            int max = maxValue(allSamples, fromIndex, endIndex);
            int current = allSamples.get(i);
            if (current > mean + 2.5 * std) {
                if (current == max) {
                    if (peakIndices.size() > 1) {
                        // Turns the peak spacing into seconds, rounded to two decimals with US
                        // symbols so that Double.valueOf can parse it back. For example, 100
                        // samples at 128 Hz gives 0.78125, which rounds to 0.78 and yields a rate
                        // of 76.
                        double v1 = i - peakIndices.get(peakIndices.size() - 1);
                        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                        double realV1 = Double.valueOf(df.format(v1 / (samplingRate * 1.0)));
                        // A gap shorter than 0.15 s is replaced by the previous RR interval. Only
                        // when no previous interval exists does the 300 fallback below apply.
                        if (rrIntervals.size() > 0 && realV1 < 0.15) {
                            realV1 = rrIntervals.get(rrIntervals.size() - 1);
                        }

                        rrIntervals.add(realV1);
                        int hr = (int) (60 / realV1);
                        if (realV1 < 0.15) {
                            hr = 300;
                        }

                        samples.add(hr);
                        beatDetected = true;
                        // Averages at most the 10 newest per-beat rates.
                        int range = samples.size() - 10 > 0 ? samples.size() - 10 : 0;
                        double heartRateNew = mean(samples, range, samples.size()); // average of the last 10 heart rate values

                        heartRate = heartRateNew;
                        if (realV1 < 0.15) {
                            windowHalf = 128;
                        } else {
                            // Sets the window to half a beat. For example, at 128 Hz and an
                            // average of 76, 128*30/76 = 50.5, which becomes 50.
                            windowHalf = (int) (samplingRate * 30 / heartRate);
                        }
                        LogUtils.d("find beats index " + (currentIndex)  + ", hr value " +  heartRate);
                    }
                    // Every peak is recorded, but the first two produce no interval.
                    peakIndices.add(i);
                }
            }
            currentIndex = i + 1;
        }


        // True only if this call found a beat with a computed interval.
        return beatDetected;
    }
}
