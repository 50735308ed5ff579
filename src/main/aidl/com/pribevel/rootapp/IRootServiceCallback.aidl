package com.pribevel.rootapp;

interface IRootServiceCallback {
    void rootMessage(String message);
    void rootShowZixunDialog();
    void rootInitMessage(String message, int maxProcess);
    void rootProcess(int process);
    void rootPay();
}
