package com.mitanix.dimelosdk.main;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.mitanix.dimelosdk.utilities.DMXZoomageView.DMXZoomageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.media.SdkLog;

import resources.IdRes;
import resources.LayoutRes;
import resources.MenuRes;
import resources.StringRes2;

import network.AttachmentData;

import utils.TypefaceBinder;
import util.ViewUtils;

/**
 * \internal
 */
public class AttachmentActivity extends AppCompatActivity {

    /**
     * Set only in onLoaded, so it stays null until a load succeeds and the share action does
     * nothing before then.
     */
    private AttachmentData attachment;

    private int itemTintColor;
    private int backTintColor;

    private DMXZoomageView imageView;

    private void configureToolbar(Toolbar toolbar){
        ViewUtils.styleToolbar(this, toolbar);
        // getIdentifier returns 0 when the app defines no such bool, so the title is shown unless
        // the resource exists and is false.
        int showTitleResId = this.getResources().getIdentifier("mitanix_toolbar_display_title", "bool", this.getPackageName());
        if(showTitleResId != 0 && !this.getResources().getBoolean(showTitleResId)){
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else {
            this.getSupportActionBar().setDisplayShowTitleEnabled(true);
            // The title text is set only when the app defines this string resource; otherwise the
            // toolbar keeps its default.
            int titleResId = this.getResources().getIdentifier("mitanix_toolbar_title", "string", this.getPackageName());
            if(titleResId != 0){
                this.getSupportActionBar().setTitle(this.getString(titleResId));

                if(this.getIntent().getExtras() != null
                    && this.getIntent().getExtras().getBinder("navigationBarTitleFont") != null
                ){
                    // Expects the toolbar's second child to be its title AppCompatTextView; any
                    // other view at index 1 makes the cast throw ClassCastException.
                    Typeface titleFont = ((TypefaceBinder)this.getIntent().getExtras().getBinder("navigationBarTitleFont")).getTypeface();
                    if(titleFont != null) {
                        ((AppCompatTextView)toolbar.getChildAt(1)).setTypeface(titleFont);
                    }
                }
            }
        }
    }

    /**
     * \internal
     * Called when the activity is first created. Manages the loading of the attachment.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_attachment);

        final Intent intent = this.getIntent();
        // getExtras() is dereferenced directly below, so the starting intent must carry extras.
        Bundle extras = intent.getExtras();

        // Each color falls back to -2 when its extra is absent.
        this.itemTintColor = extras.getInt("navigationBarItemTintColor", -2);
        this.backTintColor = extras.getInt("navigationBackItemTintColor", -2);

        Toolbar toolbar = (Toolbar) this.findViewById(IdRes.toolbar);
        int titleColor = extras.getInt("navigationBarTitleColor", -2);
        if (titleColor != -2) {
            toolbar.setTitleTextColor(titleColor);
        }
        // Must precede configureToolbar, which reads getSupportActionBar().
        setSupportActionBar(toolbar);
        configureToolbar(toolbar);

        ViewUtils.tintBackButton(this, backTintColor);

        String dataURL = extras.getString("dataURL", "");

        final ViewFlipper flipper = (ViewFlipper) this.findViewById(IdRes.view_flipper);
        this.imageView = (DMXZoomageView) this.findViewById(IdRes.zoomage_view);
        final ImageView reloadButton = (ImageView) this.findViewById(IdRes.reload_button);

        this.imageView.setContentDescription(MessengerCore.getInstance().getResourceString(this, "attachment_img", StringRes2.attachment_img));
        reloadButton.setContentDescription(MessengerCore.getInstance().getResourceString(this, "reload_img", StringRes2.reload_img));

        if (!MessengerCore.isInitialized()) {
            this.finish();
        } else {
            // Flipper children are 0 while loading, 1 once the image is shown and 2 on error. A
            // cancelled load leaves the current child unchanged.
            MessengerCore.getOrCreate(this).config.attachmentLoader.load(dataURL, new ChatClient.LoadListener() {
                @Override
                public void onLoadStarted(){
                    flipper.setDisplayedChild(0);
                }
                @Override
                public void onLoaded(AttachmentData data, boolean isPdf) {
                    AttachmentActivity.this.attachment = data;
                    // GIF data is rendered from its raw bytes; every other format uses the decoded
                    // bitmap.
                    if (data.isGif()) {
                        MessengerCore.ensureLoggerEnabled();
                        com.bumptech.glide.Glide.with(AttachmentActivity.this.getApplicationContext())
                                .load(data.bytes)
                                .into(AttachmentActivity.this.imageView);
                    } else {
                        AttachmentActivity.this.imageView.setImageBitmap(data.bitmap);
                    }
                    flipper.setDisplayedChild(1);
                }

                @Override
                public void onCancelled() {

                }
                @Override
                public void onError(MessagingClient.ApiError error) {
                    flipper.setDisplayedChild(2);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Assumes the share item sits at index 0 of attachment_menu.
        this.getMenuInflater().inflate(MenuRes.attachment_menu, menu);
        // set the menu item string
        menu.getItem(0).setTitle(MessengerCore.getInstance().getResourceString(this, "share", StringRes2.share));
        Drawable icon = menu.getItem(0).getIcon();
        // mutate() before tinting keeps the color filter from reaching other users of the same
        // drawable resource.
        icon.mutate();
        icon.setColorFilter(this.itemTintColor, PorterDuff.Mode.SRC_IN);
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // get the menu item by id
        int id = item.getItemId();

        // if the share menu item clicked
        if (id == IdRes.share && attachment != null && attachment.isImage() && !attachment.isVideo()) {

            // create the image directory
            File imageDirectory = new File(this.getFilesDir(), "mitanix_shared_images");
            // create the image file
            File imageFile = new File(imageDirectory, "shared_image." + attachment.format.toString());

            // open output stream
            FileOutputStream os = null;

            // Reached only for a loaded image that is not a video. The file name is fixed per
            // format, so each share overwrites the earlier shared_image file of that format. The
            // URI below uses the authority <package>.mitanix.fileprovider, which needs a matching
            // FileProvider whose paths cover mitanix_shared_images; otherwise getUriForFile throws
            // IllegalArgumentException. FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open
            // that URI.
            try {
                // if the mitanix shared image folder doesn't exist
                if (!imageDirectory.exists() && !imageDirectory.mkdir()) {
                    // mkdir creates only the last level, since the files directory already exists.
                    // If creation fails, the item is reported as unhandled.
                    return false;
                }
                // if the file doesn't exist
                if (!imageFile.exists() && !imageFile.createNewFile()) {
                    return false;
                }
                // create the output stream
                os = new FileOutputStream(imageFile);
                // if the attachment isn't a gif
                if (!attachment.isGif()) {
                    // 100 is the top of the 0–100 quality range; lossless formats such as PNG
                    // ignore it.
                    try {
                        // compress the bitmap into an output stream
                        attachment.bitmap.compress(attachment.format.getCompressFormat(), 100, os);
                    } catch (OutOfMemoryError e) {
                        // On OutOfMemoryError the file keeps whatever was written before the
                        // failure, and sharing continues.
                        SdkLog.debug("Failed to compress image (OutOfMemoryError), it will be shared without compression");
                    }
                } else {
                    // write the image data into output stream
                    os.write(attachment.bytes, 0, attachment.bytes.length);
                }
            } catch (Exception e) {
                // Any other exception is printed and the share is abandoned, reported as
                // unhandled.
                e.printStackTrace();
                return false;
            } finally {
                // close the output stream
                if (os != null){
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // getting the uri with the imagefile
            Uri bmpUri = FileProvider
                    .getUriForFile(this, this.getPackageName() + ".mitanix.fileprovider", imageFile);
            // create an intent to share the image
            Intent intentShare = new Intent(Intent.ACTION_SEND);
            // set the mime type
            intentShare.setType(attachment.getMimeType());
            // set the uri in the intent extras
            intentShare.putExtra(Intent.EXTRA_STREAM, bmpUri);
            // add read permission flag
            intentShare.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // start the activity to share the image
            this.startActivity(Intent.createChooser(intentShare, MessengerCore.getInstance().getResourceString(this, "share", StringRes2.share)));
            // Returns handled, because the chooser has already started.
            return true;

        } else if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
