/*
 * Builds RecyclerView view holders in a background Lego task and hands them out later by view
 * type. The task asks the factory for its view types, builds poolSize holders for each of the
 * first three and files them in a shared map through releaseViewHolder. obtainViewHolder then
 * removes holders from that same map. Both sides lock on the map, so the task and the callers can
 * run on different threads. Until the task has run, obtainViewHolder returns null.
 */
package com.ss.android.ugc.aweme.comment.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.ss.android.ugc.aweme.lego.LegoProcess
import com.ss.android.ugc.aweme.lego.LegoTaskType
import com.ss.android.ugc.aweme.lego.LegoTask
import com.ss.android.ugc.aweme.lego.LegoTaskDefaults
import com.ss.android.ugc.aweme.lego.LegoTaskHelper

class CommentPreCreateViewHolderManager(val creator: ViewHolderFactory, val parent: ViewGroup) {
    /**
     * Number of holders built per view type on each run. A second run adds more holders instead of
     * capping the pool.
     */
    var poolSize = 5

    private val viewHolderPool = mutableMapOf<Int, MutableList<ViewHolder>>()

    /**
     * Takes the first pooled holder for viewType and removes it, so each holder is handed out only
     * once. Returns null when the type is unknown or its list is empty.
     */
    fun obtainViewHolder(viewType: Int): ViewHolder? {
        val holder : ViewHolder?
        synchronized(viewHolderPool) {
            val list: MutableList<ViewHolder>? = viewHolderPool[viewType]
            holder = if (list != null && list.size > 0) {
                val result = list[0]
                list.remove(result)
                result
            } else {
                null
            }
        }
      return holder
    }

    /**
     * Creates the list on the first holder of a type and appends after that. The same holder added
     * twice would be stored twice.
     */
    private fun releaseViewHolder(viewType: Int, viewHolder: ViewHolder) {
        synchronized(viewHolderPool){
            val list = viewHolderPool[viewType]
            if(list == null) {
                viewHolderPool[viewType] = mutableListOf(viewHolder)
            } else {
                list.add(viewHolder)
            }
        }
    }

    inner class PreCreateViewHolderLegoTask : LegoTask {

        override fun key() = LegoTaskDefaults.defaultKey(this)

        override fun process(): LegoProcess = LegoTaskHelper.defaultProcess(this)

        override fun serialExecute() = false

        override fun targetProcess() = 1048567

        override fun triggerType() = LegoTaskHelper.defaultTriggerType(this)

        override fun type() = LegoTaskType.BACKGROUND

        override fun run(context: Context?) {
          // pre create viewholder
          val viewTypes = creator.getViewTypes()
          // only the first three view types are pre-created
          for (index in 0 until 3) {
              // Reads viewTypes[0] to viewTypes[2], so the factory must return at least three
              // types.
              val viewType = viewTypes[index]
              for (i in 0 until poolSize) {
                  val viewHolder = creator.createViewHolder(viewType, parent)
                  // Holders that the factory returns as null are skipped instead of pooled.
                  viewHolder?.run {
                      releaseViewHolder(viewType, viewHolder)
                  }
              }
          }
        }
    }
}
