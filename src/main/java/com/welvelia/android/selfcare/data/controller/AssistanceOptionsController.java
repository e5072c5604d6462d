/*
 * Supplies a fixed list of assistance entries to the list handling in ListDataController, each
 * entry an ImageResource built from an id, a title, an icon, a label and a target address.
 * getItems hands back the two-entry list held in options, while fetchItems builds a new one-entry
 * list on each call and ignores the line it is given.
 */
package com.welvelia.android.selfcare.data.controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.ImageResource;
import app.resources.DrawableIds2;
import app.resources.ResourceIds;
import app.resources.SelfcareApplication;
import app.resources.StringIds;
import app.telecom.Line;

public class AssistanceOptionsController extends ListDataController {
    /**
     * Fixed-size list from Arrays.asList, so add or remove on what getItems returns throws
     * UnsupportedOperationException.
     */
    private List options =
            Arrays.asList(
                    new ImageResource("002", ResourceIds.optionsTitle, DrawableIds2.optionsIcon, StringIds.optionsLabel, "https://c.selfcare.example/RedappOptions"),
                    new ImageResource("101", ResourceIds.troubleshootingTitle, DrawableIds2.troubleshootingIcon, StringIds.troubleshootingLabel, "/assistance/arbo/depannage_mobile")
            );

    public AssistanceOptionsController(final SelfcareApplication application) {
        super(application);
    }

    @Override
    protected List fetchItems( Line line) {
        final List items = new ArrayList();
        items.add(new ImageResource("002", ResourceIds.optionsTitle, DrawableIds2.optionsIcon, StringIds.optionsLabel, "https://c.selfcare.example/RedappOptions"));

        return items;
    }

    @Override
    public List getItems() {
        return options;
    }

}
