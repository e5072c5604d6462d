package com.welvelia.android.selfcare.data.controller;

import app.account.Line;
import app.account.Session;
import app.account.UpdatableData;
import errors.ApiException;
import app.resources.SelfcareApplication;
import com.welvelia.android.selfcare.database.SelfcareRoomDatabase;
import com.welvelia.android.selfcare.webservice.WebServiceException;
import auth.HttpProvider;
import identity.SessionRepository;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.json.JSONException;
import org.json.JSONObject;
import app.persistence.DataEntity;

/**
 * Base for data read from the session state, the local database or the network. The data is stored
 * under a key built from getKeyPrefix and the optional qualifier.
 */
public abstract class CachedDataController2 {

    /**
     * Reference to the logger
     */
    protected final Logger logger;

    /* Our dependencies */

    /**
     * Self/app
     */
    protected static SelfcareApplication application;

    /**
     * Controller registry (webservice requests)
     */
    protected static ControllerRegistry controllers;

    /**
     * Http session
     */
    protected static HttpProvider session;

    /**
     * Persistence store for lines
     */
    protected static SessionRepository lineStore;

    /**
     * Local DB cache
     */
    protected final SelfcareRoomDatabase database;

    /**
     * Optional given line instance to process
     */
    protected final Line defaultLine;

    /**
     * Instance variable qualifier for this domain
     */
    protected final String qualifier;

    /**
     * A cache key
     */
    private final String cacheKey;

    /**
     * Optional given state instance to process
     */
    protected final Session defaultState;

    /**
     * Constructeur de base du controller de données.
     *
     * @param application instance of the Selfcare application
     * @param line        ligne associée aux données
     * @param state       états associés aux données
     */
    public CachedDataController2(
        SelfcareApplication application,
        Line line,
        Session state
    ) {
        this(application, line, state, null);
    }

    /**
     * Instantiate a controller instance.
     *
     * @param application application instance
     * @param line        the line to operate against
     * @param state       the state representing the user session
     * @param qualifier   a string qualifier if not instanciating a default controller
     */
    public CachedDataController2(
        SelfcareApplication application,
        Line line,
        Session state,
        String qualifier
    ) {

        // These fields are static, so each new controller replaces them for every instance.
        this.application = application;
        this.controllers = application.getController();
        this.session = this.application.getClientFactory();
        this.lineStore = this.application.getSessionRepository();
        // Further down, getKeyPrefix is called from this constructor before subclass fields are
        // set, so it must not depend on them. The key is the prefix alone, or prefix, underscore
        // and qualifier: prefix "bill" with qualifier "home" gives "bill_home".
        this.database = this.application.getAppComponent().getDatabase();

        // Discrimiant for this instance
        this.qualifier = qualifier;

        // Cache key
        this.cacheKey = (getQualifier() == null) ? getKeyPrefix() : getKeyPrefix() + "_" + getQualifier();

        // Data params
        this.defaultLine = line;
        this.defaultState = state;

        // For debug and log
        this.logger = LoggerFactory.getLogger("DataController < >");

    }

    /* Overridable behavior */

    /**
     * Returns the primary domain of this controller
     *
     * @return the prefix of the cache key
     */
    protected abstract String getKeyPrefix();

    abstract public void refresh();

    abstract public void cleanUp();

    public void reset() {
    }

    /**
     * Get the cache duration
     * <p>
     * The default value is 0, which stands for no expiration of data
     *
     * @return the cache duration
     */
    public long getCacheDuration() {
        // 0 means the data never expires, and isFresh then accepts anything.
        return 0;
    }

    protected Line getDefaultLine() {
        // Falls back to a copy of the selected line, so changes made here do not reach the session
        // controller.
        return defaultLine != null ? defaultLine : controllers.getLineSelectionController().getSelectedLineCopy();
    }

    protected Session getDefaultState() {
        return defaultState != null ? defaultState : controllers.getLineSelectionController().getCurrentState();
    }

