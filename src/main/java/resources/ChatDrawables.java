/*
 * Maps the chat drawables to static fields. Each field drops the resource's prefix and sometimes
 * turns snake case into camel case: for example, cameraIcon reads dmx_camera_icon. A search by
 * field name therefore misses the resource file, and a search by resource name finds this holder.
 * Each value is a drawable id to be resolved by the caller.
 */
package resources;

/**
 * The chat SDK's drawable resource ids that its code names through this holder; each forwards to the
 * resource aapt builds from src/main/res (the chat's resources, in their plainest form).
 */
public final class ChatDrawables {
    /**
     * The private constructor leaves the static ids as the holder's only use.
     */
    private ChatDrawables() {
    }

    /**
     * bubbleBackground and bubble_background_shape point at two separate drawables, despite their
     * close names.
     */
    public static final int bubbleBackground = com.welvelia.android.redmoncompte.R.drawable.dmx_bubble_background;
    public static final int bubble_background_shape = com.welvelia.android.redmoncompte.R.drawable.dmx_bubble_background_shape;
    /**
     * The three button_layout fields and button_footer_reduced are four distinct drawables, so
     * changing one leaves the others as they are.
     */
    public static final int button_footer_reduced = com.welvelia.android.redmoncompte.R.drawable.dmx_button_footer_reduced;
    public static final int button_layout_left = com.welvelia.android.redmoncompte.R.drawable.dmx_button_layout_left;
    public static final int button_layout_reduced = com.welvelia.android.redmoncompte.R.drawable.dmx_button_layout_reduced;
    public static final int button_layout_right = com.welvelia.android.redmoncompte.R.drawable.dmx_button_layout_right;
    public static final int cameraIcon = com.welvelia.android.redmoncompte.R.drawable.dmx_camera_icon;
    public static final int error_image = com.welvelia.android.redmoncompte.R.drawable.dmx_error_image;
    public static final int extraActionIcon = com.welvelia.android.redmoncompte.R.drawable.dmx_extra_action_icon;
    public static final int galleryIcon = com.welvelia.android.redmoncompte.R.drawable.dmx_gallery_icon;
    public static final int ic_oval = com.welvelia.android.redmoncompte.R.drawable.dmx_ic_oval;
    public static final int mapIcon = com.welvelia.android.redmoncompte.R.drawable.dmx_map_icon;
    public static final int message_layout = com.welvelia.android.redmoncompte.R.drawable.dmx_message_layout;
    /**
     * This is the only field here whose resource has no dmx_ prefix; it keeps the mitanix_ name
     * unchanged.
     */
    public static final int mitanix_ic_add = com.welvelia.android.redmoncompte.R.drawable.mitanix_ic_add;
    public static final int rounded_rectangle = com.welvelia.android.redmoncompte.R.drawable.dmx_rounded_rectangle;
    public static final int scrollToBottomIcon = com.welvelia.android.redmoncompte.R.drawable.dmx_scroll_to_bottom_icon;
    public static final int sendIcon = com.welvelia.android.redmoncompte.R.drawable.dmx_send_icon;
    /**
     * rounded_rectangle and text_background_shape are separate shapes, as is
     * bubble_background_shape above.
     */
    public static final int text_background_shape = com.welvelia.android.redmoncompte.R.drawable.dmx_text_background_shape;
}
