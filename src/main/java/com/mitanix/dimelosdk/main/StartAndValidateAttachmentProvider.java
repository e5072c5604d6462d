/*
 * Runs one attachment request and then finishes. onCreate reads the integer "param" extra and
 * starts the camera, the photo/video picker or the document picker, and each launcher's callback
 * turns the returned content URI into a result Intent plus a loaded attachment. Images are decoded
 * into pendingAttachment, which is also stored in a retained fragment while the result is prepared
 * and is passed to JPEG compression before returning. Videos and documents go into attachmentData
 * instead. Both are static, so other code can read them through the getters after this activity
 * has finished, and cameraImageUri also survives recreation through the saved-instance bundle.
 */
package com.mitanix.dimelosdk.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.io.IOException;

import app.media.BitmapLoader;
import app.media.ImageHolder;
import app.media.RetainedFragment;
import app.media.SdkLog;

import location.MessageLocation;

import network.AttachmentData;
import image.ImageCompressor;

import permission.PermissionChecker2;

import util.BitmapCapture;
import util.ViewUtils;

public class StartAndValidateAttachmentProvider extends AppCompatActivity {
    /**
     * String form of the picked or captured URI, or a resolved path for picked images and videos;
     * the finish helpers copy it into the result Intent's data.
     */
    private String attachmentPath;
    /**
     * Only written in this class, and only set to null when the user backs out.
     */
    private static MessageLocation lastAttachment;
    /**
     * Holds the loaded document or video for callers of getAttachmentData; static so it outlives
     * this activity instance.
     */
    private static ImageHolder attachmentData;
    /**
     * Target URI returned by BitmapCapture.captureImage; static and also saved in the instance
     * bundle so the camera callback can still find it after recreation. It is reset to null once
     * the camera result is handled.
     */
    private static Uri cameraImageUri;
    /**
     * Decoded image from the camera or the media picker; any previous bitmap is recycled before
     * this is replaced.
     */
    private static AttachmentData pendingAttachment;
    /**
     * Value of the "param" extra, or -1 when the launching Intent has no extras.
     */
    int requestType;




    public static ImageHolder getAttachmentData() {
        return attachmentData;
    }
    public static AttachmentData getPendingAttachment() {
        return pendingAttachment;
    }

