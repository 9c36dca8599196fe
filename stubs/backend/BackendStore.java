// Stands in for the backend's data and rules: users, stores and jobs, credentials, notifications, earnings and shopping, in memory, seeded from /backend/seed.json ("_" keys are internal, "now±Nd/h/m" strings are dates relative to the start).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer.HttpError;
import backend.BackendServer.Req;

class BackendStore {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final Pattern RELATIVE = Pattern.compile("now((?:[+-]\\d+[dhm])*)");
    private static final Pattern OFFSET = Pattern.compile("([+-]\\d+)([dhm])");

    private final String base;
    private final JsonObject db;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 900000;

    BackendStore(String base) {
        this.base = base;
        String text = new String(read(BackendStore.class.getResourceAsStream("/backend/seed.json")), StandardCharsets.UTF_8);
        db = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        Calendar hour = Calendar.getInstance(UTC);
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        resolveDates(db, hour.getTimeInMillis());
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("uploads").entrySet()) {
            uploads.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
    }

    // ---- accounts ----

    JsonObject login(JsonObject body) {
        for (JsonObject u : list(db, "users")) {
            if (str(u, "email").equalsIgnoreCase(String.valueOf(str(body, "email"))) && str(u, "_password").equals(str(body, "password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u.get("id").getAsInt());
                JsonObject r = new JsonObject();
                r.addProperty("token", token);
                r.add("user", user(u));
                // the first login has been seen now
                u.getAsJsonObject("profile").addProperty("is_jyver_app_first_time_login", false);
                return r;
            }
        }
        throw new HttpError(400, "Unable to log in with provided credentials.", "invalid_credentials");
    }

    JsonObject userForToken(String header) {
        Integer id = header != null && header.startsWith("Token ") ? tokens.get(header.substring(6).trim()) : null;
        if (id == null) {
            throw new HttpError(401, "Invalid token", "invalid_access_token");
        }
        return byId(list(db, "users"), id);
    }

    /** The account as the client reads it, with its credential counts. */
    JsonObject user(JsonObject u) {
        JsonObject o = strip(u);
        int achievements = 0;
        int certifications = 0;
        for (JsonObject c : list(db, "credentials")) {
            boolean achieved = achievedAt(u, c) != null;
            achievements += achieved && "achievement".equals(str(c, "type")) ? 1 : 0;
            certifications += achieved && "certification".equals(str(c, "type")) ? 1 : 0;
        }
        o.getAsJsonObject("profile").addProperty("achievement_count", achievements);
        o.getAsJsonObject("profile").addProperty("certification_count", certifications);
        return o;
    }

    JsonObject changePassword(JsonObject me, JsonObject body) {
        if (!str(me, "_password").equals(str(body, "old_password"))) {
            throw new HttpError(400, "Your old password was entered incorrectly.", "invalid_password");
        }
        me.addProperty("_password", str(body, "new_password"));
        me.getAsJsonObject("profile").addProperty("force_password_change", false);
        return new JsonObject();
    }

    JsonObject updateProfile(JsonObject me, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            boolean top = e.getKey().equals("first_name") || e.getKey().equals("last_name");
            (top ? me : me.getAsJsonObject("profile")).add(e.getKey(), e.getValue());
        }
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        return r;
    }

    JsonObject registerDevice(JsonObject me, JsonObject body) {
        me.add("_device", body);
        return new JsonObject();
    }

    JsonObject agreeTos(JsonObject me, JsonObject body) {
        me.addProperty("has_accepted_current_tos", true);
        me.add("_tos_agreement", body);
        return new JsonObject();
    }

    JsonObject detail(String text) {
        JsonObject r = new JsonObject();
        r.addProperty("detail", text);
        return r;
    }

    JsonObject config() {
        return db.getAsJsonObject("config");
    }

    JsonObject fastTrackReferral(JsonObject me) {
        JsonObject referrals = me.getAsJsonObject("referrals");
        if (!referrals.get("can_fast_track_referrals").getAsBoolean()) {
            throw new HttpError(403, "Fast track referrals are not available for this account.", "not_allowed");
        }
        String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase(Locale.US);
        JsonObject referral = new JsonObject();
        referral.addProperty("code", code);
        referral.addProperty("url", base + "r/" + code);
        referrals.add("fast_track_referral", referral);
        return strip(referrals);
    }

    JsonObject onboardingStep(JsonObject me, int stepId, boolean complete) {
        JsonObject onboarding = me.getAsJsonObject("onboarding");
        JsonObject step = byId(list(onboarding, "steps"), stepId);
        if (step == null) {
            throw new HttpError(404, "Not found.", "not_found");
        }
        step.add("completed_at", complete ? new JsonPrimitive(iso(new Date())) : JsonNull.INSTANCE);
        step.addProperty("can_complete", !complete);
        if (!complete) {
            return new JsonObject();
        }
        activateIfOnboarded(me);
        JsonObject r = new JsonObject();
        r.add("results", strip(onboarding).get("steps"));
        return r;
    }

    /** An applicant whose every onboarding step is done becomes an active Jyver. */
    private void activateIfOnboarded(JsonObject me) {
        for (JsonObject step : list(me.getAsJsonObject("onboarding"), "steps")) {
            if (date(step.get("completed_at")) == null) {
                return;
            }
        }
        me.getAsJsonObject("profile").addProperty("status", "active");
    }

    JsonObject jobTypes() {
        Map<String, Integer> counts = new TreeMap<>();
        JsonArray points = new JsonArray();
        for (JsonObject store : list(db, "stores")) {
            boolean any = false;
            for (JsonObject job : list(store, "jobs")) {
                if (isOpen(job) && !"JYVE_ALONG".equals(typeName(job))) {
                    counts.merge(str(job, "type"), 1, Integer::sum);
                    any = true;
                }
            }
            if (any) {
                JsonArray p = new JsonArray();
                p.add(lat(store));
                p.add(lng(store));
                points.add(p);
            }
        }
        JsonArray results = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("title", e.getKey());
            t.addProperty("description", str(db.getAsJsonObject("job_type_descriptions"), e.getKey()));
            t.addProperty("demand", e.getValue() >= 3 ? "high" : e.getValue() == 2 ? "medium" : "low");
            t.addProperty("type", e.getKey().toUpperCase(Locale.US).replace(' ', '_'));
            results.add(t);
        }
        JsonObject r = new JsonObject();
        r.addProperty("found_nearby_jobs", results.size() > 0);
        r.add("results", results);
        r.add("geo_points", points);
        return r;
    }

