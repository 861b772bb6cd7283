/*
 * Callback contract notifying a listener when a drag starts, progresses and ends.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.gesturelayout;

public abstract interface DragListener
{
  public abstract void onDragEnd();
  
  public abstract void onDragProgress(float paramFloat);
  
  public abstract void onDragStart();
}