    protected String getQualifier() {
        return qualifier;
    }

    protected abstract JSONObject fetchJson() throws ApiException;

    protected abstract UpdatableData parseJson(final JSONObject json) throws WebServiceException;

    /* Data extraction behavior */

    protected boolean isFresh(UpdatableData data) {
        // With a duration of 60000 ms, data updated 30000 ms ago is fresh and data updated exactly
        // 60000 ms ago is not. Null data counts as fresh.
        if (getCacheDuration() == 0) {
            return true;
        }

        if (data == null) {
            return true;
        }

        return System.currentTimeMillis() - data.getPreviousUpdateDate() < getCacheDuration();
    }

    /**
     * Gets data from live data, state or local DB.
     * <p>
     * If something is new enough, we use it. Otherwise, we load
     * from the network if allowed.
     *
     * @param fromNetwork whether to allow retrieval from HTTP or not
     * @return the found data or null
     */

    public UpdatableData getData(boolean fromNetwork) {
        // first we test the current state
        UpdatableData data = getFromState();
        // State data is returned without a freshness check.
        if (data != null) {
            return data;
        }

        // state has nothing for us, let's go the DB route
        data = getCachedForLine();
        // Stale database data is still returned when fromNetwork is false.
        if (data != null && isFresh(data)) {
            return data; // up to date!
        }

        if (fromNetwork) {
            try {
                // The raw JSON is saved even when parsing yields null. Network data is not put in
                // the session state here.
                JSONObject json = fetchJson();
                data = parseJson(json);

                // Store the raw data so it is not needed again
                saveToDatabase(getDefaultLine(), json.toString());

                if (data != null) {
                    // Data source codes used in this class: 1 for state, 2 for database, 3 for
                    // network.
                    data.setDataSource(3);
                }
            } catch (ApiException e) {
                // An API error returns null, even if stale database data was found.
                return null;
            }
        }

        return data;
    }

    public UpdatableData getFromState() {
        final Session state = getDefaultState();
        if (state == null) {
            return null;
        }

        final UpdatableData data = (UpdatableData) state.getAttribute(cacheKey);
        if (data != null) {
            data.setDataSource(1);
        }

        return data;
    }

    protected UpdatableData getCachedForLine() {
        final Line line = getDefaultLine();
        if (line == null) {
            return null;
        }

        return loadFromDatabase(line);
    }

    /**
     * Tries to load data from the local DB
     *
     * @param line
     */
    public UpdatableData loadFromDatabase(final Line line) {
        // Rows are keyed by the line id as a string plus cacheKey, matching saveToDatabase.
        DataEntity storedEntity = database.getLineCacheDao().findLineBlocking(String.valueOf(line.getId()), cacheKey);
        UpdatableData data = null;

        String storedData = null;
        Long storedDate = null;
        if (storedEntity != null) {
            storedData = storedEntity.getRawData();
            storedDate = storedEntity.getTimestamp();
        }

        // Unparseable rows are treated as no data.
        if (storedData != null) {
            try {
                data = parseJson(new JSONObject(storedData));
                if (data != null) data.setPreviousUpdateDate(storedDate);
            } catch (JSONException | WebServiceException ignored) {
                // whatever, the data is not good, empty result set will do
            }
        }

        if (data != null) {
            data.setDataSource(2);
        }

        return data;
    }

    protected void storeInState(final UpdatableData data) {
        final Session state = getDefaultState();
        // Does nothing without a state or data.
        if (state == null || data == null) {
            return;
        }

        state.setAttribute(this.cacheKey, data);
    }

    public void saveToDatabase(final Line line, String json) {
        // Without a line, nothing is saved.
        if (line == null) {
            return;
        }

        database.getLineCacheDao().saveDataBlocking(
            String.valueOf(line.getId()),
            cacheKey,
            json
        );
    }

    public void saveJson(final Line line, final JSONObject json) {
        saveToDatabase(line, json.toString());
    }
}
