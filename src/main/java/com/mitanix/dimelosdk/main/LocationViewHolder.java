/*
 * Renders one location message row: a map thumbnail when the message has a map image, otherwise an
 * address bubble, plus a date header, a retry icon and a long-press menu. bindMessage drives each
 * bind. It either loads the thumbnail through Glide directly or fetches the image URL through the
 * chat client first, and it falls back to renderMap when that fetch fails. The menu path runs
 * onCreateContextMenu, then onMenuItemClick, then onDismiss. A delete choice passes loadCallback
 * to the host, and on success that callback marks the message deleted and restyles the row in
 * place. The holder keeps the last bound message, so every listener acts on it.
 */
package com.mitanix.dimelosdk.main;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import resources.ChatDrawables;
import resources.IdRes;

import model.Message2;

import network.AttachmentData;

import org.json.JSONObject;

import util.ViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class LocationViewHolder extends MessageAdapter.BaseViewHolder implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener , PopupMenu.OnDismissListener {
    LinearLayoutCompat container;
    ChatFragment host;
    View itemRoot;
    Message2 message;
    protected final AppCompatTextView timeText;
    protected final AppCompatTextView nameText;
    protected final LinearLayoutCompat metaLayout;
    /**
     * Passed to the host's delete confirmation. Only onSuccess acts, and it casts its data to a
     * JSONObject; start, queued and error leave the row unchanged.
     */
    private final ChatClient.DeleteCallback loadCallback = new ChatClient.DeleteCallback(){

        @Override
        public void onStart() {
        }

        @Override
        public void onQueued() {
        }

        @Override
        public void onSuccess(Object data) {
            handleResponse((JSONObject) data);
        }

        @Override
        public void onError(Message2 message, MessagingClient.ApiError error) {
        }

        public void handleResponse(JSONObject response){

            // The row switches to the deleted style in place, and drops its menus so a deleted
            // message offers no further actions.
            message.setDeleted(true);
            thumbnail.setOnCreateContextMenuListener(null);
            addressText.setOnCreateContextMenuListener(null);
            DeviceInfo.applyDeletedStyle(addressText, host, config);
            setBackgroundCompat(mapContainer, config.getDeletedMessageBackground(itemView.getContext()));
        }


    };
    /**
     * The address after Uri.encode, used as the query of the map search link. It is built in
     * bindMessage and read by renderMap.
     */
    private String encodedAddress;
    protected final AppCompatTextView  addressText;
    protected final AppCompatImageView thumbnail;
    protected final AppCompatImageView icon;

    protected final View mapContainer;
    protected final View placeholder;
    /**
     * The location name, or "Google Maps" when the name is null. It is shown as the link text.
     */
    private String address;

    private RequestBuilder<android.graphics.drawable.Drawable> imageRequest;

    private ChatBaseFragment.DialogTheme config;
    protected MessengerCore.SdkState chatManager;

    public LocationViewHolder(@NonNull View itemView, ChatBaseFragment.DialogTheme config, MessengerCore.SdkState chatManager, ChatFragment host) {
        super(itemView);
        mapContainer = itemView.findViewById(IdRes.locationBubble);
        addressText = (AppCompatTextView) itemView.findViewById(IdRes.locationAddress);
        thumbnail = itemView.findViewById(IdRes.locationThumbnail);
        placeholder = itemView.findViewById(IdRes.locationPlaceholder);
        timeText = (AppCompatTextView) itemView.findViewById(IdRes.dateText);
        nameText = (AppCompatTextView) itemView.findViewById(IdRes.timeText);
        metaLayout = (LinearLayoutCompat) itemView.findViewById(IdRes.dateLayout);
        icon = itemView.findViewById(IdRes.retryIcon);
        // The drawable is mutated before tinting so the accent color filter stays on this icon and
        // does not reach other views that share the same drawable state.
        Drawable background = icon.getDrawable();
        background.mutate();
        this.config = config;
        this.chatManager = chatManager;
        background.setColorFilter(config.accentColor, PorterDuff.Mode.SRC_IN);
        this.host = host;
        container =(LinearLayoutCompat) itemView.findViewById(IdRes.messageContainer);
        itemRoot = itemView;
    }

    /**
     * Shows the address bubble with a tappable link instead of the thumbnail; it is called only
     * from the media fetch's error path. For the address "Main St", the link query is "Main%20St"
     * and the visible text is "Main St" underlined. Both parts pass through htmlEncode so quotes
     * or ampersands cannot break the anchor markup.
     */
    private void renderMap() {

        mapContainer.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.GONE);

        Spanned result =Html.fromHtml("<a href='https://www.google.com/maps/search/?api=1&query="+TextUtils.htmlEncode(encodedAddress) +"'><u>"+ TextUtils.htmlEncode(address) +"</u></a>", Html.FROM_HTML_MODE_COMPACT);

        // The bubble resource is cast to GradientDrawable to apply the bubble color, so it must be
        // a shape drawable or the cast throws.
        if (config.isBubbleShapeEnabled()) {
            mapContainer.setBackgroundResource(ChatDrawables.bubbleBackground);
            GradientDrawable drawable = (GradientDrawable) mapContainer.getBackground();
            drawable.setColor(config.bubbleColor);
            mapContainer.setBackground(drawable);
        } else {
            setBackgroundCompat(mapContainer, config.getBubbleBackground(itemView.getContext()));
        }


        if (config.addressTypeface!=null && addressText.getTypeface()!=config.addressTypeface){
            addressText.setTypeface(config.addressTypeface);

        }
        if(config.bubblePadding!=null){
            mapContainer.setPadding(
                    config.bubblePadding.left, config.bubblePadding.top,
                    config.bubblePadding.right, config.bubblePadding.bottom);
        }
        // Auto-link is switched off so the text keeps only the built anchor. LinkMovementMethod is
        // what makes that anchor respond to taps.
        addressText.setAutoLinkMask(0);
        addressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.addressTextSize);
        addressText.setTextColor(config.addressTextColor);
        addressText.setLinkTextColor(config.addressTextColor);
        addressText.setMovementMethod(LinkMovementMethod.getInstance());
        addressText.setOnCreateContextMenuListener(this::onCreateContextMenu);
        addressText.setText(result);

    }

    @Override
    protected void bindMessage(Message2 message, int size) {

        bindTimestamp(message, timeText, nameText, metaLayout, size, config);
        this.message = message;
        address = message.location.name!=null?message.location.name:"Google Maps";
        encodedAddress =Uri.encode(address);
        if (encodedAddress ==null){
            encodedAddress =message.location.latitude+","+message.location.longitude;
        }

        // Only messages flagged showRetry show the retry icon. Passing null as the sending view
        // means the retry dialog has no progress view to reveal.
        if(message.showRetry){
            icon.setVisibility(View.VISIBLE);
            setupRetryDialog(message, icon, null);
        }else{
            icon.setVisibility(View.GONE);
        }

        // A map image is shown only once the message has finished sending and carries a map image
        // URL. Until the thumbnail arrives, the placeholder is visible and the bubble is hidden.
        if(!message.isSending() && message.location.mapImageUrl!=null) {

            mapContainer.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);

            MessengerCore.ensureLoggerEnabled();
            placeholder.setVisibility(View.VISIBLE);

            // Without a stored thumbnail URL, the media URL is fetched first. The result is
            // written back to message.location.thumbnailUrl, so later binds of the same message
            // skip the fetch and take the else branch.
            if (message.location.thumbnailUrl==null){
                chatManager.chatClient.loadMedia(message.location.mapImageUrl, new MessagingClient.FetchCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onQueued() {

                    }

                    @Override
                    public void onSuccess(Object data, boolean fromCache) {
                        handleAttachment((AttachmentData)data, fromCache);
                    }

                    @Override
                    public void onError(MessagingClient.ApiError error){
                        renderMap();
                    }


                    public void handleAttachment(AttachmentData response, boolean fromCache){

                        message.location.thumbnailUrl = response.url;

                        // DiskCacheStrategy.ALL keeps both the downloaded image and its cropped
                        // result on disk for later binds.
                        imageRequest = Glide.with(thumbnail.getContext())
                                .load(response.url)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL);

                        if(imageRequest!=null){
                            imageRequest.into(thumbnail);
                        }

                    }
                });
            }else{
                imageRequest = Glide.with(thumbnail.getContext())
                        .load(message.location.thumbnailUrl)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                if(imageRequest!=null){
                    imageRequest.into(thumbnail);
                }
            }
        }else{

            // While the message is sending, or when it has no map image, DeviceInfo binds the
            // address and the row uses the fallback background.
            mapContainer.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.GONE);
            DeviceInfo.bindAddress(addressText, host, config);
            setBackgroundCompat(mapContainer, config.getFallbackBackground(itemView.getContext()));

        }

        // A tap opens a geo URI in whatever app handles it. For latitude 48.85, longitude 2.35 and
        // no name, the URI is "geo:48.85,2.35?q=48.85%2C2.35". The resolveActivity check skips the
        // launch when no app can take the intent.
        thumbnail.setOnClickListener(v -> {
            Uri mapUri = Uri.parse("geo:" + message.location.latitude +","+message.location.longitude+"?q="+Uri.encode(message.location.name!=null?message.location.name:message.location.latitude+","+message.location.longitude));
            Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);

            if (intent.resolveActivity(thumbnail.getContext().getPackageManager()) != null) {
                 thumbnail.getContext().startActivity(intent);
            }

        });

        // The long-press menu needs a valid timestamp, an unlocked message and a user who can
        // edit. Otherwise the listener is cleared, because a recycled holder would keep the
        // previous row's listener.
        if(ViewUtils.isValidTimestamp(message.timestamp) && !message.locked && chatManager.chatClient.getCurrentUser().canEdit()){
            thumbnail.setOnCreateContextMenuListener(this::onCreateContextMenu);
        } else {
            thumbnail.setOnCreateContextMenuListener(null);
        }
    }
    

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        container.setBackgroundColor(config.menuBackgroundColor);

        host.setChatVisible(false);
        addressText.setMovementMethod(null);

        thumbnail.setOnClickListener(null);
        DeviceInfo.setMenuOpen(true);
        DeviceInfo.showContextMenu(v, this::onDismiss, this::onMenuItemClick, true, false,  5, message.menuEnabled);
    }




    @Override
    public void onDismiss(PopupMenu popupMenu) {
        container.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        addressText.setMovementMethod(LinkMovementMethod.getInstance());

        if(!host.getChatLockedState()){
            host.setChatVisible(true);
            DeviceInfo.setMenuOpen(false);
        }

        thumbnail.setOnClickListener(v -> {
            Uri mapUri = Uri.parse("geo:" + message.location.latitude +","+message.location.longitude+"?q="+Uri.encode(message.location.name!=null?message.location.name:message.location.latitude+","+message.location.longitude));
            Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);

            if (intent.resolveActivity(thumbnail.getContext().getPackageManager()) != null) {
                thumbnail.getContext().startActivity(intent);
            } });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == IdRes.msx_menu_message_action_retry_delete) {
            host.confirmDelete(loadCallback, message);
            return true;
        }
        return false;
    }

}
