/*
 * Pipeline stage that reports each accepted sample to its listener and passes the sample on
 * unchanged.
 */
package app.intercept;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;

import java.util.HashMap;
import java.util.Map;

public class ReceiveInterceptor extends SampleInterceptor {

    public ReceiveInterceptor(){

    }

    public ReceiveInterceptor(Device device, DataReceiveListener listener){
        super(device,listener);
    }

    @Override
    public SampleData process(SampleData data) {
        // A new map is built for each sample, with the sample stored under the key "data".
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("data", data);
        listener.onReceiveData(device, dataMap);

        return data;
    }
}
