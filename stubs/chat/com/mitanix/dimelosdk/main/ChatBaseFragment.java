package com.mitanix.dimelosdk.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import resources.ChatDrawables;

/**
 * Stand-in for the chat SDK's base of its two screens (the chat and the thread list):
 * the chat's look (DialogTheme: colors, sizes, fonts
 * and icons, each color and size overridable by a "mitanix_..." resource of the host app) and the
 * theme last set up by a chat screen.
 */
public abstract class ChatBaseFragment extends Fragment {

    private static DialogTheme currentTheme;

    /** The SDK state the chat screen works on (its client, configuration). */
    MessengerCore.SdkState chatController;

    /** The chat's look; the screen that owns it is told when it changes. */
    public DialogTheme theme;

    /** The theme of the chat screen shown last (a default one before any). */
    public static DialogTheme getCurrentTheme() {
        if (currentTheme == null) {
            currentTheme = new DialogTheme(null);
        }
        return currentTheme;
    }

    public DialogTheme getDialogTheme() {
        return theme;
    }

    /** The theme the screen colors its icons with: its own, or else the current one. */
    public DialogTheme getThemeForColors() {
        return theme != null ? theme : getCurrentTheme();
    }

    public static class DialogTheme {
        public int accentColor;
        public int statusBarColor;
        public int actionBarBackgroundColor;
        public int actionBarDescriptionColor;
        public float actionBarDescriptionTextSize;
        public Typeface actionBarDescriptionTypeface;
        public int actionBarTitleColor;
        public float actionBarTitleTextSize;
        public Typeface actionBarTitleTypeface;
        public int addressTextColor;
        public float addressTextSize;
        public Typeface addressTypeface;
        public int attachmentBubbleColor;
        public int attachmentIcon;
        public int attachmentIconColor;
        public int backIcon;
        public int backIconResId;
        public int backItemTintColor;
        public int backgroundColor;
        public int badgeBackgroundColor;
        public int badgeTextColor;
        public float badgeTextSize;
        public Typeface badgeTypeface;
        public int bottomSheetIconsEnabledColor;
        public int bubbleColor;
        public Rect bubblePadding;
        public Typeface buttonFont;
        public Rect buttonPadding;
        public int buttonPressedColor;
        public int buttonPressedTextColor;
        public int buttonTextColor;
        public float buttonTextSize;
        public int buttonsBackgroundColor;
        public int closeIconColor;
        public int closeIconResId;
        public int[] colorScheme;
        public int conversationBackgroundColor;
        public int conversationBodyTextColor;
        public float conversationBodyTextSize;
        public Typeface conversationBodyTypeface;
        public int conversationDateTextColor;
        public float conversationDateTextSize;
        public Typeface conversationDateTypeface;
        public int conversationNameTextColor;
        public float conversationNameTextSize;
        public Typeface conversationNameTypeface;
        public int conversationPressedColor;
        public java.text.DateFormat dateFormat;
        public int dividerColor;
        public int documentIcon;
        public int extraActionIcon;
        public int extraActionTintColor;
        public int fabColor;
        public int fabImage;
        public Typeface footerFont;
        public int footerTextColor;
        public float footerTextSize;
        public int footerTopMargin;
        public int forwardIconResId;
        public int headerBackgroundColor;
        public Typeface headerFont;
        public int headerTextColor;
        public float headerTextSize;
        public int headerTitleColor;
        public float headerTitleTextSize;
        public Typeface headerTitleTypeface;
        public int iconColor;
        public int inputBackgroundColor;
        public float inputTextSize;
        public Typeface linkFont;
        public int linkTextColor;
        public float linkTextSize;
        public int linkTopMargin;
        public int menuBackgroundColor;
        public int messageBackgroundColor;
        public Typeface messageFont;
        public Rect messagePadding;
        public int messageSelectedColor;
        public int messageTextColor;
        public float messageTextSize;
        public Typeface messageTypeface;
        public int navigationBackItemTintColor;
        public int navigationBarItemTintColor;
        public int navigationBarTitleColor;
        public Typeface navigationBarTitleFont;
        public int navigationDisabledColor;
        public int navigationEnabledColor;
        public int progressColor;
        public int scrollToBottomBackgroundColor;
        public boolean scrollToBottomEnabled;
        public int scrollToBottomIcon;
        public int scrollToBottomTintColor;
        public int sendButtonDisabledColor;
        public int sendButtonEnabledColor;
        public boolean showAvatars;
        public int statusIconColor;
        public int statusIconResId;
        public int subtitleTextColor;
        public float subtitleTextSize;
        public Typeface subtitleTypeface;
        public int textBubbleColor;
        public Typeface timeFont;
        public Rect timePadding;
        public int timeTextColor;
        public float timeTextSize;
        public Typeface timeTypeface;
        public int titleColor;
        public int titleContainerBackgroundColor;
        public Typeface titleFont;
        public float titleFontSize;
        public int titleTextColor;
        public float titleTextSize;
        public Typeface titleTypeface;
        public int topBarBackgroundColor;
        public int unreadBadgeBackgroundColor;
        public int unreadBadgeTextColor;
        public float unreadBadgeTextSize;
        public Typeface unreadBadgeTypeface;

