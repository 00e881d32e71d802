/*
 * Backs the main screen's pop-up dialogs, feedback form, language picker and APK download and
 * install. `init` must run first, because `getDialog` needs the stored inflater and `openApk`
 * needs the stored context. `getDialog` inflates the layout chosen by `getDialogLayout` for a tag
 * and wires the shared click listeners. Those listeners pass the user's choices on as EventBus
 * events or network calls. `getApkFile` streams a download to internal storage, records its path,
 * opens the installer once per ViewModel, and reports the outcome as a sticky `DownloadComplete`
 * event.
 */
package com.ixrolix.box.viewModel;

import android.animation.Animator;
import android.arch.lifecycle.ViewModel;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrolix.box.ApplicationBox;
import com.ixrolix.box.LocalStorage;
import com.ixrolix.box.R;
import com.ixrolix.box.event.AlertDialogEvent;
import com.ixrolix.box.event.DownloadComplete;
import com.ixrolix.box.event.ExitFromPackageEvent;
import com.ixrolix.box.event.GetActivationKeyEvent;
import com.ixrolix.box.event.LinkGooglePlayEvent;
import com.ixrolix.box.event.SetLocaleEvent;
import com.ixrolix.box.model.AppModel;
import com.ixrolix.box.model.FeedbackModel;
import com.ixrolix.box.network.ApiClient;
import com.ixrolix.box.network.ApiClientProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainScreenViewModel extends ViewModel {

    /**
     * These values are both stored language codes and the spinner's display labels. The spinner
     * listener turns the shown text back into a code, so a label that differs from its code would
     * break that lookup.
     */
    public static String LANGUAGE_RUSSIAN = "ru";
    public static String LANGUAGE_UKRAINE = "ua";

    /**
     * The order matters: index 1 must be Ukrainian, because `initSetLanguageListener` preselects
     * position 1 for that language.
     */
    private String[] languages = new String[]{LANGUAGE_RUSSIAN, LANGUAGE_UKRAINE};

    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Starts false and is only ever set to true, so only the first successful download in this
     * ViewModel's lifetime opens the installer automatically. Later downloads are still saved and
     * reported.
     */
    private AtomicBoolean isFirstGoInstall = new AtomicBoolean();

    public void init(LayoutInflater layoutInflater, Context context) {
        this.layoutInflater = layoutInflater;
        this.context = context;
    }

    /**
     * Retrofit's `enqueue` runs the request off the main thread and delivers callbacks on the main
     * thread. Any non-2xx response and any transport failure produce the same error toast.
     */
    private void sendFeedback(FeedbackModel feedback) {
        Call<Void> call = ApiClient.getClient().sendFeedbackRequest(feedback);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    createToast("Сообщение успешно отправлено");
                } else {
                    createToast("Произошла ошибка");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                createToast("Произошла ошибка");
            }
        });
    }

    /**
     * The `context` parameter shadows the field and is used only to find the files directory.
     * Every path ends in exactly one sticky `DownloadComplete` event, true or false.
     */
    public void getApkFile(Context context, String url, AppModel app) {
        Call<ResponseBody> call = ApiClientProgress.getClient().downloadFile(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // The name depends only on the app id, so downloading the same app again
                // overwrites the previous file.
                File apkFile = new File(context.getFilesDir(), "boxapp" + app.id);

                if (response.body() != null) {
                    try (InputStream inputStream = response.body().byteStream();
                         OutputStream output = new FileOutputStream(apkFile)) {
                        // Copies in 1024-byte chunks; `read` returns -1 at end of stream. A
                        // 2500-byte body is written as 1024 + 1024 + 452.
                        byte dataBuffer[] = new byte[1024];
                        int readBytes;
                        while ((readBytes = inputStream.read(dataBuffer)) != -1) {
                            output.write(dataBuffer, 0, readBytes);
                        }
                        output.flush();
                        // The path is set on the passed model and also persisted, so both the
                        // in-memory and the stored record point at the new file.
                        app.localFilePath = apkFile.getAbsolutePath();
                        LocalStorage.saveAppLink(app.id, apkFile.getAbsolutePath());
                        // `openApk` runs before the success event. If it throws, the catch block
                        // posts `DownloadComplete(false)` even though the file was written.
                        if (!isFirstGoInstall.get()) {
                            openApk(apkFile);
                            isFirstGoInstall.set(true);
                        }
                        // Success is reported once the file is written and stored
                        EventBus.getDefault().postSticky(new DownloadComplete(true));
                    } catch (Exception ex) {
                        Log.d("ерор", ex.toString());
                        EventBus.getDefault().postSticky(new DownloadComplete(false));
                    }
                } else {
                    createToast("Файл в данный момент не доступен");
                    EventBus.getDefault().postSticky(new DownloadComplete(false));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                EventBus.getDefault().postSticky(new DownloadComplete(false));
            }
        });
    }

    /**
     * `key` is used only for the show-key dialog and `appName` only for the get-key dialog. A tag
     * that matches no case still returns a dialog, built from the menu layout, but with no
     * listeners attached.
     */
    public AlertDialog getDialog(Context context, String tag, String key, String appName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        View view = layoutInflater.inflate(getDialogLayout(tag), null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        // The transparent window background lets only the layout's own drawn shape show. The title
        // feature is requested before the dialog is shown.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final FrameLayout frameBg = view.findViewById(R.id.frame_bg);
        // Circular reveal of the dialog background once it has been measured
        frameBg.post(new Runnable() {
            @Override
            public void run() {
                // The reveal grows from the top-left corner, so its radius must reach the opposite
                // corner. For a 300 by 400 view that is hypot(300, 400) = 500. Posting the
                // runnable delays this until after layout, so the measured sizes are not zero.
                int finalRadius = (int) Math.hypot(frameBg.getMeasuredWidth(), frameBg.getMeasuredHeight());
                Animator circularReveal = ViewAnimationUtils.createCircularReveal(frameBg, 0, 0, 0.0f, finalRadius);
                circularReveal.setDuration(600L);
                frameBg.setVisibility(View.VISIBLE);
                circularReveal.start();
            }
        });
        switch (tag) {
            case AlertDialogEvent.DIALOG_MENU:
                FrameLayout btnExit = view.findViewById(R.id.frame_exit);
                FrameLayout btnFeedback = view.findViewById(R.id.frame_feedback);
                RelativeLayout formFeedback = view.findViewById(R.id.frame_spoiler_feedback);
                TextInputEditText editName = view.findViewById(R.id.edit_name);
                TextInputEditText editEmail = view.findViewById(R.id.edit_email);
                TextInputEditText editMessage = view.findViewById(R.id.edit_message);
                TextView btnSend = view.findViewById(R.id.btn_send);
                ImageButton btnCloseMenu = view.findViewById(R.id.ic_close);
                AppCompatSpinner spinnerLanguage = view.findViewById(R.id.spinner_language);
                spinnerLanguage.setAdapter(new ArrayAdapter<String>(context, R.layout.item_spinner_language, languages));
                initSetLanguageListener(spinnerLanguage);
                btnExit.setOnClickListener(dialogClickExit);
                btnCloseMenu.setOnClickListener(dialogClickClose);
                // The feedback button carries its form as a tag, which lets the one shared
                // listener toggle whichever form it belongs to.
                btnFeedback.setTag(formFeedback);
                btnFeedback.setOnClickListener(dialogClickShowFeedback);
                initFeedbackClickListener(editName, editEmail, editMessage, btnSend, formFeedback);

                break;
            case AlertDialogEvent.DIALOG_APP:
                ImageButton btnClose = view.findViewById(R.id.ic_close);
                FrameLayout btnShowGooglePlay = view.findViewById(R.id.frame_google_play);

                btnShowGooglePlay.setOnClickListener(dialogClickGooglePlay);
                btnClose.setOnClickListener(dialogClickClose);

                break;
            case AlertDialogEvent.DIALOG_GET_KEY:
                TextView btnCancelGetCodeApp = view.findViewById(R.id.text_no);
                TextView btnPositiveGetCodeApp = view.findViewById(R.id.text_ok);
                TextView title = view.findViewById(R.id.title_about);
                ImageButton btnCloseKeyApp = view.findViewById(R.id.ic_close);
                btnCloseKeyApp.setOnClickListener(dialogClickClose);
                title.setText(context.getString(R.string.main_alert_text_approve_key) + " " + appName);
                btnCancelGetCodeApp.setOnClickListener(dialogClickClose);
                btnPositiveGetCodeApp.setOnClickListener(dialogClickGetCode);

                break;
            case AlertDialogEvent.DIALOG_SHOW_KEY:
                ImageButton btnCloseShowKeyApp = view.findViewById(R.id.ic_close);
                TextView textActivationKey = view.findViewById(R.id.text_activation_key);
                LinearLayout btnCopyKey = view.findViewById(R.id.linear_copy);
                textActivationKey.setText(key);
                // The key is stored on the copy button itself; `dialogClickCopyCode` reads it back
                // from the tag.
                btnCopyKey.setTag(key);
                btnCloseShowKeyApp.setOnClickListener(dialogClickClose);
                btnCopyKey.setOnClickListener(dialogClickCopyCode);

                break;
        }
        return dialog;
    }

    /**
     * Maps a dialog tag to its layout. Any unknown tag falls back to the menu layout.
     */
    public int getDialogLayout(String tag) {
        int layoutResId;
        switch (tag) {
            case AlertDialogEvent.DIALOG_MENU:
                layoutResId = R.layout.alert_menu;
                break;
            case AlertDialogEvent.DIALOG_APP:
                layoutResId = R.layout.alert_about_app;
                break;
            case AlertDialogEvent.DIALOG_GET_KEY:
                layoutResId = R.layout.alert_get_key_approve;
                break;
            case AlertDialogEvent.DIALOG_SHOW_KEY:
                layoutResId = R.layout.alert_show_app_key;
                break;
            default:
                layoutResId = R.layout.alert_menu;
                break;
        }
        return layoutResId;
    }

    /**
     * Closing is signalled through the event bus with an empty tag, because this class holds no
     * reference to the dialog it built.
     */
    private View.OnClickListener dialogClickClose = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new AlertDialogEvent(""));
        }
    };

    private View.OnClickListener dialogClickExit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new ExitFromPackageEvent());
        }
    };

    private View.OnClickListener dialogClickGetCode = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Expects the clicked view's tag to be an `AppModel`. The key id and the whole model
            // are forwarded in the event.
            AppModel app = (AppModel) v.getTag();
            EventBus.getDefault().post(new GetActivationKeyEvent(app.keyId, app));
        }
    };

    private View.OnClickListener dialogClickGooglePlay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppModel app = (AppModel) v.getTag();
            EventBus.getDefault().post(new LinkGooglePlayEvent(app.urlGooglePlay));
        }
    };

    /**
     * Shared by menu dialogs. A click flips the tagged form between VISIBLE and GONE, so GONE
     * rather than INVISIBLE collapses the space it took.
     */
    private View.OnClickListener dialogClickShowFeedback = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewGroup formContainer = (ViewGroup) v.getTag();
            if (formContainer.getVisibility() == View.VISIBLE) {
                formContainer.setVisibility(View.GONE);
            } else {
                formContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    private View.OnClickListener dialogClickCopyCode = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the application-wide context, not the dialog's, so the clipboard and string
            // lookup do not depend on the field set by `init`.
            ClipboardManager clipboard = (ClipboardManager) ApplicationBox.context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copy text", v.getTag().toString());
            clipboard.setPrimaryClip(clip);
            createToast(ApplicationBox.context.getString(R.string.toast_key_copy));
        }
    };

    /**
     * Preselects position 1 only for Ukrainian; any other stored value leaves the default position
     * 0, which is Russian.
     */
    private void initSetLanguageListener(AppCompatSpinner spinnerLanguage) {
        String lang = LocalStorage.getUserLanguage();
        if (lang.equals(LANGUAGE_UKRAINE)) {
            spinnerLanguage.setSelection(1);
        }
        spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner may fire on its initial selection as well as on a user pick. The
                // comparison below makes that a no-op: with "ua" stored and "UA" shown, the
                // lowercased text equals the stored code, so nothing is saved or posted.
                String selectedLangCode = ((TextView) view).getText().toString().toLowerCase();
                if (!LocalStorage.getUserLanguage().equals(selectedLangCode)) {
                    LocalStorage.setUserLanguage(selectedLangCode);
                    EventBus.getDefault().post(new SetLocaleEvent());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Every field is validated when Send is clicked, not as the user types. Only a fully valid
     * form clears the fields, hides the form and sends.
     */
    private void initFeedbackClickListener(TextInputEditText editName, TextInputEditText editEmail, TextInputEditText editMessage,
                                           TextView btnSend, RelativeLayout formContainer) {
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FeedbackModel feedbackModel = new FeedbackModel();
                feedbackModel.email = editEmail.getText().toString();
                feedbackModel.message = editMessage.getText().toString();
                feedbackModel.title = editName.getText().toString();

                // Checks run in the order name, message, email, and the first failure shows its
                // toast and stops. Trimming means a name of "  a " (one letter) fails the
                // at-least-2 rule.
                if (feedbackModel.title.trim().length() < 2) {
                    createToast("Введите ваше имя");
                    return;
                }
                if (feedbackModel.message.trim().length() < 3) {
                    createToast("Введите ваше сообщение");
                    return;
                }
                if (!(feedbackModel.email.trim().length() >= 6 && feedbackModel.email.contains("@") && feedbackModel.email.contains("."))) {
                    createToast("Введите корректный email");
                    return;
                }

                // The form is cleared before the request completes, so a failed send loses the
                // typed text; only a toast reports the failure.
                editName.setText("");
                editEmail.setText("");
                editMessage.setText("");
                formContainer.setVisibility(View.GONE);

                sendFeedback(feedbackModel);
            }
        });
    }

    /**
     * Uses the context stored by `init`.
     */
    public void openApk(File apk) {

        // Before Android N a plain file URI is used, so the file is made world-readable for the
        // installer to open it. `FLAG_ACTIVITY_NEW_TASK` is required to start an activity from the
        // application context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            apk.setReadable(true, false);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            context.getApplicationContext().startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            // From Android N on, a content URI from the `FileProvider` with this authority is used
            // instead, together with a temporary read grant. The authority must match the provider
            // declaration.
            Uri contentUri = FileProvider.getUriForFile(context, "com.ixrolix.box", apk);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the application-wide context, so toasts can be shown from network callbacks without an
     * activity.
     */
    private void createToast(String text) {
        Toast.makeText(ApplicationBox.context, text, Toast.LENGTH_LONG).show();
    }

}
