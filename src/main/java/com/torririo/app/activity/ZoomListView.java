/*
 * A ListView that can be zoomed and panned. Each touch event goes to the ListView, then to a
 * ScaleGestureDetector whose listener gets this view, and single-pointer drags add to a pan
 * offset. dispatchDraw applies that offset and the scale around pivotX/pivotY before drawing the
 * children, and clears the offset whenever scale is 1. attach wires a ScrollCallbacks and a
 * ScrollDirectionListener, whose atTop flag and resumeTracking are used when fingers lift, and if
 * zoom is enabled each lift reports zoomLevel through onZoomChanged.
 */
package com.torririo.app.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ListView;

public class ZoomListView extends ListView
{
   /**
    * Point around which dispatchDraw scales the children; this class reads it but never writes it.
    */
   float pivotX = 0.0f;
   float pivotY = 0.0f;
   /**
    * Reported through onZoomChanged after a gesture ends; in this class only attach and configure
    * set it.
    */
   float zoomLevel = 18.0f;
   ScrollDirectionListener scrollListener;
   boolean zoomEnabled = false;
   /**
    * Drawing scale, reset to 1 by attach and configure; a value of 1 also clears the pan offsets
    * at draw time.
    */
   float scale = 1.0f;
   /**
    * Accumulated pan in pixels, increased by each ACTION_MOVE of the tracked pointer.
    */
   private float offsetX = 0.0f;
   private float offsetY = 0.0f;
   private float lastX = 0.0f;
   private float lastY = 0.0f;
   /**
    * Pointer whose movement pans the view; the negative INVALID_POINTER_ID means no pointer is
    * tracked and moves are ignored.
    */
   private int activePointer = MotionEvent.INVALID_POINTER_ID;
   private ScaleGestureDetector scaleDetector;
   private ScrollCallbacks zoomCallback;

   public ZoomListView(Context context)
   {
      super(context);
      scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
   }

   public ZoomListView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
   }

   public float getZoomLevel()
   {
      return zoomLevel;
   }

   public void setColors(int bgColor, int dividerColor)
   {
      setBackgroundColor(bgColor);
      setDivider(new ColorDrawable(dividerColor));
      setDividerHeight(1);
   }

   /**
    * Until this is called, scrollListener and zoomCallback stay null and the lift handlers skip
    * their callbacks.
    */
   public void attach(ScrollCallbacks callback, boolean zoomEnabled, float zoomLevel)
   {
      zoomCallback = callback;
      scrollListener = new ScrollDirectionListener(this, callback);
      setOnScrollListener(scrollListener);
      this.zoomEnabled = zoomEnabled;
      this.zoomLevel = zoomLevel;
      this.scale = 1.0f;
   }

   public void configure(boolean zoomEnabled, float zoomLevel)
   {
      this.zoomEnabled = zoomEnabled;
      this.zoomLevel = zoomLevel;
      this.scale = 1.0f;
   }

   /**
    * Deferred with post, so the selection runs later on the UI thread instead of during this call.
    */
   public void scrollToOffset(int position, int pixelOffset)
   {
      post(new ListSelectionRunnable(this, position, pixelOffset));
   }

   @Override
   protected void dispatchDraw(Canvas canvas)
   {
      canvas.save(Canvas.MATRIX_SAVE_FLAG);
      if (scale == 1.0f)
      {
         offsetX = 0.0f;
         offsetY = 0.0f;
      }
      canvas.translate(offsetX, offsetY);
      // With zoom disabled the scale is forced to 1 but the translation still applies; with scale
      // 2 and pivot (100, 50), a child point at (150, 70) is drawn at (200, 90) plus the offset.
      canvas.scale(zoomEnabled ? scale : 1.0f, zoomEnabled ? scale : 1.0f, pivotX, pivotY);
      super.dispatchDraw(canvas);
      canvas.restore();
      invalidate();
   }

   @Override
   public void onDraw(Canvas canvas)
   {
      super.onDraw(canvas);
      canvas.save(Canvas.MATRIX_SAVE_FLAG);
      if (scale == 1.0f)
      {
         offsetX = 0.0f;
         offsetY = 0.0f;
      }
      canvas.translate(offsetX, offsetY);
      canvas.scale(zoomEnabled ? scale : 1.0f, zoomEnabled ? scale : 1.0f, pivotX, pivotY);
      canvas.restore();
   }

   @Override
   public boolean onTouchEvent(MotionEvent motionEvent)
   {
      // The ListView handles every event first, so normal scrolling continues alongside panning,
      // and the scale detector also sees every event.
      super.onTouchEvent(motionEvent);
      final int motionEventAction = motionEvent.getAction();
      scaleDetector.onTouchEvent(motionEvent);
      // Masking strips the pointer index bits so second-finger lifts match ACTION_POINTER_UP.
      switch (motionEventAction & MotionEvent.ACTION_MASK)
      {
         case MotionEvent.ACTION_DOWN:
            {
               final float x = motionEvent.getX();
               final float y = motionEvent.getY();
               lastX = x;
               lastY = y;
               activePointer = motionEvent.getPointerId(0);
               break;
            }
         case MotionEvent.ACTION_MOVE:
            {
               if (activePointer >= 0)
               {
                  final int pointerIndex = motionEvent.findPointerIndex(activePointer);
                  final float x = motionEvent.getX(pointerIndex);
                  final float y = motionEvent.getY(pointerIndex);
                  // The offset grows by the pointer's movement since the last event; moving from
                  // (10, 10) to (15, 4) adds (5, -6).
                  final float dX = x - lastX;
                  final float dY = y - lastY;
                  offsetX += dX;
                  offsetY += dY;
                  lastX = x;
                  lastY = y;
                  invalidate();
               }
               break;
            }
         case MotionEvent.ACTION_UP:
            {
               activePointer = MotionEvent.INVALID_POINTER_ID;
               // On lift, the idle callback fires if the list is at the top, tracking resumes, and
               // zoomLevel is reported if zoom is enabled.
               if (scrollListener != null)
                  if (scrollListener.atTop && zoomCallback != null)
                     zoomCallback.onScrollIdle();
               if (scrollListener != null)
                  scrollListener.resumeTracking();
               if (zoomEnabled)
                  if (zoomCallback != null)
                     zoomCallback.onZoomChanged(this.zoomLevel);
               break;
            }
         case MotionEvent.ACTION_CANCEL:
            {
               activePointer = MotionEvent.INVALID_POINTER_ID;
               break;
            }
         case MotionEvent.ACTION_POINTER_UP:
            {
               // Index of the pointer that went up, read from the action's index bits.
               final int pointerIndex = (motionEventAction & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
               final int pointerId = motionEvent.getPointerId(pointerIndex);
               if (pointerId == activePointer)
               {
                  // If the tracked finger lifted, tracking moves to the other pointer (index 1 if
                  // index 0 lifted, else 0), and lastX/lastY jump to it so the next move does not
                  // cause a sudden pan.
                  final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                  lastX = motionEvent.getX(newPointerIndex);
                  lastY = motionEvent.getY(newPointerIndex);
                  activePointer = motionEvent.getPointerId(newPointerIndex);
               }
               if (scrollListener != null)
                  scrollListener.resumeTracking();
               if (zoomEnabled)
                  if (zoomCallback != null)
                     zoomCallback.onZoomChanged(this.zoomLevel);
               break;
            }
      }
      // Every event is reported as consumed, whatever its action.
      return true;
   }
   
}
