package com.mivetix.iride.map;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

final class TouchInterceptLayout extends FrameLayout {

    private MapFragment mapFragment;

    public TouchInterceptLayout(MapFragment mapFragment, Context context) {
        super(context);
        this.mapFragment = mapFragment;
    }

    /**
     * Records only ACTION_DOWN and the gesture's end (ACTION_UP or ACTION_CANCEL). The event is
     * always passed on, so the map still pans.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
               mapFragment.isPanning = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mapFragment.isPanning = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

}
