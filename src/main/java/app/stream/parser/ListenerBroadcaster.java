/*
 * Fans each DataReceiveListener callback out to every registered listener. Each callback posts one
 * Runnable per listener to the inherited handler instead of calling the listener directly. Null
 * entries in the inherited listener list are skipped before posting, and each callback repeats the
 * same loop shape.
 */
package app.stream.parser;

import app.listener.AbstractCallbackList;

import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.model.Device;

import java.util.Map;

public class ListenerBroadcaster extends AbstractCallbackList<DataReceiveListener> implements DataReceiveListener {


    @Override
    public void onReceiveData(final Device device, final Map<String, Object> values) {
        for (final DataReceiveListener l : listeners) {
            if(l == null){
                continue;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onReceiveData(device, values);
                    }
                }
            });

        }
    }

    @Override
    public void onFlashUploadFinish(final Device device) {
        for (final DataReceiveListener l : listeners) {
            if (l == null) {
                continue;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onFlashUploadFinish(device);
                    }
                }
            });
        }
    }

    @Override
    public void onBatteryChange(final Device device, final Map<String, Object> values) {
        for (final DataReceiveListener l : listeners) {
            if (l == null) {
                continue;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onBatteryChange(device, values);
                    }
                }
            });
        }
    }

    @Override
    public void onLeadStatusChange(final Device device, final boolean connected) {
        for (final DataReceiveListener l : listeners) {
            if (l == null) {
                continue;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onLeadStatusChange(device, connected);
                    }
                }
            });
        }
    }
}
