/*
 * Every intercepted event goes to the gesture detector, which returns true only when an up event
 * completes a single tap. At that point the child under the touch point is looked up and passed to
 * the listener together with its adapter position. Because onInterceptTouchEvent returns false,
 * this listener's own onTouchEvent is never called and stays empty.
 */
package com.velreria.video.recap;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a single tap on a RecyclerView cell into onItemClick with that cell and its adapter
 * position. It never takes the touch stream, so scrolling stays with the RecyclerView.
 */
public class GameListClickListner implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public GameListClickListner(Context context, OnItemClickListener listener) {
        mListener = listener;
        // Returning true here makes the detector's onTouchEvent return true for the up event of a
        // tap; a drag returns false and reports nothing.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The detector only sees events that land on a child, so a down over empty space never
        // reaches it.
        if (child != null && mGestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition can be RecyclerView.NO_POSITION (-1), for example for a cell
            // that is being removed; that value is passed on unchanged.
            mListener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
