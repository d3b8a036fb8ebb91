/*
 * Gives typed fields for the content_pdf_view layout's views: three ImageViews (ivClose, ivOpen
 * and ivShare), a PDFView and the tvPage TextView. Static methods either inflate that layout or
 * bind an existing tree of it. Overloads without a component pass DataBindingUtil's default
 * component and reach inflateInternal or bind through the deprecated overloads.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.brirotro.vitalscout.R;

public abstract class PdfViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivOpen;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TextView tvPage;

  /**
   * Parameters are in name order, not layout order. A subclass must pass each view in the matching
   * position, because the three ImageViews share a type and a swap would still compile.
   */
  public PdfViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, ImageView ivOpen, ImageView ivShare, PDFView pdfView, TextView tvPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivOpen = ivOpen;
    this.ivShare = ivShare;
    this.pdfView = pdfView;
    this.tvPage = tvPage;
  }

  @NonNull
  public static PdfViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view should be the root of a tree inflated from content_pdf_view; it is forwarded together
   * with the default component.
   */
  public static PdfViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the binding component as type Object.
   */
  @NonNull
  @Deprecated
  public static PdfViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.content_pdf_view, root, attachToRoot, component);
  }

  @NonNull
  public static PdfViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the binding component as type Object.
   */
  @NonNull
  @Deprecated
  public static PdfViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the returned root is detached and the caller must attach it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.content_pdf_view, null, false, component);
  }

  /**
   * This method receives the binding component as type Object.
   */
  @Deprecated
  public static PdfViewBinding bind(@NonNull View view, @Nullable Object component) {
    // If any other binding class is returned for this layout id, this cast throws
    // ClassCastException.
    return (PdfViewBinding)bind(component, view, R.layout.content_pdf_view);
  }
}
