// Stand-in for the AWS Android SDK (com.amazonaws.services.s3.AmazonS3Client): the storage client
// a TransferUtility uploads through; here the storage is the backend stand-in.
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

public class AmazonS3Client {
    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
    }
}
