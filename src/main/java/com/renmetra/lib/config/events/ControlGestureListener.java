/*
 * Turns gestures recognised by MultiTouchGestureListener into widget events. Each handler calls
 * the superclass version first, then asks the IMultiTouchGestureListener whether an action exists
 * under the EventType constant's name, and only then calls EventHelper.dispatchWidgetEvent with
 * the widget and data list captured at creation.
 */
package com.renmetra.lib.config.events;

import android.content.Context;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.IMultiTouchGestureListener;
import com.renmetra.lib.uicontrols.MultiTouchGestureListener;

import java.util.ArrayList;

class ControlGestureListener extends MultiTouchGestureListener{

	final EventHelper owner;
	/**
	 * Decides for each gesture whether an action is defined; when null, gestures still reach the
	 * superclass but nothing is dispatched.
	 */
	final IMultiTouchGestureListener listener;
	final ControlWidget widget;
	final ArrayList list;
	
	ControlGestureListener(EventHelper owner, Context context, IMultiTouchGestureListener listener, ControlWidget widget, ArrayList list){
		super(context);
		this.owner = owner;	
		this.listener = listener;
		this.widget  = widget;
		this.list = list;
	}
	
	/**
	 * The key checked is the constant's name, here "DOUBLE_FINGER_DOUBLE_TAP"; tap keys have no
	 * prefix, while swipe and long-press keys start with ON_.
	 */
	public void onDoubleFingerDoubleTap() {
		// The superclass runs before any check, so its handling happens whether or not an action
		// is configured.
		super.onDoubleFingerDoubleTap();
		if(listener!=null){
			if(listener.isParticularActionExists(EventType.DOUBLE_FINGER_DOUBLE_TAP.name())){
				owner.dispatchWidgetEvent(widget, list, EventType.DOUBLE_FINGER_DOUBLE_TAP);
			}
		}
	}


	public void onDoubleFingerSingleTap() {
		super.onDoubleFingerSingleTap();
		if(listener!=null){
			if(listener.isParticularActionExists(EventType.DOUBLE_FINGER_SINGLE_TAP.name())){
				owner.dispatchWidgetEvent(widget, list, EventType.DOUBLE_FINGER_SINGLE_TAP);
			}
		}
	}


	/**
	 * Swipe keys carry the prefix, so the action must exist as "ON_DOUBLE_FINGER_SWIPE_DOWN" for
	 * this to dispatch.
	 */
	public void onDoubleFingerSwipeDown() {
		super.onDoubleFingerSwipeDown();
		if(listener!=null){
			if(listener.isParticularActionExists(EventType.ON_DOUBLE_FINGER_SWIPE_DOWN.name())){
				owner.dispatchWidgetEvent(widget, list, EventType.ON_DOUBLE_FINGER_SWIPE_DOWN);
			}
		}
	}


	public void onDoubleFingerSwipeLeft() {
		super.onDoubleFingerSwipeLeft();
		if(listener!=null){
			if(listener.isParticularActionExists(EventType.ON_DOUBLE_FINGER_SWIPE_LEFT.name())){
				owner.dispatchWidgetEvent(widget, list, EventType.ON_DOUBLE_FINGER_SWIPE_LEFT);
			}
		}
	}


	public void onDoubleFingerSwipeRight() {
		super.onDoubleFingerSwipeRight();
		if(listener!=null){
			if(listener.isParticularActionExists(EventType.ON_DOUBLE_FINGER_SWIPE_RIGHT.name())){
				owner.dispatchWidgetEvent(widget, list, EventType.ON_DOUBLE_FINGER_SWIPE_RIGHT);
			}
		}
	}


	public void onDoubleFingerSwipeUp() {
		super.onDoubleFingerSwipeUp();
		if(listener!=null){
			if(listener.isParticularActionExists(EventType.ON_DOUBLE_FINGER_SWIPE_UP.name())){
				owner.dispatchWidgetEvent(widget, list, EventType.ON_DOUBLE_FINGER_SWIPE_UP);
			}
		}
	}


