/*
 * Realm is the local store for the notifications tab. NotifModel loads from the API and reports
 * back through onModelChange or onError. Bulk actions and swipe deletions change RealmNotif flags
 * in Realm, change the adapter directly, and acknowledge the change to the server with
 * PushNotificationBulkAckApiEndpoint. Its second argument is false for read or restored
 * notifications and true for deleted ones. context_ is captured in onAttach and used by most
 * methods. The download receiver is created and registered in onResume and unregistered in
 * onPause.
 */
package com.ixvevan.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.ixvevan.ApplicationClass;
import com.ixvevan.R;
import com.ixvevan.Util.Animations;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.adapters.NotifRecyclerAdapter;
import com.ixvevan.helpers.RecyclerItemTouchHelper;
import com.ixvevan.models.APIModel;
import com.ixvevan.models.NotifModel;
import com.ixvevan.network.endpoints.PushNotificationBulkAckApiEndpoint;
import com.ixvevan.realmmodels.RealmNotif;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Notification tab. It loads notifications through NotifModel and supports swipe-to-delete with
 * undo, plus bulk mark-read and bulk delete. It broadcasts "com.ixvevan.notif.change" after changes.
 */
public class MyNotifFragment extends Fragment implements APIModel.JyveModelListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener
{
    private Logger log = LoggerFactory.getLogger(MyNotifFragment.class);
    private static final String KEY_TITLE = "title";
    private static final String KEY_INDICATOR_COLOR = "indicator_color";
    private static final String KEY_DIVIDER_COLOR = "divider_color";
    private static final String TAG = "MyNotifFragment";

    private RelativeLayout root_;
    private TextView headerTV_;
    private TextView noNotifs_;
    /**
     * Replaced with a new instance on every resume, so the one unregistered in onPause is always
     * the one registered last.
     */
    private BroadcastReceiver downloadReceiver_;
    private NotifModel notifModel_;
    private RecyclerView recyclerView_;
    private NotifRecyclerAdapter storeRecyclerAdapter_;
    private RecyclerView.LayoutManager layoutManager_;
    private SwipeRefreshLayout swipeContainer_;
    /**
     * Set in onAttach and used instead of getContext for receivers, dialogs, broadcasts and
     * strings.
     */
    private Context context_;
    private FloatingActionButton notifEditButton_;

    private boolean isSelectedTab = false;

