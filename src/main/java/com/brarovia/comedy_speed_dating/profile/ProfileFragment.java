/*
 * Shows the stored profile for editing and sends changes to the server, with or without a new
 * avatar picture. onCreateView fills the form from the first RLMProfile in Realm and wires the
 * date, avatar and Update clicks. Tapping the avatar opens a choice dialog, then the camera and
 * storage permission checks, then an activity for result. onActivityResult decodes the returned
 * picture into m_image_new, shrinks it and starts WriteToHDDTask, which writes it to external
 * storage and sets m_is_file_written. Update sends the avatar only once that flag is true, so the
 * path and flag must be set before the task starts.
 */
package com.brarovia.comedy_speed_dating.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseFragment;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.AccountApi;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.utils.AlertUtils;
import com.brarovia.comedy_speed_dating.common.utils.ConnectivityUtils;
import com.brarovia.comedy_speed_dating.common.utils.FormatUtils;
import com.brarovia.comedy_speed_dating.common.utils.ImageUtils;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Click handlers here run only when tryLock returns true, and they call releaseLockWDelay on their
 * way out. Both methods come from BaseFragment, as does m_alert, the waiting dialog shown during
 * uploads.
 */
public class ProfileFragment extends BaseFragment {

    /**
     * Request codes for startActivityForResult: onActivityResult tells a camera result (20) from a
     * gallery pick (30) by them.
     */
    public static final int CAMERA_REQUEST_CODE = 20;
    public static final int PICTURE_REQUEST_CODE = 30;

    /**
     * Picture picked or taken and not yet uploaded. When it is non-null, the Update handler takes
     * the avatar path, and WriteToHDDTask compresses it from its own thread.
     */
    private Bitmap m_image_new;
    /**
     * Where the picture is decoded from: either the camera output file created in
     * checkWriteExternalPermission or the gallery URI delivered to onActivityResult.
     */
    private Uri m_image_new_uri;
    /**
     * File name, relative to the external storage root, that WriteToHDDTask writes to and that
     * uploadProfileWAvatar receives. It is built as "file_" + Math.random() * 1000 + "_tmp.jpeg",
     * so a random value of 0.25 gives "file_250.0_tmp.jpeg".
     */
    private String m_image_new_path;

    /**
     * Request code for the storage permission. onRequestPermissionsResult shows the storage
     * message for any code other than 2.
     */
    public final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 50;

    /**
     * Set to false when a new write starts and to true by WriteToHDDTask, on its own thread, when
     * its write attempt ends. The Update handler refuses to upload a new avatar until this flag is
     * true, and a successful upload resets it to false.
     */
    private volatile boolean m_is_file_written = false;
    /**
     * Records which button started the current pick: true for the camera, false for the gallery.
     * onRequestPermissionsResult reads it to resume the same flow after a grant.
     */
    private boolean m_select_take_picture = false;
    /**
     * Upper bound, in bytes, for the avatar bitmap after scaling. At 4 bytes per pixel it allows
     * 5,000,000 pixels.
     */
    private static final int BYTE_COUNT_MAX = 20000000;

    // CONSTRUCTORS

    public ProfileFragment() {
        super();
    }

    // OVERRIDES

    @Override
    public void onDetach() {
        // Hides the soft keyboard before the fragment leaves its activity, using the focused
        // view's window token. With no activity, input manager or focused view, nothing is hidden.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
        }
        super.onDetach();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The ScrollView is returned even when no profile is stored. In that case no field is
        // filled and no click listener is set, so the avatar and Update do nothing.
        ScrollView scrollView = (ScrollView) inflater.inflate(R.layout.fragment_profile, container, false);