        private Runnable onChange;

        public DialogTheme(Runnable onChange) {
            this.onChange = onChange;
            currentTheme = this;
            this.backgroundColor = Color.WHITE;
            this.accentColor = Color.parseColor("#E2001A");
            this.bubbleColor = Color.parseColor("#F2F2F2");
            this.textBubbleColor = Color.parseColor("#E2001A");
            this.messageTextColor = Color.parseColor("#212121");
            this.titleColor = Color.parseColor("#212121");
            this.timeTextColor = Color.GRAY;
            this.dividerColor = Color.LTGRAY;
            this.buttonTextColor = Color.parseColor("#E2001A");
            this.sendButtonEnabledColor = Color.parseColor("#E2001A");
            this.sendButtonDisabledColor = Color.LTGRAY;
            this.messageTextSize = 15 * Resources.getSystem().getDisplayMetrics().scaledDensity;
            this.buttonTextSize = 14 * Resources.getSystem().getDisplayMetrics().scaledDensity;
            this.timeTextSize = 11 * Resources.getSystem().getDisplayMetrics().scaledDensity;
            this.showAvatars = true;
            this.colorScheme = new int[]{android.R.color.holo_red_dark};
            this.attachmentIcon = ChatDrawables.mitanix_ic_add;
            this.backIcon = 0;
            this.backIconResId = 0;
            this.closeIconResId = 0;
            this.documentIcon = ChatDrawables.mitanix_ic_add;
            this.extraActionIcon = ChatDrawables.extraActionIcon;
            this.fabImage = ChatDrawables.mitanix_ic_add;
            this.forwardIconResId = 0;
            this.scrollToBottomIcon = ChatDrawables.scrollToBottomIcon;
            this.statusIconResId = 0;
        }

