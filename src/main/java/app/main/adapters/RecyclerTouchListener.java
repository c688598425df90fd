/*
 * Turns touches on a RecyclerView's rows into tap and long-press callbacks, each carrying the
 * row's view and adapter position. Every event RecyclerView offers for interception is fed to a
 * GestureDetector. A tap is reported from onInterceptTouchEvent when the detector recognizes a
 * single tap up. A long press is reported from inside the detector's own callback. Interception
 * always returns false, so the rows and the list still receive the same touches and can scroll.
 */
package app.main.adapters;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener
{
    public ClickListener listener;
    public GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener listener)
    {
        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                // Returning true makes gestureDetector.onTouchEvent return true on the up event of
                // a tap, which is what fires onItemClick in onInterceptTouchEvent.
                return true;
            }


            @Override
            public void onLongPress(MotionEvent e) {
                // The row is found from the press coordinates; a press over empty space yields
                // null, and no callback is made.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

                if (child != null) {
                    ClickListener clickListener = RecyclerTouchListener.this.listener;
                    if (clickListener != null) {
                        clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
    {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Because of short-circuiting, the detector is fed an event only when a row is under the
        // finger and a listener is set.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e)
    {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {

    }
    public interface ClickListener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
