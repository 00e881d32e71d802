/*
 * Binds a list of app categories, each row holding a nested ViewPager of its apps. Paid categories
 * (view type 0) use AppsListPaidAdapter and treat the pager's page index as the app index. Free
 * categories (type 1) use AppsListFreeAdapter, so free page p covers apps 2p and 2p+1. Row buttons
 * act on whichever app the pager currently shows, and report user actions only by posting events
 * (download, key, info, store link) on the default EventBus. Row state lives in view tags: the
 * paid download frame holds a ready DownloadAppEvent, and each progress text holds the id of the
 * app its slot shows; onPageSelected refreshes both.
 */
package com.ixrolix.box.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrolix.box.R;
import com.ixrolix.box.event.AboutAppEvent;
import com.ixrolix.box.event.DownloadAppEvent;
import com.ixrolix.box.event.GetKeyEvent;
import com.ixrolix.box.event.LinkGooglePlayEvent;
import com.ixrolix.box.model.AppCategoryModel;
import com.ixrolix.box.model.AppModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RecyclerCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept as-is, and adapter positions index straight into it.
     */
    private final ArrayList<AppCategoryModel> categories;
    private Context context;

    public RecyclerCategoryAdapter(Context context, ArrayList<AppCategoryModel> categories) {
        this.categories = categories;
        this.context = context;
    }

    /**
     * Type 0 inflates the paid row and type 1 the free row, matching getItemViewType. With a null
     * parent, the row root's layout_ attributes are not applied. Any other type returns null, a
     * value getItemViewType never produces.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;

        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_recycler_app_paid, null);
                return new ViewHolderPaid(itemView);
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_recycler_app_free, null);
                return new ViewHolderFree(itemView);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Paid categories map to 0 and free ones to 1; onBindViewHolder branches on the same
        // values.
        if (categories.get(position).isPaid) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppCategoryModel appCategoryModel = categories.get(position);
        // Stops RecyclerView from reusing this holder for another position, so the pager adapter,
        // listeners and tags attached below stay tied to one category.
        holder.setIsRecyclable(false);

        if (holder.getItemViewType() == 0) {
            ViewHolderPaid holderPaid = (ViewHolderPaid) holder;

            holderPaid.categoryName.setText(appCategoryModel.name);

            // A paid category with no apps shows only its name. Download, key, info and store
            // clicks get no listeners, because every helper below indexes into the apps list.
            if (appCategoryModel.apps.size() == 0)
                return;

            // Seeds the tag with an event for app 0. listenerDownloadApk posts this object on
            // click, and onPageSelected replaces it as pages change.
            holderPaid.frameDownload.setTag(getPaidDownloadEvent(appCategoryModel.apps.get(0), holderPaid));
            holderPaid.frameDownload.setOnClickListener(listenerDownloadApk);
            // The category must be tagged before initListenerGetKey runs, because that method
            // reads it back from this tag when building its listener.
            holderPaid.frameKey.setTag(appCategoryModel);

            // The adapter position is read once here and baked into every AboutAppEvent this row
            // posts.
            initAppInfoBtn(holderPaid.btnInfo, holderPaid.pagerApps, appCategoryModel, holderPaid.getAdapterPosition());
            initListenerGetKey(holderPaid);
            initPaidAppPager(holderPaid, appCategoryModel);
            initGooglePlayBtnPaidApp(holderPaid.frameGooglePlay, holderPaid.pagerApps, appCategoryModel);
            // Runs after the pager is set up. The initial page does not trigger onPageSelected, so
            // app 0's icon and key label come from here.
            showFirstAppState(holderPaid, appCategoryModel);

        } else {
            ViewHolderFree holderFree = (ViewHolderFree) holder;

            holderFree.categoryName.setText(appCategoryModel.name);

            // An empty free category likewise shows only its name and gets no click handling.
            if (appCategoryModel.apps.size() == 0)
                return;

            // Hides the second app slot when the category has a single app
            if (appCategoryModel.apps.size() == 1) {
                holderFree.icDownload2.setVisibility(View.GONE);
                holderFree.icGooglePlay2.setVisibility(View.GONE);
            }

            // Both listeners are replaced by initDownloadFreeApps below.
            holderFree.frameDownload1.setOnClickListener(listenerDownloadApk);
            // Needed only for the moment between here and initDownloadFreeApps; both listeners end
            // up posting events built from the current page.
            holderFree.frameDownload2.setOnClickListener(listenerDownloadApk);

            // The pager must be created before the two Google Play helpers, whose click handlers
            // read its current item.
            initFreeAppPager(holderFree, holderFree.tabLayout, appCategoryModel.apps);
            initGooglePlayBtnFreeLeftApp(holderFree.frameGooglePlay1, holderFree.pagerApps, appCategoryModel);
            initGooglePlayBtnFreeRightApp(holderFree.frameGooglePlay2, holderFree.pagerApps, appCategoryModel);
            initDownloadFreeApps(holderFree, appCategoryModel);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Bundles the app with this row's download icon and progress text views and with the holder's
     * adapter position as read at the moment of the call.
     */
    private DownloadAppEvent getPaidDownloadEvent(AppModel appModel, ViewHolderPaid holder) {
        return new DownloadAppEvent(appModel,
                holder.icDownload, holder.textDownloadProgress, null, false, holder.getAdapterPosition());
    }

    class ViewHolderPaid extends RecyclerView.ViewHolder {
        TextView categoryName, textDownloadProgress, textMyKey;
        ImageView icDownload;
        ImageButton btnInfo;
        ViewPager pagerApps;
        TabLayout tabLayout;
        FrameLayout frameDownload;
        FrameLayout frameGooglePlay;
        FrameLayout frameKey;

        ViewHolderPaid(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.text_category);
            textDownloadProgress = itemView.findViewById(R.id.text_download_progress);
            textMyKey = itemView.findViewById(R.id.text_my_key);
            icDownload = itemView.findViewById(R.id.ic_download);
            btnInfo = itemView.findViewById(R.id.btn_info);
            pagerApps = itemView.findViewById(R.id.pager_apps);
            tabLayout = itemView.findViewById(R.id.pager_tabs);
            frameDownload = itemView.findViewById(R.id.frame_download);
            frameGooglePlay = itemView.findViewById(R.id.frame_google_play);
            frameKey = itemView.findViewById(R.id.frame_key);
        }
    }

    /**
     * Reads the category from frameKey's tag once, so the tag must be set beforehand. On click,
     * the current page index picks the app. The stored key is sent only when the category is
     * activated and that app's keyId equals activationKeyModel.keyDBid. Example: with keyDBid 7,
     * an app with keyId 7 sends the key, while keyId 3 sends null and still reports the category
     * as activated.
     */
    private void initListenerGetKey(ViewHolderPaid holderPaid) {
        AppCategoryModel category = (AppCategoryModel) holderPaid.frameKey.getTag();

        holderPaid.frameKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int keyId = category.apps.get(holderPaid.pagerApps.getCurrentItem()).keyId;
                AppModel app = category.apps.get(holderPaid.pagerApps.getCurrentItem());

                if(category.isActivated) {
                    String key = null;

                    if (keyId == category.activationKeyModel.keyDBid) {
                        key = category.activationKeyModel.key;
                    }

                    EventBus.getDefault().post(new GetKeyEvent(app, keyId, category.isActivated, key));
                } else {
                    EventBus.getDefault().post(new GetKeyEvent(app, keyId, category.isActivated, null));
                }


            }
        });
    }

    private void initPaidAppPager(ViewHolderPaid holderPaid, AppCategoryModel appCategoryModel) {
        // The adapter also receives the category and this row's position at bind time.
        AppsListPaidAdapter appsListAdapter = new AppsListPaidAdapter(context,
                appCategoryModel.apps, appCategoryModel, holderPaid.getAdapterPosition());
        holderPaid.pagerApps.setAdapter(appsListAdapter);
        // A limit equal to the app count keeps this row's pages attached instead of recreating
        // them while swiping.
        holderPaid.pagerApps.setOffscreenPageLimit(appCategoryModel.apps.size());

        // The tabs are built from the pager's pages and follow its current item.
        holderPaid.tabLayout.setupWithViewPager(holderPaid.pagerApps);

        // Ties the progress text to app 0 until the first page change retags it.
        if (appCategoryModel.apps.size() > 0)
            holderPaid.textDownloadProgress.setTag(appCategoryModel.apps.get(0).id);

        if (appCategoryModel.isActivated) {
            // The key label is set only when the first app owns the activation key. Otherwise it
            // keeps the layout's text until showFirstAppState runs.
            if (appCategoryModel.apps.size() > 0 && appCategoryModel.apps.get(0).keyId == appCategoryModel.activationKeyModel.keyDBid)
                holderPaid.textMyKey.setText(context.getResources().getString(R.string.main_text_show_key));
        }

        holderPaid.pagerApps.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stores the shown app on the info button. Its click listener reads the pager's
                // current item instead of this tag.
                holderPaid.btnInfo.setTag(appCategoryModel.apps.get(position));

                // For categories that are not activated, the key label is left untouched on every
                // page change.
                if (appCategoryModel.isActivated) {
                    int keyIdFromDb = appCategoryModel.activationKeyModel.keyDBid;

                    if (appCategoryModel.apps.get(position).keyId == keyIdFromDb) {
                        holderPaid.textMyKey.setText(context.getResources().getString(R.string.main_text_show_key));
                    } else {
                        holderPaid.textMyKey.setText("-");
                    }
                }

                // Rebuilds the event that listenerDownloadApk posts, so a click downloads the
                // newly shown app.
                holderPaid.frameDownload.setTag(getPaidDownloadEvent(appCategoryModel.apps.get(position), holderPaid));

                // Both branches show the icon and hide the progress text. Only the image differs:
                // the complete icon when the app already has a local file.
                if (appCategoryModel.apps.get(position).localFilePath != null) {
                    holderPaid.icDownload.setVisibility(View.VISIBLE);
                    holderPaid.icDownload.setImageResource(R.drawable.ic_download_complete);
                    holderPaid.textDownloadProgress.setVisibility(View.GONE);
                } else {
                    holderPaid.icDownload.setVisibility(View.VISIBLE);
                    holderPaid.icDownload.setImageResource(R.drawable.ic_download);
                    holderPaid.textDownloadProgress.setVisibility(View.GONE);
                }

                // Retags the progress text with the shown app's id, replacing the previous app's
                // id.
                holderPaid.textDownloadProgress.setTag(appCategoryModel.apps.get(position).id);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    class ViewHolderFree extends RecyclerView.ViewHolder {
        TextView categoryName, textProgress1, textProgress2;
        ImageView icDownload1, icDownload2, icGooglePlay2;
        ImageButton btnInfo;
        ViewPager pagerApps;
        TabLayout tabLayout;
        FrameLayout frameDownload1, frameDownload2;
        FrameLayout frameGooglePlay1, frameGooglePlay2;

        ViewHolderFree(View itemView) {
            super(itemView);
            textProgress1 = itemView.findViewById(R.id.text_progress_1);
            textProgress2 = itemView.findViewById(R.id.text_progress_2);
            categoryName = itemView.findViewById(R.id.text_category);
            btnInfo = itemView.findViewById(R.id.btn_info);
            pagerApps = itemView.findViewById(R.id.pager_apps);
            tabLayout = itemView.findViewById(R.id.pager_tabs);
            icDownload1 = itemView.findViewById(R.id.ic_download_1);
            icDownload2 = itemView.findViewById(R.id.ic_download_2);
            icGooglePlay2 = itemView.findViewById(R.id.ic_google_play_2);
            frameDownload1 = itemView.findViewById(R.id.frame_download_1);
            frameDownload2 = itemView.findViewById(R.id.frame_download_2);
            frameGooglePlay1 = itemView.findViewById(R.id.frame_google_play_1);
            frameGooglePlay2 = itemView.findViewById(R.id.frame_google_play_2);
        }
    }

    /**
     * Handles app 0 for a paid row, because onPageSelected only covers later page changes. Without
     * a local file, the icon keeps its layout drawable.
     */
    private void showFirstAppState(ViewHolderPaid holderPaid, AppCategoryModel appCategoryModel) {
        if (appCategoryModel.apps.size() > 0 &&
                appCategoryModel.apps.get(0).localFilePath != null) {
            holderPaid.icDownload.setImageResource(R.drawable.ic_download_complete);
        }

        // For an activated category, shows whether the activation key belongs to the first app
        if (appCategoryModel.isActivated) {

            if (appCategoryModel.apps.size() > 0) {
                if (appCategoryModel.apps.get(0).keyId == appCategoryModel.activationKeyModel.keyDBid) {
                    holderPaid.textMyKey.setText(context.getResources().getString(R.string.main_text_show_key));
                } else {
                    holderPaid.textMyKey.setText("-");
                }
            }
        }
    }

    /**
     * The app is looked up at click time from the pager's current item, while the position is the
     * one captured at bind.
     */
    private void initAppInfoBtn(ImageButton btnInfo, ViewPager pagerApps, AppCategoryModel appCategoryModel, int adapterPosition) {
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new AboutAppEvent(appCategoryModel.apps.get(pagerApps.getCurrentItem()), appCategoryModel, adapterPosition));
            }
        });
    }

    private void initFreeAppPager(ViewHolderFree viewHolderFree, TabLayout tabLayout, ArrayList<AppModel> apps) {
        AppsListFreeAdapter appsListAdapter = new AppsListFreeAdapter(context, apps);
        viewHolderFree.pagerApps.setAdapter(appsListAdapter);
        // The limit is the app count, which is at least the number of paired pages, so every page
        // stays attached.
        viewHolderFree.pagerApps.setOffscreenPageLimit(apps.size());

        tabLayout.setupWithViewPager(viewHolderFree.pagerApps);

        // Attaching a progress txt view to the left app in a first pager page
        if (apps.size() > 0)
            viewHolderFree.textProgress1.setTag(apps.get(0).id);

        // Attaching a progress txt view to the right app in a first pager page
        if (apps.size() > 1)
            viewHolderFree.textProgress2.setTag(apps.get(1).id);

        viewHolderFree.pagerApps.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page p maps to apps 2p (left) and 2p+1 (right). For example, with 5 apps, page 2
                // gives left index 4 and right index 5. Index 5 is past the end, so the else
                // branch hides the right slot.
                int rightAppIndex = position * 2 + 1;
                int leftAppIndex = position * 2;
                AppModel leftApp = apps.get(leftAppIndex);

                if (leftApp.localFilePath != null) {
                    viewHolderFree.icDownload1.setVisibility(View.VISIBLE);
                    viewHolderFree.icDownload1.setImageResource(R.drawable.ic_download_complete);
                    viewHolderFree.textProgress1.setVisibility(View.GONE);
                } else {
                    viewHolderFree.icDownload1.setVisibility(View.VISIBLE);
                    viewHolderFree.icDownload1.setImageResource(R.drawable.ic_download);
                    viewHolderFree.textProgress1.setVisibility(View.GONE);
                }
                viewHolderFree.textProgress1.setTag(leftApp.id);

                if (rightAppIndex < apps.size()) {
                    viewHolderFree.icDownload2.setVisibility(View.VISIBLE);
                    viewHolderFree.icGooglePlay2.setVisibility(View.VISIBLE);

                    AppModel rightApp = apps.get(rightAppIndex);

                    if (rightApp.localFilePath != null) {
                        viewHolderFree.icDownload2.setImageResource(R.drawable.ic_download_complete);
                        viewHolderFree.icDownload2.setVisibility(View.VISIBLE);
                        viewHolderFree.textProgress2.setVisibility(View.GONE);
                    } else {
                        viewHolderFree.icDownload2.setImageResource(R.drawable.ic_download);
                        viewHolderFree.icDownload2.setVisibility(View.VISIBLE);
                        viewHolderFree.textProgress2.setVisibility(View.GONE);
                    }
                    viewHolderFree.textProgress2.setTag(rightApp.id);
                } else {
                    // Replaces the previous page's right app id with 0, so this slot no longer
                    // carries that app's id.
                    viewHolderFree.textProgress2.setTag(0);
                    viewHolderFree.textProgress2.setVisibility(View.GONE);
                    viewHolderFree.icDownload2.setVisibility(View.GONE);
                    viewHolderFree.icGooglePlay2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initGooglePlayBtnPaidApp(FrameLayout frameGooglePlay, ViewPager pagerApps, AppCategoryModel appCategoryModel) {
        frameGooglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paid rows use the page index directly as the app index.
                EventBus.getDefault().post(new LinkGooglePlayEvent(appCategoryModel.apps.get(pagerApps.getCurrentItem()).urlGooglePlay));
            }
        });
    }

    private void initGooglePlayBtnFreeLeftApp(FrameLayout frameGooglePlay, ViewPager pagerApps, AppCategoryModel appCategoryModel) {
        frameGooglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left app of free page p is index 2p, which always exists because getCount
                // rounds up.
                int appIndex = pagerApps.getCurrentItem() * 2;
                EventBus.getDefault().post(new LinkGooglePlayEvent(appCategoryModel.apps.get(appIndex).urlGooglePlay));
            }
        });
    }

    private void initGooglePlayBtnFreeRightApp(FrameLayout frameGooglePlay, ViewPager pagerApps, AppCategoryModel appCategoryModel) {
        frameGooglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right app of page p is index 2p+1. With 3 apps, page 1 gives index 3, equal
                // to the size, so nothing is posted.
                int appIndex = (pagerApps.getCurrentItem() * 2) + 1;

                if (appIndex == appCategoryModel.apps.size()) {
                    return;
                }

                EventBus.getDefault().post(new LinkGooglePlayEvent(appCategoryModel.apps.get(appIndex).urlGooglePlay));
            }
        });
    }

    // Show that app already downloaded
    private void initDownloadFreeApps(ViewHolderFree viewHolderFree, AppCategoryModel appCategoryModel) {
        // Only the first page's two apps are checked here; later pages set their icons in
        // onPageSelected.
        if (appCategoryModel.apps.size() > 0) {
            if (appCategoryModel.apps.get(0).localFilePath != null) {
                viewHolderFree.icDownload1.setImageResource(R.drawable.ic_download_complete);
            }
        }

        if (appCategoryModel.apps.size() > 1) {
            if (appCategoryModel.apps.get(1).localFilePath != null) {
                viewHolderFree.icDownload2.setImageResource(R.drawable.ic_download_complete);
            }
        }

        //When app download requested
        viewHolderFree.frameDownload1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the left app (index 2p) with slot-1 views, passing 0 for the position
                // instead of the row's adapter position.
                AppModel app = appCategoryModel.apps.get(viewHolderFree.pagerApps.getCurrentItem() * 2);
                EventBus.getDefault().post(new DownloadAppEvent(app, viewHolderFree.icDownload1, viewHolderFree.textProgress1, null, false, 0));
            }
        });

        //When app download requested
        viewHolderFree.frameDownload2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores the click on a last page that has no right app. Example: 5 apps on page
                // 2 gives 5, which is not less than 5.
                if (viewHolderFree.pagerApps.getCurrentItem() * 2 + 1 < appCategoryModel.apps.size()) {
                    AppModel app = appCategoryModel.apps.get(viewHolderFree.pagerApps.getCurrentItem() * 2 + 1);
                    EventBus.getDefault().post(new DownloadAppEvent(app, viewHolderFree.icDownload2, viewHolderFree.textProgress2, null, false, 0));
                }
            }
        });
    }

    /**
     * Posts whatever object the clicked view's tag holds. For paid rows, that is the
     * DownloadAppEvent built by getPaidDownloadEvent. As a field initializer, it exists before any
     * bind attaches it.
     */
    private View.OnClickListener listenerDownloadApk = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EventBus.getDefault().post(view.getTag());
        }
    };

}
