// Stand-in for the AWS Android SDK (com.amazonaws.mobileconnectors.s3.transferutility.TransferState):
// the states the stand-in TransferUtility reports.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
