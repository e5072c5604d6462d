package com.mitanix.dimelosdk.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import resources.IdRes;
import resources.StringRes2;

/**
 * Stand-in for the chat SDK's message-view helpers:
 * the look of a deleted message, the long-press menu of a message (retry/delete and
 * copy), copying a message's text, and a location's address line.
 */
final class DeviceInfo {
    /** A message's long-press menu is shown. */
    private static boolean menuOpen;

    private DeviceInfo() {
    }

    static void setMenuOpen(boolean open) {
        menuOpen = open;
    }

    /** A deleted message: in italics and the time's color. */
    static void applyDeletedStyle(TextView text, ChatFragment chat, ChatBaseFragment.DialogTheme theme) {
        text.setTypeface(text.getTypeface(), Typeface.ITALIC);
        text.setTextColor(theme.timeTextColor);
        text.setLinkTextColor(theme.timeTextColor);
    }

    /**
     * The long-press menu of a message at the anchor: retry/delete and copy as asked, only when
     * the message allows a menu.
     */
    static void showContextMenu(View anchor, PopupMenu.OnDismissListener onDismiss, MenuItem.OnMenuItemClickListener onClick,
                                boolean retryVisible, boolean copyVisible, int gravity, boolean menuEnabled) {
        if (!menuEnabled || (!retryVisible && !copyVisible)) {
            setMenuOpen(false);
            onDismiss.onDismiss(null);
            return;
        }
        Context context = anchor.getContext();
        PopupMenu popup = new PopupMenu(context, anchor, gravity);
        if (retryVisible) {
            popup.getMenu().add(Menu.NONE, IdRes.msx_menu_message_action_retry_delete, 0, context.getString(StringRes2.deleteMessageConfirm))
                    .setOnMenuItemClickListener(onClick);
        }
        if (copyVisible) {
            popup.getMenu().add(Menu.NONE, android.R.id.copy, 1, context.getString(android.R.string.copy))
                    .setOnMenuItemClickListener(onClick);
        }
        popup.setOnDismissListener(onDismiss);
        popup.show();
    }

    /** The message's text goes to the clipboard. */
    static void copyText(ChatFragment chat, TextView text) {
        ClipboardManager clipboard = (ClipboardManager) text.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("message", text.getText()));
        }
    }

    /** A location's address in the theme's address style. */
    static void bindAddress(TextView address, ChatFragment chat, ChatBaseFragment.DialogTheme theme) {
        if (theme.addressTypeface != null) {
            address.setTypeface(theme.addressTypeface);
        }
        if (theme.addressTextSize > 0) {
            address.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, theme.addressTextSize);
        }
        address.setTextColor(theme.addressTextColor != 0 ? theme.addressTextColor : theme.messageTextColor);
    }
}