	/**
	 * Checks and dispatches "DOUBLE_FINGER_TRIPLE_TAP".
	 */
	public void onDoubleFingerTripleTap() {
		super.onDoubleFingerTripleTap();
		if(listener!=null){
			if(listener.isParticularActionExists(EventType.DOUBLE_FINGER_TRIPLE_TAP.name())){
				owner.dispatchWidgetEvent(widget, list, EventType.DOUBLE_FINGER_TRIPLE_TAP);
			}
		}
	}


	public void onSingleFingerDoubleTap() {
		super.onSingleFingerDoubleTap();
		if(listener!=null){
			if(listener.isParticularActionExists(EventType.SINGLE_FINGER_DOUBLE_TAP.name())){
				owner.dispatchWidgetEvent(widget, list, EventType.SINGLE_FINGER_DOUBLE_TAP);
			}
		}
	}


	/**
	 * Long press checks "ON_SINGLE_FINGER_LONG_PRESS".
	 */
	public void onSingleFingerLongPress() {
		super.onSingleFingerLongPress();
		if(listener!=null){
			if(listener.isParticularActionExists(EventType.ON_SINGLE_FINGER_LONG_PRESS.name())){
				owner.dispatchWidgetEvent(widget, list, EventType.ON_SINGLE_FINGER_LONG_PRESS);
			}
		}
	}


	/**
	 * Single tap checks "SINGLE_FINGER_SINGLE_TAP", with no prefix.
	 */
	public void onSingleFingerSingleTap() {
		super.onSingleFingerSingleTap();
		if(listener!=null){
			if(listener.isParticularActionExists(EventType.SINGLE_FINGER_SINGLE_TAP.name())){
				owner.dispatchWidgetEvent(widget, list, EventType.SINGLE_FINGER_SINGLE_TAP);
			}
		}
	}


	public void onSingleFingerSwipeDown() {
		super.onSingleFingerSwipeDown();
		if(listener!=null){
			if(listener.isParticularActionExists(EventType.ON_SINGLE_FINGER_SWIPE_DOWN.name())){
				owner.dispatchWidgetEvent(widget, list, EventType.ON_SINGLE_FINGER_SWIPE_DOWN);
			}
		}
	}


	public void onSingleFingerSwipeLeft() {
		super.onSingleFingerSwipeLeft();
		if(listener!=null){
			if(listener.isParticularActionExists(EventType.ON_SINGLE_FINGER_SWIPE_LEFT.name())){
				owner.dispatchWidgetEvent(widget, list, EventType.ON_SINGLE_FINGER_SWIPE_LEFT);
			}
		}
	}


	public void onSingleFingerSwipeRight() {
		super.onSingleFingerSwipeRight();
		if(listener!=null){
			if(listener.isParticularActionExists(EventType.ON_SINGLE_FINGER_SWIPE_RIGHT.name())){
				owner.dispatchWidgetEvent(widget, list, EventType.ON_SINGLE_FINGER_SWIPE_RIGHT);
			}
		}	
	}


	/**
	 * Checks and dispatches "ON_SINGLE_FINGER_SWIPE_UP".
	 */
	public void onSingleFingerSwipeup() {
		super.onSingleFingerSwipeup();
		if(listener!=null){
			if(listener.isParticularActionExists(EventType.ON_SINGLE_FINGER_SWIPE_UP.name())){
				owner.dispatchWidgetEvent(widget, list, EventType.ON_SINGLE_FINGER_SWIPE_UP);
			}
		}
	}


	/**
	 * Checks and dispatches "SINGLE_FINGER_TRIPLE_TAP".
	 */
	public void onSingleFingerTripleTap() {
		super.onSingleFingerTripleTap();
		if(listener!=null){
			if(listener.isParticularActionExists(EventType.SINGLE_FINGER_TRIPLE_TAP.name())){
				owner.dispatchWidgetEvent(widget, list, EventType.SINGLE_FINGER_TRIPLE_TAP);
			}
		}
	}
	
}
