package com.pribevel.rootapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.pribevel.rootapp.R;
import com.yingyongduoduo.ad.bean.ZiXunListItemBean;
import com.yingyongduoduo.ad.config.AppConfig;

public class ZiXunItemFragment extends LazyBaseFragment{

    private AgentWeb mAgentWeb;
    private LinearLayout webLayout;
    Context context;
    private ZiXunListItemBean ziXunListItemBean = new ZiXunListItemBean();
    public static ZiXunItemFragment getInstance(ZiXunListItemBean ziXunListItemBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("zixunBean", ziXunListItemBean);
        ZiXunItemFragment fragment = new ZiXunItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if(getArguments() != null){
            ziXunListItemBean = getArguments().getParcelable("zixunBean");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.cpuwebfrag;
    }

    @Override
    public void initView(View view) {
        webLayout = view.findViewById(R.id.webLayout);
        View btn_fenxiang = view.findViewById(R.id.btn_fenxiang);
        btn_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAgentWeb != null){
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setType("text/plain");//发普通文本信息
                    if(AppConfig.publicConfigBean != null && AppConfig.publicConfigBean.fenxiangInfo != null && AppConfig.isFengxiang()){
                        intent.putExtra(Intent.EXTRA_TEXT,AppConfig.publicConfigBean.fenxiangInfo + "\r\n" + "在这里我们发现一款好棒的节目:【" + mAgentWeb.getWebCreator().getWebView().getUrl() + "】推荐给您");
                    }else {
                        intent.putExtra(Intent.EXTRA_TEXT,"推荐给您一个有趣的网页:" + mAgentWeb.getWebCreator().getWebView().getUrl());
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        getData();
    }

    private void getData(){
        if(ziXunListItemBean != null && !TextUtils.isEmpty(ziXunListItemBean.getUrl())){
            initAgentWeb(ziXunListItemBean.getUrl());
        }
    }

    private void initAgentWeb(String url){
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 3)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAgentWeb != null) mAgentWeb.getWebCreator().getWebView().destroy();
    }

    public Boolean canGoBack(){
        if(mAgentWeb != null && mAgentWeb.getWebCreator().getWebView().canGoBack()){
            return true;
        }
        return false;
    }

    public void goBack(){
        if(mAgentWeb != null && mAgentWeb.getWebCreator().getWebView().canGoBack()){
            mAgentWeb.back();
        }
    }

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                url = request.getUrl().toString();
            }
            if (url == null) return false;
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress();
        }
    };

}
