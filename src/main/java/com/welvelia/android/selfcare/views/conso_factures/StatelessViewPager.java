/*
 * Pager that saves no instance state of its own. After recreation it starts from default state
 * rather than a restored page.
 */
package com.welvelia.android.selfcare.views.conso_factures;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.welvelia.android.selfcare.views.MonCompteViewPager;

public class StatelessViewPager extends MonCompteViewPager {
    public StatelessViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The base save step still runs, but its result is discarded and null is returned.
        super.onSaveInstanceState();
        return null;
    }
}
