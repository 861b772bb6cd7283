/*
 * Fills a row with story avatars. load fetches the list on an IO thread and, on the main thread,
 * passes the items to the data source and rebuilds the row from its items, giving each item a
 * presenter whose read state comes from the returned read ids. A tapped presenter calls markRead,
 * which reports the read and runs the given task only after a successful response. A failed fetch
 * empties the row. presenters is rebuilt on each bind and exposed to callers.
 */
package com.ss.android.ugc.aweme.main.story.feed;

import android.view.ViewGroup;

import com.ss.android.ugc.aweme.feed.api.FeedApi;
import com.ss.android.ugc.aweme.feed.model.Aweme;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页的日常头像行：从服务端拉有日常的作者，第一个用大号头像；点开一条即上报已读
 */
public class StoryFeedController {
    private final ViewGroup row;
    final StoryFeedDataSource dataSource = new StoryFeedDataSource(this);
    final List<StoryFeedPresenter> presenters = new ArrayList<>();

    public StoryFeedController(ViewGroup row) {
        this.row = row;
    }

    public Disposable load() {
        return FeedApi.API.fetchStoryFeed()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (list.isSuccess() && list.items != null) {
                        dataSource.setItems(list.items);
                        bindRow(list.readIds);
                    }
                }, throwable -> row.removeAllViews());
    }

    private void bindRow(List<String> readIds) {
        // Clears the views and the presenters together, so a repeated load replaces the row
        // instead of appending to it.
        row.removeAllViews();
        presenters.clear();
        List<Aweme> items = dataSource.items;
        for (int i = 0; i < items.size(); i++) {
            Aweme aweme = items.get(i);
            // A null readIds list marks every item unread.
            StoryFeedPresenter presenter = new StoryFeedPresenter(aweme, this, readIds != null && readIds.contains(aweme.getAid()));
            // Only the first item gets the big view; three items give one big avatar followed by
            // two normal ones.
            StoryFeedItemView view = i == 0 ? new StoryFeedItemViewBig(row.getContext()) : new StoryFeedItemView(row.getContext());
            view.bind(presenter);
            presenters.add(presenter);
            row.addView(view);
        }
    }

    /** 上报已读，成功后切到对应的已读态 */
    void markRead(StoryFeedPresenter presenter, Runnable readTask) {
        // Only UNREAD items are reported, so tapping an item that is already read sends nothing.
        if (presenter.state != StoryFeedPresenter.StoryFeedState.UNREAD) {
            return;
        }
        FeedApi.API.markStoryRead(presenter.aweme.getAid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Errors and unsuccessful responses are ignored, so the item stays unread and
                    // a later tap tries again.
                    if (response.isSuccess()) {
                        readTask.run();
                    }
                }, throwable -> { });
    }

    public List<StoryFeedPresenter> getPresenters() {
        return presenters;
    }
}
