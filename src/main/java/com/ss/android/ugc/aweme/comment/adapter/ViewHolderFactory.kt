/*
 * Lists the view types and builds holders for them. The pool skips any holder returned as null.
 */
package com.ss.android.ugc.aweme.comment.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder

interface ViewHolderFactory {
    fun getViewTypes(): IntArray

    fun createViewHolder(viewType: Int, parentView: ViewGroup?): ViewHolder?
}
