package com.pribevel.rootapp.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.pribevel.rootapp.IRootService;
import com.pribevel.rootapp.IRootServiceCallback;
import com.pribevel.rootapp.util.PreferenceUtils;

public class RootService extends Service {

    private static final String[] step1 = {"正在检测设备...", "正在检测系统...", "正在检测内存...", "正在cpu初始化...", "正在内存初始化...", "初始化完成！"};

    private static final String[] step2 = {"正在root中", "root有风险，机器可能会变砖头"};

    private static final String[] step2Tip = {"用时较长, 请耐心等待", "如长时间停留，可能root失败了"};

    private static final String[] step3 = {"root失败, 请稍后再试"};

    private static final int EXEC_TIME = 15 * 60;


    private boolean mIsPay;

    private RemoteCallbackList<IRootServiceCallback> remoteCallbackList = new RemoteCallbackList<>();

    private IRootService.Stub stub = new IRootService.Stub() {
        @Override
        public void registerCallback(IRootServiceCallback callback) throws RemoteException {
            remoteCallbackList.register(callback);
        }

        @Override
        public void unregisterCallback(IRootServiceCallback callback) throws RemoteException {
            remoteCallbackList.unregister(callback);
        }

        @Override
        public void startRoot() throws RemoteException {
            serviceStartRoot();
        }

        @Override
        public void stopRoot() throws RemoteException {
            serviceStopRoot();
        }

        @Override
        public void restartRoot() throws RemoteException {
            serviceRestartRoot();
        }

        @Override
        public void rootPay(boolean isPay) throws RemoteException {
            serviceRootPay(isPay);
        }

        @Override
        public boolean isRootRunning() throws RemoteException {
            return  isServiceRootRunning();
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }

    private RootTask rootTask;

    private Handler uiHandler;
    PreferenceUtils preferenceUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        uiHandler = new Handler(Looper.getMainLooper());
        preferenceUtils = new PreferenceUtils(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rootTask != null) rootTask.cancel(true);
        remoteCallbackList.kill();
    }

    private boolean isServiceRootRunning(){
        if(rootTask != null && !rootTask.isCancelled()) {
            return true;
        }
        return false;
    }

    private void serviceRestartRoot(){
        serviceStopRoot();
        serviceStartRoot();
    }

    private void serviceStopRoot(){
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if(rootTask != null) {
                    rootTask.cancel(true);
                    rootTask = null;
                }
            }
        });
    }

    private void serviceRootPay(boolean isPay){
        mIsPay = isPay;
    }
    private void serviceStartRoot(){
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if(rootTask == null) {
                    rootTask = new RootTask();
                    rootTask.execute();
                }
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private class RootTask extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i("root", "onPreExecute");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Log.i("root", "doInBackground");
            int sec = 0;
            int i = 0;
            while (sec < EXEC_TIME && !isCancelled()) {
                if (i < step1.length) {
                    rootInitMessage(step1[i % step1.length], step1.length);
                    if(i == step1.length - 1){
                        if(!mIsPay){
                            rootPay();
                        }
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i ++;
                    continue;
                }
                if(!mIsPay) {
                    continue;
                }
                if (sec % 10 == 6 || sec % 10 == 7 || sec % 10 == 8 || sec % 10 == 9) {
                    rootMessage(step2Tip[sec % step2Tip.length]);
                } else {
                    rootMessage(step2[sec % step2.length]);
                }
                try {
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sec++;
                int percent = 0;
                if (sec <= 20) {
                    percent = sec / 2;
                } else if (sec < 118){
                    percent = (int) (sec / 1.5);
                    int sleep_time = percent * 20;
                    try {
                        Thread.sleep(sleep_time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(percent > 99){
                        percent = 99;
                    }
                }else {
                    percent = 99;
                }

                if(percent == 5 || percent == 49 || (percent == 99 && sec%45 == 0)){
                    rootShowZixunDialog();
                }
                publishProgress(percent);
            }
            if (!isCancelled()) {
                publishProgress(100);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            Log.i("root", "onPostExecute");
            if(!isCancelled()){
                rootTask = null;
                rootMessage(step3[0]);
            }
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            super.onProgressUpdate(values);
            Log.i("root", "onProgressUpdate");
            if(!isCancelled() && values != null && values.length != 0){
                rootProcess(values[0]);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    private synchronized void rootMessage(String message){
        int N = remoteCallbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                if(remoteCallbackList.getBroadcastItem(i) != null){
                    remoteCallbackList.getBroadcastItem(i).rootMessage(message);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        remoteCallbackList.finishBroadcast();
    }

    private synchronized void rootShowZixunDialog(){
        int N = remoteCallbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                if(remoteCallbackList.getBroadcastItem(i) != null){
                    remoteCallbackList.getBroadcastItem(i).rootShowZixunDialog();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        remoteCallbackList.finishBroadcast();
    }

    private synchronized void rootInitMessage(String message, int maxProcess){
        int N = remoteCallbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                if(remoteCallbackList.getBroadcastItem(i) != null){
                    remoteCallbackList.getBroadcastItem(i).rootInitMessage(message, maxProcess);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        remoteCallbackList.finishBroadcast();
    }

    private synchronized void rootProcess(int process){
        int N = remoteCallbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                if(remoteCallbackList.getBroadcastItem(i) != null){
                    remoteCallbackList.getBroadcastItem(i).rootProcess(process);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        remoteCallbackList.finishBroadcast();
    }

    private synchronized void rootPay() {
        int N = remoteCallbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                if(remoteCallbackList.getBroadcastItem(i) != null){
                    remoteCallbackList.getBroadcastItem(i).rootPay();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        remoteCallbackList.finishBroadcast();
}

}
