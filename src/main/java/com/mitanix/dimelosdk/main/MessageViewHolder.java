/*
 * Binds one chat message into a list row: text and time, then header, footer, link preview,
 * attachment image and a column of action buttons, all styled from a shared DialogTheme.
 * bindMessage fills the text parts and then calls applyMessageStyle, which can also style an
 * AttachmentViewHolder.ContentViewHolder.OtherViewHolder by reading that holder's views instead.
 * Taps on links, images and buttons go to the chat fragment and pass only while the static
 * clickHandled flag is false; opening a target sets it, and ItemClickTask's cancel callback clears
 * it. Button taps are sent 400 ms later through ItemClickTask, so the pressed colors show first.
 */
package com.mitanix.dimelosdk.main;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanix.dimelosdk.utilities.DMXShapesImage;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import app.media.SdkLog;

import model.Action;
import model.Message2;
import model.MessageAttachment;
import model.MessageContent;

import resources.ChatColors;
import resources.DimenRes;
import resources.ChatDrawables;
import resources.IdRes;

import util.ViewUtils;

import com.bumptech.glide.Glide;

/**
 * A holder is reused for different messages, so the binding code sets each view's visibility, size
 * and listeners in both branches rather than relying on the layout's defaults.
 */
public class MessageViewHolder extends MessageAdapter.BaseViewHolder {

    protected AppCompatTextView messageText;
    protected AppCompatTextView timeText;
    protected AppCompatTextView titleText;
    protected AppCompatTextView subtitleText;
    protected LinearLayoutCompat actionLayout;
    protected LinearLayoutCompat replyLayout;
    protected AppCompatTextView headerText;
    protected AppCompatTextView footerText;
    protected LinearLayoutCompat imageContainer;
    protected AppCompatTextView linkText;
    protected LinearLayoutCompat buttonsLayout;
    protected DMXShapesImage avatarImage;
    protected AppCompatImageView closeImage;
    protected View dividerView;
    protected RelativeLayout bubbleLayout;
    protected LinearLayoutCompat bubbleContent;
    protected LinearLayoutCompat bubbleFooter;
    protected View separatorView;
    protected AppCompatImageView iconImage;
    protected CardView cardView;
    /**
     * When true and the last entry of items is blocking, button taps other than url actions are
     * dropped.
     */
    protected boolean lastItemBlocked;
    // Blocks further clicks until the opened target is dismissed.
    static boolean clickHandled;
    /**
     * Supplies the colors, text sizes, fonts, paddings and margins applied to every view below.
     */
    ChatBaseFragment.DialogTheme theme;
    ChatFragment chatFragment;
    MessengerCore.SdkState sessionListener;
    /**
     * True when the bound message came from the user; reply actions are ignored then.
     * chatFragment.stateListener can also change it after binding.
     */
    private boolean mine;

    /**
     * Looks up each child view once so that later binds only reassign content; the avatar gets the
     * rounded_rectangle drawable as its shape.
     */
    public MessageViewHolder(View itemView, ChatFragment chatFragment, ChatBaseFragment.DialogTheme theme, MessengerCore.SdkState sessionListener) {
        super(itemView);

        this.chatFragment = chatFragment;
        this.theme = theme;
        this.sessionListener = sessionListener;

        messageText = itemView.findViewById(IdRes.message_text);
        timeText = itemView.findViewById(IdRes.time_text);
        titleText = itemView.findViewById(IdRes.title_text);
        subtitleText = itemView.findViewById(IdRes.subtitle_text);
        actionLayout = itemView.findViewById(IdRes.action_text);
        replyLayout = itemView.findViewById(IdRes.reply_layout);
        headerText = itemView.findViewById(IdRes.header_text);
        footerText = itemView.findViewById(IdRes.footer_text);
        imageContainer = itemView.findViewById(IdRes.image_content_layout);
        linkText = itemView.findViewById(IdRes.link_text);
        buttonsLayout = itemView.findViewById(IdRes.buttons_layout);
        avatarImage = itemView.findViewById(IdRes.avatar_image);
        avatarImage.setShapeDrawable(itemView.getResources().getDrawable(ChatDrawables.rounded_rectangle));
        closeImage = itemView.findViewById(IdRes.close_image);
        dividerView = itemView.findViewById(IdRes.divider);
        bubbleLayout = itemView.findViewById(IdRes.bubble_layout);
        bubbleContent = itemView.findViewById(IdRes.bubble_content);
        bubbleFooter = itemView.findViewById(IdRes.bubble_footer);
        separatorView = itemView.findViewById(IdRes.separator);
        iconImage = itemView.findViewById(IdRes.icon_image);
        cardView = itemView.findViewById(IdRes.card);
    }

