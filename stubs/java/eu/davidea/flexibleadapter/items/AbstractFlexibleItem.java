// Stand-in for FlexibleAdapter's AbstractFlexibleItem: base of the app's list items; items define equality.
package eu.davidea.flexibleadapter.items;

import eu.davidea.viewholders.FlexibleViewHolder;

public abstract class AbstractFlexibleItem<VH extends FlexibleViewHolder> implements IFlexible<VH> {

    @Override
    public abstract boolean equals(Object o);
}
