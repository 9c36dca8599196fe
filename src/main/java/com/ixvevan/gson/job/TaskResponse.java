/*
 * Wraps one JSONObject payload and passes it through a Parcel as JSON text. writeToParcel stores
 * data.toString(), and the private constructor parses that string back into a new JSONObject.
 */
package com.ixvevan.gson.job;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskResponse implements Parcelable {

    private JSONObject data;

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Response{" +
                "data=" + data.toString() +
                '}';
    }

    public TaskResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null payload is written as a null string, and the constructor reads that back as null
        // data.
        dest.writeString(data == null ? null : data.toString());
    }

    private TaskResponse(Parcel in) {
        // data is written as its JSON string form
        try {
            String json = in.readString();
            this.data = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            this.data = null;
        }
    }

    public static final Creator<TaskResponse> CREATOR = new Creator<TaskResponse>() {
        @Override
        public TaskResponse createFromParcel(Parcel source) {
            return new TaskResponse(source);
        }

        @Override
        public TaskResponse[] newArray(int size) {
            return new TaskResponse[size];
        }
    };
}
