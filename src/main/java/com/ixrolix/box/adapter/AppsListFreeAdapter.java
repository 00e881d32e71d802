/*
 * Supplies the pages of a ViewPager in which each page pairs two apps from the list, left and
 * right, so page p shows apps 2p and 2p+1. instantiateItem inflates a page, fills in the names and
 * Glide-loaded icons, and colours each half from the app's bgColor. getCount rounds the list size
 * up to whole pages, so an odd last app gets a page with an empty right half. The inflated page is
 * itself the key object: isViewFromObject matches it by identity and destroyItem removes it.
 */
package com.ixrolix.box.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrolix.box.R;
import com.ixrolix.box.model.AppModel;

import java.util.ArrayList;

public class AppsListFreeAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<AppModel> apps;

    public AppsListFreeAdapter(Context context, ArrayList<AppModel> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page shows two apps side by side
        if (position != 0) {
            position = position * 2;
        }

        // Page p's left app is index 2p. For example, with 5 apps, page 2 reads index 4.
        AppModel appLeft = apps.get(position);

        LinearLayout pagerLayout = (LinearLayout) LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_pager_app_free, null);

        ImageView icAppLeft = pagerLayout.findViewById(R.id.ic_app_left);
        ImageView icAppRight = pagerLayout.findViewById(R.id.ic_app_right);
        TextView textHeadLeft = pagerLayout.findViewById(R.id.text_app_name_left);
        TextView textHeadRight = pagerLayout.findViewById(R.id.text_app_name_right);
        RelativeLayout pagerItemLayoutLeft = pagerLayout.findViewById(R.id.layout_left);
        RelativeLayout pagerItemLayoutRight = pagerLayout.findViewById(R.id.layout_right);

        textHeadLeft.setText(appLeft.appName);
        Glide.with(context).load(appLeft.urlIcon).into(icAppLeft);

        // The right half is filled only when a next app exists. With 5 apps, page 2 has 4 + 1 ==
        // 5, so the right views keep their inflated state.
        if (position + 1 != apps.size()) {
            AppModel appRight = apps.get(position + 1);

            textHeadRight.setText(appRight.appName);

            try {
                // As on the left, an unparseable bgColor keeps the inflated background.
                if (appRight.bgColor != null)
                    pagerItemLayoutRight.setBackgroundColor(Color.parseColor(appRight.bgColor.trim()));
            } catch (Exception e) {

            }
            Glide.with(context).load(appRight.urlIcon).into(icAppRight);
        }

        try {
            // A null bgColor throws on trim() and is caught like a bad colour string, so the left
            // half keeps its inflated background.
            pagerItemLayoutLeft.setBackgroundColor(Color.parseColor(appLeft.bgColor.trim()));
        } catch (Exception e) {

        }

        // The same view is added and returned, because isViewFromObject compares the two by
        // identity.
        container.addView(pagerLayout);
        return pagerLayout;
    }

    @Override
    public int getCount() {
        // Rounds up to whole pairs: 4 apps give 2 pages and 5 apps give 3.
        if (apps.size() == 0)
            return 0;

        if (apps.size() % 2 == 0) {
            return apps.size() / 2;
        } else {
            return (apps.size() / 2) + 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Casts the container to ViewPager, so this adapter must be hosted directly by a ViewPager.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        // Each page fills the full width of the pager.
        return 1f;
    }
}
