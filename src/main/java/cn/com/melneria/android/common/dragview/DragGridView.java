/*
 * Drags grid items by long press. The long-click listener stores the pressed position in
 * dragPosition and stops the parent from taking over the touch. onTouchEvent then treats each move
 * as a drag step for as long as that field is set. Each step maps the finger to the item under it,
 * reports the old and new places, and adopts the new one; up or cancel ends the drag. The listener
 * is expected to move the item itself, since the grid changes nothing in its adapter.
 */
package cn.com.melneria.android.common.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A GridView whose items are long-pressed and moved. Each time the finger crosses onto another
 * item the listener hears onChange(from, to), and the dragged item's place becomes to.
 */
public class DragGridView extends GridView {

    public interface OnChanageListener {
        void onChange(int from, int to);
    }

    private OnChanageListener onChanageListener;
    /**
     * INVALID_POSITION means no drag is in progress, so touches go straight to the grid's own
     * handling.
     */
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                // Keeps a surrounding ScrollView from taking the drag as a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Dragging from 2 onto 5 reports onChange(2, 5) and makes 5 current; further moves
                // over 5, or over gaps that map to INVALID_POSITION, report nothing.
                if (target != INVALID_POSITION && target != dragPosition) {
                    if (onChanageListener != null) {
                        onChanageListener.onChange(dragPosition, target);
                    }
                    dragPosition = target;
                }
                // Consuming moves without super keeps the grid from scrolling while an item is
                // dragged.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing here hands later touches back to the grid, and the up or cancel still
                // reaches super.
                dragPosition = INVALID_POSITION;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
