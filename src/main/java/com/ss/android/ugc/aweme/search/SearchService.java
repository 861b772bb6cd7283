/*
 * Singleton that hands search pieces to other modules: a search id provider, an image loader
 * driven by resource ids, and an experiment marker. Each is built fresh on every call.
 */
package com.ss.android.ugc.aweme.search;

import android.content.Context;
import android.widget.ImageView;

import com.ss.android.ugc.aweme.discover.mixfeed.viewholder.SearchIdProvider;
import com.ss.android.ugc.aweme.visionsearch.api.ImageCallback;
import com.ss.android.ugc.aweme.visionsearch.api.ImageLoader;
import com.ss.android.ugc.aweme.visionsearch.api.ImageOptions;
import com.ss.android.ugc.aweme.visionsearch.api.SearchMarker;
import com.ss.android.ugc.aweme.visionsearch.model.repo.SearchPageRepository;

import java.util.ArrayList;

/**
 * 搜索模块给其它模块的能力：视觉搜索结果的详情页数据、图片加载、实验
 */
public class SearchService {
    public static final SearchService INSTANCE = new SearchService();

    /** 详情页翻页的数据：这次搜索的结果，search_id 随结果更新 */
    public SearchIdProvider getCallback(SearchPageRepository repository, ArrayList<Object> awemes, boolean loadMore) {
        // A method reference, so the provider reads the repository's search id each time it is
        // asked and follows later updates instead of holding a snapshot.
        return repository::getSearchId;
    }

    /** 视觉搜索里的图片：本地图片资源 */
    public ImageLoader getImageApi() {
        // Works from drawable resource ids: createImageView returns a new ImageView already
        // showing the resource, and loadImage sets the resource on a given view.
        return new ImageLoader() {
            @Override
            public ImageView createImageView(Context context, int resourceId) {
                ImageView view = new ImageView(context);
                view.setImageResource(resourceId);
                return view;
            }

            @Override
            public void loadImage(Context context, ImageView imageView, int resourceId) {
                imageView.setImageResource(resourceId);
            }

            @Override
            public void loadImage(Context context, ImageView imageView, ImageOptions options) {
            }

            @Override
            public void setCallback(ImageView imageView, ImageCallback callback) {
            }
        };
    }

    /** 视觉搜索读实验的入口 */
    public SearchMarker getExperimentApi() {
        // It has no overrides, so the marker has only SearchMarker's own default behavior.
        return new SearchMarker() {
        };
    }
}
