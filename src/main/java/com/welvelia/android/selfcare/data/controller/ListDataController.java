package com.welvelia.android.selfcare.data.controller;

import androidx.annotation.NonNull;
import app.resources.SelfcareApplication;
import app.telecom.ExtendedLine;
import app.telecom.Line;
import java.util.ArrayList;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for controllers whose items come from the extended users cache and are fetched only when
 * that cache has none for a line.
 */
public abstract class ListDataController extends BaseController implements DataController {

    /**
     * Reference au logger
     */
    private static final Logger logger = LoggerFactory.getLogger(ListDataController.class);

    /**
     * Store passerelle persistante
     */
    protected ExtendedUsersController repository;

    /**
     * Constructeur d'un controller de list de datas
     *
     * @param application application
     */
    public ListDataController(SelfcareApplication application) {
        super(application);
        // Taken once at construction and kept for the controller's lifetime.
        this.repository = getPreferences().getExtendedUsersController();
    }

    /**
     * Returns an empty list when no extended line matches, which getItemsFor treats as nothing
     * known, so the items are fetched.
     */
    private List findItems(@NonNull final Line line) {
        // looks up the extended line by its ASC id and number
        final ExtendedLine extendedLine = repository.extendedUsersCache.getEntry(line.getAscId(), line.getNumber());
        return extendedLine != null ? extendedLine.getDashboardShortcutIds() : new ArrayList();
    }

    @Override
    public void onDestroy() {
        // nothing to release
    }

    @Override
    public void onStop() {
        // nothing to do
    }

    /**
     * Getter de la liste des éléments d'une ligne
     */
    public List getItemsFor(Line line) {
        List list = findItems(line);
        final ArrayList items = new ArrayList();
        // items already known: an empty list is returned, otherwise they are fetched
        if (list != null && list.size() != 0) {
            return items;
        }

        return fetchItems(line);
    }


    @Override
    public void onStart() {
        // nothing to do
    }

    /**
     * Called only when the line has no known items.
     */
    protected abstract List fetchItems(Line line);
}
