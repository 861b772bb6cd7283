/*
 * Lets the user reorder a promotion list by long-press dragging, without swiping. ItemTouchHelper
 * asks getMovementFlags which directions a row may move and chooseDropTarget which row is being
 * dragged over. onMove then shifts the matching element in the shared items list and tells the
 * adapter. When the drag ends, clearView sends an order-edit event, renumbers each item's rank
 * from 1 in list order and posts a full adapter refresh. PositionOffsetCallback turns an adapter
 * position into an index into items, or a negative value for rows that are not promotions.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.android.livesdk.livecommerce.events.EditProductOrderEvent;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.List;

public class PromotionTouchHelperCallback extends ItemTouchHelper.Callback {
  /**
   * Each method first offers its call to PatchProxy with this redirect and its own id; when the
   * result reports isSupported, that result is used and the method body is skipped.
   */
  public static ChangeQuickRedirect changeRedirect;
  private SwipeEnabledCallback dragChecker;
  private List<PromotionInfo> items;
  public RecyclerView.Adapter adapter;
  private PositionOffsetCallback positionTypeResolver;
  /**
   * These go into the event sent from clearView, which is only sent when pageId is non-null.
   */
  String pageId;
  String roomId;
  boolean beforeLive;

  public PromotionTouchHelperCallback(RecyclerView.Adapter adapter, List<PromotionInfo> items, SwipeEnabledCallback dragChecker, PositionOffsetCallback type) {
    this.adapter = adapter;
    this.items = items;
    this.dragChecker = dragChecker;
    this.positionTypeResolver = type;
  }

  public interface PositionOffsetCallback {
    int resolveType(int position);
  }

  public interface SwipeEnabledCallback {
    boolean isDragEnabled();
  }

  @Override
  public boolean isLongPressDragEnabled() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 33136);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // Long-press drag stays off unless a checker is set and it reports drag enabled.
    return dragChecker != null && dragChecker.isDragEnabled();
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    if (!PatchProxy.proxy(new Object[]{viewHolder, actionState}, this, changeRedirect, false, 33137).isSupported) {
      super.onSelectedChanged(viewHolder, actionState);
    }
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this, changeRedirect, false, 33134);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    final int position = viewHolder.getAdapterPosition();
    int moveFlags;
    // The resolved value is the row's index in items: a negative value cannot move, index 0 may
    // only move down, and any other index may move up or down.
    int type = positionTypeResolver.resolveType(position);
    if (type < 0) {
      moveFlags = 0;
    } else {
      switch (type) {
        case 0:
          moveFlags = ItemTouchHelper.DOWN;
          break;
        default:
          moveFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
          break;
      }
    }
    // No swipe directions are offered, so onSwiped is left empty.
    final int swipeFlags = 0;
    return makeMovementFlags(moveFlags, swipeFlags);
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder newHolder) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, viewHolder, newHolder}, this, changeRedirect, false, 33132);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    if(items != null) {
      final int fromPosition = viewHolder.getAdapterPosition();
      final int toPosition = newHolder.getAdapterPosition();
      // Positions become list indices before swapping, while the adapter below is told the raw
      // adapter positions.
      int fromType = positionTypeResolver.resolveType(fromPosition);
      int toType = positionTypeResolver.resolveType(toPosition);
      if (fromType < 0 || toType < 0) {
        return false;
      }
      // Adjacent swaps move the dragged element one step at a time and keep the others in order:
      // moving index 1 to 3 swaps (1,2) then (2,3), so the elements at 2 and 3 slide up to 1 and
      // 2.
      if (fromType < toType) {
          for (int i = fromType; i < toType; i++) {
              Collections.swap(items, i, i + 1);
          }
      } else {
          for (int i = fromType; i > toType; i--) {
              Collections.swap(items, i, i - 1);
          }
      }
      if (adapter != null) {
        adapter.notifyItemMoved(fromPosition, toPosition);
      }
    }
    return true;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    if (PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this, changeRedirect, false, 33135).isSupported) {
      return;
    }
    super.clearView(recyclerView, viewHolder);
    if (pageId != null) {
      new EditProductOrderEvent(roomId, pageId, beforeLive ? "before_live" : "within_live", "drag").send();
    }
    // Ranks are rewritten from 1 to n in the new list order, so the first item gets rank 1.
    int index = 0;
    if(items != null) {
      for (PromotionInfo promotion : items) {
        index++;
        promotion.rank = index;
      }
    }

    // refresh the whole list once the drag has ended
    if (recyclerView != null) {
      // Posting runs the refresh on a later turn of the main loop, after clearView and the
      // helper's own cleanup have returned.
      recyclerView.post(new Runnable() {
        public static ChangeQuickRedirect changeRedirect;

        @Override
        public void run() {
          if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 33131).isSupported) {
            return;
          }
          if(adapter != null)
            adapter.notifyDataSetChanged();
        }
      });
    }
  }

  public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{selected, dropTargets, curX, curY}, this, changeRedirect, false, 33133);
    if (result.isSupported) {
      return (RecyclerView.ViewHolder) result.result;
    }
    RecyclerView.ViewHolder winner = null;
    int winnerScore = Integer.MIN_VALUE;
    // dy is negative when the dragged row is above its resting top (moving up) and positive when
    // below (moving down); at dy 0 neither branch runs and null is returned.
    int dy = curY - selected.itemView.getTop();
    final int cnt = dropTargets.size();
    for (int i = 0; i < cnt; i++) {
      RecyclerView.ViewHolder target = dropTargets.get(i);
      if (dy < 0) {
        // diff is the target's centre minus the dragged centre (curY plus half the selected
        // height). Moving up, a target qualifies if its centre is at or above the dragged centre
        // and the gap is under half the two heights; score -|diff| makes the nearest centre win.
        // Example: heights 100, curY 250 gives centre 300; a target spanning 200 to 300 has diff
        // -50, 50 < 100, score -50.
        int diff = (target.itemView.getTop() + target.itemView.getBottom()) / 2 - (selected.itemView.getHeight() / 2 + curY);
        if (diff <= 0) {
          int intersectHeight = Math.abs(diff);
          if (intersectHeight < (selected.itemView.getHeight() + target.itemView.getHeight()) / 2) {
            int curTop = -Math.abs(diff);
            if (curTop > winnerScore) {
              winnerScore = curTop;
              winner = target;
            }
          }
        }
      }
      if (dy > 0) {
        // Moving down applies the same test to targets centred strictly below the dragged centre.
        int diff = (target.itemView.getTop() + target.itemView.getBottom()) / 2 - (selected.itemView.getHeight() / 2 + curY);
        if (diff > 0) {
          int intersectHeight = Math.abs(diff);
          if (intersectHeight < (selected.itemView.getHeight() + target.itemView.getHeight()) / 2) {
            int curBottom = -Math.abs(diff);
            if (curBottom > winnerScore) {
              winnerScore = curBottom;
              winner = target;
            }
          }
        }
      }
    }
    return winner;
  }
}
