/*
 * Passes each LiveData change to whatever observer the repository holds at that moment, so
 * swapping repo.observer redirects later updates and a null one drops them.
 */
package com.ss.android.ugc.aweme.visionsearch.model.repo

import androidx.lifecycle.Observer
import com.ss.android.ugc.aweme.visionsearch.model.data.PageListUiModel
import com.ss.android.ugc.aweme.visionsearch.model.data.Resource

class ForwardingObserver<T>(private val repo: SearchPageRepository) :
    Observer<Resource<PageListUiModel>> {
    override fun onChanged(t: Resource<PageListUiModel>) {
        repo.observer?.onChanged(t)
    }
}
