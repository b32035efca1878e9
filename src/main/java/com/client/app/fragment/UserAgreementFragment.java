/*
 * Shows the user agreement page inside a WebView. onCreateView inflates the layout, loads the page
 * and then installs a WebViewClient, so that links clicked on the page open in the same view.
 */
package com.client.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.global.AppState;
import com.galtaza.dianfei.R;

public class UserAgreementFragment extends Fragment {

    public WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_agreement, container, false);
        // The view is kept in a field so that code outside onCreateView can reach the loaded page.
        webView = view.findViewById(R.id.web_view);
        if(AppState.isDebugMode){
            webView.loadUrl("https://docs.example/agreement/zh/UserAgreement.html");
        }else{
            webView.loadUrl("https://docs.example/agreement/zh/UserAgreement.html");
        }
        // The client is attached after the first load starts, so it only affects the navigations
        // that follow, such as tapped links.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The tapped address is loaded into this same view before the default result is
                // returned.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }});
        return view;
    }
}
