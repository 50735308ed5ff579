/*
 * Manage tab built in code as a single centered TextView whose tap opens ProtectActivity.
 */
package com.pribevel.rootapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevel.rootapp.activity.ProtectActivity;

/**
 * 管理
 */
public class PermissonFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView protect = new TextView(getActivity());
        // The whole page is this one view, so a tap anywhere on it opens the screen;
        // MainActivityTest clicks it directly.
        protect.setText("高级权限管理");
        protect.setGravity(Gravity.CENTER);
        protect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ProtectActivity.class));
            }
        });
        return protect;
    }
}
