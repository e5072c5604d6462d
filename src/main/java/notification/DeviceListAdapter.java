/*
 * Binds a list of NotificationUiModel entries to RecyclerView rows. Each row shows a line number
 * or a command id as its title, plus an optional pseudo, a timestamp, an importance badge and a
 * category logo. Each row's view is tagged with the event's app action and ids, and all rows share
 * one click listener. removeItem and insertItem edit the backing list and send the matching notify
 * call, so the RecyclerView animates the change.
 */
package notification;

import accounts.ProductTypes;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds3;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.bumptech.glide.Glide;
import com.welvelia.android.autodiag.data.model.BrandEnum;
import com.welvelia.android.selfcare.views.ViewUtils;

import java.util.List;

import notification.NotificationCategory;
import notification.NotificationEvent;

public class DeviceListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's own list, not a copy: removeItem and insertItem change it in place, and getItem
     * casts its entries to NotificationUiModel.
     */
    private List items;

    private View.OnClickListener clickListener;

    public DeviceListAdapter(Context context, List items, View.OnClickListener clickListener) {

        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;

        this.clickListener = clickListener;
    }

    public NotificationUiModel getItem(int position) {
        return (NotificationUiModel)items.get(position);
    }

    /**
     * Rows are recycled, so every view is set or reset on each bind so that values from a
     * previously bound notification do not remain.
     */
    public void bindItem(DeviceListAdapter.ItemViewHolder h, final int position) {

        NotificationUiModel _notification = (NotificationUiModel)items.get(position);

        // En mode sombre, la couleur de l'icône est ajustée ici
        // en fonction du mode (clair/sombre) courant.
        if (ViewUtils.isDarkMode(context)) {
            // The tint is applied only when the context reports dark mode.
            h.icon.setColorFilter(context.getColor(StringIds.textG), PorterDuff.Mode.SRC_ATOP);
        }

        // Fond de l'item selon l'état de la notification
        int resourceId = StringIds.labelQ;
        if(_notification.getDeleted()) {
            resourceId = StringIds.labelR;
        }
        h.headerBackground.setBackgroundResource(resourceId);
        h.contentBackground.setBackgroundResource(resourceId);

        h.extraText.setVisibility(View.GONE);
        // Restores the title's bottom padding saved at inflation, because an earlier bind with a
        // pseudo may have set it to 0.
        h.title.setPadding(h.title.getPaddingLeft(), h.title.getPaddingTop(), h.title.getPaddingRight(), h.titlePaddingBottom);
        // A line number takes precedence over a command id for the title.
        if (_notification.getLineNumber() != null) {
            h.title.setText(ProductTypes.formatPhoneNumber(_notification.getLineNumber()));
            // The pseudo is shown only when it is non-null and not blank, so a value of "  " stays
            // hidden.
            if (_notification.getPseudo() != null && !_notification.getPseudo().isBlank()) {
                h.extraText.setVisibility(View.VISIBLE);
                h.extraText.setText(_notification.getPseudo());
                // Removes the title's bottom padding so it sits directly above the pseudo line.
                h.title.setPadding(h.title.getPaddingLeft(), h.title.getPaddingTop(), h.title.getPaddingRight(), 0);
            } else {
                h.extraText.setVisibility(View.GONE);
            }
        } else if (_notification.getIdCommand() != null) {
            h.title.setText(_notification.getIdCommand());
        }
        if (_notification.getTimestamp() != null) {
            h.detail.setText(_notification.formattedTimestamp());
        } else {
            h.detail.setText(null);
        }

        // The badge is visible only when an event exists and is marked important.
        if (_notification.getEvent() != null && _notification.getEvent().getImportant()) {
            h.badge.setVisibility(View.VISIBLE);
        } else {
            h.badge.setVisibility(View.GONE);
        }

        NotificationEvent inv = _notification.getEvent();
        if (inv != null) {

            h.subtitle.setText(inv.getObjectTitle());

            NotificationCategory cat = inv.getCategory();
            if (cat != null) {

                // Starts with the category's default picto and replaces it with the brand- and
                // mode-specific variant when that variant is non-empty. For example, with brand
                // RED in light mode and an empty light secondary picto, the default picto is kept.
                String logoUrl = cat.getPicto();
                if(_notification.getBrand().equals(BrandEnum.SFR)) {
                    if(ViewUtils.isDarkMode(context)) {
                        if(!cat.getPictoDarkPrimaryBrand().isEmpty())
                            logoUrl = cat.getPictoDarkPrimaryBrand();
                    } else {
                        if(!cat.getPictoLightPrimaryBrand().isEmpty())
                            logoUrl = cat.getPictoLightPrimaryBrand();
                    }
                } else  if(_notification.getBrand().equals(BrandEnum.RED)) {
                    if(ViewUtils.isDarkMode(context)) {
                        if(!cat.getPictoDarkSecondaryBrand().isEmpty())
                            logoUrl = cat.getPictoDarkSecondaryBrand();
                    } else {
                        if(!cat.getPictoLightSecondaryBrand().isEmpty())
                            logoUrl = cat.getPictoLightSecondaryBrand();
                    }
                }

                // A URL logo is loaded through Glide; otherwise a non-zero local resource id is
                // used.
                if (logoUrl != null) {
                    Glide.with(context)
                            .load(logoUrl)
                            .into(h.brandLogo);
                } else if (cat.getLogoResId() != 0) {
                    h.brandLogo.setImageResource(cat.getLogoResId());
                }
            }

            // The untagged slot holds the event's app action, and the keyed slots hold the
            // notification id, line number and command id. Whoever handles the click can read them
            // back from the clicked view.
            h.itemView.setTag(inv.getAppAction());
            h.itemView.setTag(ViewIds.b2, _notification.getId());    // notificationId
            h.itemView.setTag(ViewIds.e2, _notification.getLineNumber());    // lineNumber
            h.itemView.setTag(ViewIds.c2, _notification.getIdCommand());    // event
        } else {
            h.subtitle.setText(null);
            // Without an event, the Glide load on the logo is cleared and all four tags are
            // nulled, so a recycled row carries no stale action or ids.
            Glide.with(context).clear(h.brandLogo);
            h.itemView.setTag(null);
            h.itemView.setTag(ViewIds.b2, null);
            h.itemView.setTag(ViewIds.e2, null);
            h.itemView.setTag(ViewIds.c2, null);
        }

        // The same listener serves every row.
        h.itemView.setOnClickListener(clickListener);
    }

    @Override
    public DeviceListAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = inflater.inflate(LayoutIds3.R, parent, false);
        return new DeviceListAdapter.ItemViewHolder(v);
    }

    public void removeItem(int position) {

        // A position outside the list makes the list's remove throw before any notify is sent.
        items.remove(position);
        // notify the adapter about the removed item
        notifyItemRemoved(position);
    }

    public void insertItem(NotificationUiModel t, int position) {
        items.add(position, t);
        notifyItemInserted(position);
    }


    // Gets the number of items in the list
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
        bindItem((DeviceListAdapter.ItemViewHolder)holder, position);
    }

    /**
     * Looks up the row's views once per inflated layout so that later binds reuse them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView title;
        public ImageView badge;
        public ImageView brandLogo;
        public ImageView icon;
        public TextView subtitle;
        public TextView detail;
        public TextView extraText;
        private int titlePaddingBottom;

        public ViewGroup headerBackground;
        public ViewGroup contentBackground;

        public ItemViewHolder(View v) {
            super(v);
            itemView = v;

            title = (TextView)v.findViewById(ViewIds.d2);
            // Records the title's bottom padding from the layout, so bindItem can restore it after
            // setting it to 0.
            titlePaddingBottom = title.getPaddingBottom();
            badge = (ImageView)v.findViewById(ViewIds.Z1);
            brandLogo = (ImageView)v.findViewById(ViewIds.a2);
            icon = (ImageView)v.findViewById(ViewIds.f1);
            subtitle = (TextView)v.findViewById(ViewIds.g2);
            detail = (TextView)v.findViewById(ViewIds.Y1);
            extraText = (TextView)v.findViewById(ViewIds.f2);

            headerBackground = (ViewGroup)v.findViewById(ViewIds.h2);
            contentBackground = (ViewGroup)v.findViewById(ViewIds.i2);
        }
    }
}