    @Override
    protected void bindMessage(Message2 message, int position) {
        // A null or empty text hides both the message and its time, so a time is only ever shown
        // together with text.
        if (message.text == null || message.text.equals("")) {
            messageText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message.text);
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.messageTextSize);
            messageText.setTextColor(theme.messageTextColor);

            timeText.setVisibility(View.VISIBLE);
            DateFormat formatter = DateFormat.getTimeInstance(DateFormat.SHORT);
            // createdAt is in seconds and Date takes milliseconds, so it is multiplied by 1000;
            // for example 90 becomes 90,000 ms, formatted as a short time in the device's locale
            // and time zone.
            timeText.setText(formatter.format(new Date(message.createdAt * 1000)));
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.timeTextSize);
            timeText.setTextColor(theme.timeTextColor);
        }

        // Paddings and fonts are applied only when the theme sets them; otherwise the layout's own
        // values stay.
        if (theme.messagePadding != null) {
            messageText.setPadding(theme.messagePadding.left, theme.messagePadding.top, theme.messagePadding.right, theme.messagePadding.bottom);
        }

        if (theme.timePadding != null) {
            timeText.setPadding(theme.timePadding.left, theme.timePadding.top, theme.timePadding.right, theme.timePadding.bottom);
        }

        // The identity check skips setTypeface when a recycled row already has the theme font.
        if (theme.messageFont != null && messageText.getTypeface() != theme.messageFont) {
            messageText.setTypeface(theme.messageFont);
        }

        if (theme.timeFont != null && timeText.getTypeface() != theme.timeFont) {
            timeText.setTypeface(theme.timeFont);
        }

        bindTimestamp(message, titleText, subtitleText, actionLayout, position, theme);

        // applyMessageStyle runs last and styles from the payload's content; passing null as the
        // next content makes the image height come from this message's own attachment.
        delegateBind(message, this);
        applyMessageStyle(message, message.payload.content, null, this);
    }

    /**
     * Chooses each view by the runtime type of viewHolder, so it must be either an OtherViewHolder
     * or a MessageViewHolder, or the cast throws ClassCastException. Theme, chatFragment, mine and
     * the click gate always come from this holder, whichever holder is passed.
     */
    public void applyMessageStyle(Message2 message, MessageContent messageContent, MessageContent nextMessageContent, RecyclerView.ViewHolder viewHolder) {
        final AppCompatTextView _headerText = viewHolder instanceof AttachmentViewHolder.ContentViewHolder.OtherViewHolder ? ((AttachmentViewHolder.ContentViewHolder.OtherViewHolder)viewHolder).headerText : ((MessageViewHolder)viewHolder).headerText;
        final AppCompatTextView _footerText = viewHolder instanceof AttachmentViewHolder.ContentViewHolder.OtherViewHolder ? ((AttachmentViewHolder.ContentViewHolder.OtherViewHolder)viewHolder).footerText : ((MessageViewHolder)viewHolder).footerText;
        final AppCompatTextView _linkText = viewHolder instanceof AttachmentViewHolder.ContentViewHolder.OtherViewHolder ? ((AttachmentViewHolder.ContentViewHolder.OtherViewHolder)viewHolder).linkText : ((MessageViewHolder)viewHolder).linkText;
        final View _imageContainer = viewHolder instanceof AttachmentViewHolder.ContentViewHolder.OtherViewHolder ? ((AttachmentViewHolder.ContentViewHolder.OtherViewHolder)viewHolder).imageContainer : ((MessageViewHolder)viewHolder).imageContainer;
        final LinearLayoutCompat _buttonsLayout = viewHolder instanceof AttachmentViewHolder.ContentViewHolder.OtherViewHolder ? ((AttachmentViewHolder.ContentViewHolder.OtherViewHolder)viewHolder).buttonsLayout : ((MessageViewHolder)viewHolder).buttonsLayout;
        final DMXShapesImage _avatarImage = viewHolder instanceof AttachmentViewHolder.ContentViewHolder.OtherViewHolder ? ((AttachmentViewHolder.ContentViewHolder.OtherViewHolder)viewHolder).avatarImage : ((MessageViewHolder)viewHolder).avatarImage;
        final AppCompatImageView _closeImage = viewHolder instanceof AttachmentViewHolder.ContentViewHolder.OtherViewHolder ? ((AttachmentViewHolder.ContentViewHolder.OtherViewHolder)viewHolder).closeImage : ((MessageViewHolder)viewHolder).closeImage;
        final View _dividerView = viewHolder instanceof AttachmentViewHolder.ContentViewHolder.OtherViewHolder ? ((AttachmentViewHolder.ContentViewHolder.OtherViewHolder)viewHolder).dividerView : ((MessageViewHolder)viewHolder).dividerView;
        final View _bubbleLayout = viewHolder instanceof AttachmentViewHolder.ContentViewHolder.OtherViewHolder ? ((AttachmentViewHolder.ContentViewHolder.OtherViewHolder)viewHolder).bubbleLayout : ((MessageViewHolder)viewHolder).bubbleLayout;
        final LinearLayoutCompat _bubbleContent = viewHolder instanceof AttachmentViewHolder.ContentViewHolder.OtherViewHolder ? ((AttachmentViewHolder.ContentViewHolder.OtherViewHolder)viewHolder).bubbleContent : ((MessageViewHolder)viewHolder).bubbleContent;
        final View _replyLayout = viewHolder instanceof AttachmentViewHolder.ContentViewHolder.OtherViewHolder ? ((AttachmentViewHolder.ContentViewHolder.OtherViewHolder)viewHolder).replyLayout : ((MessageViewHolder)viewHolder).replyLayout;
        final View _bubbleFooter = viewHolder instanceof AttachmentViewHolder.ContentViewHolder.OtherViewHolder ? ((AttachmentViewHolder.ContentViewHolder.OtherViewHolder)viewHolder).bubbleFooter : ((MessageViewHolder)viewHolder).bubbleFooter;
        final View _separatorView = viewHolder instanceof AttachmentViewHolder.ContentViewHolder.OtherViewHolder ? ((AttachmentViewHolder.ContentViewHolder.OtherViewHolder)viewHolder).separatorView : ((MessageViewHolder)viewHolder).separatorView;
        final View itemView = viewHolder instanceof AttachmentViewHolder.ContentViewHolder.OtherViewHolder ? ((AttachmentViewHolder.ContentViewHolder.OtherViewHolder)viewHolder).itemView : ((MessageViewHolder)viewHolder).itemView;

        // Each call replaces the fragment's single stateListener, so only the holder styled most
        // recently has its mine flag updated by later state changes.
        mine = message.fromUser;
        final View finalItemView = itemView;
        final MessageViewHolder viewHolder2 = this;
        chatFragment.stateListener = isMine -> viewHolder2.mine = isMine;

        _headerText.setTextColor(theme.headerTextColor);
        _footerText.setTextColor(theme.footerTextColor);
        _linkText.setTextColor(theme.linkTextColor);

        _headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.headerTextSize);
        _footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.footerTextSize);
        _linkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.linkTextSize);

        if (theme.headerFont != null && _headerText.getTypeface() != theme.headerFont) {
            _headerText.setTypeface(theme.headerFont);
        }

        if (theme.footerFont != null && _footerText.getTypeface() != theme.footerFont) {
            _footerText.setTypeface(theme.footerFont);
        }

        if (theme.linkFont != null && _linkText.getTypeface() != theme.linkFont) {
            _linkText.setTypeface(theme.linkFont);
        }

        // The reply layout's background must be a GradientDrawable; it gets a stroke of
        // divider_height pixels in the theme divider color.
        GradientDrawable replyLayoutDrawable = (GradientDrawable)_replyLayout.getBackground();
        replyLayoutDrawable.setStroke(itemView.getContext().getResources().getDimensionPixelSize(DimenRes.divider_height), theme.dividerColor);
        _replyLayout.setBackground(replyLayoutDrawable);

        _separatorView.setBackgroundColor(theme.dividerColor);

        // If buttonsBackgroundColor equals the button_gray_disabled color, the footer is filled
        // with attachmentBubbleColor; any other button color is used for the footer directly.
        boolean grayBubbleColor = theme.buttonsBackgroundColor == ContextCompat.getColor(itemView.getContext(), ChatColors.button_gray_disabled);
        GradientDrawable bubbleFooterDrawable = (GradientDrawable)_bubbleFooter.getBackground();
        bubbleFooterDrawable.setColor(grayBubbleColor ? theme.attachmentBubbleColor : theme.buttonsBackgroundColor);
        _bubbleFooter.setBackground(bubbleFooterDrawable);

        String headerString = messageContent.header;

        // Header and footer show only for non-empty text; their direction is RTL when
        // ViewUtils.isRtl says so, otherwise it follows the locale.
        if (headerString != null && headerString.length() > 0) {
            _headerText.setVisibility(View.VISIBLE);
            _headerText.setText(messageContent.header);
            _headerText.setTextDirection(ViewUtils.isRtl(_headerText.getText().toString()) ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LOCALE);
        }
        else {
            _headerText.setVisibility(View.GONE);
        }

        if (messageContent.footer != null && messageContent.footer.length() > 0) {
            _footerText.setVisibility(View.VISIBLE);
            _footerText.setText(messageContent.footer);
            _footerText.setTextDirection(ViewUtils.isRtl(_footerText.getText().toString()) ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LOCALE);
            LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams)_footerText.getLayoutParams();
            layoutParams.setMargins(0, theme.footerTopMargin,0,0);
            _footerText.setLayoutParams(layoutParams);
        }
        else {
            _footerText.setVisibility(View.GONE);
        }

        // A null result means there is no attachment image: the avatar listener is not set and the
        // text-only layout is chosen below.
        final MessageAttachment mainAttachment = message.attachments.find(messageContent.attachmentId);
        // Clears a listener left by a previous bind before deciding whether to set a new one.
        _avatarImage.setOnClickListener(null);

        if (messageContent.linkUrl != null && messageContent.linkUrl.length() > 0) {
            _imageContainer.setVisibility(View.VISIBLE);

            if (messageContent.linkTitle != null && messageContent.linkTitle.length() > 0) {
                _linkText.setText(messageContent.linkTitle);
            }
            else {
                // Without a title the link shows only the URL's host, so a URL with host h and any
                // path shows h; a value that URL cannot parse is shown as given.
                try {
                    _linkText.setText(new URL(messageContent.linkUrl).getHost());
                }
                catch (MalformedURLException e) {
                    e.printStackTrace();
                    _linkText.setText(messageContent.linkUrl);
                }
            }

            final MessageContent finalMessageContent = messageContent;
            final LinearLayoutCompat bubbleContent = _bubbleContent;
            // A tap opens the link target only while clickHandled is false and then sets it, so
            // taps on any row are ignored until it is cleared. Sound effects follow the flag,
            // turning off while it is set. openExternally is reset to false before each open.
            bubbleContent.setOnClickListener(v -> {
                bubbleContent.setSoundEffectsEnabled(!clickHandled);

                if (!clickHandled) {
                    finalMessageContent.openExternally = false;
                    chatFragment.openTarget(finalMessageContent, new ContentClickCallback(viewHolder2));
                    clickHandled = true;
                }
            });

            // The attachment image opens the same target, but only when the attachment is not
            // expandable.
            if (mainAttachment != null && !mainAttachment.isExpandable()) {
                _avatarImage.setOnClickListener(v -> {
                    if (!clickHandled) {
                        finalMessageContent.openExternally = false;
                        chatFragment.openTarget(finalMessageContent, new ContentClickCallback(viewHolder2));
                        clickHandled = true;
                    }
                });
            }

            LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams)_imageContainer.getLayoutParams();
            layoutParams.setMargins(0, theme.linkTopMargin,0,0);
            _imageContainer.setLayoutParams(layoutParams);
        }
        else {
            _imageContainer.setVisibility(View.GONE);
            _bubbleContent.setOnClickListener(null);

            if (mainAttachment != null && !mainAttachment.isExpandable()) {
                _avatarImage.setOnClickListener(null);
            }
        }

        if (messageContent.actions != null && messageContent.actions.size() > 0) {
            // The chosen resource must inflate to a GradientDrawable, because it is read back and
            // cast below, recolored, and set again after the branches.
            _bubbleContent.setBackgroundResource(mainAttachment == null ? ChatDrawables.rounded_rectangle : ChatDrawables.button_layout_right);
        }
        else {
            _bubbleContent.setBackgroundResource(mainAttachment == null ? ChatDrawables.message_layout : ChatDrawables.button_layout_left);
        }

        // Both params variables are the same LayoutParams object, so the width and margin changes
        // below all land on it.
        final LinearLayoutCompat.LayoutParams bubbleContentParams = (LinearLayoutCompat.LayoutParams)_bubbleContent.getLayoutParams();
        final GradientDrawable bubbleContentDrawable = (GradientDrawable)_bubbleContent.getBackground();
        final ViewGroup.LayoutParams bubbleContentLayoutParams = _bubbleContent.getLayoutParams();
        final ViewGroup.LayoutParams replyLayoutLayoutParams = _replyLayout.getLayoutParams();

        // No attachment URL means no image: the image area is hidden. With buttons the reply
        // layout is avatar_image_size wide and the content is two divider heights narrower, one
        // stroke width per side; for example 200 px and 1 px give 200 and 198. Without buttons
        // both wrap their content.
        if (mainAttachment == null || mainAttachment.url == null || mainAttachment.url.length() <= 0) {
            if (messageContent.actions != null && messageContent.actions.size() > 0) {
                bubbleContentLayoutParams.width = itemView.getContext().getResources().getDimensionPixelSize(DimenRes.avatar_image_size) - itemView.getContext().getResources().getDimensionPixelSize(DimenRes.divider_height) * 2;
                replyLayoutLayoutParams.width = itemView.getContext().getResources().getDimensionPixelSize(DimenRes.avatar_image_size);
            }
            else {
                bubbleContentLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                replyLayoutLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            _bubbleContent.setLayoutParams(bubbleContentLayoutParams);
            _replyLayout.setLayoutParams(replyLayoutLayoutParams);
            // The text bubble gets a 1 dp top margin; the image branch sets it to 0.
            bubbleContentParams.setMargins(bubbleContentParams.leftMargin, ViewUtils.dpToPx(1), bubbleContentParams.rightMargin, bubbleContentParams.bottomMargin);
            bubbleContentDrawable.setColor(theme.textBubbleColor);
            _bubbleLayout.setVisibility(View.GONE);

        }
        else {

            _bubbleLayout.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = _bubbleLayout.getLayoutParams();
            int imageSize = 0;

            // For an OtherViewHolder with following content, the height comes from the next
            // content's attachment, which must exist in message.attachments. Otherwise
            // mainAttachment is used, which this branch's condition guarantees is non-null. A
            // large attachment gets chat_bubble_image_height_large, any other the small height.
            if (viewHolder instanceof AttachmentViewHolder.ContentViewHolder.OtherViewHolder && nextMessageContent != null) {
                imageSize = message.attachments.find(nextMessageContent.attachmentId).isLarge() ? itemView.getContext().getResources().getDimensionPixelSize(DimenRes.chat_bubble_image_height_large) : itemView.getContext().getResources().getDimensionPixelSize(DimenRes.chat_bubble_image_height_small);
            }
            else {
                imageSize = mainAttachment.isLarge() ? itemView.getContext().getResources().getDimensionPixelSize(DimenRes.chat_bubble_image_height_large) : itemView.getContext().getResources().getDimensionPixelSize(DimenRes.chat_bubble_image_height_small);
            }

            layoutParams.height = imageSize;
            final int fImageSize = imageSize;
            _bubbleLayout.setLayoutParams(layoutParams);
            MessengerCore.getInstance();
            MessengerCore.ensureLoggerEnabled();

            // The session JWT is appended as a jwt query parameter. Glide center-crops the image
            // to avatar width by image height, caches the source data on disk, and shows
            // error_image when loading fails.
            Glide.with(itemView.getContext())
                .load(mainAttachment.url + "?jwt=" + MessengerCore.getInstance().getJwt())
                .centerCrop()
                .override(itemView.getContext().getResources().getDimensionPixelSize(DimenRes.avatar_image_size), fImageSize)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .error(ChatDrawables.error_image)
                .dontAnimate()
                .into(_avatarImage);

            bubbleContentDrawable.setColor(theme.attachmentBubbleColor);

            // Same widths as the text-with-buttons case, so bubbles with an image always match the
            // avatar width.
            bubbleContentLayoutParams.width = itemView.getContext().getResources().getDimensionPixelSize(DimenRes.avatar_image_size) - itemView.getContext().getResources().getDimensionPixelSize(DimenRes.divider_height) * 2;
            _bubbleContent.setLayoutParams(bubbleContentLayoutParams);
            replyLayoutLayoutParams.width = itemView.getContext().getResources().getDimensionPixelSize(DimenRes.avatar_image_size);
            _replyLayout.setLayoutParams(replyLayoutLayoutParams);

            // Divider and close button appear only for expandable attachments. Close hides both
            // and reloads the same URL with fitCenter at the same size, so the whole image shows
            // uncropped; no error drawable is set for this reload.
            _dividerView.setVisibility(mainAttachment.isExpandable() ? View.VISIBLE : View.GONE);
            _closeImage.setVisibility(mainAttachment.isExpandable() ? View.VISIBLE : View.GONE);
            _closeImage.setOnClickListener(v -> {
                _closeImage.setVisibility(View.GONE);
                _dividerView.setVisibility(View.GONE);

                MessengerCore.getInstance();
                MessengerCore.ensureLoggerEnabled();

                Glide.with(finalItemView.getContext())
                    .load(mainAttachment.url + "?jwt=" + MessengerCore.getInstance().getJwt())
                    .fitCenter()
                    .override(finalItemView.getContext().getResources().getDimensionPixelSize(DimenRes.avatar_image_size), fImageSize)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                    .dontAnimate()
                    .into(_avatarImage);
            });

            // With an image the content sits directly under it, with no top margin.
            bubbleContentParams.setMargins(bubbleContentParams.leftMargin, 0, bubbleContentParams.rightMargin, bubbleContentParams.bottomMargin);
        }

        _bubbleContent.setBackground(bubbleContentDrawable);

        // Buttons are rebuilt on every bind, because the recycled layout may still hold another
        // message's buttons.
        _buttonsLayout.removeAllViews();

        if (messageContent.actions != null && messageContent.actions.size() > 0) {
            _bubbleFooter.setVisibility(View.VISIBLE);

            // Each action becomes a text button. A divider line follows every button except the
            // last, and the last gets a reduced drawable, the footer variant for an
            // OtherViewHolder. Position is found with indexOf, which returns the first equal
            // entry.
            for(final Action action : messageContent.actions) {
                final View horizontalLine = new View(_buttonsLayout.getContext());
                horizontalLine.setBackgroundColor(theme.dividerColor);
                ViewGroup.LayoutParams _layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemView.getContext().getResources().getDimensionPixelSize(DimenRes.divider_height));
                horizontalLine.setLayoutParams(_layoutParams);
                final AppCompatTextView appCompatTextView = new AppCompatTextView(_buttonsLayout.getContext());
                if (theme.buttonFont != null && appCompatTextView.getTypeface() != theme.buttonFont) {
                    appCompatTextView.setTypeface(theme.buttonFont);
                }
                appCompatTextView.setTextColor(theme.buttonTextColor);
                appCompatTextView.setText(action.title);
                appCompatTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
                appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.buttonTextSize);
                // buttonPadding, like bubblePadding at the end, is read without a null check, so
                // the theme must set it.
                appCompatTextView.setPadding(theme.buttonPadding.left, theme.buttonPadding.top, theme.buttonPadding.right, theme.buttonPadding.bottom);
                _bubbleFooter.setBackground(bubbleFooterDrawable);

                if (messageContent.actions.indexOf(action) == messageContent.actions.size() - 1) {
                    appCompatTextView.setBackgroundResource(viewHolder instanceof AttachmentViewHolder.ContentViewHolder.OtherViewHolder ? ChatDrawables.button_footer_reduced : ChatDrawables.button_layout_reduced);
                    appCompatTextView.setBackground((GradientDrawable)appCompatTextView.getBackground());
                }

                final MessageViewHolder viewHolder3 = this;
                final View _itemView = itemView;
                appCompatTextView.setOnClickListener(view -> {
                    // Reply actions are ignored on the user's own messages.
                    if ((mine && action.type.equals("reply"))) {
                        return;
                    }

                    // While lastItemBlocked is set and the last entry of items is blocking, only
                    // url actions get through; other actions are dropped, and sound is turned off
                    // for later taps.
                    if (lastItemBlocked && ((Message2) items.get(items.size() - 1)).isBlocking() && !action.type.equals("url")) {
                        appCompatTextView.setSoundEffectsEnabled(false);
                        return;
                    }

                    // Same gate as the link tap: nothing is sent while a target is open.
                    appCompatTextView.setSoundEffectsEnabled(!clickHandled);

                    if (clickHandled) {
                        return;
                    }

                    // The action carries this message's id so the request can refer to it.
                    action.messageId = message.id;
                    appCompatTextView.setTextColor(viewHolder3.theme.buttonPressedTextColor);

                    if (messageContent.actions.indexOf(action) == messageContent.actions.size() - 1) {
                        // mutate() gives this button its own drawable state, so the pressed color
                        // does not spread to other views loaded from the same resource.
                        GradientDrawable gradientDrawable = (GradientDrawable)appCompatTextView.getBackground().mutate();
                        gradientDrawable.setColor(viewHolder3.theme.buttonPressedColor);
                        appCompatTextView.setBackground(gradientDrawable);
                    }
                    else {
                        appCompatTextView.setBackgroundColor(viewHolder3.theme.buttonPressedColor);
                    }

                    // The request is sent 400 ms later by ItemClickTask on the main thread, which
                    // also restores the button colors; the pressed colors stay visible until then.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new ItemClickTask(viewHolder3, appCompatTextView, messageContent, action, _itemView), 400);

                    try {
                        // Only url actions whose URI the notification delegate does not match
                        // close the gate here; other actions leave clickHandled unchanged. An
                        // unparsable value is logged and also leaves the gate as it was. The task
                        // above is already posted in every case.
                        if (action.type.equals("url") && MessengerCore.getInstance() != null && MessengerCore.getInstance().getNotificationDelegate() != null && !MessengerCore.getInstance().getNotificationDelegate().matchesUri(new URI(action.value))) {
                            clickHandled = true;
                        }
                    }
                    catch (URISyntaxException e) {
                        SdkLog.debug(e.getMessage());
                    }
                });

                _buttonsLayout.addView(appCompatTextView);
                if (messageContent.actions.indexOf(action) != messageContent.actions.size() - 1) {
                    _buttonsLayout.addView(horizontalLine);
                }
            }

            // The bubble has no bottom margin when the button footer follows; without buttons it
            // gets 1 dp and the footer is hidden.
            bubbleContentParams.setMargins(bubbleContentParams.leftMargin, bubbleContentParams.topMargin, bubbleContentParams.rightMargin, 0);
        }
        else {
            bubbleContentParams.setMargins(bubbleContentParams.leftMargin, bubbleContentParams.topMargin, bubbleContentParams.rightMargin, ViewUtils.dpToPx(1));
            _bubbleFooter.setVisibility(View.GONE);
        }

        // Bubble padding is applied last, after the background changes above.
        _bubbleContent.setPadding(theme.bubblePadding.left, theme.bubblePadding.top, theme.bubblePadding.right, theme.bubblePadding.bottom);
    }
}
