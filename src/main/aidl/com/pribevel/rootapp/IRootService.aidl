package com.pribevel.rootapp;

import com.pribevel.rootapp.IRootServiceCallback;

interface IRootService {
    void registerCallback(IRootServiceCallback callback);
    void unregisterCallback(IRootServiceCallback callback);
    void startRoot();
    void stopRoot();
    void restartRoot();
    void rootPay(boolean isPay);
    boolean isRootRunning();
}
