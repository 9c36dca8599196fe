package com.ixvevan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvevan.fragments.BarcodeReaderFragment;
import com.ixvevan.gson.jds.PickingSession;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.endpoints.AcceptOfferApiEndpoint;
import com.ixvevan.realmmodels.RealmPickingSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the shopping screens' tests share: jyver's session, the accepted offer, scans and screen hand-overs. */
abstract class ShoppingTestSupport extends AppTestSupport {

    void logIn() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
    }

    /** Accepts the shopping offer and stores the session, as PickingSessionActivity's Accept does. */
    void acceptOffer() throws Exception {
        PickingSession session = await(l -> new AcceptOfferApiEndpoint().perform(RuntimeEnvironment.getApplication(), l));
        ApplicationClass.getDefaultRealm().executeTransaction(r -> r.copyToRealmOrUpdate(new RealmPickingSession(session)));
    }

    /** The scanner fragment's camera reporting one decoded barcode. */
    static void scan(BarcodeReaderFragment scanner, String code) throws Exception {
        Constructor<FirebaseVisionBarcode> c = FirebaseVisionBarcode.class.getDeclaredConstructor(String.class, int.class, Rect.class);
        c.setAccessible(true);
        scanner.getBarcodeResultListener().onSuccess(null, Collections.singletonList(c.newInstance(code, FirebaseVisionBarcode.FORMAT_UPC_A, new Rect())), null, null);
    }

    /** Opens the screen `from` has just started, with the intent it was given. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Delivers the finished child's result to the screen that started it. */
    static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Row `position` of a list, made and bound as the RecyclerView makes it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Reads the backend directly, with jyver's token. */
    JsonObject serverGet(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", "Token " + CredentialsManager.getInstance().getToken());
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
