// Stand-in for android-pdf-viewer's OnLoadCompleteListener: told the page count once a document is loaded.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
