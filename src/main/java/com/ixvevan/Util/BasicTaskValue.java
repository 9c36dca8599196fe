/*
 * Wraps each kind of value behind one interface whose single method turns it into a Gson
 * JsonElement. The simple wrappers (text, number, boolean, date, choices and images) map to a
 * primitive, an array or a delegated image element. AssemblySummary, CountsByDateByUpc and Repairs
 * build nested JSON objects from their count maps. Bool and Number can also be written to and read
 * back from an Android Parcel. Each wrapper keeps the reference it is given, so later changes to a
 * passed map or list appear in the JSON it produces.
 */
package com.ixvevan.Util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ixvevan.realmmodels.RealmImageValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface BasicTaskValue {

    /**
     * Interface fields are implicitly public static final, so this is one shared constant visible
     * to every nested class.
     */
    String TAG = "BasicTaskValue";

    JsonElement toJsonElement();

    /**
     * Holds a manager name, images, an upload time and three count maps, and serialises them as
     * one object with nested summary and repairs objects. signatureImageValue and imageUploadDate
     * must be non-null when toJsonElement runs, while any of the count maps may be null.
     */
    class AssemblySummary implements BasicTaskValue {
        private String managerName;
        private RealmImageValue signatureImageValue;
        private RealmImageValue badgeImageValue;
        private java.util.Date imageUploadDate;
        private HashMap<String, Integer> categoryCounts;
        private HashMap<String, Integer> uncategorizedCounts;
        private int stockedItemCount;
        private HashMap<String, Integer> repairCounts;

        public AssemblySummary(String managerName,
                               RealmImageValue signatureImageValue,
                               RealmImageValue badgeImageValue,
                               java.util.Date imageUploadDate,
                               HashMap<String, Integer> categoryCounts,
                               HashMap<String, Integer> uncategorizedCounts,
                               int stockedItemCount,
                               HashMap<String, Integer> repairCounts) {
            this.managerName = managerName;
            this.signatureImageValue = signatureImageValue;
            this.badgeImageValue = badgeImageValue;
            this.imageUploadDate = imageUploadDate;
            this.categoryCounts = categoryCounts;
            this.uncategorizedCounts = uncategorizedCounts;
            this.stockedItemCount = stockedItemCount;
            this.repairCounts = repairCounts;
        }

        public String getManagerName() {
            return managerName;
        }

        public RealmImageValue getSignatureImageValue() {
            return signatureImageValue;
        }

        public RealmImageValue getBadgeImageValue() {
            return badgeImageValue;
        }

        public int getStockedItemCount() {
            return stockedItemCount;
        }

        @Override
        public JsonElement toJsonElement() {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("store_manager_name", managerName);
            jsonObject.addProperty("signature_url", signatureImageValue.getUrl());

            // Milliseconds become whole seconds by integer division and are sent as a string; for
            // example, 12,345 ms gives "12".
            String timestamp = String.valueOf(imageUploadDate.getTime() / 1000);
            jsonObject.addProperty("image_send_at", timestamp);

            jsonObject.addProperty("stocked_item_count", stockedItemCount);

            // Category counts go straight into summary as name to count, and a null map leaves
            // summary empty.
            JsonObject summary = new JsonObject();
            if (categoryCounts != null) {
                for (String category : categoryCounts.keySet()) {
                    Integer count = categoryCounts.get(category);
                    summary.addProperty(category, count);
                }
            }

            JsonObject uncategorized = new JsonObject();
            if (uncategorizedCounts != null) {
                for (String categoryUPC : uncategorizedCounts.keySet()) {
                    String categoryName = categoryUPC;
                    Integer count = uncategorizedCounts.get(categoryUPC);
                    // HashMap allows one null key, and its count is written under "Unrecognized".
                    // If a real "Unrecognized" key also exists, whichever is added last keeps the
                    // slot.
                    if (categoryName == null) {
                        categoryName = "Unrecognized";
                    }
                    uncategorized.addProperty(categoryName, count);
                }

                // The uncategorized object is nested in summary only when the map exists, so a
                // null map omits the key rather than writing an empty object.
                summary.add("uncategorized", uncategorized);
            }
            jsonObject.add("summary", summary);

            // Unlike uncategorized, repairs is always present, as an empty object when
            // repairCounts is null.
            JsonObject repairObject = new JsonObject();
            if (repairCounts != null) {
                for (String repairCode : repairCounts.keySet()) {
                    repairObject.addProperty(repairCode, repairCounts.get(repairCode));
                }
            }
            jsonObject.add("repairs", repairObject);

            return jsonObject;
        }
    }

    /**
     * A thin wrapper whose JSON is whatever RealmImageValue.toJsonElement produces; Image below
     * does the same, so the two differ only in type.
     */
    class Signature implements BasicTaskValue {

        RealmImageValue imageValue;

        public Signature(RealmImageValue imageValue){
            this.imageValue = imageValue;
        }

        public RealmImageValue getImage() {
            return imageValue;
        }

        @Override
        public JsonElement toJsonElement() {
            return imageValue.toJsonElement();
        }
    }

    class Image implements BasicTaskValue {

        RealmImageValue imageValue;

        public Image(RealmImageValue imageValue){
            this.imageValue = imageValue;
        }

        public RealmImageValue getImage() {
            return imageValue;
        }

        @Override
        public JsonElement toJsonElement() {
            return imageValue.toJsonElement();
        }
    }

    /**
     * Maps each key to per-date counts and serialises them as an object of objects keyed by month.
     */
    class CountsByDateByUpc implements BasicTaskValue {

        HashMap<String, HashMap<java.util.Date, Integer>> counts;

        public CountsByDateByUpc(HashMap<String, HashMap<java.util.Date, Integer>> counts) {
            this.counts = counts;
        }

        public HashMap<String, HashMap<java.util.Date, Integer>> getCounts() {
            return counts;
        }

        @Override
        public JsonElement toJsonElement() {
            JsonObject jsonObject = new JsonObject();

            // Dates are reduced to year and month, so two dates in the same month share one key
            // and addProperty keeps only the one written last, in HashMap iteration order. For
            // example, a March entry with count 4 under key "A" becomes {"A": {"<year>-03": 4}}.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

            // counts and every inner map must be non-null, or these loops throw.
            for (String upc : counts.keySet()) {
                HashMap<java.util.Date, Integer> countsByDate = counts.get(upc);

                JsonObject dateCounts = new JsonObject();

                for (java.util.Date date : countsByDate.keySet()) {
                    Integer count = countsByDate.get(date);
                    String dateString = simpleDateFormat.format(date);
                    dateCounts.addProperty(dateString, count);
                }

                jsonObject.add(upc, dateCounts);
            }

            return jsonObject;
        }

    }

    /**
     * A Boolean wrapper that crosses an Android Parcel as a single byte.
     */
    class Bool implements BasicTaskValue, Parcelable {

        Boolean bool;

        public Bool(Boolean bool){
            this.bool = bool;
        }

        public Boolean getBool() {
            return bool;
        }

        @Override
        public JsonElement toJsonElement() {
            return new JsonPrimitive(bool);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Unboxes bool, so a null value throws here; true is written as 1 and false as 0.
            out.writeByte((byte) (bool ? 1 : 0));
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild a Bool from a Parcel.
         */
        public static final Parcelable.Creator<BasicTaskValue.Bool> CREATOR = new Parcelable.Creator<BasicTaskValue.Bool>() {
            public BasicTaskValue.Bool createFromParcel(Parcel in) {
                return new BasicTaskValue.Bool(in);
            }

            public BasicTaskValue.Bool[] newArray(int size) {
                return new BasicTaskValue.Bool[size];
            }
        };

        protected Bool(Parcel in) {
            // Any non-zero byte reads back as true, which matches the 1 or 0 written by
            // writeToParcel.
            bool = in.readByte() != 0;
        }
    }

    /**
     * A Double wrapper that serialises to a JSON number and parcels as one double.
     */
    class Number implements BasicTaskValue, Parcelable{

        Double number;

        public Number(Double number){
            this.number = number;
        }

        public Double getNumber() {
            return number;
        }

        @Override
        public JsonElement toJsonElement() {
            return new JsonPrimitive(number);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Unboxing means a null number throws, and the single read in the Parcel constructor
            // must stay in step with this single write.
            out.writeDouble(number);
        }

        public static final Parcelable.Creator<BasicTaskValue.Number> CREATOR = new Parcelable.Creator<BasicTaskValue.Number>() {
            public BasicTaskValue.Number createFromParcel(Parcel in) {
                return new BasicTaskValue.Number(in);
            }

            public BasicTaskValue.Number[] newArray(int size) {
                return new BasicTaskValue.Number[size];
            }
        };

        protected Number(Parcel in) {
            number = in.readDouble();
        }

    }

    class Text implements BasicTaskValue {

        String text;

        public Text(String text){
            this.text = text;
        }

        public String getText() {
            return text;
        }

        @Override
        public JsonElement toJsonElement() {
            return new JsonPrimitive(text);
        }
    }

    class Date implements BasicTaskValue {

        java.util.Date date;

        public Date(java.util.Date date){
            this.date = date;
        }

        public java.util.Date getDate(){
            return date;
        }

        @Override
        public JsonElement toJsonElement() {
            // Date.toString renders in the default time zone with English day and month names, not
            // in an ISO form.
            return new JsonPrimitive(date.toString());
        }
    }

    class SingleChoice implements BasicTaskValue {

        String choice;

        public SingleChoice(String choice) {
            this.choice = choice;
        }

        public String getChoice() {
            return choice;
        }

        @Override
        public JsonElement toJsonElement() {
            // A single choice is still sent as a one-element array, the same shape MultipleChoice
            // produces; for example, "red" becomes ["red"].
            JsonArray choices = new JsonArray();
            choices.add(choice);
            return choices;
        }
    }

    class MultipleChoice implements BasicTaskValue {
        List<String> choices;

        public MultipleChoice(List<String> choices){
            this.choices = choices;
        }

        /**
         * Builds a new ArrayList holding only this choice, because the field has no initializer
         * and is null on entry.
         */
        public MultipleChoice(String choice){
            if(this.choices != null){
                this.choices.add(choice);
            } else {
                this.choices = new ArrayList<>();
                this.choices.add(choice);
            }
        }

        /**
         * List.remove(Object) drops only the first equal entry, so a duplicated choice needs one
         * call per copy; a null list is left alone.
         */
        public void removeChoice(String choice) {
            if (this.choices != null) {
                this.choices.remove(choice);
            }
        }

        public List<String> getChoices() {
            return choices;
        }

        @Override
        public JsonElement toJsonElement() {
            JsonArray jsonArray = new JsonArray();

            // choices must be non-null here, and an empty list gives [].
            for(String choice : choices){
                jsonArray.add(choice);
            }

            return jsonArray;
        }
    }

    class Repairs implements BasicTaskValue {
        Map<Integer, Integer> counts;

        public Repairs(Map<Integer, Integer> counts){
            this.counts = counts;
        }

        public Map<Integer, Integer> getCounts() {
            return counts;
        }

        @Override
        public JsonElement toJsonElement() {
            JsonObject jsonObject = new JsonObject();

            // Integer keys become string member names, so {3=2} becomes {"3": 2}; counts must be
            // non-null.
            for(Integer repair : counts.keySet()){
                jsonObject.addProperty(String.valueOf(repair), counts.get(repair));
            }

            return jsonObject;
        }
    }
}
