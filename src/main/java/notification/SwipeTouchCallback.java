/*
 * ItemTouchHelper callback for DeviceListAdapter rows. It forwards each completed swipe to a
 * SwipeListener, along with the row's adapter position. The drawing, selection and clear hooks all
 * act on the row's contentBackground only, so only that layer is translated while the rest of the
 * row stays in place. Every hook except onSelectedChanged casts its holder to
 * DeviceListAdapter.ItemViewHolder.
 */
package notification;

import android.graphics.Canvas;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeTouchCallback extends ItemTouchHelper.SimpleCallback {

    private SwipeListener listener;

    /**
     * dragDirs and swipeDirs are ItemTouchHelper direction flags passed to SimpleCallback.
     */
    public SwipeTouchCallback(int dragDirs, int swipeDirs, SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the row is no longer
        // bound to an adapter position.
        listener.onItemSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // A holder that is not a DeviceListAdapter.ItemViewHolder throws ClassCastException here.
        ViewGroup foreground = ((DeviceListAdapter.ItemViewHolder) viewHolder).contentBackground;
        getDefaultUIUtil().onDraw(c, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        ViewGroup foreground = ((DeviceListAdapter.ItemViewHolder) viewHolder).contentBackground;
        getDefaultUIUtil().onDrawOver(c, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // Remarque: l'objet viewHolder peut être null
        if(viewHolder != null) {
            ViewGroup foreground = ((DeviceListAdapter.ItemViewHolder) viewHolder).contentBackground;
            // Only the content layer is marked as selected.
            getDefaultUIUtil().onSelected(foreground);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        ViewGroup foreground = ((DeviceListAdapter.ItemViewHolder) viewHolder).contentBackground;
        // Resets the content layer once the swipe finishes or is cancelled, so a recycled row is
        // not shown shifted.
        getDefaultUIUtil().clearView(foreground);
    }

    public interface SwipeListener {

        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int adapterPos);
    }


}
