/*
 * Displays a PDF described by a JSON argument, which is parsed into a WebBean whose URL, title and
 * navbar flag drive the screen. A relative URL gets the configured host as a prefix. The file is
 * fetched through BaseApiClient under a name hashed from the URL, and the returned file is
 * rendered by PDFView. The fragment listens for page changes, load completion and render errors,
 * updating a page counter and posting UpdateProgress events. Refresh events and forced refreshes
 * repeat the fetch.
 */
package com.obtavio.newanalysis.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.api.BaseApiClient;
import com.obtavio.basic.api.CallBack;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.entity.Result;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.utils.LogUtils;
import com.obtavio.basic.utils.MD5Utils;
import com.obtavio.basic.utils.NetUtils;
import com.obtavio.basic.utils.ToastUtils;
import com.obtavio.locweb.web.WebBean;
import com.obtavio.newanalysis.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.gson.Gson;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class PdfFragment extends BaseFragment implements OnPageChangeListener, OnLoadCompleteListener, OnErrorListener {

    LinearLayout mBaseTitlebarBack;
    TextView mBaseTitlebarText;
    LinearLayout mWebTitle;
    PDFView mPdfView;

    TextView mPdfPagenum;
    /**
     * File name for the request, built in initData as the MD5 hex of mPath plus ".pdf", so the
     * same URL always gives the same name.
     */
    private String mPdfName;
    private String mPath;
    private WebBean webBean;

    public PdfFragment() {
    }


    public static PdfFragment getInstance(String param) {
        PdfFragment fragment = new PdfFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.basic_fragment_pdf;
    }

    @Override
    public void initView(View view) {
        mPdfView = (PDFView) view.findViewById(R.id.pdf_view);
        mBaseTitlebarBack = (LinearLayout) view.findViewById(R.id.base_titlebar_back);
        mBaseTitlebarText = (TextView) view.findViewById(R.id.base_titlebar_text);
        mWebTitle = (LinearLayout) view.findViewById(R.id.web_title);

        mPdfPagenum = (TextView) view.findViewById(R.id.pdf_pagenum);
        mBaseTitlebarBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The "param" argument must hold WebBean JSON. A missing bean or an empty URL shows a
        // toast and returns, so no request is made.
        String param = getArguments().getString("param");
        Gson gson = new Gson();
        webBean = gson.fromJson(param, WebBean.class);
        if (webBean == null || TextUtils.isEmpty(webBean.getUrl())) {
            ToastUtils.showDef(getActivity(), "地址不能为空");
            return;
        }

        // The title bar is shown only when isNavbar equals "1"; any other value, including null,
        // hides it.
        if (webBean != null && "1".equals(webBean.getIsNavbar())) {
            mWebTitle.setVisibility(View.VISIBLE);
            mBaseTitlebarText.setText(webBean.getTitle());
        } else {
            mWebTitle.setVisibility(View.GONE);
        }
        mPath = webBean.getUrl();
        // Any URL not starting with "http" counts as relative, and this check also covers "https".
        // For example, "/doc/a.pdf" becomes the host followed by "/doc/a.pdf".
        if (!mPath.startsWith("http")) {
            mPath = BaseConfig.GetHost() + mPath;
        }
        mPdfName = MD5Utils.md5Hex(mPath) + ".pdf";
        requestNetWork();
    }

    private void requestNetWork() {
        // Without a connection, the failed state and a message are shown and no request is sent.
        if (!NetUtils.isConn(getActivity())) {
            onShowFailed();
            showMsg("连接似乎有问题，请检查网络");
            return;
        }
        onShowLoading();
        // Requests mPath with the hashed file name and the tag "PdfFragment". On success it
        // switches to the content state and renders the returned file. On error it runs the base
        // handling, then switches to the failed state.
        BaseApiClient.get(this, mPath, mPdfName, Result.class, new CallBack<File>() {
            @Override
            public void onSuccess(File response) {
                onShowContent();
                showPdf(response);
            }

            @Override
            public void onError(String code, String errMsg) {
                super.onError(code, errMsg);
                onShowFailed();
            }
        }, "PdfFragment");
    }

    @Override
    public void dataRefresh(DataRefreshEvent event) {
        // Any refresh event re-runs the request, whatever the event holds.
        requestNetWork();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.base_titlebar_back) {
            getActivity().finish();
        }
    }

    public void showPdf(File pdfFile) {
        // Configures vertical scrolling and width fitting, starting at page 0. This fragment
        // receives the page-change, load and error callbacks.
        mPdfView.fromFile(pdfFile).enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false).enableDoubletap(true).defaultPage(0)
                .onPageChange(this).onLoad(this).onError(this).enableAnnotationRendering(true).password(null).scrollHandle(null)
                .enableAntialiasing(true).autoSpacing(false).pageFitPolicy(FitPolicy.WIDTH)
                .pageSnap(false).pageFling(false).nightMode(false).load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // PDFView pages are zero-based, so page 0 of 12 shows "1/12". The same one-based number is
        // posted as the progress value.
        mPdfPagenum.setText(String.format("%s/%s", String.valueOf(page + 1), String.valueOf(pageCount)));
        EventBus.getDefault().post(new DataRefreshEvent("UpdateProgress", Integer.valueOf(page + 1), "CoursesPdfDetailFragment"));
    }

    @Override
    public void loadComplete(int nbPages) {
        LogUtils.d("loadComplete");
        // After loading, the counter reads page 1 of nbPages and page 1 is posted, matching the
        // default page 0.
        mPdfPagenum.setText(String.format("%s/%s", String.valueOf(1), String.valueOf(nbPages)));
        EventBus.getDefault().post(new DataRefreshEvent("UpdateProgress", Integer.valueOf(1), "CoursesPdfDetailFragment"));
    }

    @Override
    public void onError(Throwable t) {
        // A rendering error shows the same message and failed state as the offline case.
        showMsg("连接似乎有问题，请检查网络");
        onShowFailed();
    }

    @Override
    protected void onForceRefresh() {
        requestNetWork();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
