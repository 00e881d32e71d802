/*
 * Builds one pager page per AppModel of a category. Each page is inflated from item_pager_app_paid
 * and filled with the app's name, description, Glide-loaded icon and an optional background
 * colour, then added to the pager's container. A tap posts an AboutAppEvent with the app, the
 * category and the row position given at construction. The page views also serve as the pager's
 * keys, so isViewFromObject compares identity and destroyItem removes that same view.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrolix.box.R;
import com.ixrolix.box.event.AboutAppEvent;
import com.ixrolix.box.model.AppCategoryModel;
import com.ixrolix.box.model.AppModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Pager adapter that shows a paid category's apps one per page. Tapping a page opens the app's
 * info card.
 */
public class AppsListPaidAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<AppModel> apps;
    private AppCategoryModel appCategoryModel;
    /**
     * Not a page index but the position of the category's row in the outer list, copied into every
     * AboutAppEvent.
     */
    private int adapterPosition;

    public AppsListPaidAdapter(Context context, ArrayList<AppModel> apps, AppCategoryModel appCategoryModel, int adapterPosition) {
        this.context = context;
        this.apps = apps;
        this.appCategoryModel = appCategoryModel;
        this.adapterPosition = adapterPosition;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppModel app = apps.get(position);

        // Inflated without a parent, so the XML root's layout params are not applied; the view is
        // added to the container by hand below.
        View pagerLayout = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_pager_app_paid, null);

        ImageView icApp = pagerLayout.findViewById(R.id.ic_app);
        TextView textAppName = pagerLayout.findViewById(R.id.text_app_name);
        TextView textAppDescr = pagerLayout.findViewById(R.id.text_app_descr);

        textAppName.setText(app.appName);
        textAppDescr.setText(app.appDescription);
        Glide.with(context).load(app.urlIcon).into(icApp);

        try {
            // A null or unparseable bgColor keeps the inflated background.
            pagerLayout.setBackgroundColor(Color.parseColor(app.bgColor.trim()));
        } catch (Exception e) {

        }

        // The listener captures this page's app, so each page reports its own app whichever page
        // is current.
        pagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new AboutAppEvent(app, appCategoryModel, adapterPosition));
            }
        });

        container.addView(pagerLayout);
        return pagerLayout;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so after it changes the pager only sees the new count
        // once notifyDataSetChanged is called.
        return apps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
