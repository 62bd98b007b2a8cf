/*
 * Pages through a list of photo URLs at full size. onCreate reads the list, substituting an empty
 * list when the extra is missing so the page count is 0. It then sets the adapter and moves to the
 * requested page. LargeImageAdapter builds one ImageView per page on demand, loads its URL with
 * Glide, and removes the view when the pager drops that page.
 */
package com.selvivio.nearmeplaces.utils;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selvivio.nearmeplaces.R;

import java.util.ArrayList;

/**
 * Shows the photos of the "imageArray" extra (a list of URLs) large, one to a page, starting at
 * the "CurrentItem" extra. Swiping moves between them.
 */
public class LargeImageScrollingActivityNew extends AppCompatActivity {

    private ViewPager viewPager;
    private ArrayList<String> imageArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.large_image_scrolling);

        imageArray = getIntent().getStringArrayListExtra("imageArray");
        // Without this fallback, getCount would dereference null.
        if (imageArray == null) {
            imageArray = new ArrayList<String>();
        }

        viewPager = (ViewPager) findViewById(R.id.large_image_pager);
        viewPager.setAdapter(new LargeImageAdapter());
        // Called after setAdapter so the index applies to the loaded pages; ViewPager clamps an
        // out-of-range index into the page count.
        viewPager.setCurrentItem(getIntent().getIntExtra("CurrentItem", 0));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.open_main, R.anim.close_next);
        finish();
    }

    class LargeImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageArray.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(LargeImageScrollingActivityNew.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // fitCenter on the request matches the view's own scale type.
            Glide.with(LargeImageScrollingActivityNew.this).load(imageArray.get(position)).fitCenter().into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
