package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import app.ImageLoader;
import app.databinding.IntroduceImageBinding;

import c.b.a.t.o.i_2;
import c.b.a.x.k.e_2;
import c.b.a.x.l.f_2;

import com.brirotro.vitalscout.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * List entry that shows one drawable resource as a decoded Bitmap.
 */
public class IntroduceImageItem extends AbstractFlexibleItem<IntroduceImageItem.IntroduceImageViewHolder> {

    public int imageResId;

    public IntroduceImageItem(int imageResId) {
        this.imageResId = imageResId;
    }

    /**
     * Always false, so no two entries ever count as equal.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_introduce_image;
    }

    @Override
    public IntroduceImageViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new IntroduceImageViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, IntroduceImageViewHolder holder, int position, List payloads) {

        // Loads the resource id as a Bitmap into a custom target, and that target sets the image
        // view itself.
        ImageLoader.with(holder.itemView)
                .b()
                .a(Integer.valueOf(imageResId))
                .a(i_2.b)
                .b(new e_2<ImageView, Bitmap>(holder.binding.iv) {
                    // Does nothing, so the view keeps its current image while loading or after
                    // being cleared.
                    @Override
                    public void a_6(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void a(@NonNull Bitmap resource, @Nullable f_2<? super Bitmap> transition) {
                        c().setImageBitmap(resource);
                    }

                    // On error nothing is drawn, so a recycled view may still show the previous
                    // image.
                    @Override
                    public void d(@Nullable Drawable errorDrawable) {

                    }
                });
    }

    public class IntroduceImageViewHolder extends FlexibleViewHolder {

        public IntroduceImageBinding binding;

        public IntroduceImageViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            binding = (IntroduceImageBinding) android.databinding.DataBindingUtil.bind(view);
        }
    }
}
