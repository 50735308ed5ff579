/*
 * Home page that drives RootService. onCreate binds the service; once connected, the fragment
 * registers its callback stub and sends the stored searchPay flag. The root button calls
 * startRoot. The service reports messages, progress, pay requests and dialog requests back through
 * the callback, and each callback method posts its view work to the main looper. onResume resends
 * the flag, and onDestroy drops pending posts, unregisters the callback and unbinds.
 */
package com.pribevel.rootapp.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribevel.rootapp.IRootService;
import com.pribevel.rootapp.IRootServiceCallback;
import com.pribevel.rootapp.R;
import com.pribevel.rootapp.activity.RootPayActivity;
import com.pribevel.rootapp.activity.ZiXunActivity;
import com.pribevel.rootapp.service.RootService;
import com.pribevel.rootapp.util.PreferenceUtils;

/**
 * 首页：RootService 的客户端
 */
public class HomeFragment extends Fragment {

    private TextView rootMessage;
    private TextView rootPercent;
    private ProgressBar rootProgress;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; every use outside
     * onServiceConnected checks for null before a remote call.
     */
    private IRootService rootService;
    private PreferenceUtils preferenceUtils;

    /**
     * The callbacks come from the service's worker thread; the views are touched on this one.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Each method only captures its arguments and posts a Runnable to uiHandler; none touches a
     * view directly.
     */
    private IRootServiceCallback.Stub callback = new IRootServiceCallback.Stub() {
        @Override
        public void rootMessage(final String message) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    rootMessage.setText(message);
                }
            });
        }

        @Override
        public void rootShowZixunDialog() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    showZixunDialog();
                }
            });
        }

        @Override
        public void rootInitMessage(final String message, final int maxProcess) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    rootMessage.setText(message);
                    rootProgress.setMax(maxProcess);
                    // Each call advances the bar one step from where it is: with maxProcess 5 and
                    // progress at 0, the bar shows 1 of 5.
                    rootProgress.incrementProgressBy(1);
                }
            });
        }

        @Override
        public void rootProcess(final int process) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Switches the bar to a 0 to 100 scale, so process is a percent: 40 puts the
                    // bar at 40 of 100 and shows "40%".
                    rootProgress.setMax(100);
                    rootProgress.setProgress(process);
                    rootPercent.setText(process + "%");
                }
            });
        }

        @Override
        public void rootPay() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Opens the pay screen from the main thread; the result comes back through the
                    // stored flag when onResume runs.
                    startActivity(new Intent(getActivity(), RootPayActivity.class));
                }
            });
        }
    };

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            rootService = IRootService.Stub.asInterface(service);
            try {
                // The callback is registered first; then sendPayState delivers a flag stored
                // before this connection existed.
                rootService.registerCallback(callback);
            } catch (RemoteException e) {
                // A failed registration is only logged, and the pay state is still sent.
                e.printStackTrace();
            }
            sendPayState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // While disconnected, taps and pay updates do nothing because of the null checks.
            rootService = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceUtils = new PreferenceUtils(getActivity());
        // Binding is asynchronous, so rootService is still null right after this call, and an
        // early tap on the root button is ignored.
        getActivity().bindService(new Intent(getActivity(), RootService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        rootMessage = view.findViewById(R.id.rootMessage);
        rootPercent = view.findViewById(R.id.rootPercent);
        rootProgress = view.findViewById(R.id.rootProgress);
        view.findViewById(R.id.btRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rootService == null) return;
                try {
                    rootService.startRoot();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 支付页返回后把支付状态交给服务
        sendPayState();
    }

    private void sendPayState() {
        // Before the connection there is nothing to send; onServiceConnected calls this again once
        // it connects.
        if (rootService == null) return;
        try {
            // Sends false when the flag was never stored.
            rootService.rootPay(preferenceUtils.getBooleanPreference("searchPay", false));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void showZixunDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("ROOT需要较长时间，先看看资讯吧")
                .setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), ZiXunActivity.class));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops posted Runnables that would otherwise touch views after the fragment is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
        if (rootService != null) {
            try {
                // Unregisters before unbinding, while the remote interface is still reachable.
                rootService.unregisterCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Pairs with the bindService in onCreate, using the same connection object.
        getActivity().unbindService(connection);
    }
}
