/*
 * Renders a chat message that may carry a location, text or attachment, and handles its
 * interactions. Binding runs the base holder first, then picks listeners, bubble and text styling
 * and which time, status and avatar views show. Location messages take their text from the
 * location and open a maps app on tap; other messages get a long-press menu with retry/delete and
 * copy. A chosen delete goes through the fragment's confirmDelete with this holder's callback,
 * which restyles the row as deleted on success.
 */
package com.mitanix.dimelosdk.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import resources.ChatColors;
import resources.DimenRes;
import resources.ChatDrawables;
import resources.IdRes;

import model.Message2;

import org.json.JSONObject;

import util.ViewUtils;

public class LocationMessageViewHolder extends BaseMessageViewHolder implements View.OnTouchListener, View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener, PopupMenu.OnDismissListener {

    /**
     * Delete callback handed to confirmDelete; only success does work, and it casts the response
     * to a JSONObject, so a success carrying another type would throw.
     */
    private final ChatClient.DeleteCallback actionCallback = new ChatClient.DeleteCallback() {
        @Override
        public void onStart() {}

        @Override
        public void onSuccess(Object response) {
            onMessageDeleted((JSONObject) response);
        }

        @Override
        public void onFinish() {}

        @Override
        public void onError(Message2 message, MessagingClient.ApiError error) {}

        // Restyles this holder in place after a delete: an attachment row switches to the text
        // container, the message is flagged deleted, and the text menu is removed so a deleted
        // message offers no further actions.
        public void onMessageDeleted(JSONObject ack) {
            if (currentMessage.hasAttachment()) {
                attachmentView.setVisibility(View.GONE);
                textContainer.setVisibility(View.VISIBLE);
            }

            currentMessage.setDeleted(true);

            messageText.setOnCreateContextMenuListener(null);
            DeviceInfo.applyDeletedStyle(messageText, controller, theme);
            setBackgroundCompat(textContainer, theme.getDeletedMessageBackground(itemView.getContext()));
        }
    };

    final AppCompatImageView statusImage;
    final AppCompatImageView avatarImage;

    final View timeView;

    ChatFragment controller;
    ChatBaseFragment.DialogTheme theme;
    MessengerCore.SdkState menuConfig;

    View itemRoot;

    public LocationMessageViewHolder(View view, ChatFragment controller, ChatBaseFragment.DialogTheme theme, MessengerCore.SdkState menuConfig) {
        super(view, controller, theme, menuConfig);

        timeView = view.findViewById(IdRes.user_info);
        avatarImage = view.findViewById(IdRes.avatar);
        statusImage = view.findViewById(IdRes.status);

        this.controller = controller;
        this.theme = theme;
        this.menuConfig = menuConfig;

        itemRoot = view;

        // All icons should get the accent color
        Drawable drawable = avatarImage.getDrawable();
        // mutate gives this view its own drawable state, so the accent tint does not spread to
        // other views inflated from the same resource.
        drawable.mutate();
        drawable.setColorFilter(this.theme.accentColor, PorterDuff.Mode.SRC_IN);

        drawable = statusImage.getDrawable();
        drawable.mutate();
        drawable.setColorFilter(this.theme.accentColor, PorterDuff.Mode.SRC_IN);

    }