    /**
     * The photo is read from cameraImageUri, not from the result Intent, so launchCameraCapture
     * must have set that field or onCreate must have restored it.
     */
    ActivityResultLauncher cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {


        if (result.getResultCode() == RESULT_OK) {


            final Uri imageUri = cameraImageUri;
            // Recycling the earlier bitmap frees its pixel memory now instead of waiting for
            // garbage collection.
            if (pendingAttachment != null
                    && pendingAttachment.hasBitmap()
                    && !pendingAttachment.bitmap.isRecycled()) {
                pendingAttachment.bitmap.recycle();
            }
            pendingAttachment = null;
            attachmentPath = imageUri.toString();

            // With no MIME type for the URI, the request is cancelled before any decoding is
            // tried.
            final String mime = getContentResolver().getType(imageUri);
            if (mime == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            // An IOException is only printed; it leaves pendingAttachment null, which the next
            // check turns into a cancel.
            try {
                pendingAttachment = BitmapLoader.loadImage(this, imageUri);
            } catch (IOException e) {

                e.printStackTrace();
            }

            if (pendingAttachment == null) {
                cameraImageUri = null;
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            ((RetainedFragment) getSupportFragmentManager()
                    .findFragmentByTag("mitanix_start_and_validate_attachment_retained_fragment"))
                    .setState(pendingAttachment);
            // The result carries the URI as data and "param" 2, the same value the media picker
            // returns for images and videos.
            Intent returnIntent = new Intent();
            if (attachmentPath != null) {
                returnIntent.setData(Uri.parse(attachmentPath));
            }
            returnIntent.putExtra("param", 2);
            // finishWithAttachment compresses, clears the retained fragment's state and finishes;
            // cameraImageUri is cleared afterwards so a later recreation cannot reuse it.
            finishWithAttachment(returnIntent);
            cameraImageUri = null;

        } else {

            // Cancelled capture: forget the target URI so it is neither saved nor restored later.
            cameraImageUri = null;
            setResult(RESULT_CANCELED);
            finish();
        }
    });

    /**
     * Finish helper for image results. When pendingAttachment has a live bitmap it is passed to
     * ImageCompressor.compress as JPEG at quality 100; an OutOfMemoryError there is logged and the
     * image is kept as it is. Clearing the retained fragment's state before finish leaves no
     * attachment behind for a recreated instance.
     */
    private void finishWithAttachment(Intent returnIntent) {
        if (attachmentPath != null) {
            returnIntent.setData(Uri.parse(attachmentPath));
        }

        if (pendingAttachment != null
                && pendingAttachment.hasBitmap()
                && !pendingAttachment.bitmap.isRecycled()) {
            try {
                ImageCompressor.compress(
                        pendingAttachment,
                        Bitmap.CompressFormat.JPEG,
                        100
                );
            } catch (OutOfMemoryError ex) {
                SdkLog.debug(
                        "Failed to compress image (OutOfMemoryError), it will be sent without compression"
                );
            }
        }

        setResult(RESULT_OK, returnIntent);
        clearRetainedFragmentResult();
        finish();
    }


    /**
     * Handles the document picker result: the full URI string becomes the Intent data,
     * ViewUtils.getPath's result goes into "fileUrl", "param" is 3, and BitmapLoader.loadFile's
     * result is wrapped in attachmentData. An IOException while loading cancels the whole request.
     */
    ActivityResultLauncher documentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        final Intent data = result.getData();

                        try {

                            attachmentPath = data.getDataString();
                            String extension = ViewUtils.getPath(data.getData(), this.getApplicationContext());
                            StartAndValidateAttachmentProvider.attachmentData =
                                    new ImageHolder(
                                            BitmapLoader.loadFile(
                                                    this.getApplicationContext(),
                                                    data.getData()
                                            )
                                    );
                            Intent returnIntent = new Intent();
                            if (attachmentPath != null) {
                                returnIntent.setData(Uri.parse(attachmentPath));
                            }
                            returnIntent.putExtra("fileUrl", extension);
                            returnIntent.putExtra("param", 3);
                            finishWithFileResult(returnIntent);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    } else {

                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
    /**
     * Finish helper for documents and videos: no compression step, because those results are held
     * in attachmentData rather than pendingAttachment.
     */
    private void finishWithFileResult(Intent returnIntent) {
        if (attachmentPath != null) {
            returnIntent.setData(Uri.parse(attachmentPath));
        }

        setResult(RESULT_OK, returnIntent);
        clearRetainedFragmentResult();
        finish();
    }




    /**
     * PickVisualMedia delivers a null URI when the user leaves the picker without choosing, which
     * leads to the cancel branch at the end.
     */
    private ActivityResultLauncher mediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                    if (uri != null) {

                        if (pendingAttachment != null
                                && pendingAttachment.hasBitmap()
                                && !pendingAttachment.bitmap.isRecycled()) {
                            pendingAttachment.bitmap.recycle();
                        }
                        pendingAttachment = null;

                        String mimeType = getApplicationContext().getContentResolver().getType(uri);
                        if (mimeType == null) {
                            setResult(RESULT_CANCELED);
                            finish();
                            return;
                        }

                        // Videos are returned as files, images are decoded into a bitmap
                        if (mimeType.toLowerCase().contains("video")) {
                            // For videos attachmentPath is only the URI's path component, not the
                            // full URI string, and the loaded video goes into attachmentData;
                            // pendingAttachment stays null.
                            attachmentPath = uri.getPath();
                            String extension = ViewUtils.getPath(uri, this.getApplicationContext());
                            attachmentData =
                                    new ImageHolder(
                                            ViewUtils.loadVideo(
                                                    this.getApplicationContext(),
                                                    uri
                                            )
                                    );

                            Intent returnIntent = new Intent();
                            if (attachmentPath != null) {
                                returnIntent.setData(Uri.parse(attachmentPath));
                            }
                            returnIntent.putExtra("param", 2);
                            returnIntent.putExtra("fileUrl", extension);

                            finishWithFileResult(returnIntent);
                            return;
                        }

                        // For images the path resolved by ViewUtils.getPath becomes attachmentPath
                        // and therefore the Intent data.
                        attachmentPath = ViewUtils.getPath(uri, this.getApplicationContext());

                        try {
                            pendingAttachment = BitmapLoader.loadImage(this, uri);
                        } catch (IOException e) {

                            e.printStackTrace();
                        }

                        // Either the loader returned null or an IOException was printed above;
                        // both cancel.
                        if (pendingAttachment == null) {
                            setResult(RESULT_CANCELED);
                            finish();
                            return;
                        }

                        ((RetainedFragment) getSupportFragmentManager()
                                .findFragmentByTag("mitanix_start_and_validate_attachment_retained_fragment"))
                                .setState(pendingAttachment);
                        Intent returnIntent = new Intent();
                        if (attachmentPath != null) {
                            returnIntent.setData(Uri.parse(attachmentPath));
                        }

                        if (pendingAttachment != null
                                && pendingAttachment.hasBitmap()
                                && !pendingAttachment.bitmap.isRecycled()) {
                            try {
                                ImageCompressor.compress(
                                        pendingAttachment,
                                        Bitmap.CompressFormat.JPEG,
                                        100
                                );
                            } catch (OutOfMemoryError ex) {
                                SdkLog.debug(
                                        "Failed to compress image (OutOfMemoryError), it will be sent without compression"
                                );
                            }
                        }

                        returnIntent.putExtra("param", 2);

                        finishWithAttachment(returnIntent);
                    }
                    else {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });


    /**
     * Requires the retained fragment added in onCreate to be present under this tag.
     */
    void clearRetainedFragmentResult() {
        RetainedFragment fragment =
                (RetainedFragment) getSupportFragmentManager()
                        .findFragmentByTag("mitanix_start_and_validate_attachment_retained_fragment");
        fragment.setState(null);
    }


    /**
     * Backing out recycles the pending bitmap and clears the retained fragment's state before the
     * default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (pendingAttachment != null
                && pendingAttachment.hasBitmap()
                && !pendingAttachment.bitmap.isRecycled()) {
            pendingAttachment.bitmap.recycle();
        }

        StartAndValidateAttachmentProvider.lastAttachment = null;
        clearRetainedFragmentResult();
        super.onBackPressed();
    }



    /**
     * Bundle.getInt returns 0 when "param" is absent but other extras exist, which selects the
     * camera; with no extras at all the result is -1, which cancels.
     */
    int readRequestType() {
        final Bundle b = this.getIntent().getExtras();
        if (b != null) {
            return b.getInt("param");
        }
        return -1;
    }

    /**
     * Pickers are launched only on first creation; after recreation a pending result is delivered
     * to the launchers registered again by this instance, so launching again would open a second
     * picker.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestType = this.readRequestType();
        // Restore the camera target only when the static field was lost, for example after the
        // process was killed while the camera was open.
        if (savedInstanceState != null && cameraImageUri == null) {
            cameraImageUri = savedInstanceState.getParcelable("camera_image_uri_key");
        }

        FragmentManager fm = this.getSupportFragmentManager();
        RetainedFragment retainedFragment =
                (RetainedFragment) fm
                        .findFragmentByTag("mitanix_start_and_validate_attachment_retained_fragment");
        // The retained fragment is created once and found by tag on later creations;
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        if (retainedFragment == null) {
            retainedFragment = new RetainedFragment();
            fm
                    .beginTransaction()
                    .add(
                            retainedFragment,
                            "mitanix_start_and_validate_attachment_retained_fragment"
                    )
                    .commitAllowingStateLoss();
        }


        if (savedInstanceState == null) {
            // 0 launches the camera, 2 the media picker and 3 the document picker. Any other
            // value, or a missing permission, launches nothing and cancels.
            if (requestType != 0) {
                if (requestType == 2) {
                    launchMediaPicker();
                    return;
                }
                else if (requestType == 3){
                    // Documents are picked only when PermissionChecker2.canReadDocuments allows
                    // it; otherwise this falls through to the cancel below.
                    boolean isReadPermissionGranted = PermissionChecker2.canReadDocuments();
                    if (isReadPermissionGranted) {
                        launchDocumentPicker();
                        return;
                    }

                }
            }
            else if (PermissionChecker2.canUseCamera(this) && PermissionHelper.hasPermission(this, PermissionHelper.Permission.CAMERA)) {
                launchCameraCapture();
                return;
            }
            // Reached when the request type is unknown, the document read permission is missing,
            // or either camera check fails.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    void launchDocumentPicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType("*/*");

        String[] mimeTypes = { "text/plain", "application/pdf", "application/vnd.ms-powerpoint", "application/msword", "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" };
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);


        documentLauncher.launch(intent);
    }

    /**
     * cameraImageUri is saved so onCreate can restore it when the static field has been lost.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (attachmentPath != null) {
            outState.putString("bitmap_uri_key", attachmentPath);
        }
        if (cameraImageUri != null) {
            outState.putParcelable("camera_image_uri_key", cameraImageUri);
        }
    }


    /**
     * BitmapCapture.captureImage starts the capture through cameraLauncher and returns the URI
     * that the camera callback later reads.
     */
    void launchCameraCapture() {
        cameraImageUri = BitmapCapture.captureImage(this, cameraLauncher);
    }


    /**
     * Asks the system photo picker for images and videos together; the mediaLauncher callback
     * tells them apart by MIME type.
     */
    void launchMediaPicker() {

        mediaLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE)
                .build());

    }


}
