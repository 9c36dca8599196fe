/*
 * Holds a store location that Gson builds from the JSON keys crs, type and features, and passes it
 * between Android components as a Parcelable. writeToParcel writes the CRS object, then the type
 * string, then the Features list. The private Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two must always change together.
 */
package com.ixvevan.gson.job;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StoreLocationGeoPoint implements Parcelable {

    @SerializedName("crs") private CRS CRS;

    private String type;

    @SerializedName("features") private List<Features> Features;

    public CRS getCRS() {
        return CRS;
    }

    public void setCRS(CRS CRS) {
        this.CRS = CRS;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Features> getFeatures() {
        return Features;
    }

    public void setFeatures(List<Features> Features) {
        this.Features = Features;
    }

    @Override
      public int describeContents() {
          return 0;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
          dest.writeParcelable(this.CRS, flags);
          dest.writeString(type);
          dest.writeList(this.Features);
      }

      @Override
      public String toString() {
          return "store_location_geo_point{" +
                  "crs=" + CRS +
                  ", type='" + type + '\'' +
                  ", Features=" + Features +
                  '}';
      }

      public StoreLocationGeoPoint() {
      }

      private StoreLocationGeoPoint(Parcel in) {
          this.CRS = in.readParcelable(CRS.class.getClassLoader());
          this.type = in.readString();
          // readList appends into a list that it is given, so a fresh ArrayList is created first
          // for it to fill.
          this.Features = new ArrayList<>();
          in.readList(this.Features, com.ixvevan.gson.job.Features.class.getClassLoader());
      }

      public static final Creator<StoreLocationGeoPoint> CREATOR = new Creator<StoreLocationGeoPoint>() {
          @Override
          public StoreLocationGeoPoint createFromParcel(Parcel source) {
              return new StoreLocationGeoPoint(source);
          }

          @Override
          public StoreLocationGeoPoint[] newArray(int size) {
              return new StoreLocationGeoPoint[size];
          }
      };
}
