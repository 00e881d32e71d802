/*
 * Shows the retail package's app categories in a list, first from the package held in LocalStorage
 * and then from a fresh copy requested by the user's barcode, and tints the screen with the
 * package colors and logo. User actions and download updates arrive as EventBus events on the main
 * thread while the activity is started, and the handlers open dialogs, fetch activation keys,
 * change the language or leave the package. Downloads run one at a time: startDownloadClick,
 * getDownloadAppProgress and isDownloadComplete share downloadQueue, currentDownloadEvent and
 * isApkDownloading. The first starts a file, the second draws percentages, and the third starts
 * the next queued file. alertDialog holds the main dialog and alertDialogAdd a second one opened
 * above it.
 */
package com.ixrolix.box.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrolix.box.ApplicationBox;
import com.ixrolix.box.LocalStorage;
import com.ixrolix.box.R;
import com.ixrolix.box.adapter.RecyclerCategoryAdapter;
import com.ixrolix.box.databinding.ActivityMainScreenBinding;
import com.ixrolix.box.event.AboutAppEvent;
import com.ixrolix.box.event.AlertDialogEvent;
import com.ixrolix.box.event.DownloadAppEvent;
import com.ixrolix.box.event.DownloadComplete;
import com.ixrolix.box.event.ExitFromPackageEvent;
import com.ixrolix.box.event.GetActivationKeyEvent;
import com.ixrolix.box.event.GetKeyEvent;
import com.ixrolix.box.event.LinkGooglePlayEvent;
import com.ixrolix.box.event.ProgressDownloadEvent;
import com.ixrolix.box.event.SetLocaleEvent;
import com.ixrolix.box.model.ActivationKeyModel;
import com.ixrolix.box.model.AppCategoryModel;
import com.ixrolix.box.model.AppInfoDialog;
import com.ixrolix.box.model.AppModel;
import com.ixrolix.box.model.PackageRetailModel;
import com.ixrolix.box.model.RetailModel;
import com.ixrolix.box.network.ApiClient;
import com.ixrolix.box.viewModel.BarCodeViewModel;
import com.ixrolix.box.viewModel.MainScreenViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class MainScreenActivity extends AppCompatActivity {

    private ActivityMainScreenBinding activityBinding;
    private BarCodeViewModel barCodeViewModel; // для обновления пакета по штрихкоду
    private MainScreenViewModel viewModel;
    private AppInfoDialog appInfoDialog; // открытая карточка приложения, чтобы обновлять в ней статус загрузки
    private PackageRetailModel packageRetailModel;
    /**
     * Starts out as the stored package's own category list and is passed to the adapter in
     * initCategoryRecycler, so getActivationCode refills this same object in place and only
     * notifies the adapter.
     */
    private ArrayList<AppCategoryModel> categories = new ArrayList<>();
    private RecyclerCategoryAdapter categoryAdapter;
    private AlertDialog alertDialog,alertDialogAdd; // диалоги
    /**
     * Keeps requests in click order and is emptied only after the whole queue has finished.
     * Entries before index currentDownloadEvent-1 are done, that index is running, and later ones
     * are waiting.
     */
    private ArrayList<DownloadAppEvent> downloadQueue = new ArrayList<>();
    /**
     * Zero means nothing is running. For example, with three queued entries a value of 2 means
     * index 0 is done, index 1 is downloading and index 2 waits.
     */
    private AtomicInteger currentDownloadEvent = new AtomicInteger(); // номер текущей загрузки в очереди, начиная с 1
    /**
     * Becomes true when a first download starts. It goes back to false when the queue runs out, or
     * when a progress event comes while the counter is zero.
     */
    private AtomicBoolean isApkDownloading = new AtomicBoolean(); // идёт ли сейчас загрузка


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {


        // Called before super.onCreate, from the stored package. A null retail model or a bad
        // color is swallowed inside setStatusBarColor.
        setStatusBarColor(LocalStorage.getRetailPackage().retailModel);

        super.onCreate(savedInstanceState);
        activityBinding = DataBindingUtil.setContentView(this, R.layout.activity_main_screen);
        barCodeViewModel = ViewModelProviders.of(this).get(BarCodeViewModel.class);
        viewModel = ViewModelProviders.of(this).get(MainScreenViewModel.class);
        viewModel.init(getLayoutInflater(),this); // нужно для диалоговых окон
        // The screen is first drawn from the stored package, so it has content before the network
        // reply. Observing after the request still gets the reply, because LiveData delivers its
        // latest value once the activity is started.
        packageRetailModel = LocalStorage.getRetailPackage();
        categories = packageRetailModel.categories;
        setRetailTheme(packageRetailModel);
        initCategoryRecycler(categories);
        getPackage();
        initDataListener();

        activityBinding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPackage();
            }
        });



    }

    /**
     * The spinner turned on here is turned off in the packageRetailData observer, which runs for
     * every reply, error or not.
     */
    private void getPackage(){
        activityBinding.swipeRefresh.setRefreshing(true);
        barCodeViewModel.getPackageByBarcode(LocalStorage.getUserBarcode());
    }



    private void initDataListener(){
        barCodeViewModel.packageRetailData.observe(this, new Observer<PackageRetailModel>() {
            @Override
            public void onChanged(@Nullable PackageRetailModel packageRetailModel) {

                activityBinding.swipeRefresh.setRefreshing(false);

                // An error reply leaves the shown and stored package as they were
                if(packageRetailModel.error.isEmpty()) {
                    try {
                        // Any exception here, such as a bad color string, is shown as the
                        // internet error toast.
                        LocalStorage.setRetailPackage(packageRetailModel); // сохраняем полученную модель
                        // If a color string fails to parse in setRetailTheme, the package is
                        // already saved and held. The category refresh below is then skipped, so
                        // the list keeps its old entries until the next load.
                        MainScreenActivity.this.packageRetailModel = packageRetailModel;
                        setRetailTheme(MainScreenActivity.this.packageRetailModel);
                        categories.clear();
                        categories.addAll(MainScreenActivity.this.packageRetailModel.categories);
                        // Builds a new adapter, which also reapplies saved download paths to the
                        // new categories.
                        initCategoryRecycler(categories);

                    }catch (Exception e){
                        createToast(ApplicationBox.context.getString(R.string.error_internet));
                    }


                } else {
                    createToast(ApplicationBox.context.getString(R.string.error_internet));
                }
            }
        });
    }


    /**
     * A package without a retail model leaves the current look. Colors and logo are applied only
     * when a logo URL is present, and both the header and the root take the primary color.
     */
    private void setRetailTheme(PackageRetailModel packageRetailModel){
        if (packageRetailModel.retailModel == null) {
            return;
        }
        if(packageRetailModel.retailModel.urlLogo != null) {
            activityBinding.frameHeader.setBackgroundColor(Color.parseColor(packageRetailModel.retailModel.colorPrimeHex));
            activityBinding.getRoot().setBackgroundColor(Color.parseColor(packageRetailModel.retailModel.colorPrimeHex));
            Glide.with(this).load(packageRetailModel.retailModel.urlLogo).into(activityBinding.imgLogo);
        }
    }


    private void initCategoryRecycler(ArrayList<AppCategoryModel> categories) {

        // Runs before the adapter is built, so rows can show apps that were already downloaded.
        setDownloadFilePath(categories);

        categoryAdapter = new RecyclerCategoryAdapter(this,categories);
        activityBinding.recyclerCategory.setLayoutManager(new LinearLayoutManager(this));
        activityBinding.recyclerCategory.setNestedScrollingEnabled(true);
        activityBinding.recyclerCategory.setHasFixedSize(true);
        activityBinding.recyclerCategory.setAdapter(categoryAdapter);
    }

    // ищет совпадение id в сохранённых ссылках и ставит приложению путь к скачанному файлу
    private void setDownloadFilePath(ArrayList<AppCategoryModel> categories){
        // Maps app id to a saved file path. For example, if the map holds id 7, the app with id 7
        // gets that path. Apps with no entry keep whatever localFilePath they already had.
        HashMap<Integer,String> appLinks = LocalStorage.getAppsLinks();
        for (AppCategoryModel category : categories){
            for(AppModel appModel : category.apps){
                if(appLinks.containsKey(appModel.id)){
                    appModel.localFilePath = appLinks.get(appModel.id);
                }
            }
        }
    }


    // обработчик клика по кнопке меню
    public void menuClick(View v){
        // The dialog is shown before its views are looked up, so its content exists when
        // findViewById runs.
        alertDialog = viewModel.getDialog(this,AlertDialogEvent.DIALOG_MENU,null,null);
        alertDialog.show();
        TextView packageName = alertDialog.findViewById(R.id.text_package_name);
        // If the package has no info model or name, the error is ignored and the text keeps its
        // layout value.
        try{
            packageName.setText(packageRetailModel.infoModel.name);
        }catch (Exception e){

        }

    }



    // открывает уже скачанный apk или ставит приложение в очередь загрузки
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void startDownloadClick(DownloadAppEvent event) {
        // A known local file means the app is opened instead of downloaded again.
        if (event.appModel.localFilePath != null) {
            Log.d("апка", event.appModel.localFilePath);
            viewModel.openApk(new File(event.appModel.localFilePath));

        } else {
            // Matching by app id covers running, waiting and finished entries that have not been
            // cleared yet. A second click on any of them does nothing.
            for (DownloadAppEvent queuedEvent : downloadQueue) {
                if (queuedEvent.appModel.id == event.appModel.id) {
                    return;
                }
            }
            downloadQueue.add(event);
            event.textDownloadProgress.setVisibility(View.VISIBLE);
            event.icDownload.setVisibility(View.GONE);
            event.textDownloadProgress.setText("0%");
            // When a download is already running, the event only waits in the queue, and
            // isDownloadComplete starts it later.
            if (!isApkDownloading.get()) {
                viewModel.getApkFile(this, event.appModel.downloadUrl, event.appModel);
                isApkDownloading.set(true);
                // The queue was empty before this add, so the counter goes from 0 to 1 and points
                // at index 0, the event just added.
                currentDownloadEvent.incrementAndGet();
            }

        }
    }


    @Subscribe (threadMode = ThreadMode.MAIN)
    public void getDownloadAppProgress(ProgressDownloadEvent event){

            if(currentDownloadEvent.get() == 0){ // загрузок нет, сбрасываем очередь
                isApkDownloading.set(false);
                downloadQueue.clear();
                return;
            }
            DownloadAppEvent appEvent = downloadQueue.get((currentDownloadEvent.get()-1));
            if(appEvent!= null) {
                // The float cast keeps the fraction. For example, 512 of 2048 bytes gives 0.25 *
                // 100 = 25, shown as "25%". Float division does not throw on a zero total.
                float currentProgress = ((float) event.currentBytes / event.totalBytes) * 100;
                // Events from the app card carry the card's views, so the list row at
                // holderPosition is updated as well. The holder is null when that row is not
                // currently bound, and the row is then skipped.
                if(appEvent.fromDialog){
                    RecyclerView.ViewHolder holder = activityBinding.recyclerCategory.findViewHolderForAdapterPosition(appEvent.holderPosition);
                    if(holder != null) {
                        ViewGroup holderView = (ViewGroup) holder.itemView;
                        ImageView icDownload = holderView.findViewById(R.id.ic_download);
                        TextView textProgress = holderView.findViewById(R.id.text_download_progress);
                        icDownload.setVisibility(View.GONE);
                        textProgress.setVisibility(View.VISIBLE);
                        textProgress.setText(String.valueOf(Math.round(currentProgress)) + "%");
                    }
                }
                // обновляем вьюшку, только если она ещё показывает это приложение
                if(Integer.valueOf(appEvent.textDownloadProgress.getTag().toString()) == appEvent.appModel.id) {
                    appEvent.textDownloadProgress.setVisibility(View.VISIBLE);
                    appEvent.icDownload.setVisibility(View.GONE);
                    appEvent.textDownloadProgress.setText(String.valueOf(Math.round(currentProgress)) + "%");
                }
                // ожидающие в очереди показывают 0%
                for(int i = currentDownloadEvent.get(); i < downloadQueue.size(); i++){
                    int shownAppId = (int) downloadQueue.get(i).textDownloadProgress.getTag();
                    Log.d("чекер", shownAppId+ " " + downloadQueue.get(i).appModel.id);

                    if(downloadQueue.get(i).appModel.id == shownAppId) {
                        DownloadAppEvent waitingEvent = downloadQueue.get(i);
                        waitingEvent.textDownloadProgress.setVisibility(View.VISIBLE);
                        waitingEvent.icDownload.setVisibility(View.GONE);
                        waitingEvent.textDownloadProgress.setText("0%");
                    }
                }
                // Only the most recently opened card is tracked, and it mirrors the percentage
                // only when it shows the app being downloaded.
                if(appInfoDialog != null && appInfoDialog.appModel.id == appEvent.appModel.id){
                    appInfoDialog.icDownload.setVisibility(View.GONE);
                    appInfoDialog.textProgress.setVisibility(View.VISIBLE);
                    appInfoDialog.textProgress.setText(String.valueOf(Math.round(currentProgress))+"%");
                }
            }
    }


    // загрузка завершена: обновляем вьюшки и запускаем следующую из очереди
    @Subscribe (threadMode = ThreadMode.MAIN, sticky = true)
    public void isDownloadComplete(DownloadComplete event){
            // The event is posted sticky, so one that came while the screen was stopped arrives
            // when it starts again. A screen with no running download ignores it.
            EventBus.getDefault().removeStickyEvent(event);
            if(currentDownloadEvent.get() == 0){
                return;
            }

            // The current entry is read before the queue can be cleared below, so the card update
            // further down still has it.
            DownloadAppEvent appEvent = downloadQueue.get((currentDownloadEvent.get()-1));
            if(appEvent.fromDialog){
                RecyclerView.ViewHolder holder = activityBinding.recyclerCategory.findViewHolderForAdapterPosition(appEvent.holderPosition);
                if(holder != null) {
                    ViewGroup holderView = (ViewGroup) holder.itemView;
                    ImageView icDownload = holderView.findViewById(R.id.ic_download);
                    TextView textProgress = holderView.findViewById(R.id.text_download_progress);
                    textProgress.setVisibility(View.GONE);
                    icDownload.setVisibility(View.VISIBLE);
                    // A failed download only restores the download icon and does not mark the row
                    // complete.
                    if(event.isSuccess) {
                        icDownload.setImageResource(R.drawable.ic_download_complete);
                    }
                }

            }
            appEvent.textDownloadProgress.setVisibility(View.GONE);
            appEvent.icDownload.setVisibility(View.VISIBLE);
            if(event.isSuccess) { appEvent.icDownload.setImageResource(R.drawable.ic_download_complete);}
            // The next entry sits at index currentDownloadEvent. getAndIncrement returns that
            // index and moves the 1-based counter onto it. For example, a counter of 1 with three
            // queued entries starts index 1 and leaves the counter at 2.
            if(currentDownloadEvent.get() < downloadQueue.size()){
                DownloadAppEvent nextApp = downloadQueue.get(currentDownloadEvent.getAndIncrement());

                viewModel.getApkFile(this, nextApp.appModel.downloadUrl,nextApp.appModel);


            }else{
                // Resetting all three parts of the queue state here lets the next click start a
                // fresh queue from index 0.
                isApkDownloading.set(false);
                currentDownloadEvent.set(0);
                downloadQueue.clear();
            }
            if(appInfoDialog != null && appInfoDialog.appModel.id == appEvent.appModel.id){
                appInfoDialog.icDownload.setVisibility(View.VISIBLE);
                if(event.isSuccess) { appInfoDialog.icDownload.setImageResource(R.drawable.ic_download_complete_white);}
                appInfoDialog.textProgress.setVisibility(View.GONE);
            }
            // отмечаем уже скачанные приложения очереди как завершённые
            for(int i=0; i<currentDownloadEvent.get()-1;i++){
                DownloadAppEvent finishedEvent = downloadQueue.get(i);
                finishedEvent.icDownload.setVisibility(View.VISIBLE);
                finishedEvent.icDownload.setImageResource(R.drawable.ic_download_complete);
                finishedEvent.textDownloadProgress.setVisibility(View.GONE);
            }

    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void showAppInfo(AboutAppEvent event){
        // Opens the app card. The tags set below carry data to the click listeners declared at the
        // end of the class.
        alertDialog = viewModel.getDialog(this,AlertDialogEvent.DIALOG_APP,null,null);
        alertDialog.show();
        FrameLayout frameGooglePlay = alertDialog.findViewById(R.id.frame_google_play);
        FrameLayout frameKey = alertDialog.findViewById(R.id.frame_key);
        FrameLayout frameDownload = alertDialog.findViewById(R.id.frame_download);
        ImageView imgApp = alertDialog.findViewById(R.id.img_app);
        ImageView icDownload = alertDialog.findViewById(R.id.ic_download);
        TextView textAppName = alertDialog.findViewById(R.id.text_app_name);
        TextView textAppDescr = alertDialog.findViewById(R.id.text_app_descr);
        TextView textTitle = alertDialog.findViewById(R.id.text_title);
        TextView textDownloadProgress = alertDialog.findViewById(R.id.text_download_progress);
        TextView textMyKey = alertDialog.findViewById(R.id.text_my_key);
        frameGooglePlay.setTag(event.appModel);
        textDownloadProgress.setTag(event.appModel.id);
        // dialogClickShowKey reads the whole event back from this tag.
        frameKey.setTag(event);
        textTitle.setText(event.appModel.categoryName);
        textAppName.setText("«" + event.appModel.appName + "»" + ":");
        textAppDescr.setText(event.appModel.appDescription);
        Glide.with(this).load(event.appModel.urlLogo).into(imgApp);

        // Marked as coming from the card, with the row position, so progress and completion also
        // reach the list row.
        frameDownload.setTag(new DownloadAppEvent(event.appModel,icDownload,textDownloadProgress,null,true,event.holderPosition));
        frameDownload.setOnClickListener(dialogClickDownloadApp);
        frameKey.setOnClickListener(dialogClickShowKey);
        // Replaces any earlier card, so download updates go only to the card opened last.
        appInfoDialog = new AppInfoDialog(textDownloadProgress, icDownload, event.appModel);
        // если категория активирована, показываем, привязан ли ключ к этому приложению
        if(event.appCategoryModel.isActivated){
            if(event.appCategoryModel.activationKeyModel.keyDBid == event.appModel.keyId) {
                textMyKey.setText(getResources().getString(R.string.main_text_show_key));
            }else{
                textMyKey.setText("-");
            }
        }
        if(event.appModel.localFilePath != null){
            appInfoDialog.icDownload.setImageResource(R.drawable.ic_download_complete_white);
        }

    }


    @Subscribe (threadMode = ThreadMode.MAIN)
    public void getActivationCode(GetActivationKeyEvent event){
       if(alertDialog != null) {
           alertDialog.dismiss();
       }
        // Retrofit on Android runs this callback on the main thread, so the views and dialogs
        // below can be touched directly.
        ApiClient.getClient().getActivationKey(event.keyId).enqueue(new retrofit2.Callback<ActivationKeyModel>() {
            @Override
            public void onResponse(Call<ActivationKeyModel> call, Response<ActivationKeyModel> response) {
                // A non-success HTTP status and an answer with no key both show the same
                // missing-key toast.
                if(!response.isSuccessful()){
                    createToast(getString(R.string.toast_key_absent));
                }else {
                    if(response.body().key == null) {
                        createToast(getString(R.string.toast_key_absent));
                    }else {
                        if(alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        // Replaces the categories in place. Saved download paths are applied to
                        // the new list before it is added, the returned package is stored, and the
                        // adapter is only notified.
                        categories.clear();
                        ArrayList<AppCategoryModel> list = response.body().packageRetailModel.categories;
                        setDownloadFilePath(list);
                        categories.addAll(list);
                        LocalStorage.setRetailPackage(response.body().packageRetailModel);
                        categoryAdapter.notifyDataSetChanged();
                        alertDialog = viewModel.getDialog(MainScreenActivity.this, AlertDialogEvent.DIALOG_SHOW_KEY, response.body().key, null);
                        alertDialog.show();
                    }
                }

            }

            @Override
            public void onFailure(Call<ActivationKeyModel> call, Throwable t) {
                createToast(getString(R.string.error_internet));
            }
        });

    }

    // сначала закрывается дополнительный диалог, потом основной
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void closeAlertDialog(AlertDialogEvent event){
        // Clearing the reference lets the next close event reach the main dialog. The main dialog
        // is not cleared, and dismissing it again does no harm.
        if(alertDialogAdd != null){
            alertDialogAdd.dismiss();
            alertDialogAdd = null;
        }else if(alertDialog != null){
            alertDialog.dismiss();
        }
    }

    // применяет выбранный язык и перезапускает экран
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void setLocaleEvent(SetLocaleEvent event){
        if(alertDialog != null) {
            alertDialog.dismiss();
        }
        // Uses the language code saved in LocalStorage.
        Locale locale = new Locale(LocalStorage.getUserLanguage());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Finishing and starting a new instance makes every view load its text with the new
        // configuration.
        this.finish();
        startActivity(new Intent(this,MainScreenActivity.class));
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void showGetKeyAlert(GetKeyEvent event){
        // A taken key with no key value only shows a toast and returns before the background is
        // recolored.
        if(event.isTaken){

            if(event.key == null) {
                createToast(getString(R.string.toast_key_already_taken));
                return;
            }else{
                alertDialogAdd = viewModel.getDialog(MainScreenActivity.this,AlertDialogEvent.DIALOG_SHOW_KEY,event.key,event.appModel.appName);
                alertDialogAdd.show();
            }

        }else {
            alertDialogAdd = viewModel.getDialog(MainScreenActivity.this, AlertDialogEvent.DIALOG_GET_KEY, null,event.appModel.appName);
            alertDialogAdd.show();
            TextView getKeyOk = alertDialogAdd.findViewById(R.id.text_ok);
            // The OK button carries the app model for whatever handles its click.
            getKeyOk.setTag(event.appModel);
        }
        // Both dialog variants get the alternative retail color when the package has one.
        FrameLayout frameBg = alertDialogAdd.findViewById(R.id.frame_bg);
        if(packageRetailModel.retailModel != null && packageRetailModel.retailModel.colorAlterHex != null) {
            frameBg.setBackgroundColor(Color.parseColor(packageRetailModel.retailModel.colorAlterHex));
        }


    }


    @Subscribe (threadMode = ThreadMode.MAIN)
    public void getGooglePlayLink(LinkGooglePlayEvent event){
        // A null URL is ignored.
        if(event.url != null){
            startActivity(new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(event.url)));
        }

    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void exitFromPackage(ExitFromPackageEvent event){
        if(alertDialog != null){
            alertDialog.dismiss();
        }
        // Clears stored data before going to the start screen. Finishing means back does not
        // return to this screen.
        LocalStorage.clearBase();
        startActivity(new Intent(this,StartScreenActivity.class));
        finish();
    }

    private void createToast(String text) {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Any exception, such as a null model or a bad color string, is swallowed, and the status bar
     * keeps its current color.
     */
    protected void setStatusBarColor(RetailModel retailModel){
        try {
            getWindow().setStatusBarColor(Color.parseColor(retailModel.colorPrimeHex));
        }catch (Exception e){

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Handlers receive events only between onStart and onStop. Events posted while stopped do
        // not reach this activity, except the sticky DownloadComplete.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
         // Paired with the register call in onStart, so events do not reach a stopped screen.
         EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The main dialog is dismissed before the activity goes away, so it does not outlive its
        // window.
        if(alertDialog!= null){
            alertDialog.dismiss();
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        Log.d("Назад","ок");
        // Back closes the inner dialog first, then the main one, and only then leaves the screen.
        if(alertDialogAdd != null && alertDialogAdd.isShowing()){
            alertDialogAdd.dismiss();
        }else if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }else {
            super.onBackPressed();
        }
    }

    private View.OnClickListener dialogClickDownloadApp = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the card's download request through the same startDownloadClick path as a list
            // click.
            EventBus.getDefault().post((DownloadAppEvent)v.getTag());
        }
    };

    private View.OnClickListener dialogClickShowKey = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The key id is always passed on. The key value is filled in only for an activated
            // category whose stored key id matches this app's key id.
            AboutAppEvent event = (AboutAppEvent) v.getTag();
            int keyId = event.appModel.keyId;
            String key = null;
            if(event.appCategoryModel.isActivated){
                // ключ показываем, только если он привязан к этому приложению
                if(event.appModel.keyId == event.appCategoryModel.activationKeyModel.keyDBid){
                    key = event.appCategoryModel.activationKeyModel.key;
                }
                EventBus.getDefault().post(new GetKeyEvent(event.appModel, keyId, event.appCategoryModel.isActivated,key));
            }else {
                EventBus.getDefault().post(new GetKeyEvent(event.appModel, keyId, event.appCategoryModel.isActivated,null));
            }

        }
    };

}