    /**
     * Shapes the bubble for attachment messages: rounded when the theme enables bubble shapes,
     * otherwise flat with zeroed margins.
     */
    private void applyBubbleStyle(Message2 message) {

        if (theme.isBubbleShapeEnabled()) {
            this.bubbleView.setBackgroundResource(ChatDrawables.bubble_background_shape);

            GradientDrawable drawable = (GradientDrawable) this.bubbleView.getBackground();
            this.bubbleView.setBackground(drawable);
            // The radius is 20 dp converted to pixels for the current screen, for example 40 px at
            // a density of 2.0.
            float v = 20;
            bubbleCard.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, bubbleCard.getResources().getDisplayMetrics()));

        } else {
            // Assumes the content layout sits in a RelativeLayout; all four margins take the same
            // zero dimension and the card loses its rounding.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.setMargins(contentLayout.getContext().getResources().getDimensionPixelSize(DimenRes.message_zero),
                    contentLayout.getContext().getResources().getDimensionPixelSize(DimenRes.message_zero),
                    contentLayout.getContext().getResources().getDimensionPixelSize(DimenRes.message_zero),
                    contentLayout.getContext().getResources().getDimensionPixelSize(DimenRes.message_zero));
            contentLayout.setLayoutParams(layoutParams);
            bubbleCard.setRadius(0);
        }

        setBackgroundCompat(this.bubbleView, theme.getBubbleBackground(itemView.getContext()));
        if (theme.bubblePadding != null) {
            this.bubbleView.setPadding(theme.bubblePadding.left, theme.bubblePadding.top,
                    theme.bubblePadding.right, theme.bubblePadding.bottom);
        }

    }

    /**
     * Styles the text container and text for text-bearing messages; it runs on every bind, so each
     * property is set again to undo a recycled row's earlier state.
     */
    private void applyTextStyle(Message2 message) {

        if (theme.isTextShapeEnabled()) {
            textContainer.setBackgroundResource(ChatDrawables.text_background_shape);

            // reset the colour
            GradientDrawable drawable = (GradientDrawable) textContainer.getBackground();
            drawable.setColor(theme.messageBackgroundColor);
            textContainer.setBackground(drawable);
        } else {
            setBackgroundCompat(textContainer,
                    theme.getMessageBackground(itemView.getContext()));
        }

        // Apply style to the text and background of a message. This code runs every time a cell
        // is rendered

        if (theme.messageTypeface != null && messageText.getTypeface() != theme.messageTypeface) {
            messageText.setTypeface(theme.messageTypeface);
        }

        if (theme.messagePadding != null) {
            textContainer.setPadding(theme.messagePadding.left,
                    theme.messagePadding.top, theme.messagePadding.right, theme.messagePadding.bottom);
        }

        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.messageTextSize);
        messageText.setTextColor(theme.messageTextColor);
        messageText.setLinkTextColor(theme.messageTextColor);

        // Deleted messages get the deleted style last, overriding the normal colors just applied.
        if (!message.isDeleted()) {
            return;
        }

        DeviceInfo.applyDeletedStyle(messageText, controller, theme);
        setBackgroundCompat(textContainer, theme.getDeletedMessageBackground(itemView.getContext()));
    }

    @Override
    protected void bindMessage(Message2 message, int position) {
        super.bindMessage(message, position);
        // A location message has its text overwritten with the location's string form, and taps on
        // the text open the map.
        if (message.isLocation()) {
            message.text = message.location.toString();
            messageText.setOnTouchListener(this);
        } else {
            messageText.setOnTouchListener(null);
            contentLayout.setOnCreateContextMenuListener(null);
            imagePreview.setOnCreateContextMenuListener(null);
            filePreview.setOnCreateContextMenuListener(null);
            if (!message.contextMenuDisabled) {
                messageText.setOnCreateContextMenuListener(this);
            }
            if (ViewUtils.isRetryable(message.error) && !message.contextMenuDisabled && menuConfig.core.getConfig().isRetryEnabled()) {
                contentLayout.setOnCreateContextMenuListener(this);
                imagePreview.setOnCreateContextMenuListener(this);
                filePreview.setOnCreateContextMenuListener(this);
            }
        }

        if (message.hasAttachment() && !message.isDeleted()) {
            applyBubbleStyle(message);
        }

        // Without text only the attachment views are shown
        if (message.text.isEmpty()) {
            // A failed attachment shows the status icon wired to the retry dialog in place of its
            // time; otherwise the time shows unless user info is hidden. The text-row views are
            // then hidden and text styling is skipped.
            if (message.failed) {
                attachmentTimeView.setVisibility(View.GONE);
                statusImage.setVisibility(View.VISIBLE);

                MessageAdapter.BaseViewHolder.setupRetryDialog(message, statusImage, attachmentTimeView);
            } else {
                attachmentTimeView.setVisibility(message.userInfoHidden ? View.GONE : View.VISIBLE);
                statusImage.setVisibility(View.GONE);
            }

            timeView.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            return;
        }

        // For text messages the avatar view serves as the failure indicator that opens the retry
        // dialog, replacing the time row.
        if (message.failed) {
            timeView.setVisibility(View.GONE);
            avatarImage.setVisibility(View.VISIBLE);

            MessageAdapter.BaseViewHolder.setupRetryDialog(message, avatarImage, timeView);
        } else {
            timeView.setVisibility(message.userInfoHidden ? View.GONE : View.VISIBLE);
            avatarImage.setVisibility(View.GONE);
        }

        statusImage.setVisibility(View.GONE);

        applyTextStyle(message);
    }

    /**
     * Opening the menu highlights the row and bubble, hides the chat through the controller and
     * flags the menu as open; onDismiss undoes these.
     */
    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contentMenuInfo) {
        // Apply selected backgrounds
        rowBackground.setBackgroundColor(theme.messageSelectedColor);
        bubbleOverlay.setBackgroundColor(ContextCompat.getColor(view.getContext(),
                ChatColors.msx_message_bg_selected));
        controller.setChatVisible(false);
        DeviceInfo.setMenuOpen(true);

        // Retry shows for every attachment message, and for a text message only when its error is
        // retryable and retry is enabled; a text message with a retryable error but retry disabled
        // shows copy only.
        boolean isRetryVisible = (!currentMessage.hasAttachment() && ViewUtils.isRetryable(currentMessage.error)
                && menuConfig.core.getConfig().isRetryEnabled()) || currentMessage.hasAttachment();

        // Copy is offered only when there is no attachment, since the copy action takes the
        // message text.
        boolean isCopyVisible = !currentMessage.hasAttachment();

        DeviceInfo.showContextMenu(view, this::onDismiss, this::onMenuItemClick, isRetryVisible, isCopyVisible,
                5, currentMessage.menuEnabled);
    }

    /**
     * Clears the highlight every time, but restores chat visibility and the menu flag only when
     * the chat is not locked, so a locked chat stays hidden.
     */
    @Override
    public void onDismiss(PopupMenu popupMenu) {
        rowBackground.setBackgroundColor(Color.TRANSPARENT);
        bubbleOverlay.setBackgroundColor(Color.TRANSPARENT);

        if (!controller.getChatLockedState()) {
            controller.setChatVisible(true);
            DeviceInfo.setMenuOpen(false);
        }
    }

    /**
     * The retry/delete item starts a confirmed delete that reports back through actionCallback;
     * any other item copies the text. Returning true marks the click handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Handle context menu item press
        if (menuItem.getItemId() == IdRes.msx_menu_message_action_retry_delete) {
            controller.confirmDelete(actionCallback, currentMessage);
        } else {
            DeviceInfo.copyText(controller, messageText);
        }
        return true;
    }

    /**
     * Returning true for every event consumes the touch, so the text view's own handling does not
     * run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Open the map once per tap, not on every touch event
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // Builds a geo URI that queries the coordinates with the name as a label, for example
        // geo:0,0?q=48.85,2.35(Office).
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + currentMessage.location.latitude +
                "," + currentMessage.location.longitude + "(" + currentMessage.location.name + ")");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

        // Starting only when some activity resolves the intent avoids an ActivityNotFoundException
        // where no maps handler exists; the tap then does nothing.
        if (mapIntent.resolveActivity(messageText.getContext().getPackageManager()) != null) {
            messageText.getContext().startActivity(mapIntent);
        }
        return true;
    }
}
