// Stand-in for AgentWeb's WebViewClient (AgentWeb is not served by any registry): a main-frame
// error shows the error view that AgentWeb gave it in place of the web view.
package com.just.agentweb;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {

    View errorView;

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame() && errorView != null) {
            view.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
