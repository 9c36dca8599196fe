// Stand-in for the AWS Android SDK (com.amazonaws.auth.CognitoCachingCredentialsProvider): no AWS
// account here; uploads go to the backend stand-in, which needs no AWS credentials.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