        /** Colors and sizes the host app overrides in its resources ("mitanix_<name>"). */
        public void loadDefaults(Context context, Resources resources) {
            this.accentColor = color(context, resources, "mitanix_accent_color", this.accentColor);
            this.actionBarBackgroundColor = color(context, resources, "mitanix_action_bar_background_color", this.actionBarBackgroundColor);
            this.actionBarDescriptionColor = color(context, resources, "mitanix_action_bar_description_color", this.actionBarDescriptionColor);
            this.actionBarTitleColor = color(context, resources, "mitanix_action_bar_title_color", this.actionBarTitleColor);
            this.addressTextColor = color(context, resources, "mitanix_address_text_color", this.addressTextColor);
            this.attachmentBubbleColor = color(context, resources, "mitanix_attachment_bubble_color", this.attachmentBubbleColor);
            this.attachmentIconColor = color(context, resources, "mitanix_attachment_icon_color", this.attachmentIconColor);
            this.backItemTintColor = color(context, resources, "mitanix_back_item_tint_color", this.backItemTintColor);
            this.backgroundColor = color(context, resources, "mitanix_background_color", this.backgroundColor);
            this.badgeBackgroundColor = color(context, resources, "mitanix_badge_background_color", this.badgeBackgroundColor);
            this.badgeTextColor = color(context, resources, "mitanix_badge_text_color", this.badgeTextColor);
            this.bottomSheetIconsEnabledColor = color(context, resources, "mitanix_bottom_sheet_icons_enabled_color", this.bottomSheetIconsEnabledColor);
            this.bubbleColor = color(context, resources, "mitanix_bubble_color", this.bubbleColor);
            this.buttonPressedColor = color(context, resources, "mitanix_button_pressed_color", this.buttonPressedColor);
            this.buttonPressedTextColor = color(context, resources, "mitanix_button_pressed_text_color", this.buttonPressedTextColor);
            this.buttonTextColor = color(context, resources, "mitanix_button_text_color", this.buttonTextColor);
            this.buttonsBackgroundColor = color(context, resources, "mitanix_buttons_background_color", this.buttonsBackgroundColor);
            this.closeIconColor = color(context, resources, "mitanix_close_icon_color", this.closeIconColor);
            this.conversationBackgroundColor = color(context, resources, "mitanix_conversation_background_color", this.conversationBackgroundColor);
            this.conversationBodyTextColor = color(context, resources, "mitanix_conversation_body_text_color", this.conversationBodyTextColor);
            this.conversationDateTextColor = color(context, resources, "mitanix_conversation_date_text_color", this.conversationDateTextColor);
            this.conversationNameTextColor = color(context, resources, "mitanix_conversation_name_text_color", this.conversationNameTextColor);
            this.conversationPressedColor = color(context, resources, "mitanix_conversation_pressed_color", this.conversationPressedColor);
            this.dividerColor = color(context, resources, "mitanix_divider_color", this.dividerColor);
            this.extraActionTintColor = color(context, resources, "mitanix_extra_action_tint_color", this.extraActionTintColor);
            this.fabColor = color(context, resources, "mitanix_fab_color", this.fabColor);
            this.footerTextColor = color(context, resources, "mitanix_footer_text_color", this.footerTextColor);
            this.headerBackgroundColor = color(context, resources, "mitanix_header_background_color", this.headerBackgroundColor);
            this.headerTextColor = color(context, resources, "mitanix_header_text_color", this.headerTextColor);
            this.headerTitleColor = color(context, resources, "mitanix_header_title_color", this.headerTitleColor);
            this.iconColor = color(context, resources, "mitanix_icon_color", this.iconColor);
            this.inputBackgroundColor = color(context, resources, "mitanix_input_background_color", this.inputBackgroundColor);
            this.linkTextColor = color(context, resources, "mitanix_link_text_color", this.linkTextColor);
            this.menuBackgroundColor = color(context, resources, "mitanix_menu_background_color", this.menuBackgroundColor);
            this.messageBackgroundColor = color(context, resources, "mitanix_message_background_color", this.messageBackgroundColor);
            this.messageSelectedColor = color(context, resources, "mitanix_message_selected_color", this.messageSelectedColor);
            this.messageTextColor = color(context, resources, "mitanix_message_text_color", this.messageTextColor);
            this.navigationBackItemTintColor = color(context, resources, "mitanix_navigation_back_item_tint_color", this.navigationBackItemTintColor);
            this.navigationBarItemTintColor = color(context, resources, "mitanix_navigation_bar_item_tint_color", this.navigationBarItemTintColor);
            this.navigationBarTitleColor = color(context, resources, "mitanix_navigation_bar_title_color", this.navigationBarTitleColor);
            this.navigationDisabledColor = color(context, resources, "mitanix_navigation_disabled_color", this.navigationDisabledColor);
            this.navigationEnabledColor = color(context, resources, "mitanix_navigation_enabled_color", this.navigationEnabledColor);
            this.progressColor = color(context, resources, "mitanix_progress_color", this.progressColor);
            this.scrollToBottomBackgroundColor = color(context, resources, "mitanix_scroll_to_bottom_background_color", this.scrollToBottomBackgroundColor);
            this.scrollToBottomTintColor = color(context, resources, "mitanix_scroll_to_bottom_tint_color", this.scrollToBottomTintColor);
            this.sendButtonDisabledColor = color(context, resources, "mitanix_send_button_disabled_color", this.sendButtonDisabledColor);
            this.sendButtonEnabledColor = color(context, resources, "mitanix_send_button_enabled_color", this.sendButtonEnabledColor);
            this.statusIconColor = color(context, resources, "mitanix_status_icon_color", this.statusIconColor);
            this.subtitleTextColor = color(context, resources, "mitanix_subtitle_text_color", this.subtitleTextColor);
            this.textBubbleColor = color(context, resources, "mitanix_text_bubble_color", this.textBubbleColor);
            this.timeTextColor = color(context, resources, "mitanix_time_text_color", this.timeTextColor);
            this.titleColor = color(context, resources, "mitanix_title_color", this.titleColor);
            this.titleContainerBackgroundColor = color(context, resources, "mitanix_title_container_background_color", this.titleContainerBackgroundColor);
            this.titleTextColor = color(context, resources, "mitanix_title_text_color", this.titleTextColor);
            this.topBarBackgroundColor = color(context, resources, "mitanix_top_bar_background_color", this.topBarBackgroundColor);
            this.unreadBadgeBackgroundColor = color(context, resources, "mitanix_unread_badge_background_color", this.unreadBadgeBackgroundColor);
            this.unreadBadgeTextColor = color(context, resources, "mitanix_unread_badge_text_color", this.unreadBadgeTextColor);
            this.actionBarDescriptionTextSize = dimen(resources, context, "mitanix_action_bar_description_text_size", this.actionBarDescriptionTextSize);
            this.actionBarTitleTextSize = dimen(resources, context, "mitanix_action_bar_title_text_size", this.actionBarTitleTextSize);
            this.addressTextSize = dimen(resources, context, "mitanix_address_text_size", this.addressTextSize);
            this.badgeTextSize = dimen(resources, context, "mitanix_badge_text_size", this.badgeTextSize);
            this.buttonTextSize = dimen(resources, context, "mitanix_button_text_size", this.buttonTextSize);
            this.conversationBodyTextSize = dimen(resources, context, "mitanix_conversation_body_text_size", this.conversationBodyTextSize);
            this.conversationDateTextSize = dimen(resources, context, "mitanix_conversation_date_text_size", this.conversationDateTextSize);
            this.conversationNameTextSize = dimen(resources, context, "mitanix_conversation_name_text_size", this.conversationNameTextSize);
            this.footerTextSize = dimen(resources, context, "mitanix_footer_text_size", this.footerTextSize);
            this.headerTextSize = dimen(resources, context, "mitanix_header_text_size", this.headerTextSize);
            this.headerTitleTextSize = dimen(resources, context, "mitanix_header_title_text_size", this.headerTitleTextSize);
            this.inputTextSize = dimen(resources, context, "mitanix_input_text_size", this.inputTextSize);
            this.linkTextSize = dimen(resources, context, "mitanix_link_text_size", this.linkTextSize);
            this.messageTextSize = dimen(resources, context, "mitanix_message_text_size", this.messageTextSize);
            this.subtitleTextSize = dimen(resources, context, "mitanix_subtitle_text_size", this.subtitleTextSize);
            this.timeTextSize = dimen(resources, context, "mitanix_time_text_size", this.timeTextSize);
            this.titleFontSize = dimen(resources, context, "mitanix_title_font_size", this.titleFontSize);
            this.titleTextSize = dimen(resources, context, "mitanix_title_text_size", this.titleTextSize);
            this.unreadBadgeTextSize = dimen(resources, context, "mitanix_unread_badge_text_size", this.unreadBadgeTextSize);
        }

