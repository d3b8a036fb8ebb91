/*
 * Displays a PDF asset whose path the presenter passes to showPdf, with a label for the current
 * page. The close, share and open icons share one onClick. The close icon ends the screen, the
 * share icon calls presenter.loadPdf, and the open icon calls presenter.share.
 */
package com.brirotro.vitalscout.ui.setting;

import android.view.View;

import app.databinding.PdfViewBinding;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.PDFViewContract;
import com.brirotro.vitalscout.presenter.PDFViewPersenter;

/**
 * Shows a bundled PDF (extra "assetFilename"); ivShare sends it, ivOpen opens it in another app.
 */
public class PDFViewActivity extends MVPBaseActivity<PdfViewBinding, PDFViewContract.Presenter>
        implements PDFViewContract.PDFView2, View.OnClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.content_pdf_view;
    }

    @Override
    public PDFViewContract.Presenter createPresenter() {
        return new PDFViewPersenter(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        binding.ivClose.setOnClickListener(this);
        binding.ivShare.setOnClickListener(this);
        binding.ivOpen.setOnClickListener(this);
    }

    @Override
    public void showPdf(String absolutePath) {
        // The path is opened as an asset name, not as a file path. page is zero-based, so the
        // first of 12 pages reads "1 / 12".
        binding.pdfView.fromAsset(absolutePath)
                .onPageChange((page, pageCount) -> binding.tvPage.setText((page + 1) + " / " + pageCount))
                .load();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivClose) {
            close();
        } else if (v == binding.ivShare) {
            // loadPdf sends the file (ACTION_SEND), share opens it (ACTION_VIEW)
            presenter.loadPdf();
        } else if (v == binding.ivOpen) {
            presenter.share();
        }
    }
}
