package com.welvelia.android.selfcare.enabler.indexing;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import java.util.ArrayList;

import flavor.AppConfig;
import org.slf4j.LoggerFactory;
import appindex.ShortcutIndexer;
import appindex.ShortcutItem;
import indexables.IndexableItemFactory;
import deeplinks.UrlProvider;
import brand.Brand;

/**
 * Utility class used to request indexing of a list of predefined items.
 */
public class AppIndexingService extends JobIntentService {

    static {
        LoggerFactory.getLogger(AppIndexingService.class);
    }

    /**
     * Start the indexing job given the current selfcare instance.
     *
     * @param context {@link Context} instance.
     * @see #onHandleWork(Intent)
     */
    public static void enqueueIndexing(Context context) {
        // Job id 99 must stay the same for every enqueue of this service and must not be reused by
        // another JobIntentService in the app.
        JobIntentService.enqueueWork(context, AppIndexingService.class, 99, new Intent());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Delete all prior indices.
        ShortcutIndexer.getInstance(getApplicationContext()).clear();


        // Create your content hierarchy.
        ArrayList<ShortcutItem> contentArray = new ArrayList<>();

        Brand brand = AppConfig.brand;
        // Brands other than these two get no account entry, only the three shared ones.
        if (brand == Brand.SFR_MON_COMPTE) {
            contentArray.add(IndexableItemFactory.create("Acme Compte", UrlProvider.getAccountUrl()));
        } else if (brand == Brand.RED_ET_MOI) {
            contentArray.add(IndexableItemFactory.create("Nova Compte", UrlProvider.getAccountUrl()));
        }

        contentArray.add(IndexableItemFactory.create("Conso Acme", UrlProvider.getConsoUrl()));
        contentArray.add(IndexableItemFactory.create("Facture Acme", UrlProvider.getInvoiceUrl()));
        contentArray.add(IndexableItemFactory.create("Forfait Acme", UrlProvider.getPackageUrl()));

        // Convert to array.
        ShortcutItem[] content = contentArray.toArray(new ShortcutItem[contentArray.size()]);

        ShortcutIndexer.getInstance(getApplicationContext()).index(content);
    }
}
