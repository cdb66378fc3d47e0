/*
 * Feeds a ViewPager with zoomable TouchImageViews decoded from a list of file paths.
 * instantiateItem builds and attaches one view per page and returns that view as the page key,
 * isViewFromObject matches by identity, and destroyItem removes the view again.
 */
package com.raltetix.rs.activity.edit;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.rs.activity.edit.view.TouchImageView;

import java.util.ArrayList;

final class ImagePagerAdapter extends PagerAdapter {
    /**
     * Raw list whose entries must be String file paths; loadImageView casts each one, so any other
     * element type throws ClassCastException.
     */
    ArrayList imagePaths = null;

    public ImagePagerAdapter(ArrayList paths) {
        this.imagePaths = paths;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        TouchImageView resultView = loadImageView(container, position);
        container.addView(resultView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return resultView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return this.imagePaths.size();
    }

    private TouchImageView loadImageView(ViewGroup container, int position) {
        TouchImageView imageView = new TouchImageView(container.getContext());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and half height, a quarter of the pixels: a 2000x1500 photo
        // becomes a 1000x750 bitmap.
        options.inSampleSize = 2;
        imageView.setImageBitmap(BitmapFactory.decodeFile((String) this.imagePaths.get(position), options));
        return imageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view itself as the key object.
        return view == object;
    }
}
