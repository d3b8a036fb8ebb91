/*
 * Routes decoded samples through one of two interceptor chains of ten stages each. Samples enter
 * through enqueue and wait in an unbounded queue until start has built and linked both chains.
 * After that, each enqueue drains the whole backlog in arrival order. A sample must carry a time
 * entry to be processed, and its flash entry picks the chain. One ListenerBroadcaster wraps the
 * constructor's listener and is the instance given to every stage constructed with listeners.
 */
package app.stream.parser;

import app.intercept.InterceptorChain;
import app.intercept.ReceiveInterceptor;
import app.intercept.activity.ActivityInterceptor;
import app.intercept.afib.AfibInterceptor;
import app.vital.ecgbaseline.EcgBaselineProcessor;
import app.vital.ecgfilter.EcgFilterProcessor;
import app.vital.ete.EteProcessor;
import app.vital.hrmerge.HrMergeProcessor;
import app.vital.packagelost.PackageLostProcessor;
import app.vital.rr.RrProcessor;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.data.stream.interceptor.RriInterceptor;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Person;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.open.RawData;

import java.util.concurrent.LinkedBlockingDeque;

public class DataPipeline {

    /**
     * Written last in start and read by enqueue; volatile so a caller on another thread sees the
     * write once start has finished.
     */
    public volatile boolean started = false;

    public Device device;
    public InterceptorChain normalChain;
    public InterceptorChain flashChain;
    /**
     * Unbounded FIFO: add puts at the tail and poll takes from the head, so samples leave in the
     * order they arrived.
     */
    public LinkedBlockingDeque<SampleData> queue;

    public Person person;
    /**
     * Stages built in start that take listeners all share this one instance, so listeners added to
     * it later reach every one of them.
     */
    public ListenerBroadcaster listeners;

    public DataPipeline(Device device, DataReceiveListener listener) {

        this.device = device;

        normalChain = new InterceptorChain();
        flashChain = new InterceptorChain();
        queue = new LinkedBlockingDeque<>();

        listeners = new ListenerBroadcaster();
        listeners.addListener(listener);

    }

    /**
     * Both chains get the same stage order. Only the package-lost, rri and afib stages differ, and
     * they take true on the flash chain.
     */
    public  void start(boolean enabled) {
        // Each call below creates new stage objects, so the two chains share no stage instance;
        // only device and listeners are common to both.
        normalChain.addInterceptor("key_package_lost", new PackageLostProcessor(device, listeners, false))
                .addInterceptor("align", new HrMergeProcessor(device, listeners))
                .addInterceptor("RR", new RrProcessor(device))
                .addInterceptor("rri", new RriInterceptor(device, listeners, false))
                .addInterceptor("fb", new EteProcessor(device))
                .addInterceptor("activity", new ActivityInterceptor())
                .addInterceptor("afibEvent", new AfibInterceptor(device, listeners, false))
                .addInterceptor("baseline", new EcgBaselineProcessor(device))
                .addInterceptor("ecgSmooth", new EcgFilterProcessor())
                .addInterceptor("post", new ReceiveInterceptor(device, listeners))
                .linkInterceptors();
        flashChain.addInterceptor("key_package_lost", new PackageLostProcessor(device, listeners, true))
                .addInterceptor("align", new HrMergeProcessor(device, listeners))
                .addInterceptor("RR", new RrProcessor(device))
                .addInterceptor("rri", new RriInterceptor(device, listeners, true))
                .addInterceptor("fb", new EteProcessor(device))
                .addInterceptor("activity", new ActivityInterceptor())
                .addInterceptor("afibEvent", new AfibInterceptor(device, listeners, true))
                .addInterceptor("baseline", new EcgBaselineProcessor(device))
                .addInterceptor("ecgSmooth", new EcgFilterProcessor())
                .addInterceptor("post", new ReceiveInterceptor(device, listeners))
                .linkInterceptors();
        // The enable state is applied before started flips, so the first drain in enqueue only
        // ever meets chains that are built and set as requested.
        setEnabled(enabled);
        started = true;
    }

    /**
     * Calling this before start reaches chains that have no stages added yet.
     */
    public void setEnabled(boolean enabled) {
        normalChain.setEnabled(enabled);
        flashChain.setEnabled(enabled);
    }

    /**
     * Leaves started and the queue as they are, so later enqueue calls still hand samples to both
     * chains.
     */
    public void flush() {
        normalChain.stop();
        flashChain.stop();
    }

    /**
     * start does not drain the queue itself; held samples move only on the next enqueue after it.
     * Example: A and B arrive, start runs, then C arrives, and this loop dispatches A, B, C in
     * that order.
     */
    public void enqueue(SampleData data) {

        //always queue the sample; it is held until the pipeline has started
        queue.add(data);

        //push all samples to interceptor chain
        if (started) {
            while (!queue.isEmpty()) {
                SampleData sd = queue.poll();
                dispatch(sd);
            }
        }
    }

    /**
     * A sample with no time entry is logged and dropped, so neither the RawData event nor either
     * chain sees it. Example: time set and flash missing goes to normalChain with an error log;
     * time set and flash true goes to flashChain.
     */
    private void dispatch(SampleData data) {

        Long timestamp = data.getData("time");
        if (timestamp == null) {
            LogUtils.e(("error data, no timestamp: " + data.toString()));
            return;
        }

        Boolean flash = data.getData("flash");
        if (flash == null) {
            flash = false;
            LogUtils.e("error data, no flash field, use default[flash = false]: " + data.toString());
        }

        LogUtils.i(data.toString());
        // Every sample that passes the time check is posted as RawData on the default event bus
        // before it enters its chain, whichever chain that is.
        EventBusHelper.getDefault().post(new RawData(data, device));

        if (flash) {
            flashChain.dispatch(data);
        } else {
            normalChain.dispatch(data);
        }
    }

    /**
     * Resets both chains but keeps started, the queue and person.
     */
    public void release() {
        normalChain.reset();
        flashChain.reset();
    }

    /**
     * Keeps the Person on the pipeline and passes the same object to both chains.
     */
    public void setPerson(Person person){
        this.person = person;
        normalChain.setPerson(person);
        flashChain.setPerson(person);
    }

}