    public static MyNotifFragment newInstance(CharSequence title, int indicatorColor, int dividerColor)
    {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(KEY_TITLE, title);
        bundle.putInt(KEY_INDICATOR_COLOR, indicatorColor);
        bundle.putInt(KEY_DIVIDER_COLOR, dividerColor);

        MyNotifFragment fragment = new MyNotifFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        context_ = context;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pairs with the registration in onResume, which always runs before onPause.
        context_.unregisterReceiver(downloadReceiver_);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // While resumed, a "com.ixvevan.notif.download" broadcast reloads notifications from the API.
        IntentFilter filter = new IntentFilter("com.ixvevan.notif.download");
        downloadReceiver_ = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Reloads through the model, whose result arrives later in onModelChange or
                // onError.
                notifModel_.loadFromAPI(context_);
            }
        };
        context_.registerReceiver(downloadReceiver_, filter);

        if (isSelectedTab)
        {
            if (context_ != null)
            {
                TrackingUtil.trackEvent(context_, "notifications_list__view", null, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach, so context_ is already set when the first load starts.
        // That load begins before any view exists.
        notifModel_ = new NotifModel(ApplicationClass.getDefaultRealm());
        notifModel_.setListener(this);
        notifModel_.loadFromAPI(context_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_my_notifs, container, false);
        // Order matters: setupHeaderView must run before setupRecyclerView because the adapter
        // constructor receives headerTV_, and root_ is the anchor for the undo Snackbar.
        setupRootView(rootView);
        setupHeaderView(rootView);
        setupRecyclerView(rootView);
        setupSwipeContainer(rootView);
        setupFab(rootView);
        setupEmptyNotifView(rootView);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) 
    {
        super.setUserVisibleHint(isVisibleToUser);
        isSelectedTab = isVisibleToUser;
        if (isVisibleToUser)
        {
            TrackingUtil.trackEvent(context_, "notifications_list__view", null, true);
        }        
    }    

    private void setupHeaderView(View view)
    {
        headerTV_ = view.findViewById(R.id.headerTV);
    }

    private void setupRootView(View view)
    {
        root_ = view.findViewById(R.id.rootView_rl);
    }

    private void setupFab(View view)
    {
        notifEditButton_ = view.findViewById(R.id.notif_edit_fab);
        notifEditButton_.setOnClickListener(v ->
        {
            // The index in this array is the value of which in the click handler below: 0 marks
            // all as read, 1 deletes all, and 2 only dismisses the dialog.
            final CharSequence[] items = new CharSequence[3];
            items[0] = getString(R.string.mark_all_as_read);
            items[1] = getString(R.string.delete_all_notifications);
            items[2] = getString(R.string.cancel);

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context_, R.style.JyveMaterialDialogTheme);
            builder.setTitle(getString(R.string.notif_actions));
            builder.setItems(items, (dialog, which) ->
            {
                if (which == 0)
                {
                    markAllNotifsAsRead();
                }
                else if (which == 1)
                {
                    deleteAllNotifs();
                }
                else
                {
                    // cancel
                }
            });
            builder.show();
        });
    }

    private void setupEmptyNotifView(View view)
    {
        noNotifs_ = view.findViewById(R.id.my_notifs_tv);
    }

    private void markAllNotifsAsRead()
    {
        // Opens its own Realm instance, which is closed after the acknowledgement request has been
        // created and started.
        final Realm currentRealm = Realm.getDefaultInstance();
        final RealmResults<RealmNotif> currentRealmNotifs = currentRealm.where(RealmNotif.class).findAll();
        for (RealmNotif realmNotif : currentRealmNotifs)
        {
            // Each notification is updated in its own transaction, so N notifications cost N
            // transactions.
            currentRealm.executeTransaction(r ->
            {
                realmNotif.setAction_was_taken(true);
                r.copyToRealmOrUpdate(realmNotif);
            });
        }
        // The adapter is updated in place rather than reloaded from the API.
        storeRecyclerAdapter_.markAllAsRead();

        // Sends every local notification to the server as read (false), with no completion
        // listener.
        new PushNotificationBulkAckApiEndpoint(currentRealmNotifs, false).perform(getContext(), null);

        currentRealm.close();
        Toast.makeText(getContext(), getString(R.string.all_notifs_marked_read), Toast.LENGTH_LONG).show();
        // A delay of 0 still posts to the main looper, so the change broadcast runs after the
        // current click handling finishes.
        updateNotifListenersWithDelay(0);
    }

    private void deleteAllNotifs()
    {
        final Realm currentRealm = Realm.getDefaultInstance();
        final RealmResults<RealmNotif> currentRealmNotifs = currentRealm.where(RealmNotif.class).findAll();
        for (RealmNotif realmNotif : currentRealmNotifs)
        {
            currentRealm.executeTransaction(r ->
            {
                // The deletion is a hide flag; the Realm record itself is kept.
                realmNotif.setShould_hide(true);
                r.copyToRealmOrUpdate(realmNotif);
            });
        }
        storeRecyclerAdapter_.deleteAllNotifs();

        new PushNotificationBulkAckApiEndpoint(currentRealmNotifs, true).perform(getContext(), null);

        currentRealm.close();
        Toast.makeText(getContext(), getString(R.string.all_notifs_deleted), Toast.LENGTH_LONG).show();
        toggleNotifView();
        updateNotifListenersWithDelay(0);
    }

    private void setupRecyclerView(View rootView)
    {
        recyclerView_ = rootView.findViewById(R.id.my_jyves_rv);
        recyclerView_.setHasFixedSize(true);
        recyclerView_.setDrawingCacheEnabled(false);

        // Swipe to Delete Configuration
        RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(0,ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView_);

        layoutManager_ = new LinearLayoutManager(getActivity());
        recyclerView_.setLayoutManager(layoutManager_);
        recyclerView_.addItemDecoration(new DividerItemDecoration(context_, LinearLayoutManager.VERTICAL));

        // The adapter starts empty and receives headerTV_ so it can set the header text itself;
        // onModelChange supplies the real list.
        storeRecyclerAdapter_ = new NotifRecyclerAdapter(new ArrayList<>(), getContext(), headerTV_, getActivity());
        recyclerView_.setAdapter(storeRecyclerAdapter_);

        recyclerView_.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager installed above. If item 5 scrolls to
                // the top, the header is updated from position 5.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                storeRecyclerAdapter_.updateHeaderText(firstVisiblePos);
            }
        });

    }

    private void setupSwipeContainer(View rootView)
    {
        swipeContainer_ = rootView.findViewById(R.id.my_notifs_swipe_container);
        // The spinner started by the pull is stopped in onModelChange on success or in onError on
        // failure.
        swipeContainer_.setOnRefreshListener(() -> notifModel_.loadFromAPI(getActivity()));
    }

    @Override
    public void onModelChange()
    {
        // The model callback can arrive after the activity has gone, so the update is skipped
        // then.
        if (getActivity() == null || getActivity().isFinishing())
        {
            return;
        }

        log.debug("OnModelChange");
        swipeContainer_.setRefreshing(false);
        // The list is replaced and redrawn, then change listeners are notified and the empty view
        // is recomputed from the model.
        storeRecyclerAdapter_.setList(notifModel_.getNotifs());
        storeRecyclerAdapter_.notifyDataSetChanged();
        Animations.runLayoutAnimation(recyclerView_);
        updateNotifListenersWithDelay(0);
        toggleNotifView();
    }

    private void updateNotifListenersWithDelay(long delay)
    {
        Runnable broadcastNotifChangeEvent = () ->
        {
            Intent intent = new Intent("com.ixvevan.notif.change");
            context_.sendBroadcast(intent);
        };
        Handler handler = new Handler(Looper.getMainLooper());
        // Always posted on the main looper, whatever thread called this method.
        handler.postDelayed(broadcastNotifChangeEvent, delay);
    }

    @Override
    public void onError(VolleyError error)
    {
        swipeContainer_.setRefreshing(false);
    }

    private void toggleNotifView()
    {
        // The empty state shows when the model, its list or the list's size is missing or zero,
        // for example after loading returns no notifications.
        if (notifModel_ == null || notifModel_.getNotifs() == null || notifModel_.getNotifs().size() == 0)
        {
            noNotifs_.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the list and header in the layout while they are
            // hidden.
            recyclerView_.setVisibility(View.INVISIBLE);
            headerTV_.setVisibility(View.INVISIBLE);
        }
        else
        {
            headerTV_.setVisibility(View.VISIBLE);
            noNotifs_.setVisibility(View.INVISIBLE);
            recyclerView_.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position)
    {
        if(viewHolder instanceof NotifRecyclerAdapter.ViewHolder)
        {
            // Title, object and index are all read before removeItem, because removal shifts
            // adapter positions and the same position would then point to another row.
            String title = ((RealmNotif)(storeRecyclerAdapter_.getList().get(viewHolder.getAdapterPosition()))).getTitle();
            final RealmNotif notif = ((RealmNotif)(storeRecyclerAdapter_.getList().get(viewHolder.getAdapterPosition())));
            final int deletedIndex = viewHolder.getAdapterPosition();

            // A one-element array lets the undo and dismiss lambdas share a flag they can both
            // change.
            final boolean[] undone = {false};
            // Only the adapter row is removed here; Realm and the server are updated when the
            // Snackbar closes, or restored by undo.
            storeRecyclerAdapter_.removeItem(viewHolder.getAdapterPosition());

            Snackbar snackbar = Snackbar
                    .make(root_, title + " " + context_.getString(R.string.deleted_notification), Snackbar.LENGTH_LONG);

            snackbar.setAction(context_.getString(R.string.undo), v ->
            {
                Realm realm = ApplicationClass.getDefaultRealm();
                // Setting undone below keeps the dismiss callback that follows from
                // committing the deletion.
                notif.setShould_hide(false);
                realm.executeTransaction(r ->
                {
                    RealmNotif notifReal = r.copyToRealmOrUpdate(notif);
                });
                List<RealmNotif> notifs = new ArrayList<>();
                notifs.add(notif);
                // The restored notification is acknowledged to the server with false, the same
                // value used for read notifications.
                new PushNotificationBulkAckApiEndpoint(notifs, false).perform(getContext(), null);
                undone[0] = true;
                // Reinserts the row at the position it had when it was swiped.
                storeRecyclerAdapter_.restoreItem(notif, deletedIndex);
                toggleNotifView();
            });

            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.addCallback(new Snackbar.Callback()
            {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event)
                {
                    // Without undo, the deletion is committed: the server is acknowledged with
                    // true, and should_hide is saved to Realm.
                    if (!undone[0])
                    {
                        List<RealmNotif> notifs = new ArrayList<>();
                        notifs.add(notif);
                        new PushNotificationBulkAckApiEndpoint(notifs, true).perform(getContext(), null);
                        Realm realm = ApplicationClass.getDefaultRealm();
                        notif.setShould_hide(true);
                        realm.executeTransaction(r ->
                        {
                            RealmNotif notifReal = r.copyToRealmOrUpdate(notif);
                        });
                    }
                    // Pull-to-refresh stays off from onShown until the Snackbar closes, so no
                    // reload replaces the list while a deletion is pending.
                    swipeContainer_.setEnabled(true);
                    toggleNotifView();
                }
                @Override
                public void onShown(Snackbar snackbar)
                {
                    swipeContainer_.setEnabled(false);
                }
            });
            snackbar.show();
            toggleNotifView();
        }
    }
}
