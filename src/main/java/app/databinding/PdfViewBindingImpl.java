/*
 * Builds the concrete PdfViewBinding for an inflated content_pdf_view tree. mapBindings gathers
 * six views into an array by id. The second constructor hands five of them to the parent in its
 * parameter order, keeps the root RelativeLayout, and then requests a rebind. There are no
 * variables or expressions, so a rebind only clears dirtyFlags.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.brirotro.vitalscout.R;

public class PdfViewBindingImpl extends PdfViewBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots for mapBindings are pdfView 1, ivOpen 2, ivShare 3, ivClose 4 and tvPage 5; slot 0 is
     * the root.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.pdfView, 1);
        sViewsWithIds.put(R.id.ivOpen, 2);
        sViewsWithIds.put(R.id.ivShare, 3);
        sViewsWithIds.put(R.id.ivClose, 4);
        sViewsWithIds.put(R.id.tvPage, 5);
    }

    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    // dirty flag
    public  long dirtyFlags = -1L;
    /**
     * Instantiates the binding for the given root view.
     *
     * @param bindingComponent DataBindingComponent
     * @param root Root view.
     */
    public PdfViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, sViewsWithIds));
    }
    public PdfViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow PdfViewBinding's parameter order, so slots are taken out of sequence:
        // ivClose is bindings[4], ivOpen [2], ivShare [3], pdfView [1] and tvPage [5]. Adding a
        // view means updating the id table, the count 6 and these indices together.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4], (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3], (com.github.barteksc.pdfviewer.PDFView) bindings[1]
            , (android.widget.TextView) bindings[5]);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nonzero flags mean a rebind is owed; this lock pairs with the writes in invalidateAll
        // and executeBindings.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
