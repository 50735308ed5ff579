// Stand-in for AgentWeb (not served by any registry): the builder chain the app calls, over the
// platform WebView, with a line indicator of the loading progress and a main-frame error view.
package com.just.agentweb;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }

    /**
     * The holder of the web view; here the AgentWeb itself.
     */
    public AgentWeb getWebCreator() {
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class Builder {
        private final Context context;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorHeightDp;
        private int errorLayout;
        private int errorClickId;
        private WebViewClient webViewClient = new WebViewClient();
        private WebView webView;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * color -1 keeps the theme's colour, the only one the app asks for.
         */
        public Builder useDefaultIndicator(int color, int heightDp) {
            indicatorHeightDp = heightDp;
            return this;
        }

        /**
         * clickId -1: a click anywhere on the error view reloads.
         */
        public Builder setMainFrameErrorView(int layout, int clickId) {
            errorLayout = layout;
            errorClickId = clickId;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public Builder createAgentWeb() {
            FrameLayout frame = new FrameLayout(context);
            webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            frame.addView(webView);
            final ProgressBar indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeightDp, context.getResources().getDisplayMetrics());
            frame.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    indicator.setProgress(newProgress);
                    indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            });
            if (errorLayout != 0) {
                final View errorView = LayoutInflater.from(context).inflate(errorLayout, frame, false);
                errorView.setVisibility(View.GONE);
                frame.addView(errorView);
                View click = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
                click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        webView.reload();
                    }
                });
                webViewClient.errorView = errorView;
            }
            webView.setWebViewClient(webViewClient);
            parent.addView(frame, layoutParams);
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }
}
