// Stand-in for the AWS Android SDK (com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility):
// uploads a file with an HTTP PUT to the backend stand-in at
// System.getProperty("jyve.base.url") + "uploads/<bucket>/<key>" on a worker thread, and reports
// IN_PROGRESS, progress, then COMPLETED, or onError + FAILED (also when that property is unset),
// to the observer's listener on the main looper.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.services.s3.AmazonS3Client;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger nextId = new AtomicInteger();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "transfer-utility");
        t.setDaemon(true);
        return t;
    });
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String defaultBucket;

    private TransferUtility(String defaultBucket) {
        this.defaultBucket = defaultBucket;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(String key, File file) {
        if (defaultBucket == null) {
            throw new IllegalArgumentException("TransferUtility has not been configured with a default bucket.");
        }
        TransferObserver observer = new TransferObserver(nextId.incrementAndGet(), defaultBucket, key);
        executor.execute(() -> put(observer, file));
        return observer;
    }

    private static void put(TransferObserver observer, File file) {
        int id = observer.getId();
        try {
            String base = System.getProperty("jyve.base.url");
            if (base == null) {
                throw new IOException("No storage: the system property jyve.base.url is not set");
            }
            report(observer, l -> l.onStateChanged(id, TransferState.IN_PROGRESS));
            long total = file.length();
            HttpURLConnection c = (HttpURLConnection) new URL(base + "uploads/" + observer.getBucket() + "/" + observer.getKey()).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(total);
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                byte[] buf = new byte[64 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    long now = sent;
                    report(observer, l -> l.onProgressChanged(id, now, total));
                }
            }
            int code = c.getResponseCode();
            c.disconnect();
            if (code / 100 != 2) {
                throw new IOException("Upload failed with HTTP " + code);
            }
            report(observer, l -> l.onStateChanged(id, TransferState.COMPLETED));
        } catch (Exception e) {
            report(observer, l -> l.onError(id, e));
            report(observer, l -> l.onStateChanged(id, TransferState.FAILED));
        }
    }

    private interface Call {
        void on(TransferListener listener);
    }

    private static void report(TransferObserver observer, Call call) {
        mainHandler.post(() -> {
            TransferListener l = observer.getListener();
            if (l != null) call.on(l);
        });
    }

    public static class Builder {
        private AWSConfiguration awsConfiguration;

        /**
         * The context is dropped here, whereas the SDK's build() throws when no context was given.
         */
        public Builder context(Context context) {
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration awsConfiguration) {
            this.awsConfiguration = awsConfiguration;
            return this;
        }

        /**
         * The client is dropped here, whereas the SDK's build() throws when no S3 client was
         * given.
         */
        public Builder s3Client(AmazonS3Client s3Client) {
            return this;
        }

        public TransferUtility build() {
            JSONObject s3 = awsConfiguration == null ? null : awsConfiguration.optJsonObject("S3TransferUtility");
            return new TransferUtility(s3 == null ? null : s3.optString("Bucket", null));
        }
    }
}
