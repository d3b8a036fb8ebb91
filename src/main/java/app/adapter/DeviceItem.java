package app.adapter;

import android.view.View;

import app.databinding.DeviceItemBinding;

import com.brirotro.sdk.model.Device;
import com.brirotro.vitalscout.R;

import d.a.b.c_2;
import d.a.b.h.j_2;
import d.a.c.d_2;

import java.util.List;

/**
 * List entry for one device, showing its name.
 */
public class DeviceItem extends d.a.b.h.c_2<DeviceItem.DeviceViewHolder>
        implements j_2<Device> {

    public Device device;

    public DeviceItem(Device device) {
        this.device = device;
    }

    /**
     * Always false, so no two devices ever count as equal.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public Device j() {
        return device;
    }

    @Override
    public int e() {
        return R.layout.item_device;
    }


    @Override
    public DeviceViewHolder a(View view, c_2 adapter) {
        return new DeviceViewHolder(view, adapter);
    }

    @Override
    public void a(c_2 adapter, DeviceViewHolder holder, int position, List payloads) {
        // The name is the only field bound from the device.
        holder.binding.deviceName.setText(device.getName());
    }

    public class DeviceViewHolder extends d_2 {

        public DeviceItemBinding binding;

        public DeviceViewHolder(View view, c_2 adapter) {
            super(view, adapter);
            binding = (DeviceItemBinding) a.b.f_2.a(view);
        }
    }
}
