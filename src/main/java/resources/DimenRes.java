/*
 * Maps the chat dimens to static fields, each pointing at the resource with the dmx_ prefix: for
 * example, avatarSize reads dmx_avatar_size. A value is a dimen id, so a caller still resolves it,
 * for instance with getDimensionPixelSize.
 */
package resources;

/**
 * The chat SDK's dimen resource ids that its code names through this holder; each forwards to the
 * resource aapt builds from src/main/res (the chat's resources, in their plainest form).
 */
public final class DimenRes {
    /**
     * The private constructor keeps the holder from being instantiated.
     */
    private DimenRes() {
    }

    public static final int avatarHorizontalMargin = com.welvelia.android.redmoncompte.R.dimen.dmx_avatar_horizontal_margin;
    /**
     * avatarSize and avatar_image_size are two separate dimens, so resizing one leaves the other
     * unchanged.
     */
    public static final int avatarSize = com.welvelia.android.redmoncompte.R.dimen.dmx_avatar_size;
    public static final int avatarTopPadding = com.welvelia.android.redmoncompte.R.dimen.dmx_avatar_top_padding;
    public static final int avatar_image_size = com.welvelia.android.redmoncompte.R.dimen.dmx_avatar_image_size;
    /**
     * The large and small bubble image heights are two resources, so each size is set on its own.
     */
    public static final int chat_bubble_image_height_large = com.welvelia.android.redmoncompte.R.dimen.dmx_chat_bubble_image_height_large;
    public static final int chat_bubble_image_height_small = com.welvelia.android.redmoncompte.R.dimen.dmx_chat_bubble_image_height_small;
    public static final int dialogTextSize = com.welvelia.android.redmoncompte.R.dimen.dmx_dialog_text_size;
    public static final int dialogTitleTextSize = com.welvelia.android.redmoncompte.R.dimen.dmx_dialog_title_text_size;
    public static final int divider_height = com.welvelia.android.redmoncompte.R.dimen.dmx_divider_height;
    public static final int groupTopPadding = com.welvelia.android.redmoncompte.R.dimen.dmx_group_top_padding;
    public static final int lastMessageBottomMargin = com.welvelia.android.redmoncompte.R.dimen.dmx_last_message_bottom_margin;
    public static final int messageTopPadding = com.welvelia.android.redmoncompte.R.dimen.dmx_message_top_padding;
    /**
     * message_zero points at its own dimen resource, dmx_message_zero, so its value is whatever
     * that resource holds in res.
     */
    public static final int message_zero = com.welvelia.android.redmoncompte.R.dimen.dmx_message_zero;
}
