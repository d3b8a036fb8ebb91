/*
 * Holds named sample interceptors in insertion order and turns them into a pipeline.
 * linkInterceptors makes each interceptor an observer of the one before it. dispatch then feeds a
 * sample to the first interceptor, and observer notifications carry it down the chain. reset and
 * stop go to every member; setEnabled and setPerson go only to members that implement Switchable
 * or PersonAware. Call linkInterceptors after the last addInterceptor and before dispatch, or
 * later entries never receive data.
 */
package app.intercept;

import com.brirotro.sdk.model.Person;
import com.brirotro.sdk.model.SampleData;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class InterceptorChain implements Switchable {

    /**
     * The map's insertion order is the pipeline order. Adding an existing key again replaces that
     * interceptor but keeps its original position, as LinkedHashMap does.
     */
    public LinkedHashMap<String, SampleInterceptor> interceptors;

    public InterceptorChain() {
        interceptors = new LinkedHashMap<>();
    }

    /**
     * A null interceptor is skipped without error. Returning this lets calls be chained.
     */
    public InterceptorChain addInterceptor(String key, SampleInterceptor interceptor) {
        if (interceptor != null) {
            interceptors.put(key, interceptor);
        }
        return this;
    }

    public void reset() {
        for (Map.Entry<String, SampleInterceptor> entry : interceptors.entrySet()) {
            entry.getValue().reset();
        }
    }

    public void stop() {
        for (Map.Entry<String, SampleInterceptor> entry : interceptors.entrySet()) {
            entry.getValue().stop();
        }
    }

    /**
     * Links neighbours in map order, so keys a, b, c give a to b and b to c. Each interceptor's
     * observers are cleared before its successor is added, so calling this again rebuilds the
     * links instead of duplicating them. The last interceptor's observers are left untouched.
     */
    public void linkInterceptors() {
        if (interceptors == null || interceptors.size() == 0) {
            throw new RuntimeException("Empty interceptor list");
        }

        Iterator<Map.Entry<String, SampleInterceptor>> iterator = interceptors.entrySet().iterator();
        if (iterator.hasNext()) {

            ObservableInterceptor current = iterator.next().getValue();

            while (iterator.hasNext()) {
                ObservableInterceptor next = iterator.next().getValue();
                current.clearObservers();
                current.addNext((next));

                current = next;
            }
        }
    }

    /**
     * Only the first interceptor is called directly, with a null Observable. Whether the rest see
     * the data depends on linkInterceptors having run.
     */
    public void dispatch(SampleData data) {
        if (interceptors == null || interceptors.size() == 0) {
            throw new RuntimeException("Empty interceptor list");
        }

        Iterator<Map.Entry<String, SampleInterceptor>> iterator = interceptors.entrySet().iterator();
        if (iterator.hasNext()) {
            iterator.next().getValue().update(null, data);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        for (Map.Entry<String, SampleInterceptor> entry : interceptors.entrySet()) {
            SampleInterceptor interceptor = entry.getValue();
            if (interceptor instanceof Switchable) {
                ((Switchable) interceptor).setEnabled(enabled);
            }
        }
    }

    public void setPerson(Person person) {
        for (Map.Entry<String, SampleInterceptor> entry : interceptors.entrySet()) {
            SampleInterceptor interceptor = entry.getValue();
            if (interceptor instanceof PersonAware) {
                ((PersonAware) interceptor).setPerson(person);
            }
        }
    }


}
