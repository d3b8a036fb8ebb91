/*
 * Shows one SDK Device as a list row in a FlexibleAdapter, inflating item_device. The holder binds
 * DeviceItemBinding once when it is created. bindViewHolder writes device.getName() into the
 * deviceName view each time the row is bound or rebound.
 */
package app.adapter;

import android.view.View;

import app.databinding.DeviceItemBinding;

import com.brirotro.sdk.model.Device;
import com.brirotro.vitalscout.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IHolder;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class DeviceItem extends AbstractFlexibleItem<DeviceItem.DeviceViewHolder>
        implements IHolder<Device> {

    /**
     * Read at bind time, so a replaced device appears only after the adapter rebinds this row.
     */
    public Device device;

    public DeviceItem(Device device) {
        this.device = device;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public Device getModel() {
        return device;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_device;
    }


    @Override
    public DeviceViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new DeviceViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, DeviceViewHolder holder, int position, List payloads) {
        holder.binding.deviceName.setText(device.getName());
    }

    public class DeviceViewHolder extends FlexibleViewHolder {

        public DeviceItemBinding binding;

        public DeviceViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // The binding is created once here and reused whenever the holder is recycled for
            // another device.
            binding = (DeviceItemBinding) android.databinding.DataBindingUtil.bind(view);
        }
    }
}
