/*
 * Shows one drawable resource as an image row in a FlexibleAdapter list. On each bind,
 * bindViewHolder builds a load request through ImageLoader using Glide's request API and decodes
 * imageResId as a Bitmap. The result goes to a CustomViewTarget wrapped around the binding's iv
 * ImageView, which sets the bitmap once it is ready.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.brirotro.vitalscout.ImageLoader;
import app.databinding.IntroduceImageBinding;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import com.brirotro.vitalscout.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class IntroduceImageItem extends AbstractFlexibleItem<IntroduceImageItem.IntroduceImageViewHolder> {

    /**
     * Android drawable resource id. Boxed with Integer.valueOf when loaded so the request treats
     * it as a resource id.
     */
    public int imageResId;

    public IntroduceImageItem(int imageResId) {
        this.imageResId = imageResId;
    }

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

        ImageLoader.with(holder.itemView)
                .asBitmap()
                .load(Integer.valueOf(imageResId))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new CustomViewTarget<ImageView, Bitmap>(holder.binding.iv) {
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // getView() returns the ImageView given to the target's constructor, here
                        // the holder's iv.
                        getView().setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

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