        public void copyFrom(DialogTheme other) {
            this.accentColor = other.accentColor;
            this.statusBarColor = other.statusBarColor;
            this.actionBarBackgroundColor = other.actionBarBackgroundColor;
            this.actionBarDescriptionColor = other.actionBarDescriptionColor;
            this.actionBarDescriptionTextSize = other.actionBarDescriptionTextSize;
            this.actionBarDescriptionTypeface = other.actionBarDescriptionTypeface;
            this.actionBarTitleColor = other.actionBarTitleColor;
            this.actionBarTitleTextSize = other.actionBarTitleTextSize;
            this.actionBarTitleTypeface = other.actionBarTitleTypeface;
            this.addressTextColor = other.addressTextColor;
            this.addressTextSize = other.addressTextSize;
            this.addressTypeface = other.addressTypeface;
            this.attachmentBubbleColor = other.attachmentBubbleColor;
            this.attachmentIcon = other.attachmentIcon;
            this.attachmentIconColor = other.attachmentIconColor;
            this.backIcon = other.backIcon;
            this.backIconResId = other.backIconResId;
            this.backItemTintColor = other.backItemTintColor;
            this.backgroundColor = other.backgroundColor;
            this.badgeBackgroundColor = other.badgeBackgroundColor;
            this.badgeTextColor = other.badgeTextColor;
            this.badgeTextSize = other.badgeTextSize;
            this.badgeTypeface = other.badgeTypeface;
            this.bottomSheetIconsEnabledColor = other.bottomSheetIconsEnabledColor;
            this.bubbleColor = other.bubbleColor;
            this.bubblePadding = other.bubblePadding;
            this.buttonFont = other.buttonFont;
            this.buttonPadding = other.buttonPadding;
            this.buttonPressedColor = other.buttonPressedColor;
            this.buttonPressedTextColor = other.buttonPressedTextColor;
            this.buttonTextColor = other.buttonTextColor;
            this.buttonTextSize = other.buttonTextSize;
            this.buttonsBackgroundColor = other.buttonsBackgroundColor;
            this.closeIconColor = other.closeIconColor;
            this.closeIconResId = other.closeIconResId;
            this.colorScheme = other.colorScheme;
            this.conversationBackgroundColor = other.conversationBackgroundColor;
            this.conversationBodyTextColor = other.conversationBodyTextColor;
            this.conversationBodyTextSize = other.conversationBodyTextSize;
            this.conversationBodyTypeface = other.conversationBodyTypeface;
            this.conversationDateTextColor = other.conversationDateTextColor;
            this.conversationDateTextSize = other.conversationDateTextSize;
            this.conversationDateTypeface = other.conversationDateTypeface;
            this.conversationNameTextColor = other.conversationNameTextColor;
            this.conversationNameTextSize = other.conversationNameTextSize;
            this.conversationNameTypeface = other.conversationNameTypeface;
            this.conversationPressedColor = other.conversationPressedColor;
            this.dateFormat = other.dateFormat;
            this.dividerColor = other.dividerColor;
            this.documentIcon = other.documentIcon;
            this.extraActionIcon = other.extraActionIcon;
            this.extraActionTintColor = other.extraActionTintColor;
            this.fabColor = other.fabColor;
            this.fabImage = other.fabImage;
            this.footerFont = other.footerFont;
            this.footerTextColor = other.footerTextColor;
            this.footerTextSize = other.footerTextSize;
            this.footerTopMargin = other.footerTopMargin;
            this.forwardIconResId = other.forwardIconResId;
            this.headerBackgroundColor = other.headerBackgroundColor;
            this.headerFont = other.headerFont;
            this.headerTextColor = other.headerTextColor;
            this.headerTextSize = other.headerTextSize;
            this.headerTitleColor = other.headerTitleColor;
            this.headerTitleTextSize = other.headerTitleTextSize;
            this.headerTitleTypeface = other.headerTitleTypeface;
            this.iconColor = other.iconColor;
            this.inputBackgroundColor = other.inputBackgroundColor;
            this.inputTextSize = other.inputTextSize;
            this.linkFont = other.linkFont;
            this.linkTextColor = other.linkTextColor;
            this.linkTextSize = other.linkTextSize;
            this.linkTopMargin = other.linkTopMargin;
            this.menuBackgroundColor = other.menuBackgroundColor;
            this.messageBackgroundColor = other.messageBackgroundColor;
            this.messageFont = other.messageFont;
            this.messagePadding = other.messagePadding;
            this.messageSelectedColor = other.messageSelectedColor;
            this.messageTextColor = other.messageTextColor;
            this.messageTextSize = other.messageTextSize;
            this.messageTypeface = other.messageTypeface;
            this.navigationBackItemTintColor = other.navigationBackItemTintColor;
            this.navigationBarItemTintColor = other.navigationBarItemTintColor;
            this.navigationBarTitleColor = other.navigationBarTitleColor;
            this.navigationBarTitleFont = other.navigationBarTitleFont;
            this.navigationDisabledColor = other.navigationDisabledColor;
            this.navigationEnabledColor = other.navigationEnabledColor;
            this.progressColor = other.progressColor;
            this.scrollToBottomBackgroundColor = other.scrollToBottomBackgroundColor;
            this.scrollToBottomEnabled = other.scrollToBottomEnabled;
            this.scrollToBottomIcon = other.scrollToBottomIcon;
            this.scrollToBottomTintColor = other.scrollToBottomTintColor;
            this.sendButtonDisabledColor = other.sendButtonDisabledColor;
            this.sendButtonEnabledColor = other.sendButtonEnabledColor;
            this.showAvatars = other.showAvatars;
            this.statusIconColor = other.statusIconColor;
            this.statusIconResId = other.statusIconResId;
            this.subtitleTextColor = other.subtitleTextColor;
            this.subtitleTextSize = other.subtitleTextSize;
            this.subtitleTypeface = other.subtitleTypeface;
            this.textBubbleColor = other.textBubbleColor;
            this.timeFont = other.timeFont;
            this.timePadding = other.timePadding;
            this.timeTextColor = other.timeTextColor;
            this.timeTextSize = other.timeTextSize;
            this.timeTypeface = other.timeTypeface;
            this.titleColor = other.titleColor;
            this.titleContainerBackgroundColor = other.titleContainerBackgroundColor;
            this.titleFont = other.titleFont;
            this.titleFontSize = other.titleFontSize;
            this.titleTextColor = other.titleTextColor;
            this.titleTextSize = other.titleTextSize;
            this.titleTypeface = other.titleTypeface;
            this.topBarBackgroundColor = other.topBarBackgroundColor;
            this.unreadBadgeBackgroundColor = other.unreadBadgeBackgroundColor;
            this.unreadBadgeTextColor = other.unreadBadgeTextColor;
            this.unreadBadgeTextSize = other.unreadBadgeTextSize;
            this.unreadBadgeTypeface = other.unreadBadgeTypeface;
        }

