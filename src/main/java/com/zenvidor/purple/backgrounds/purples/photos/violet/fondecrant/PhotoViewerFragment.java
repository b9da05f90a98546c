/*
 * Builds one viewer page from its arguments bundle. newInstance stores the asset path, title,
 * caption and caption state there, and onCreateView reads them back, shows the cached drawable at
 * once or lets a ThumbnailTask fill the image later, and applies the caption state. showCaptions
 * also records each change in that bundle, so a page rebuilt after recreation comes back with its
 * captions as last set. The title and caption views exist only between onCreateView and
 * onDestroyView, and showCaptions checks for that.
 */
package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo viewer: the photo with its title and caption. */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    private ImageCache cache;
    private TextView titleView;
    private TextView captionView;

    /**
     * The cache goes in a field rather than the bundle, so a fragment recreated by the system
     * starts without it and onCreateView falls back to the shared one.
     */
    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsShown, ImageCache cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        fragment.cache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        String path = args.getString(ARG_PATH);
        // A page restored after recreation was not built by newInstance: it takes the shared cache.
        if (cache == null) cache = ImageCache.fromContext(getActivity());
        ImageView photo = view.findViewById(R.id.photo);
        // The tag records which path this view waits for; ThumbnailTask compares it before setting
        // its result, so a late decode for another path is dropped.
        photo.setTag(path);
        BitmapDrawable drawable = cache.load(path, new ThumbnailTask(photo, path));
        if (drawable != null) photo.setImageDrawable(drawable);
        // Long-pressing the photo opens the viewer's context menu.
        registerForContextMenu(photo);
        titleView = view.findViewById(R.id.photo_title);
        titleView.setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.photo_caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // animate is false here, so a freshly built page shows its caption state without fading.
        showCaptions(args.getBoolean(ARG_CAPTIONS_SHOWN), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleView = null;
        captionView = null;
    }

    /** Shows or hides the title and caption, fading them when animate is set. */
    public void showCaptions(boolean shown, boolean animate) {
        // The state is recorded before the view check, so a call made while the page has no view
        // still takes effect when the view is next created.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, shown);
        if (titleView == null) return;
        for (View view : new View[]{titleView, captionView}) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (animate) {
                AlphaAnimation fade = shown ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                view.startAnimation(fade);
            }
        }
    }
}
