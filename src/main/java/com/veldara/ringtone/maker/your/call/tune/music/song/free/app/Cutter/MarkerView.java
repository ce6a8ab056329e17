/*
 * A focusable image view that serves as a marker and passes its drawing, focus, key and touch
 * input to one registered listener, which does the actual moving. D-pad presses carry a step that
 * grows with a repeat counter, and onKeyUp resets that counter. Touches report raw screen x
 * positions for press and drag. Before a listener is set, drawing, focus and key events get only
 * the base view's handling.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app.Cutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MarkerView extends ImageView {
	private MarkerListener mListener;
	/**
	 * Counts onKeyDown calls since the last key release, and it drives the step size.
	 */
	private int mRepeatCount;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Making the view focusable lets it receive D-pad key events and focus changes.
        setFocusable(true);
        mRepeatCount = 0;
        mListener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mListener != null)
            mListener.onDrawOverlay();
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus,
                                  int direction,
                                  Rect previouslyFocusedRect) {
        // Only gaining focus is reported. The base handling runs afterwards in both cases.
        if (gainFocus && mListener != null)
            mListener.onMarkerFocused(this);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The step grows the longer the key is held down.
        mRepeatCount++;
        // Integer division makes the step rise slowly: repeat 1 gives sqrt(1)=1, repeat 6 gives
        // sqrt(1+3)=2, and repeat 16 gives sqrt(1+8)=3.
        int step = (int)Math.sqrt(1 + mRepeatCount / 2);
        if (mListener != null) {
        	if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
        		mListener.onMoveLeft(this, step);
                return true;
        	} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
        		mListener.onMoveRight(this, step);
                return true;
        	} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
        		mListener.onCenterPressed(this);
                return true;
        	}
        }
        // Any other key, or a missing listener, falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release restarts acceleration, so the next press moves by a step of 1.
        mRepeatCount = 0;
        if (mListener != null)
            mListener.onKeyReleased();
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw x is a screen coordinate, so it does not shift as this view itself is moved.
        switch(event.getAction()){
		case MotionEvent.ACTION_MOVE:
			mListener.onDrag(this, event.getRawX());
			break;
		case MotionEvent.ACTION_DOWN:
			requestFocus();
			mListener.onPress(this, event.getRawX());
			break;
		case MotionEvent.ACTION_UP:
			mListener.onMarkerReleased(this);
			break;
		}
        
        // Every touch action is consumed, including actions not handled above, so the view keeps
        // receiving the rest of the gesture.
        return(true);  
    }
    
    public void setListener(MarkerListener listener) {
        mListener = listener;
    }
    
    /**
     * The pixels argument of the move callbacks receives the accelerating step from onKeyDown.
     */
    public interface MarkerListener {
        public void onMarkerReleased(MarkerView marker);
    	public void onMarkerFocused(MarkerView marker);
        public void onDrawOverlay();
        public void onMoveLeft(MarkerView marker, int pixels);
        public void onMoveRight(MarkerView marker, int pixels);
        public void onKeyReleased();
        public void onDrag(MarkerView marker, float xPos);   
        public void onPress(MarkerView marker, float xPos);
        public void onCenterPressed(MarkerView marker);
    }
}
