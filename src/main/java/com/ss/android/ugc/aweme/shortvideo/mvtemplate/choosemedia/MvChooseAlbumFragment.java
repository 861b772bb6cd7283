/*
 * Loads photos and videos in pages of PAGE_SIZE through a MediaChooser that reports back to
 * onMediaLoaded. onMediaLoaded keeps one list per type and publishes images followed by videos to
 * the activity's ChooseMediaViewModel, and the activity then passes its mediaItems back to
 * showMedia, which refills the grid. onMediaPreview and onMediaSelected take positions into the
 * activity's mediaItems. onMediaSelected toggles an item between the view model's selected and
 * unselected lists and renumbers every item's selectOrder. The hosting activity must be
 * MvChoosePhotoActivity, because the fragment casts its activity to that type.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.mediachoose.album.MediaChooser;
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery grid of the MV chooser with an album panel on top (photos, videos: a tap loads the next
 * page of that type). Scrolling down hides the panel, scrolling up brings it back. A tap on an item
 * chooses it, a second tap takes it back.
 */
public class MvChooseAlbumFragment extends Fragment implements MediaChooser.MediaLoadListener {
    public static ChangeQuickRedirect redirect;
    /**
     * A page shorter than this means that media type has no more pages.
     */
    static final int PAGE_SIZE = 300;
    boolean canLoadMoreVideo = true;
    boolean canLoadMoreImage = true;
    MediaChooser mediaChooser;
    int videoPageIndex;
    int imagePageIndex;
    MediaChooser.LoadOption loadOption = new MediaChooser.LoadOption(1000);
    View topPanel;
    private MvImageChooseAdapter adapter;
    private final List<ChooseMediaItem> images = new ArrayList<>();
    private final List<ChooseMediaItem> videos = new ArrayList<>();
    /**
     * Tracks the panel's state so each scroll direction starts the hide or the show only once, not
     * on every scroll callback.
     */
    private boolean panelHidden;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaChooser = new MediaChooser(requireContext(), this);
        mediaChooser.setMediaChooseCallback(new MvAlbumSelectRelay(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        RecyclerView grid = new RecyclerView(requireContext());
        grid.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        adapter = new MvImageChooseAdapter(mediaChooser);
        // The adapter takes a Kotlin function, so this Java lambda has to return Unit.INSTANCE.
        adapter.setOnPreview(position -> {
            onMediaPreview(position);
            return kotlin.Unit.INSTANCE;
        });
        grid.setAdapter(adapter);
        grid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onGridScrolled(dy);
            }
        });
        root.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RecyclerView albums = new RecyclerView(requireContext());
        albums.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        albums.setAdapter(new MvImageAlbumAdapter(new int[]{MediaChooser.TYPE_IMAGE_WITH_GIF, MediaChooser.TYPE_VIDEO},
                new String[]{"Photos", "Videos"}, new MvAlbumItemClickRelay(this)));
        albums.setBackgroundColor(Color.WHITE);
        topPanel = albums;
        // With clipToPadding off, the top padding only pushes the first row below the panel; later
        // rows scroll underneath it.
        grid.setClipToPadding(false);
        albums.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // The padding follows the panel's height and is set only when that height really
            // changes, not on every layout of the panel.
            if (grid.getPaddingTop() != bottom - top) {
                grid.setPadding(0, bottom - top, 0, 0);
            }
        });
        // Added after the grid so the panel draws over it.
        root.addView(albums, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mediaChooser.loadMedia(MediaChooser.TYPE_IMAGE_WITH_GIF, PAGE_SIZE, imagePageIndex, loadOption);
        mediaChooser.loadMedia(MediaChooser.TYPE_VIDEO, PAGE_SIZE, videoPageIndex, loadOption);
    }

    private void onGridScrolled(int dy) {
        if (dy > 0 && !panelHidden) {
            panelHidden = true;
            topPanel.post(new MvAlbumSlideRunnable(this));
        } else if (dy < 0 && panelHidden) {
            panelHidden = false;
            // The reveal runs from 1 to 0 over 200 ms and is given the panel's negative height as
            // its offset.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
            animator.setDuration(200);
            animator.addUpdateListener(new MvAlbumOffsetUpdateListener(this, -topPanel.getHeight()));
            animator.start();
        }
    }

    @Override
    public void onMediaLoaded(int type, int page, List<MediaChooser.MediaItem> items) {
        List<ChooseMediaItem> target = type == MediaChooser.TYPE_VIDEO ? videos : images;
        if (type == MediaChooser.TYPE_VIDEO) {
            // Example: a page of 300 items leaves more to load, while a page of 120 ends that
            // type.
            canLoadMoreVideo = items.size() >= PAGE_SIZE;
        } else {
            canLoadMoreImage = items.size() >= PAGE_SIZE;
        }
        for (MediaChooser.MediaItem item : items) {
            target.add(new ChooseMediaItem(item.path, item.mimeType, item.durationMs, item.width, item.height, item.video));
        }
        // The combined list is rebuilt from both lists on every load, images first, so a later
        // video page is appended after all photos.
        ArrayList<ChooseMediaItem> all = new ArrayList<>(images);
        all.addAll(videos);
        ChooseMediaViewModel viewModel = ((MvChoosePhotoActivity) requireActivity()).getViewModel();
        // allMedia is refilled in place, and the same items are then handed on through
        // setMediaList.
        viewModel.getAllMedia().clear();
        viewModel.getAllMedia().addAll(all);
        viewModel.setMediaList(all);
    }

    /** Shows the media list the chooser's state holds. */
    void showMedia(List<ChooseMediaItem> mediaItems) {
        if (adapter != null) {
            // Passes a copy, so later changes to the caller's list do not alter the adapter's
            // items; before the view exists, adapter is null and the call is ignored.
            adapter.setItems(new ArrayList<>(mediaItems));
            adapter.notifyDataSetChanged();
        }
    }

    void onMediaPreview(int position) {
        MvChoosePhotoActivity activity = (MvChoosePhotoActivity) requireActivity();
        // Positions outside mediaItems are dropped silently.
        if (position >= 0 && position < activity.getMediaItems().size()) {
            activity.getViewModel().c(new PreviewMediaReducer(activity.getMediaItems().get(position)));
        }
    }

    void onMediaSelected(int position) {
        MvChoosePhotoActivity activity = (MvChoosePhotoActivity) requireActivity();
        if (position < 0 || position >= activity.getMediaItems().size()) {
            return;
        }
        ChooseMediaItem item = activity.getMediaItems().get(position);
        ChooseMediaViewModel viewModel = activity.getViewModel();
        // remove returns true only when the item was already chosen, so a second tap moves it to
        // the unselected list.
        if (viewModel.getSelectedMedia().remove(item)) {
            viewModel.getUnselectedMedia().add(item);
            viewModel.unselectMedia(item);
        } else {
            viewModel.getUnselectedMedia().remove(item);
            viewModel.getSelectedMedia().add(item);
            viewModel.c(new SelectMediaReducer(item));
        }
        // selectOrder is the 1-based index in the selected list, or 0 when the item is not
        // selected: with A, B and C chosen and B taken back, A gets 1, C gets 2 and B gets 0.
        for (ChooseMediaItem media : viewModel.getAllMedia()) {
            media.setSelectOrder(viewModel.getSelectedMedia().indexOf(media) + 1);
        }
        viewModel.notifyMediaListChanged();
    }
}
