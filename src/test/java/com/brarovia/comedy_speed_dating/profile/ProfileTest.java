package com.brarovia.comedy_speed_dating.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.brarovia.comedy_speed_dating.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Editing the profile, and its picture. */
public class ProfileTest extends AppTest {

    /**
     * Returns the launcher activity rather than a fragment, as the profile's views are found
     * through it; the 100 ms let the fragment transaction run on the main looper.
     */
    private static Activity profileScreen() throws Exception {
        ActivityController<Activity> controller = launch();
        signIn(controller, "sam@example.com", "laugh-a-lot");
        Activity root = controller.get();
        root.findViewById(R.id.ar_button_profile).performClick();
        pass(100);
        return root;
    }

    private static RLMProfile profile() {
        // Queried anew on each call, so every assertion sees the latest write to the stored
        // profile.
        return RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
    }

    private static void update(Activity root) {
        root.findViewById(R.id.fp_button_update).performClick();
    }

    @Test
    public void theProfileIsUpdatedAfterItsChecks() throws Exception {
        Activity root = profileScreen();
        EditText name = root.findViewById(R.id.fp_edit_text_name);
        EditText phone = root.findViewById(R.id.fp_edit_text_phone);
        // The name shown comes from the signed-in account.
        assertEquals("Sam", name.getText().toString());

        // An empty name is refused with a dialog before anything is sent.
        name.setText("");
        update(root);
        assertEquals(root.getString(R.string.account_name_invalid), dialogMessage());
        // The clock moves on between tries, as it does after each dialog in these tests.
        pass(600);
        name.setText("Samuel");
        // With the name now accepted, a three-digit phone gets the phone's own message.
        phone.setText("123");
        update(root);
        assertEquals(root.getString(R.string.account_phone_invalid), dialogMessage());
        pass(600);
        phone.setText("07700900111");
        update(root);
        // The success toast comes after the server answers, so the stored values are only checked
        // once it shows.
        waitFor(() -> root.getString(R.string.profile_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Samuel", profile().getM_name());
        assertEquals("07700900111", profile().getM_phone());
    }

    /** A 64 x 48 picture, written to the stream. */
    private static void picture(OutputStream out) throws Exception {
        try {
            // A blank 64 x 48 picture; the stream is closed in finally even if compressing fails,
            // so the app never reads a file still open for writing.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /** The avatar's choice of a source; the one with the given button is taken. */
    private static Intent choose(Activity root, int button) {
        root.findViewById(R.id.fp_image_view_avatar).performClick();
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        pass(600);
        // The latest dialog is the source choice; its button is pressed only after the clock has
        // moved on.
        choice.findViewById(button).performClick();
        // lastForResult empties Robolectric's queue, so a later call returns the newer intent and
        // not an old one.
        return lastForResult(root);
    }

    /** The gallery gives the picture; the app decodes it and starts writing it. */
    private static void pick(Activity root) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        picture(new FileOutputStream(picture));
        Intent chooser = choose(root, R.id.dppim_button_gallery);
        // The gallery button starts a chooser; the result is given to that chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(root).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The toast shows as soon as the result arrives, while the write itself goes on in the
        // background.
        assertEquals(root.getString(R.string.profile_picture_writing_on_hdd), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureFromTheGalleryIsWrittenAndUploadedWithTheUpdate() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity root = profileScreen();
        // The avatar before the change, to tell when the upload has replaced it.
        String avatar = profile().getM_avatar();
        pick(root);
        // The progress view hides once the picture has been written.
        waitFor(() -> !root.findViewById(R.id.fp_progress_image_written).isShown());

        pass(600);
        update(root);
        waitFor(() -> !avatar.equals(profile().getM_avatar()));
        // The new avatar is a server address under its uploads folder.
        assertTrue(profile().getM_avatar().contains("/uploads/"));
    }

    @Test
    public void refusingTheCameraSaysTheCameraIsNeeded() throws Exception {
        Activity root = profileScreen();
        root.findViewById(R.id.fp_image_view_avatar).performClick();
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        pass(600);
        choice.findViewById(R.id.dppim_button_take_photo).performClick();
        // The take-photo button first asks for the camera permission; the refusal is then handed
        // back through onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest request = shadowOf(root).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        root.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(root.getString(R.string.profile_camera_need_permission), dialogMessage());
    }

    @Test
    public void anUpdateWaitsUntilTheNewPictureIsWritten() throws Exception {
        List<Runnable> writes = new ArrayList<>();
        // Background tasks are queued in writes instead of running, so the test chooses when, and
        // whether, each write runs.
        ShadowPausedAsyncTask.overrideExecutor(writes::add);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity root = profileScreen();
        pick(root);
        // Only the first picture's write runs; the second pick's write stays queued, so the update
        // still finds it unfinished.
        writes.remove(0).run();
        waitFor(() -> !root.findViewById(R.id.fp_progress_image_written).isShown());
        pass(600);
        pick(root);
        pass(600);
        update(root);
        assertEquals(root.getString(R.string.profile_picture_still_being_written), dialogMessage());
    }

    @Test
    public void aPhotoReturnedWithoutAThumbnailIsReadFromItsFile() throws Exception {
        // Both permissions are granted up front, so pressing the button leads straight to the
        // camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity root = profileScreen();
        String avatar = profile().getM_avatar();
        Intent camera = choose(root, R.id.dppim_button_take_photo);
        // Writes the picture where the app asked the camera to put it, as a camera app would.
        picture(root.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // An empty bundle means no thumbnail in the result, so the app has to read the photo from
        // that file.
        shadowOf(root).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtras(new Bundle()));
        waitFor(() -> !root.findViewById(R.id.fp_progress_image_written).isShown());
        pass(600);
        update(root);
        waitFor(() -> !avatar.equals(profile().getM_avatar()));
        // The uploaded avatar is fetched from the server and must decode as a picture.
        try (InputStream uploaded = new URL(profile().getM_avatar()).openStream()) {
            assertNotNull(BitmapFactory.decodeStream(uploaded));
        }
    }
}