        public void setOnChangeListener(Runnable onChange) {
            this.onChange = onChange;
        }

        /** Tells the owning screen to apply the theme again. */
        public void notifyChanged() {
            if (onChange != null) {
                onChange.run();
            }
        }

        /** The theme keeps no screen once that screen is set up with it. */
        public void release() {
            this.onChange = null;
        }

        public boolean isBubbleShapeEnabled() {
            return bubbleColor != 0;
        }

        public boolean isTextShapeEnabled() {
            return messageBackgroundColor != 0;
        }

        public Drawable getBubbleBackground(Context context) {
            return rounded(context, bubbleColor);
        }

        /** A location's map frame before its image is there. */
        public Drawable getFallbackBackground(Context context) {
            return rounded(context, bubbleColor != 0 ? bubbleColor : Color.LTGRAY);
        }

        public Drawable getMessageBackground(Context context) {
            return rounded(context, messageBackgroundColor);
        }

        /** A deleted message: its bubble faded. */
        public Drawable getDeletedMessageBackground(Context context) {
            return rounded(context, (messageBackgroundColor & 0x00FFFFFF) | 0x66000000);
        }

        private static Drawable rounded(Context context, int color) {
            GradientDrawable d = new GradientDrawable();
            d.setColor(color);
            d.setCornerRadius(12 * context.getResources().getDisplayMetrics().density);
            return d;
        }

        private static int color(Context context, Resources resources, String name, int fallback) {
            int id = resources.getIdentifier(name, "color", context.getPackageName());
            return id == 0 ? fallback : ContextCompat.getColor(context, id);
        }

        private static float dimen(Resources resources, Context context, String name, float fallback) {
            int id = resources.getIdentifier(name, "dimen", context.getPackageName());
            return id == 0 ? fallback : resources.getDimension(id);
        }
    }
}
