/*
 * Adapts ItemTouchHelper's swipe callbacks for a RecyclerView. onMove turns dragging off, swipes
 * are passed on with the row's adapter position, and drawing and resetting apply only to the row's
 * foreground view. For a NotifRecyclerAdapter row that has a viewForeground_, only that view moves
 * and the rest of the row stays put; any other row moves as a whole.
 */
package com.ixvevan.helpers;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.adapters.NotifRecyclerAdapter;

/**
 * Swipe handling for list rows: only the row's foreground moves, uncovering what lies behind it
 * (e.g. a delete background), and the listener hears about each finished swipe.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private final RecyclerItemTouchHelperListener listener;

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    /**
     * dragDirs and swipeDirs are ItemTouchHelper direction flags; the listener must not be null,
     * since onSwiped calls it directly.
     */
    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning false refuses every drop target, so rows cannot be reordered.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition is RecyclerView.NO_POSITION (-1) once the row has left the adapter,
        // so the listener must check it before indexing.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Uses the default drawing, but on the foreground view only, so dX shifts that view
        // instead of itemView.
        getDefaultUIUtil().onDraw(c, recyclerView, foreground(viewHolder), dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Resets the same view that onChildDraw moved, so a finished or cancelled swipe leaves no
        // offset on it.
        getDefaultUIUtil().clearView(foreground(viewHolder));
    }

    private static View foreground(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof NotifRecyclerAdapter.ViewHolder && ((NotifRecyclerAdapter.ViewHolder) viewHolder).viewForeground_ != null) {
            return ((NotifRecyclerAdapter.ViewHolder) viewHolder).viewForeground_;
        }
        return viewHolder.itemView;
    }
}