    // ---- credentials ----

    List<JsonElement> credentials(JsonObject me, String types, boolean withFulfillment) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : list(db, "credentials")) {
            if (types == null || csv(types).contains(str(c, "type"))) {
                JsonObject o = credential(c, me, false);
                if (!withFulfillment) {
                    o.add("fulfillment", JsonNull.INSTANCE);
                }
                out.add(o);
            }
        }
        return out;
    }

    JsonObject credential(JsonObject me, int id) {
        JsonObject c = byId(list(db, "credentials"), id);
        if (c == null) {
            throw new HttpError(404, "Not found.", "not_found");
        }
        return credential(c, me, true);
    }

    JsonObject onboardingCertification(JsonObject me) {
        return credential(me, db.get("onboarding_certification_id").getAsInt());
    }

    /** A credential as the client reads it: every key present, the user's fulfillment, sub-requirements as ids or objects. */
    private JsonObject credential(JsonObject c, JsonObject me, boolean full) {
        JsonObject o = strip(c);
        for (String key : new String[]{"url", "icon", "archived_at", "lessonly"}) {
            if (!o.has(key)) {
                o.add(key, JsonNull.INSTANCE);
            }
        }
        Date archived = date(c.get("archived_at"));
        if (archived != null) {
            // JobRequirementDeserializer reads exactly this form
            o.addProperty("archived_at", format("yyyy-MM-dd'T'HH:mm:ss'.00000Z'", archived));
        }
        JsonArray requirements = new JsonArray();
        for (JsonElement child : c.getAsJsonArray("requirements")) {
            requirements.add(full ? credential(byId(list(db, "credentials"), child.getAsInt()), me, true) : child);
        }
        o.add("requirements", requirements);
        Date achieved = achievedAt(me, c);
        JsonObject own = me.getAsJsonObject("_fulfillments").getAsJsonObject(str(c, "id"));
        if (achieved != null || own != null) {
            JsonObject f = own != null ? own.deepCopy() : new JsonObject();
            f.add("achieved_at", achieved == null ? JsonNull.INSTANCE : new JsonPrimitive(iso(achieved)));
            o.add("fulfillment", f);
        } else {
            o.add("fulfillment", JsonNull.INSTANCE);
        }
        return o;
    }

    /** Achieved when granted to the user, or when every sub-requirement is achieved (the latest date). */
    private Date achievedAt(JsonObject me, JsonObject c) {
        JsonObject own = me.getAsJsonObject("_fulfillments").getAsJsonObject(str(c, "id"));
        if (own != null && date(own.get("achieved_at")) != null) {
            return date(own.get("achieved_at"));
        }
        JsonArray children = c.getAsJsonArray("requirements");
        if (children.size() == 0) {
            return null;
        }
        Date latest = new Date(0);
        for (JsonElement child : children) {
            Date d = achievedAt(me, byId(list(db, "credentials"), child.getAsInt()));
            if (d == null) {
                return null;
            }
            latest = d.after(latest) ? d : latest;
        }
        return latest;
    }

    private void grant(JsonObject me, JsonObject credential, Date when) {
        JsonObject f = new JsonObject();
        f.addProperty("achieved_at", iso(when));
        f.addProperty("updated_at", iso(when));
        me.getAsJsonObject("_fulfillments").add(str(credential, "id"), f);
    }

    // ---- stores and jobs ----

    /** Stores matching the query: each lists the caller's jobs there plus the unowned open jobs the filters select. */
    List<JsonElement> stores(JsonObject me, Map<String, String> q) {
        double[] point = q.containsKey("point") ? doubles(q.get("point")) : null;
        double[] box = q.containsKey("in_bbox") ? doubles(q.get("in_bbox")) : null;
        boolean mineOnly = "true".equals(q.get("mine"));
        int minTotal = q.containsKey("nobody_total__gte") ? Integer.parseInt(q.get("nobody_total__gte")) : 0;
        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, Double> distances = new IdentityHashMap<>();
        for (JsonObject store : list(db, "stores")) {
            if (q.containsKey("id") && !q.get("id").equals(str(store, "id"))) {
                continue;
            }
            if (box != null && (outside(lng(store), box[0], box[2]) || outside(lat(store), box[1], box[3]))) {
                continue;
            }
            // from the point asked about, else from the middle of the box
            double d = point != null ? meters(point[1], point[0], lat(store), lng(store))
                    : box != null ? meters((box[1] + box[3]) / 2, (box[0] + box[2]) / 2, lat(store), lng(store)) : 0;
            if (point != null && q.containsKey("dist") && d > Double.parseDouble(q.get("dist"))) {
                continue;
            }
            List<JsonObject> mine = new ArrayList<>();
            List<JsonObject> nobody = new ArrayList<>();
            for (JsonObject job : list(store, "jobs")) {
                if (isOwnedBy(job, me)) {
                    mine.add(job);
                } else if (!mineOnly && owner(job) == null && isOpen(job) && matches(job, q)) {
                    nobody.add(job);
                }
            }
            if ((mineOnly && mine.isEmpty()) || nobody.size() < minTotal) {
                continue;
            }
            mine.addAll(nobody);
            JsonObject o = store(store, mine, me);
            if (point != null || box != null) {
                o.addProperty("distance", d);
            }
            found.add(o);
            distances.put(o, d);
        }
        if ("distance".equals(q.get("order"))) {
            found.sort(Comparator.comparing(distances::get));
        }
        return new ArrayList<JsonElement>(found);
    }

    /** The stores of one visit (by its uuid) with that visit's jobs. */
    List<JsonElement> visitReport(JsonObject me, String uuid) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject store : list(db, "stores")) {
            List<JsonObject> jobs = new ArrayList<>();
            for (JsonObject job : list(store, "jobs")) {
                JsonElement visit = job.get("visit");
                if (visit != null && visit.isJsonObject() && uuid.equals(str(visit.getAsJsonObject(), "_uuid"))
                        && (owner(job) == null || isOwnedBy(job, me))) {
                    jobs.add(job);
                }
            }
            if (!jobs.isEmpty()) {
                out.add(store(store, jobs, me));
            }
        }
        return out;
    }

    private boolean matches(JsonObject job, Map<String, String> q) {
        String type = typeName(job);
        if (q.get("job_types") != null && !q.get("job_types").isEmpty() && !csv(q.get("job_types")).contains(type)) {
            return false;
        }
        if (q.get("exclude_job_types") != null && csv(q.get("exclude_job_types")).contains(type)) {
            return false;
        }
        Date windowStart = parse(q.get("nobody_finish_before"));
        Date windowEnd = parse(q.get("nobody_start_after"));
        if (windowStart != null && date(job.get("job_finish_before")).before(windowStart)) {
            return false;
        }
        if (windowEnd != null && date(job.get("job_start_after")).after(windowEnd)) {
            return false;
        }
        if (q.get("brand") != null && !csv(q.get("brand")).contains(str(job, "brand_id"))) {
            return false;
        }
        if (q.get("achievement") != null) {
            List<String> wanted = csv(q.get("achievement"));
            for (JsonObject c : credentialsOf(job)) {
                if (wanted.contains(str(c, "id"))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /** The credentials a job requires plus the one it grants. */
    private List<JsonObject> credentialsOf(JsonObject job) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list(db, "credentials")) {
            if (contains(job.getAsJsonArray("_credentials"), c.get("id")) || str(c, "name").equals(str(job, "credential_granted_name"))) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject store(JsonObject store, List<JsonObject> jobs, JsonObject me) {
        JsonObject o = strip(store);
        o.addProperty("id", str(store, "id"));
        JsonArray rendered = new JsonArray();
        List<JsonObject> mine = new ArrayList<>();
        List<JsonObject> nobody = new ArrayList<>();
        JsonArray available = new JsonArray();
        for (JsonObject job : jobs) {
            rendered.add(job(store, job, me));
            if (isOwnedBy(job, me) && date(job.get("date_completed")) == null) {
                mine.add(job);
            } else if (owner(job) == null) {
                nobody.add(job);
                available.add(job.get("id"));
            }
        }
        o.add("jobs", rendered);
        o.add("available_job_ids", available);
        JsonObject stats = new JsonObject();
        stats.add("me", stats(mine));
        stats.add("nobody", stats(nobody));
        o.add("assigned_to_stats", stats);
        o.addProperty("has_increased_payout", stats.getAsJsonObject("nobody").get("has_increased_payout").getAsBoolean());
        return o;
    }

    private JsonObject stats(List<JsonObject> jobs) {
        Date now = new Date();
        int urgent = 0;
        int claimable = 0;
        double payout = 0;
        double time = 0;
        Date minClaimable = null;
        boolean increased = false;
        for (JsonObject job : jobs) {
            Date urgentAt = date(job.get("date_becomes_urgent"));
            urgent += urgentAt != null && !urgentAt.after(now) ? 1 : 0;
            Date claimableAt = date(job.get("claimable_at"));
            claimable += claimableAt == null || !claimableAt.after(now) ? 1 : 0;
            minClaimable = claimableAt != null && (minClaimable == null || claimableAt.before(minClaimable)) ? claimableAt : minClaimable;
            payout += Double.parseDouble(str(job, "jyver_payout"));
            time += job.get("estimated_time").getAsDouble();
            increased |= job.has("original_payout") && Double.parseDouble(str(job, "original_payout")) < Double.parseDouble(str(job, "jyver_payout"));
        }
        JsonObject s = new JsonObject();
        s.addProperty("total", jobs.size());
        s.addProperty("urgent", urgent);
        s.addProperty("payout", String.format(Locale.US, "%.2f", payout));
        s.addProperty("estimated_time", time);
        s.addProperty("min_claimable_at", minClaimable == null ? null : iso(minClaimable));
        s.addProperty("claimable_count", claimable);
        s.addProperty("has_increased_payout", increased);
        return s;
    }

    /** A job as the client reads it, with its owner, store location, credentials and computed counts. */
    private JsonObject job(JsonObject store, JsonObject job, JsonObject me) {
        JsonObject o = strip(job);
        Integer owner = owner(job);
        JsonObject user = owner == null ? null : byId(list(db, "users"), owner);
        JsonObject brief = new JsonObject();
        if (user != null) {
            for (String key : new String[]{"id", "first_name", "last_name", "email"}) {
                brief.add(key, user.get(key));
            }
        }
        o.add("user", user == null ? JsonNull.INSTANCE : brief);
        o.addProperty("store_location_id", str(store, "id"));
        o.add("store_location_address", store.get("address"));
        o.addProperty("store_location_self_identity", str(store, "primary_self_identity"));
        o.add("store_location_geo_point", featureCollection(store));
        JsonArray credentials = new JsonArray();
        for (JsonElement id : job.getAsJsonArray("_credentials")) {
            credentials.add(credential(byId(list(db, "credentials"), id.getAsInt()), me, false));
        }
        o.add("credential_requirements", credentials);
        o.addProperty("task_count", String.valueOf(job.getAsJsonArray("tasks").size()));
        o.addProperty("status", date(job.get("date_completed")) != null ? "completed"
                : date(job.get("date_started")) != null ? "in_progress" : owner != null ? "reserved" : "available");
        int along = 0;
        for (JsonObject other : list(store, "jobs")) {
            along += job.get("id").equals(other.get("_along_of")) && owner(other) != null ? 1 : 0;
        }
        o.addProperty("claimed_jyve_along_count", along);
        return o;
    }

    private JsonObject featureCollection(JsonObject store) {
        JsonObject feature = new JsonObject();
        feature.addProperty("type", "Feature");
        feature.add("geometry", store.get("geo_point"));
        JsonObject props = new JsonObject();
        props.addProperty("name", str(store, "chain_name"));
        feature.add("properties", props);
        JsonArray features = new JsonArray();
        features.add(feature);
        JsonObject crsProps = new JsonObject();
        crsProps.addProperty("name", "EPSG:4326");
        JsonObject crs = new JsonObject();
        crs.addProperty("type", "name");
        crs.add("properties", crsProps);
        JsonObject fc = new JsonObject();
        fc.addProperty("type", "FeatureCollection");
        fc.add("crs", crs);
        fc.add("features", features);
        return fc;
    }

    JsonObject jobDetails(JsonObject me, int id) {
        JsonObject[] found = findJob(id);
        if (owner(found[1]) != null && !isOwnedBy(found[1], me)) {
            throw new HttpError(404, "Not found.", "not_found");
        }
        return job(found[0], found[1], me);
    }

    /** Claim, unclaim, start, reset (back to claimed, answers cleared) and complete. */
    JsonObject jobAction(JsonObject me, int id, String action, JsonObject body) {
        JsonObject[] found = findJob(id);
        JsonObject job = found[1];
        Date at = timestamp(body);
        if (action.equals("reserve") && !isOwnedBy(job, me)) {
            if (owner(job) != null || !isOpen(job)) {
                throw new HttpError(400, "This Jyve is no longer available.", "job_unavailable");
            }
            Date claimable = date(job.get("claimable_at"));
            if (claimable != null && claimable.after(new Date())) {
                throw new HttpError(400, "This Jyve can be claimed from " + iso(claimable) + ".", "job_not_claimable");
            }
            for (JsonElement c : job.getAsJsonArray("_credentials")) {
                JsonObject credential = byId(list(db, "credentials"), c.getAsInt());
                if (achievedAt(me, credential) == null) {
                    throw new HttpError(400, "You need the " + str(credential, "name") + " credential to claim this Jyve.", "requirements_not_met");
                }
            }
            job.add("_owner", me.get("id"));
            job.addProperty("date_reserved", iso(at));
            for (String key : new String[]{"planned_start_after", "planned_start_before"}) {
                if (body.has(key)) {
                    job.add(key, normalized(body.get(key)));
                }
            }
            return job(found[0], job, me);
        }
        if (!isOwnedBy(job, me)) {
            throw new HttpError(403, "This Jyve is not yours.", "not_owner");
        }
        switch (action) {
            case "unreserve":
                job.remove("_owner");
                job.addProperty("_unreserve_reason", str(body, "reason"));
                for (String key : new String[]{"date_reserved", "date_started", "planned_start_after", "planned_start_before"}) {
                    job.add(key, JsonNull.INSTANCE);
                }
                clearAnswers(job);
                break;
            case "reserve":
                break;
            case "start":
                job.addProperty("date_started", iso(at));
                break;
            case "reset":
                job.add("date_started", JsonNull.INSTANCE);
                job.add("date_completed", JsonNull.INSTANCE);
                clearAnswers(job);
                break;
            default:
                if (date(job.get("date_completed")) == null) {
                    complete(me, job, at);
                }
        }
        return job(found[0], job, me);
    }

    /** Completing a job earns its payout, grants the credential it gives and completes the first Jyve Along step. */
    private void complete(JsonObject me, JsonObject job, Date at) {
        job.addProperty("date_completed", iso(at));
        JsonObject profile = me.getAsJsonObject("profile");
        profile.addProperty("completed_job_count", profile.get("completed_job_count").getAsInt() + 1);
        JsonObject earning = new JsonObject();
        earning.add("_user", me.get("id"));
        earning.add("_job", job.get("id"));
        earning.addProperty("type", "job");
        earning.addProperty("description", str(job, "name"));
        earning.addProperty("amount", str(job, "jyver_payout"));
        earning.addProperty("status", "pending");
        earning.addProperty("earned_at", iso(at));
        db.getAsJsonArray("earnings").add(earning);
        for (JsonObject c : list(db, "credentials")) {
            if (str(c, "name").equals(str(job, "credential_granted_name"))) {
                grant(me, c, at);
            }
        }
        if ("JYVE_ALONG".equals(typeName(job)) && me.getAsJsonObject("onboarding").has("steps")) {
            for (JsonObject step : list(me.getAsJsonObject("onboarding"), "steps")) {
                if ("first_jyve_along".equals(str(step, "type"))) {
                    step.addProperty("completed_at", iso(at));
                    step.addProperty("can_complete", false);
                }
            }
            activateIfOnboarded(me);
        }
    }

    private void clearAnswers(JsonObject job) {
        for (JsonObject task : list(job, "tasks")) {
            task.add("response", JsonNull.INSTANCE);
            task.add("date_started", JsonNull.INSTANCE);
            task.add("date_completed", JsonNull.INSTANCE);
        }
    }

    /** A task answer (or its reset), kept on the job's task. */
    JsonObject taskAction(JsonObject me, int jobId, int taskId, boolean complete, JsonObject body) {
        JsonObject job = findJob(jobId)[1];
        if (!isOwnedBy(job, me)) {
            throw new HttpError(403, "This Jyve is not yours.", "not_owner");
        }
        JsonObject task = byId(list(job, "tasks"), taskId);
        if (task == null) {
            throw new HttpError(404, "Not found.", "not_found");
        }
        if (!complete) {
            task.add("response", JsonNull.INSTANCE);
            task.add("date_completed", JsonNull.INSTANCE);
            return new JsonObject();
        }
        String when = iso(timestamp(body));
        task.add("response", body.has("value") ? body.get("value") : JsonNull.INSTANCE);
        if (date(task.get("date_started")) == null) {
            task.addProperty("date_started", when);
        }
        task.addProperty("date_completed", when);
        JsonObject location = new JsonObject();
        for (String key : new String[]{"latitude", "longitude", "location_accuracy", "location_acquired_at"}) {
            if (body.has(key)) {
                location.add(key, body.get(key));
            }
        }
        task.add("_location", location);
        return new JsonObject();
    }

    JsonObject setEta(JsonObject me, int id, JsonObject body) {
        JsonObject[] found = findJob(id);
        if (!isOwnedBy(found[1], me)) {
            throw new HttpError(403, "This Jyve is not yours.", "not_owner");
        }
        found[1].add("planned_start_after", normalized(body.get("after")));
        found[1].add("planned_start_before", normalized(body.get("before")));
        return job(found[0], found[1], me);
    }

    /** Upgrading opens a Jyve Along job beside the owner's job for an applicant to claim; downgrading withdraws it. */
    JsonObject jyveAlong(JsonObject me, int id, boolean upgrade, JsonObject body) {
        JsonObject[] found = findJob(id);
        JsonObject job = found[1];
        if (!isOwnedBy(job, me)) {
            throw new HttpError(403, "This Jyve is not yours.", "not_owner");
        }
        if (!job.get("is_jyve_along_eligible").getAsBoolean()) {
            throw new HttpError(400, "This Jyve cannot take a Jyve Along.", "not_eligible");
        }
        JsonArray jobs = found[0].getAsJsonArray("jobs");
        for (Iterator<JsonElement> it = jobs.iterator(); it.hasNext(); ) {
            JsonObject other = it.next().getAsJsonObject();
            if (job.get("id").equals(other.get("_along_of"))) {
                if (owner(other) != null) {
                    throw new HttpError(400, "An applicant has already claimed this Jyve Along.", "jyve_along_claimed");
                }
                it.remove();
            }
        }
        job.addProperty("is_upgraded_to_jyve_along", upgrade);
        JsonElement start = normalized(body.get("skills_demo_planned_start_time"));
        job.add("skills_demo_planned_start_time", upgrade ? start : JsonNull.INSTANCE);
        if (upgrade) {
            JsonObject along = new JsonObject();
            along.addProperty("id", nextId++);
            along.addProperty("type", "Jyve Along");
            along.addProperty("name", "Jyve Along: " + str(job, "name"));
            along.addProperty("description", "Join a Jyver on " + str(job, "name") + " and learn the work on the job.");
            along.addProperty("jyver_payout", "0.00");
            along.add("job_start_after", start.isJsonNull() ? job.get("job_start_after") : start);
            along.add("job_finish_before", job.get("job_finish_before"));
            along.add("estimated_time", job.get("estimated_time"));
            along.addProperty("credential_granted_name", db.get("jyve_along_credential").getAsString());
            along.addProperty("is_jyve_along_eligible", false);
            for (String key : new String[]{"jyver_job_id", "banner_id", "banner_name", "brand_id", "brand_name"}) {
                along.add(key, job.get(key));
            }
            along.add("_along_of", job.get("id"));
            along.add("_credentials", new JsonArray());
            along.add("tasks", new JsonArray());
            JsonArray teams = new JsonArray();
            JsonObject team = new JsonObject();
            team.addProperty("id", nextId++);
            team.addProperty("team_type", "JYVE_ALONG");
            team.addProperty("sendbird_group_channel_url", "jyve_along_" + str(job, "id"));
            team.addProperty("sendbird_group_channel_name", str(along, "name"));
            teams.add(team);
            along.add("teams", teams);
            jobs.add(along);
        }
        return job(found[0], job, me);
    }

    // ---- notifications and earnings ----

    List<JsonElement> notifications(JsonObject me, String since) {
        Date from = parse(since);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject n : list(db, "notifications")) {
            if (n.get("_user").equals(me.get("id")) && (from == null || !date(n.get("updated_at")).before(from))) {
                mine.add(n);
            }
        }
        mine.sort(Comparator.comparing((JsonObject n) -> date(n.get("created_at"))).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject n : mine) {
            out.add(strip(n));
        }
        return out;
    }

    JsonObject acknowledge(JsonObject me, JsonObject body) {
        boolean hide = body.has("should_hide") && body.get("should_hide").getAsBoolean();
        for (JsonObject n : list(db, "notifications")) {
            if (n.get("_user").equals(me.get("id")) && contains(body.getAsJsonArray("ids"), n.get("id"))) {
                n.addProperty("action_was_taken", true);
                n.addProperty("should_hide", hide || n.get("should_hide").getAsBoolean());
                n.addProperty("updated_at", iso(new Date()));
            }
        }
        return new JsonObject();
    }

    List<JsonElement> earnings(JsonObject me, String from, String before) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject e : list(db, "earnings")) {
            String day = format("yyyy-MM-dd", date(e.get("earned_at")));
            if (e.get("_user").equals(me.get("id")) && (from == null || day.compareTo(from) >= 0) && (before == null || day.compareTo(before) < 0)) {
                mine.add(e);
            }
        }
        mine.sort(Comparator.comparing((JsonObject e) -> date(e.get("earned_at"))).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject e : mine) {
            JsonObject o = strip(e);
            o.addProperty("earned_date", format("yyyy-MM-dd", date(e.get("earned_at"))));
            for (String key : new String[]{"bonus", "job", "category"}) {
                if (!o.has(key)) {
                    o.add(key, JsonNull.INSTANCE);
                }
            }
            if (e.has("_job")) {
                JsonObject[] found = findJob(e.get("_job").getAsInt());
                o.add("job", earningJob(found[0], found[1]));
            }
            out.add(o);
        }
        return out;
    }

    private JsonObject earningJob(JsonObject store, JsonObject job) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "jyver_job_id", "banner_id", "banner_name", "brand_id", "brand_name", "date_started", "date_completed"}) {
            o.add(key, job.has(key) ? job.get(key) : JsonNull.INSTANCE);
        }
        o.addProperty("status", date(job.get("date_completed")) != null ? "completed" : "in_progress");
        JsonObject location = strip(store);
        location.remove("jobs");
        location.remove("notes");
        o.add("store_location", location);
        o.add("store_location_id", store.get("id"));
        JsonObject point = new JsonObject();
        point.add("id", store.get("id"));
        point.addProperty("type", "Feature");
        point.add("geometry", store.get("geo_point"));
        o.add("store_location_geo_point", point);
        return o;
    }

    // ---- shopping ----

    JsonObject offer(JsonObject me) {
        JsonObject offer = db.getAsJsonObject("shopping_offer");
        if (offer == null || !"offered".equals(str(offer, "status"))) {
            throw new HttpError(404, "No shopping offer right now.", "not_found");
        }
        JsonObject o = strip(offer);
        JsonObject session = pickingSession();
        o.addProperty("order_count", session.getAsJsonArray("orders").size());
        o.addProperty("item_count", session.getAsJsonArray("requested_line_items").size());
        return o;
    }

    JsonObject acceptOffer(JsonObject me, JsonObject body) {
        offer(me);
        db.getAsJsonObject("shopping_offer").addProperty("status", "accepted");
        JsonObject session = db.getAsJsonObject("picking_session");
        session.add("_user", me.get("id"));
        session.addProperty("started_at", iso(timestamp(body)));
        return pickingSession();
    }

    JsonObject pickingSession(JsonObject me) {
        JsonObject session = db.getAsJsonObject("picking_session");
        if (session == null || !me.get("id").equals(session.get("_user")) || date(session.get("completed_at")) != null) {
            throw new HttpError(404, "No picking session in progress.", "not_found");
        }
        return pickingSession();
    }

    /** The session with its orders' requested items and the picks made so far. */
    private JsonObject pickingSession() {
        JsonObject session = db.getAsJsonObject("picking_session");
        JsonObject o = strip(session);
        JsonArray requested = new JsonArray();
        for (JsonObject order : list(session, "orders")) {
            requested.addAll(order.getAsJsonArray("requested_line_items"));
        }
        o.add("requested_line_items", requested);
        o.add("picked_line_items", session.getAsJsonArray("_picked"));
        return o;
    }

    JsonObject pick(JsonObject me, int requestedId, JsonObject body) {
        JsonObject session = pickingSession(me);
        JsonObject item = byId(list(session, "requested_line_items"), requestedId);
        if (item == null) {
            throw new HttpError(404, "Not found.", "not_found");
        }
        JsonObject picked = body.deepCopy();
        picked.addProperty("id", nextId++);
        picked.addProperty("requested_line_item_id", requestedId);
        if (!picked.has("generated_id")) {
            picked.addProperty("generated_id", UUID.randomUUID().toString());
        }
        JsonArray all = db.getAsJsonObject("picking_session").getAsJsonArray("_picked");
        for (Iterator<JsonElement> it = all.iterator(); it.hasNext(); ) {
            if (requestedId == it.next().getAsJsonObject().get("requested_line_item_id").getAsInt()) {
                it.remove();
            }
        }
        all.add(picked);
        return new JsonObject();
    }

    /** start or complete; completing stages the session's orders, with their picks, for hand-off. */
    JsonObject pickingSessionAction(JsonObject me, JsonObject body) {
        pickingSession(me);
        JsonObject session = db.getAsJsonObject("picking_session");
        Date at = timestamp(body);
        if (!"complete".equals(str(body, "action"))) {
            session.addProperty("started_at", iso(at));
            return pickingSession();
        }
        session.addProperty("completed_at", iso(at));
        session.add("_auditor_identifier", body.get("auditor_identifier"));
        JsonArray picked = session.getAsJsonArray("_picked");
        for (JsonObject order : list(session, "orders")) {
            JsonArray mine = new JsonArray();
            for (JsonElement p : picked) {
                if (byId(list(order, "requested_line_items"), p.getAsJsonObject().get("requested_line_item_id").getAsInt()) != null) {
                    mine.add(p);
                }
            }
            order.add("picked_line_items", mine);
            JsonArray by = new JsonArray();
            by.add(str(me, "first_name") + " " + str(me, "last_name"));
            order.add("picked_by", by);
            db.getAsJsonArray("staged_orders").add(order);
        }
        return list(session, "orders").isEmpty() ? new JsonObject() : strip(list(session, "orders").get(0));
    }

    List<JsonElement> stagedOrders() {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject order : list(db, "staged_orders")) {
            if (date(order.get("_completed_at")) == null) {
                out.add(strip(order));
            }
        }
        return out;
    }

    /** Hands a staged order to its customer; a date of birth sent for an age-checked order must show the minimum age. */
    JsonObject completeOrder(JsonObject me, int id, JsonObject body) {
        JsonObject order = byId(list(db, "staged_orders"), id);
        if (order == null || date(order.get("_completed_at")) != null) {
            throw new HttpError(404, "Not found.", "not_found");
        }
        if (order.get("age_verification_required").getAsBoolean()) {
            Date born = parse(str(body, "age_verification_date_of_birth"));
            if (born != null && born.after(date(order.get("age_verification_minimum_date")))) {
                throw new HttpError(400, "The customer's ID does not show the required age.", "age_verification_failed");
            }
        }
        order.addProperty("_completed_at", iso(timestamp(body)));
        order.add("_handoff", body);
        return new JsonObject();
    }

    JsonObject products(String upc) {
        JsonArray results = new JsonArray();
        for (JsonObject p : list(db, "products")) {
            if (upc == null || stripZeros(upc).equals(stripZeros(str(p, "primary_identifier")))) {
                results.add(p);
            }
        }
        JsonObject r = new JsonObject();
        r.add("results", results);
        return r;
    }

    /** QA demo: a store at the given point with visit_count Picking Orders jobs (copies of the first seeded one), and a fresh offer of order_count orders plus staged_order_count staged orders built from the catalogue. */
    JsonObject createDemo(JsonObject me, JsonObject body) {
        List<JsonObject> catalogue = list(db, "products");
        JsonArray orders = new JsonArray();
        for (int i = 0; i < body.get("order_count").getAsInt() + body.get("staged_order_count").getAsInt(); i++) {
            JsonObject order = new JsonObject();
            order.addProperty("id", nextId++);
            order.addProperty("customer_name", "Demo Customer " + (i + 1));
            order.addProperty("customer_phone_number", "+1555555" + String.format(Locale.US, "%04d", i));
            order.addProperty("due_at", iso(new Date(System.currentTimeMillis() + 3600000L * (i + 1))));
            order.addProperty("age_verification_required", false);
            order.add("picked_by", new JsonArray());
            order.add("picked_line_items", new JsonArray());
            order.addProperty("_demo", true);
            JsonArray items = new JsonArray();
            for (int k = 0; k < 2; k++) {
                JsonObject p = catalogue.get((i * 2 + k) % catalogue.size());
                JsonObject item = new JsonObject();
                item.addProperty("id", nextId++);
                item.add("name", p.get("name"));
                item.add("product_identifier", p.get("primary_identifier"));
                item.add("product_identifier_type", p.get("primary_identifier_type"));
                item.add("image_url", p.get("image_url"));
                item.add("physical_description", p.get("size_weight"));
                item.add("location_grouping", p.get("category"));
                item.addProperty("measurement", p.get("is_variable_weight").getAsBoolean() ? "weight" : "each");
                item.addProperty("quantity", k + 1);
                items.add(item);
            }
            order.add("requested_line_items", items);
            (i < body.get("order_count").getAsInt() ? orders : db.getAsJsonArray("staged_orders")).add(order);
        }
        JsonObject session = new JsonObject();
        session.addProperty("id", nextId++);
        session.add("orders", orders);
        session.add("_picked", new JsonArray());
        db.add("picking_session", session);
        JsonObject offer = new JsonObject();
        offer.addProperty("id", nextId++);
        offer.addProperty("status", "offered");
        offer.addProperty("expires_at", iso(new Date(System.currentTimeMillis() + 3600000L)));
        db.add("shopping_offer", offer);
        JsonObject[] template = null;
        for (JsonObject store : list(db, "stores")) {
            for (JsonObject job : list(store, "jobs")) {
                template = template == null && "PICKING_ORDERS".equals(typeName(job)) ? new JsonObject[]{store, job} : template;
            }
        }
        JsonObject store = template[0].deepCopy();
        store.addProperty("id", nextId++);
        store.addProperty("chain_name", "Demo " + str(store, "chain_name"));
        store.getAsJsonObject("geo_point").add("coordinates", JsonParser.parseString("[" + body.get("longitude") + "," + body.get("latitude") + "]"));
        store.addProperty("_demo", true);
        JsonArray jobs = new JsonArray();
        for (int i = 0; i < body.get("visit_count").getAsInt(); i++) {
            JsonObject job = template[1].deepCopy();
            job.addProperty("id", nextId++);
            job.remove("_owner");
            job.add("date_reserved", JsonNull.INSTANCE);
            job.getAsJsonObject("visit").addProperty("id", nextId++);
            job.getAsJsonObject("visit").addProperty("_uuid", UUID.randomUUID().toString());
            for (JsonObject task : list(job, "tasks")) {
                task.addProperty("id", nextId++);
            }
            jobs.add(job);
        }
        store.add("jobs", jobs);
        db.getAsJsonArray("stores").add(store);
        JsonObject r = offer(me);
        r.addProperty("store_id", str(store, "id"));
        return r;
    }

    /** Withdraws the current offer and session and removes the demo's stores and staged orders; answers with the session as it was. */
    JsonObject deleteDemo() {
        JsonObject session = db.has("picking_session") ? pickingSession() : new JsonObject();
        db.remove("picking_session");
        db.remove("shopping_offer");
        for (String key : new String[]{"staged_orders", "stores"}) {
            for (Iterator<JsonElement> it = db.getAsJsonArray(key).iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().has("_demo")) {
                    it.remove();
                }
            }
        }
        return session;
    }

    // ---- analytics (the Segment client is pointed here) ----

    JsonObject analyticsSettings(String writeKey) {
        JsonObject segment = new JsonObject();
        segment.addProperty("apiKey", writeKey);
        JsonObject integrations = new JsonObject();
        integrations.add("Segment.io", segment);
        JsonObject plan = new JsonObject();
        plan.add("track", new JsonObject());
        JsonObject settings = new JsonObject();
        settings.add("integrations", integrations);
        settings.add("plan", plan);
        return settings;
    }

    /** Keeps the batch's events, newest last. */
    JsonObject trackEvents(JsonObject body) {
        db.getAsJsonArray("analytics").addAll(body.getAsJsonArray("batch"));
        return new JsonObject();
    }

    // ---- uploads ----

    JsonObject putUpload(String key, byte[] bytes) {
        uploads.put(key, bytes);
        return new JsonObject();
    }

    byte[] getUpload(String key) {
        byte[] bytes = uploads.get(key);
        if (bytes == null) {
            throw new HttpError(404, "Not found.", "not_found");
        }
        return bytes;
    }

    // ---- paging and filters for lists ----

    /** {count, next, previous, results} for page (1-based) of page_size, next/previous as absolute URLs. */
    JsonObject page(Req r, List<JsonElement> items) {
        int size = r.q("page_size") == null ? 50 : Integer.parseInt(r.q("page_size"));
        int page = r.q("page") == null ? 1 : Integer.parseInt(r.q("page"));
        JsonArray results = new JsonArray();
        for (JsonElement e : items.subList(Math.min(items.size(), (page - 1) * size), Math.min(items.size(), page * size))) {
            results.add(e);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", items.size());
        o.addProperty("next", page * size < items.size() ? pageUrl(r, page + 1) : null);
        o.addProperty("previous", page > 1 ? pageUrl(r, page - 1) : null);
        o.add("results", results);
        return o;
    }

    private String pageUrl(Req r, int page) {
        Map<String, String> q = new LinkedHashMap<>(r.query);
        q.put("page", String.valueOf(page));
        StringBuilder url = new StringBuilder(base).append(r.fullPath).append('?');
        try {
            for (Map.Entry<String, String> e : q.entrySet()) {
                url.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return url.substring(0, url.length() - 1);
    }

    JsonObject brandFilters(JsonObject me) {
        Map<String, String> brands = new TreeMap<>();
        for (JsonObject store : list(db, "stores")) {
            for (JsonObject job : list(store, "jobs")) {
                if (owner(job) == null && isOpen(job) && job.has("brand_id")) {
                    brands.put(str(job, "brand_name"), str(job, "brand_id"));
                }
            }
        }
        JsonArray results = new JsonArray();
        for (Map.Entry<String, String> e : brands.entrySet()) {
            results.add(idName(Integer.parseInt(e.getValue()), e.getKey()));
        }
        JsonObject r = new JsonObject();
        r.add("results", results);
        return r;
    }

    /** The credentials that open jobs require or grant, for filtering by achievement. */
    JsonObject achievementFilters(JsonObject me) {
        Set<Integer> seen = new HashSet<>();
        JsonArray results = new JsonArray();
        for (JsonObject store : list(db, "stores")) {
            for (JsonObject job : list(store, "jobs")) {
                if (owner(job) == null && isOpen(job)) {
                    for (JsonObject c : credentialsOf(job)) {
                        if (seen.add(c.get("id").getAsInt()) && date(c.get("archived_at")) == null) {
                            results.add(idName(c.get("id").getAsInt(), str(c, "name")));
                        }
                    }
                }
            }
        }
        JsonObject r = new JsonObject();
        r.add("results", results);
        return r;
    }

    private static JsonObject idName(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    // ---- helpers ----

    private JsonObject[] findJob(int id) {
        for (JsonObject store : list(db, "stores")) {
            JsonObject job = byId(list(store, "jobs"), id);
            if (job != null) {
                return new JsonObject[]{store, job};
            }
        }
        throw new HttpError(404, "Not found.", "not_found");
    }

    private static Integer owner(JsonObject job) {
        JsonElement o = job.get("_owner");
        return o == null || o.isJsonNull() ? null : o.getAsInt();
    }

    private static boolean isOwnedBy(JsonObject job, JsonObject me) {
        Integer owner = owner(job);
        return owner != null && owner == me.get("id").getAsInt();
    }

    /** Not completed and not past its finish. */
    private static boolean isOpen(JsonObject job) {
        return date(job.get("date_completed")) == null && date(job.get("job_finish_before")).after(new Date());
    }

    /** The job's type as the filters name it: "Picking Orders" is PICKING_ORDERS. */
    private static String typeName(JsonObject job) {
        return str(job, "type").toUpperCase(Locale.US).replace(' ', '_');
    }

    private static double lat(JsonObject store) {
        return store.getAsJsonObject("geo_point").getAsJsonArray("coordinates").get(1).getAsDouble();
    }

    private static double lng(JsonObject store) {
        return store.getAsJsonObject("geo_point").getAsJsonArray("coordinates").get(0).getAsDouble();
    }

    private static boolean outside(double v, double a, double b) {
        return v < Math.min(a, b) || v > Math.max(a, b);
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static double[] doubles(String csv) {
        String[] parts = csv.split(",");
        double[] out = new double[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = Double.parseDouble(parts[i].trim());
        }
        return out;
    }

    private static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        for (String part : s.split(",")) {
            out.add(part.trim());
        }
        return out;
    }

    private static String stripZeros(String code) {
        return code == null ? "" : code.replaceFirst("^0+", "");
    }

    private static boolean contains(JsonArray array, JsonElement value) {
        if (array == null) {
            return false;
        }
        for (JsonElement e : array) {
            if (e.getAsString().equals(value.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> list(JsonObject parent, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement array = parent.get(key);
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject byId(List<JsonObject> items, int id) {
        for (JsonObject o : items) {
            if (o.get("id").getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A deep copy without the internal "_" keys. */
    private static JsonObject strip(JsonObject o) {
        return (JsonObject) stripped(o);
    }

    private static JsonElement stripped(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (!entry.getKey().startsWith("_")) {
                    o.add(entry.getKey(), stripped(entry.getValue()));
                }
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                a.add(stripped(item));
            }
            return a;
        }
        return e;
    }

    private static Date timestamp(JsonObject body) {
        Date at = parse(str(body, "timestamp"));
        return at == null ? new Date() : at;
    }

    /** A posted date in the server's own form, or JSON null. */
    private static JsonElement normalized(JsonElement e) {
        Date d = date(e);
        return d == null ? JsonNull.INSTANCE : new JsonPrimitive(iso(d));
    }

    private static Date date(JsonElement e) {
        return e == null || e.isJsonNull() ? null : parse(e.getAsString());
    }

    /** Any ISO-8601 form (with or without time, fraction or offset); null when absent or unreadable. */
    private static Date parse(String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        try {
            return ISO8601Utils.parse(s, new ParsePosition(0));
        } catch (ParseException e) {
            return null;
        }
    }

    static String iso(Date d) {
        return format("yyyy-MM-dd'T'HH:mm:ss'Z'", d);
    }

    private static String format(String pattern, Date d) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(UTC);
        return f.format(d);
    }

    /** Replaces "now", "now+2d", "now-3h+30m" … with ISO dates counted from the given hour. */
    private static JsonElement resolveDates(JsonElement e, long hour) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(resolveDates(entry.getValue(), hour));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolveDates(a.get(i), hour));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                long t = hour;
                for (Matcher part = OFFSET.matcher(m.group(1)); part.find(); ) {
                    long unit = part.group(2).equals("d") ? 86400000L : part.group(2).equals("h") ? 3600000L : 60000L;
                    t += Long.parseLong(part.group(1)) * unit;
                }
                return new JsonPrimitive(iso(new Date(t)));
            }
        }
        return e;
    }

    private static byte[] read(InputStream in) {
        try (InputStream stream = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = stream.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            return buf.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