        // Only the first RLMProfile is used here. The Update handler queries Realm again instead
        // of keeping this reference.
        RLMProfile rlmProfile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (rlmProfile != null) {
            // DOB
            TextView textViewDOB = scrollView.findViewById(R.id.fp_text_view_dob);
            if (textViewDOB != null) {
                // Dates are shown as yyyy-MM-dd with a US locale, so the text does not follow the
                // device locale. The Update handler sends this text unchanged as dob.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String dobString = sdf.format(rlmProfile.getM_dob());
                textViewDOB.setText(dobString);
                textViewDOB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When tryLock returns false the click is dropped and no picker opens.
                        if (tryLock()) {
                            final Calendar c = Calendar.getInstance();
                            // The picker opens 18 years back from today, and setMaxDate below
                            // makes that its latest selectable day. If today is day D of month M
                            // in year Y, the picker starts at D, M, Y-18, and nothing after that
                            // can be chosen.
                            c.add(Calendar.YEAR, -18);
                            int year = c.get(Calendar.YEAR);
                            int month = c.get(Calendar.MONTH);
                            int day = c.get(Calendar.DAY_OF_MONTH);
                            Context context = getContext();
                            if (context != null) {
                                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                                        new DatePickerDialog.OnDateSetListener() {
                                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                                Log.d("RegisterActivity", "onDateSet");
                                                View fragmentView = getView();
                                                if (fragmentView != null) {
                                                    TextView textView = fragmentView.findViewById(R.id.fp_text_view_dob);
                                                    if (textView != null) {
                                                        Calendar cal = Calendar.getInstance();
                                                        // monthOfYear is zero-based like Calendar.MONTH,
                                                        // while the format prints months from 01. Picking
                                                        // the first month (0) on day 5 therefore shows as
                                                        // ...-01-05.
                                                        cal.set(year, monthOfYear, dayOfMonth);

                                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
                                                        textView.setText(sdf.format(cal.getTime()));
                                                    }
                                                }
                                            }
                                        }, year, month, day);
                                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        Log.d("RegisterActivity", "onCancel");
                                    }
                                });
                                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                                datePickerDialog.show();
                            }
                            // Released right after show(); the picker's date and cancel callbacks
                            // do not take the lock.
                            releaseLockWDelay();
                        }
                    }
                });
            }

            // AVATAR
            SimpleDraweeView imageViewAvatar = scrollView.findViewById(R.id.fp_image_view_avatar);
            if (rlmProfile.getM_avatar() != null) {
                Uri uri = Uri.parse(rlmProfile.getM_avatar());
                // Asks Fresco to decode the stored avatar URL down to about 384 x 384.
                // setOldController lets the view reuse its current controller.
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(384, 384))
                        .build();
                PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(imageViewAvatar.getController())
                        .setImageRequest(imageRequest);
                imageViewAvatar.setController(controller.build());
            } else {
                // Without a stored avatar, the logo drawable is shown with the same sizing.
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithResourceId(R.drawable.logo_180)
                        .setResizeOptions(new ResizeOptions(384, 384))
                        .build();
                PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(imageViewAvatar.getController())
                        .setImageRequest(imageRequest);
                imageViewAvatar.setController(controller.build());
            }
            // NAME
            EditText editText = scrollView.findViewById(R.id.fp_edit_text_name);
            if (editText != null) {
                editText.setText(rlmProfile.getM_name());
            }

            // PHONE
            editText = scrollView.findViewById(R.id.fp_edit_text_phone);
            if (editText != null) {
                editText.setText(rlmProfile.getM_phone());
            }

            // GENDER
            if (rlmProfile.getM_gender().equalsIgnoreCase("M")) {
                ((RadioButton)scrollView.findViewById(R.id.fp_radio_button_male)).setChecked(true);
                ((RadioButton)scrollView.findViewById(R.id.fp_radio_button_female)).setChecked(false);
            } else {
                ((RadioButton)scrollView.findViewById(R.id.fp_radio_button_male)).setChecked(false);
                ((RadioButton)scrollView.findViewById(R.id.fp_radio_button_female)).setChecked(true);
            }

            // The avatar click takes the lock; showCameraChoices releases it once its dialog is
            // up.
            imageViewAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tryLock()) {
                        showCameraChoices();
                    }
                }
            });

            Button buttonUpdate = scrollView.findViewById(R.id.fp_button_update);
            buttonUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tryLock()) {
                        // Reads the form back from getView(). If the view is gone or any of the
                        // four fields is missing, nothing is validated or sent.
                        View fragmentView = getView();
                        if (fragmentView != null) {
                            EditText editNameView = fragmentView.findViewById(R.id.fp_edit_text_name);
                            EditText editPhoneView = fragmentView.findViewById(R.id.fp_edit_text_phone);
                            RadioButton rbGender = fragmentView.findViewById(R.id.fp_radio_button_male);
                            TextView textViewDOB = fragmentView.findViewById(R.id.fp_text_view_dob);

                            if (editNameView != null && editPhoneView != null && rbGender != null && textViewDOB != null) {
                                String name = editNameView.getText().toString();
                                String phone = editPhoneView.getText().toString();
                                String gender = "F";
                                if (rbGender.isChecked()) {
                                    gender = "M";
                                }
                                String dob = textViewDOB.getText().toString();

                                // Validation order: an empty name is reported first, then a phone
                                // that FormatUtils.isPhoneValid rejects. Only when both pass is
                                // anything sent.
                                if (name.isEmpty()) {
                                    AlertUtils.dialog(getContext(), R.string.account_name_invalid, R.string.button_ok);
                                } else if (!FormatUtils.isPhoneValid(phone)) {
                                    AlertUtils.dialog(getContext(), R.string.account_phone_invalid, R.string.button_ok);
                                } else {
                                    // check if avatar is new one or not
                                    // modify data according to the avatar
                                    // REALM
                                    RLMProfile storedProfile = RealmUtils.sharedInstance().getRealmPersistent()
                                            .where(RLMProfile.class)
                                            .findFirst();

                                    if (storedProfile != null) {

                                        // A pending picture selects the avatar upload, which needs
                                        // the file on disk. While WriteToHDDTask is still running,
                                        // the user is told to wait and can press Update again
                                        // later.
                                        if (m_image_new != null) {
                                            Log.d("ProfileFragment", "m_is_file_written: " + m_is_file_written);
                                            if (m_is_file_written) {
                                                Context context = getContext();
                                                if (context != null) {
                                                    if (ConnectivityUtils.sharedInstance().isOnline(context)) {
                                                        // The waiting dialog is kept in m_alert so the
                                                        // callback can dismiss it. Both upload callbacks
                                                        // dismiss it before looking at the response.
                                                        m_alert = AlertUtils.dialogWaiting(getContext(), getString(R.string.alert_loading));
                                                        // The two upload calls take their arguments in
                                                        // different orders: here social media comes before
                                                        // gender, while uploadProfile takes it after gender.
                                                        AccountApi.uploadProfileWAvatar(m_image_new_path,
                                                                name, dob, phone, storedProfile.getM_social_media(), gender,
                                                                new Consumer<ConsumerResponse>() {
                                                                    @Override
                                                                    public void accept(ConsumerResponse consumerResponse) throws Exception {
                                                                        m_alert.dismiss();
                                                                        m_alert = null;
                                                                        // Success means the response text RESPONSE_SUCCESS
                                                                        // in any letter case. Anything else shows the
                                                                        // failure dialog and keeps the pending picture, so
                                                                        // pressing Update again retries with the same file.
                                                                        if (consumerResponse.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS")) {
                                                                            // Clearing the three image fields and the flag
                                                                            // returns the fragment to the no-avatar path, so a
                                                                            // later Update sends only the form.
                                                                            m_image_new = null;
                                                                            m_image_new_path = null;
                                                                            m_image_new_uri = null;
                                                                            m_is_file_written = false;
                                                                            Context context = getContext();
                                                                            if (context != null) {
                                                                                Toast.makeText(context, R.string.profile_upload_success, Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        } else {
                                                                            AlertUtils.dialog(getContext(), R.string.profile_upload_failed, R.string.button_ok);
                                                                        }
                                                                    }
                                                                });
                                                    } else {
                                                        AlertUtils.dialog(context, R.string.no_network, R.string.button_ok);
                                                    }
                                                } else {
                                                    AlertUtils.dialog(getContext(), R.string.profile_upload_failed, R.string.button_ok);
                                                }
                                            } else {
                                                AlertUtils.dialog(getContext(), R.string.profile_picture_still_being_written, R.string.button_ok);
                                            }
                                        } else {
                                            // No pending picture: only name, date, phone, gender
                                            // and social media are sent.
                                            Context context = getContext();
                                            if (context != null) {
                                                if (ConnectivityUtils.sharedInstance().isOnline(context)) {
                                                    m_alert = AlertUtils.dialogWaiting(getContext(), getString(R.string.alert_loading));
                                                    AccountApi.uploadProfile(name, dob, phone, gender, storedProfile.getM_social_media(), new Consumer<ConsumerResponse>() {
                                                        @Override
                                                        public void accept(ConsumerResponse consumerResponse) throws Exception {
                                                            m_alert.dismiss();
                                                            m_alert = null;
                                                            if (consumerResponse.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS")) {
                                                                Context context = getContext();
                                                                if (context != null) {
                                                                    Toast.makeText(context, R.string.profile_upload_success, Toast.LENGTH_SHORT).show();
                                                                }
                                                            } else {
                                                                AlertUtils.dialog(getContext(), R.string.profile_upload_failed, R.string.button_ok);
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    AlertUtils.dialog(context, R.string.no_network, R.string.button_ok);
                                                }
                                            } else {
                                                AlertUtils.dialog(getContext(), R.string.profile_upload_failed, R.string.button_ok);
                                            }
                                        }
                                    } else {
                                        AlertUtils.dialog(getContext(), R.string.profile_upload_failed, R.string.button_ok);
                                    }
                                }
                                // Reached after every validation or upload branch, so a failed
                                // check still frees the lock. The upload callbacks run later and
                                // do not touch the lock.
                                releaseLockWDelay();
                            }
                        }
                    }
                }
            });
        }

        if (savedInstanceState != null) {
            String testString = savedInstanceState.getString("SAVE_INSTANCE_FRAGMENT", "nothign");
            Toast.makeText(getContext(), testString, Toast.LENGTH_LONG).show();
        }

        return scrollView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Puts a fixed text under SAVE_INSTANCE_FRAGMENT, the key onCreateView reads back when the
        // fragment is re-created.
        outState.putString("SAVE_INSTANCE_FRAGMENT", "I am being restored");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both request codes end in the same state: m_image_new holds the bitmap, m_image_new_path
        // holds a fresh name, the progress views are shown and a WriteToHDDTask is running.
        // Results other than RESULT_OK are ignored, leaving any earlier pending picture in place.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // With no result intent, the photo is read from m_image_new_uri, the EXTRA_OUTPUT
                // file created before the camera was launched.
                if (intent == null) {
                    setImageTakenContentResolver();
                } else {
                    try {
                        // Extras without a thumbnail also leave the full image to be read from
                        // the output URI.
                        if (intent.getExtras() != null && intent.getExtras().get("data") != null) {
                            // The thumbnail in the data extra becomes the pending picture itself.
                            // Only the displayed copy is halved and rounded; the bitmap written
                            // and uploaded keeps the thumbnail's full size.
                            m_image_new = (Bitmap) intent.getExtras().get("data");
                            if (m_image_new != null) {
                                // Halving is for display only. For example, a 320 x 240 thumbnail
                                // is shown at 160 x 120 before rounding.
                                int width = m_image_new.getWidth() / 2;
                                int height = m_image_new.getHeight() / 2;
                                Bitmap rounded = ImageUtils.getRounded(Bitmap.createScaledBitmap(m_image_new, width, height, true));

                                View view = getView();
                                if (view != null) {
                                    ImageView imageView = view.findViewById(R.id.fp_image_view_avatar);
                                    imageView.setImageBitmap(rounded);
                                    // The written marker and progress bar stay visible until
                                    // WriteToHDDTask's onPostExecute hides them.
                                    imageView = view.findViewById(R.id.fp_image_view_image_written);
                                    imageView.setVisibility(View.VISIBLE);
                                    ProgressBar progressBar = view.findViewById(R.id.fp_progress_image_written);
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                            }

                            m_image_new_path = "file_" + Math.random() * 1000 + "_tmp.jpeg";

                            Toast.makeText(getContext(), R.string.profile_picture_writing_on_hdd, Toast.LENGTH_LONG).show();
                            // Cleared before the task starts, so the true that the task sets when
                            // it finishes comes after this and is not overwritten by it.
                            m_is_file_written = false;
                            new WriteToHDDTask(this).execute(null, null, null);
                        } else {
                            setImageTakenContentResolver();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == PICTURE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    if (intent.getData() != null) {
                        // A gallery result without a data URI is ignored.
                        m_image_new_uri = intent.getData();
                        setImageTakenContentResolver();
                    }
                }
            }
        }
    }

    /**
     * Accessors used by WriteToHDDTask, which reaches the fragment only through a weak reference.
     */
    public Bitmap getM_image_new() {
        return m_image_new;
    }

    public void setM_image_new(Bitmap m_image_new) {
        this.m_image_new = m_image_new;
    }

    public Uri getM_image_new_uri() {
        return m_image_new_uri;
    }

    public void setM_image_new_uri(Uri m_image_new_uri) {
        this.m_image_new_uri = m_image_new_uri;
    }

    public String getM_image_new_path() {
        return m_image_new_path;
    }

    public void setM_image_new_path(String m_image_new_path) {
        this.m_image_new_path = m_image_new_path;
    }

    /**
     * The setter is called with true from the task's background thread. Because the field is
     * volatile, the Update handler on the UI thread sees the new value.
     */
    public boolean isM_is_file_written() {
        return m_is_file_written;
    }

    public void setM_is_file_written(boolean m_is_file_written) {
        this.m_is_file_written = m_is_file_written;
    }

    // PRIVATE METHODS

    private void setImageTakenContentResolver() {

        // Decodes m_image_new_uri into m_image_new, shrinks it and starts WriteToHDDTask; camera
        // files and gallery picks both come through here. Try-with-resources closes the stream. An
        // IOException on open or read is logged, and the method goes on with whatever m_image_new
        // then holds.
        try {

            Activity activity = getActivity();
            if (activity != null) {
                try (InputStream stream = activity.getContentResolver().openInputStream(m_image_new_uri)) {
                    m_image_new = BitmapFactory.decodeStream(stream);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // A decode that yields null ends the method with nothing shown or written.
        if (m_image_new != null) {
            Context context = getContext();
            if (context != null) {
                // Scaling runs only when a context and its resources are available. Without them,
                // the bitmap is written at its decoded size.
                if (context.getResources() != null) {
                    // width and height are half the decoded size. Example: 4000 x 3000 becomes 2000
                    // x 1500.
                    int width = m_image_new.getWidth() / 2;
                    int height = m_image_new.getHeight() / 2;
                    m_image_new = Bitmap.createScaledBitmap(m_image_new, width, height, true);

                    try {
                        // The EXIF orientation, read from the URI's path, is applied only below
                        // Android N. Any other orientation value, including ORIENTATION_NORMAL,
                        // leaves the bitmap as it is.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            ExifInterface exif = new ExifInterface(m_image_new_uri.getPath());
                            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            switch(rotation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    Matrix matrix = new Matrix();
                                    matrix.postRotate(90);
                                    // createBitmap with the rotation matrix returns a new bitmap.
                                    // A 90 degree turn makes a 2000 x 1500 image 1500 x 2000.
                                    m_image_new = Bitmap.createBitmap(m_image_new, 0, 0, m_image_new.getWidth(), m_image_new.getHeight(), matrix, true);
                                    break;

                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    matrix = new Matrix();
                                    matrix.postRotate(180);
                                    m_image_new = Bitmap.createBitmap(m_image_new, 0, 0, m_image_new.getWidth(), m_image_new.getHeight(), matrix, true);
                                    break;

                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    matrix = new Matrix();
                                    matrix.postRotate(270);
                                    m_image_new = Bitmap.createBitmap(m_image_new, 0, 0, m_image_new.getWidth(), m_image_new.getHeight(), matrix, true);
                                    break;
                            }
                            // A 90 or 270 degree rotation swaps the sides.
                            width = m_image_new.getWidth();
                            height = m_image_new.getHeight();
                        }

                        // Rescales to the halved size, with the sides as rotated.
                        m_image_new = Bitmap.createScaledBitmap(m_image_new, width, height, true);


                        // count is the bitmap's real byte count, and bytesNeeded is its pixel
                        // count. Inside the loop, bytes are estimated from the pixel count at 4
                        // per pixel.
                        int count = m_image_new.getByteCount();
                        int bytesNeeded = m_image_new.getWidth() * m_image_new.getHeight();
                        // Starting at 1.02 makes the first pass land at about 1.00, so the first
                        // estimate is the full size. When count is already under the limit, the
                        // loop never runs, ratio stays above 1 and no further scaling happens.
                        float ratio = 1.02f;

                        // shrink the scale until the estimated ARGB size fits under the limit
                        while (count > BYTE_COUNT_MAX) {
                            // Steps of 0.02 per pass. Example: 2500 x 2400 = 6,000,000 px. At
                            // ratio 1.00 that is 24,000,000 bytes, and the loop goes down to about
                            // 0.82 (19,680,000 bytes). The final scaling applies its square root
                            // to each side.
                            ratio -= 0.02f;
                            count = (int) ((bytesNeeded * ratio) * 4);
                            Log.d("Photo Profile", "scale : " + ratio);
                            Log.d("Photo Profile", "Size : " + count);
                        }

                        if (ratio < 1.0f) {
                            // The ratio is one of area, so each side takes its square root.
                            int finalWidth = (int) (m_image_new.getWidth() * Math.sqrt(ratio));
                            int finalHeight = (int) (m_image_new.getHeight() * Math.sqrt(ratio));
                            // filter is false here, so this last scaling skips the bilinear
                            // filtering used by the earlier scalings.
                            m_image_new = Bitmap.createScaledBitmap(m_image_new, finalWidth, finalHeight, false);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            View view = getView();
            if (view != null) {
                ImageView imageView = view.findViewById(R.id.fp_image_view_image_written);
                imageView.setVisibility(View.VISIBLE);
                ProgressBar progressBar = view.findViewById(R.id.fp_progress_image_written);
                progressBar.setVisibility(View.VISIBLE);
            }
            // Uses the same naming, flag order and task start as the thumbnail branch in
            // onActivityResult.
            m_image_new_path = "file_" + Math.random() * 1000 + "_tmp.jpeg";

            Toast.makeText(getContext(), R.string.profile_picture_writing_on_hdd, Toast.LENGTH_LONG).show();
            m_is_file_written = false;
            new WriteToHDDTask(this).execute(null, null, null);
        }
    }

    /**
     * Shows a dialog with two buttons, gallery and camera. It is called with the lock held by the
     * avatar click and releases it once the dialog is up. Each button then takes the lock again,
     * records its choice in m_select_take_picture and dismisses the dialog.
     */
    private void showCameraChoices() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_profile_pick_image_method, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);
        builder.setTitle(R.string.profile_picture_title).setCancelable(true);
        final AlertDialog alertDialog = builder.create();

        alertDialog.show();
        if (alertDialog.getWindow() != null) {
            // On tablets the dialog window gets a wrapped width and a fixed height of 200 pixels.
            // Elsewhere it keeps its default size.
            if (getResources().getBoolean(R.bool.is_tablet)) {
                alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, 200);
            }
        }
        releaseLockWDelay();

        Button button = dialogView.findViewById(R.id.dppim_button_gallery);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tryLock()) {
                    m_select_take_picture = false;
                    // The gallery needs only the storage permission; once granted, the flow goes
                    // straight to startSelectPicture.
                    checkWriteExternalPermission();
                    alertDialog.dismiss();
                    releaseLockWDelay();
                }
            }
        });

        button = dialogView.findViewById(R.id.dppim_button_take_photo);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tryLock()) {
                    m_select_take_picture = true;
                    // The camera path checks the camera permission first and the storage
                    // permission second, and only then builds the capture intent.
                    startCamera();
                    alertDialog.dismiss();
                    releaseLockWDelay();
                }
            }
        });
    }

    /**
     * Ends in one of three ways: it launches the camera with an output file, it opens the gallery
     * picker, or it asks for WRITE_EXTERNAL_STORAGE. In the last case onRequestPermissionsResult
     * calls back into the same flow.
     */
    private void checkWriteExternalPermission() {
        Context context = getContext();
        if (context != null) {
            if ((getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                if (m_select_take_picture) {
                    // CREATE FILE, take picture and save in file!
                    Intent intent;
                    try {

                        // The photo goes into the public Pictures directory, which is created if
                        // missing. If mkdir fails, the user sees a message and no camera is
                        // started.
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        boolean dirAvailable = true;
                        if (!dir.exists()) {
                            dirAvailable = dir.mkdir();
                        }
                        if (dirAvailable) {
                            // createTempFile puts random digits between the prefix and the suffix,
                            // so each photo gets a new name in the directory.
                            File photo = File.createTempFile("image_profile_tmp.jpeg", ".jpeg", dir);

                            Uri photoURI;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", photo);
                            } else {
                                photoURI = Uri.fromFile(photo);
                            }
                            // Kept so that onActivityResult can decode the photo from this URI
                            // once the camera returns.
                            m_image_new_uri = photoURI;

                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);


                            // The write grant lets the camera app write to the URI. Below
                            // Lollipop, the URI is also put in the intent's ClipData so that the
                            // flag applies to it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            } else {
                                intent.setClipData(ClipData.newUri(context.getContentResolver(), "A photo", photoURI));
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            }

                            startActivityForResult(intent, CAMERA_REQUEST_CODE);
                        } else {
                            AlertUtils.dialog(context, R.string.profile_public_directory_unavailable, R.string.button_ok);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AlertUtils.dialog(context, R.string.profile_cannot_start_camera, R.string.button_ok);
                    }
                } else {
                    startSelectPicture();
                }
            } else {
                // Runtime permission requests exist from API 23. There, a rationale dialog comes
                // first when the system asks for one, and its OK button makes the request. On
                // older versions permissions are fixed at install, so only a message is shown.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AlertUtils.dialog(context, R.string.profile_write_external_storage_need_permission, R.string.button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
                            }
                        });
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    AlertUtils.dialog(context, R.string.profile_write_external_storage_need_permission, R.string.button_ok);
                }
            }
        }
    }

    /**
     * Gate for the camera flow. With CAMERA granted, it moves on to the storage check. Otherwise,
     * from API 23, it asks with request code 2, and the answer comes back through
     * onRequestPermissionsResult.
     */
    private void startCamera() {
        Context context = getContext();
        if (context != null) {
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                checkWriteExternalPermission();
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        AlertUtils.dialog(context, R.string.profile_camera_need_permission, R.string.button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Request code 2 is for CAMERA. onRequestPermissionsResult tells
                                // it from the storage request by this code.
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
                            }
                        });
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
                    }
                }
            }
        } else {
            AlertUtils.dialog(getActivity(), R.string.profile_cannot_start_camera, R.string.button_ok);
        }
        releaseLockWDelay();
    }

    /**
     * Only the first grant result is read, since each request asks for a single permission. A
     * grant resumes the flow chosen by m_select_take_picture, so the camera path asks twice in
     * turn: camera with code 2, then storage with code 50. The second grant reaches the capture
     * intent. An empty result, as when the request is interrupted, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (m_select_take_picture) {
                    startCamera();
                } else {
                    startSelectPicture();
                }
            } else {
                // Code 2 gets the camera message; every other code, including 50, gets the storage
                // one.
                AlertUtils.dialog(getContext(), requestCode == 2 ? R.string.profile_camera_need_permission : R.string.profile_write_external_storage_need_permission, R.string.button_ok);
            }
        } else {
            AlertUtils.dialog(getContext(), requestCode == 2 ? R.string.profile_camera_need_permission : R.string.profile_write_external_storage_need_permission, R.string.button_ok);
        }
    }

    /**
     * Opens a chooser for any image type using ACTION_GET_CONTENT. The picked URI returns in
     * onActivityResult under PICTURE_REQUEST_CODE.
     */
    private void startSelectPicture() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICTURE_REQUEST_CODE);
    }

    /**
     * Writes the pending bitmap off the UI thread. The class is static and holds the fragment only
     * through a weak reference, so a running task does not keep a destroyed fragment in memory.
     */
    private static class WriteToHDDTask extends AsyncTask<Void, Void, File> {

        private WeakReference<ProfileFragment> m_reference;

        WriteToHDDTask(@NonNull ProfileFragment profileFragment) {
            m_reference = new WeakReference<>(profileFragment);
        }

        @Override
        protected File doInBackground(Void... voids) {

            File file = null;
            // Nothing is written for a fragment that is gone, as in onPostExecute.
            if (m_reference.get() != null && m_reference.get().getActivity() != null) {
                // The file is placed in the external storage root under m_image_new_path, the same
                // name later passed to uploadProfileWAvatar.
                String root = Environment.getExternalStorageDirectory().toString();
                file = new File(root, m_reference.get().getM_image_new_path());

                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file.getAbsolutePath());
                    // Compression reads the fragment's current m_image_new; a failure is only
                    // logged.
                    m_reference.get().getM_image_new().compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Set in finally, after the stream is closed, so an exception during
                    // compression still unblocks the Update handler.
                    m_reference.get().setM_is_file_written(true);
                }
            }
            // Null when the fragment or its activity was already gone.
            return file;
        }

        /**
         * Once the image is processed, associates it to the imageView
         */
        @Override
        protected void onPostExecute(File file) {
            // Runs on the UI thread. It hides the progress views shown when writing began and
            // points the avatar view at the written file; a failure building the URI is only
            // logged.
            if (m_reference.get() != null) {
                View view = m_reference.get().getView();
                if (view != null) {
                    ImageView imageView = view.findViewById(R.id.fp_image_view_image_written);
                    imageView.setVisibility(View.INVISIBLE);
                    ProgressBar progressBar = view.findViewById(R.id.fp_progress_image_written);
                    progressBar.setVisibility(View.INVISIBLE);

                    SimpleDraweeView simpleDraweeView = view.findViewById(R.id.fp_image_view_avatar);
                    try {
                        Uri uri = Uri.fromFile(file);
                        simpleDraweeView.setImageURI(uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
