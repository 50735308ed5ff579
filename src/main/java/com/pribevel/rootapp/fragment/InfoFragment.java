/*
 * Builds its page in code as one centered TextView showing the device's brand, model and Android
 * release from Build, with no layout file and no state.
 */
package com.pribevel.rootapp.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 信息：手机品牌、型号与安卓版本
 */
public class InfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView info = new TextView(getActivity());
        info.setGravity(Gravity.CENTER);
        // The two \n separators give three lines of text.
        info.setText("品牌：" + Build.BRAND + "\n型号：" + Build.MODEL + "\n安卓版本：" + Build.VERSION.RELEASE);
        return info;
    }
}
