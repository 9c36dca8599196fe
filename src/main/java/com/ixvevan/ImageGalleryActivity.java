/*
 * Reads a JSON array of image records from an intent extra, turns each object into a
 * RealmReference, and shows the list in a horizontal SnappyRecyclerView through
 * RealmReferenceAdapter. A counter label shows "position of total". A scroll listener refreshes it
 * from the layout manager's first visible item whenever scrolling comes to rest. Tapping the close
 * text ends the activity.
 */
package com.ixvevan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.adapters.RealmReferenceAdapter;
import com.ixvevan.realmmodels.RealmReference;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.views.SnappyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Screen to display photos full screen.
 *
 */
public class ImageGalleryActivity extends AppCompatActivity {

    private Logger log = LoggerFactory.getLogger( ImageGalleryActivity.class );
    private SnappyRecyclerView recyclerView_;
    private LinearLayoutManager layoutManager_;
    private TextView indexTV_;
    private RealmStore store_;
    /**
     * The list handed to the adapter and also counted by the index label, so both see the same
     * entries.
     */
    private List<RealmReference> references_;
    private RealmReferenceAdapter realmReferenceAdapter_;

    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_image_gallery );

        this.references_ = new ArrayList<>();
        JSONArray imageData = null;

        // Get image data
        try {
            // If the extra cannot be parsed as a JSON array, imageData stays null and the gallery
            // opens with no images.
            imageData = new JSONArray( getIntent().getStringExtra( "com.kyve.task.image.list" ) );
        } catch (JSONException e) {
        }
        // Build RealmReference models and add them to image list for adapter
        if( imageData != null ) {
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            for ( int i = 0; i < imageData.length(); i++ ) {
                try {
                    JSONObject ref = imageData.getJSONObject( i );
                    this.references_.add( new RealmReference( ref ));
                } catch (JSONException e) {
                }
            }
        }

        // Create the recycler view and layout manager and set up the adapter.
        recyclerView_ = findViewById( R.id.recycler_view );
        // Horizontal and not reversed, so item 0 sits at the left and position numbers grow to the
        // right.
        layoutManager_ = new LinearLayoutManager( this, LinearLayoutManager.HORIZONTAL, false );
        recyclerView_.setLayoutManager( layoutManager_ );
        realmReferenceAdapter_ = new RealmReferenceAdapter( this.references_, getApplicationContext() );
        recyclerView_.setAdapter( realmReferenceAdapter_ );
        realmReferenceAdapter_.notifyDataSetChanged();

        // Setup click to exit this activity if close text is clicked
        TextView close = findViewById( R.id.close_tv );
        close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );

        // Set up the image counter.  Parses how many photos are passed in and the current position
        indexTV_ = (TextView)findViewById( R.id.index_tv );
        // With zero or one image the counter stays blank. With three images it starts at "1 of 3".
        if( references_ == null || references_.size() <= 1 )
            indexTV_.setText( "" );
        else {
            indexTV_.setText( "1 of " + this.references_.size() );
        }

        // The scroll listener that updates the counter as you go through the images.
        recyclerView_.addOnScrollListener( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled( recyclerView, dx, dy );
            }

            @Override
            public void onScrollStateChanged( RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged( recyclerView, newState );
                // The label is only rewritten once a scroll has settled, not on every intermediate
                // movement.
                if( newState == RecyclerView.SCROLL_STATE_IDLE ) {
                    if( references_ == null || references_.size() <= 1 )
                        return;
                    // findFirstVisibleItemPosition is zero-based, hence the +1. Settling on the
                    // third of five images gives position 2 and the text "3 of 5".
                    String s = String.valueOf( layoutManager_.findFirstVisibleItemPosition() + 1 ) + " of " + references_.size();
                    indexTV_.setText( s );
                }
            }
        });
    }
}
