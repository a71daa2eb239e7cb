/*
 * Holds only a callback interface for upload start, percentage progress, error and finish.
 */
package com.rendaza.milangames.Utility;

public class ProgressRequestBody {
    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();

        void uploadStart();
    }
}
