// Stand-in for the AWS Android SDK (com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver):
// one transfer; its listener is told on the main looper.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {
    private final int id;
    private final String bucket;
    private final String key;
    private volatile TransferListener listener;

    TransferObserver(int id, String bucket, String key) {
        this.id = id;
        this.bucket = bucket;
        this.key = key;
    }

    public int getId() {
        return id;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    TransferListener getListener() {
        return listener;
    }
}
