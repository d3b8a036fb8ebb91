/*
 * Collects bytes across calls in two separate buffers beside the inherited SampleData fields; the
 * count, indexes and complete fields are left for callers to set.
 */
package sensor.packet;

import com.brirotro.sdk.model.SampleData;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 只是一个SampleData，用作缓存临时数据。
 */
public class SampleBuffer extends SampleData implements Serializable {
    public byte[] pendingBytes;
    public byte[] rawData;
    public int sampleCount;
    public ArrayList<Integer> indexes;
    public boolean complete = false;

    public SampleBuffer() {
        super();
    }

    /**
     * Starts from an empty array on first use; ArrayUtils.addAll returns a new array, so each
     * append, here and in appendData, copies all bytes held so far.
     */
    public void appendPending(byte[] data) {
        if (pendingBytes == null) {
            pendingBytes = new byte[0];
        }

        pendingBytes = ArrayUtils.addAll(pendingBytes, data);
    }


    public void appendData(byte[] data) {
        if (rawData == null) {
            rawData = new byte[0];
        }

        rawData = ArrayUtils.addAll(rawData, data);
    }
}
