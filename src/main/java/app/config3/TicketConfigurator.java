package app.config3;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.android.library.ticket.TicketManager;
import com.v3d.android.library.ticket.configuration.Questionnaire;
import com.v3d.android.library.ticket.configuration.TicketConfiguration;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import com.v3d.equalcore.internal.configuration.server.model.Ticket;

import activation.ActivationMode;
import app.monitor.AccessPolicy;
import app.monitor.CellDescriptor;
import app.monitor.ConditionMap;
import app.monitor.ConfigKey;
import app.monitor.InformationSource;
import app.monitor.SettingsController;
import measurement.TestType;

/**
 * The ticket manager's configuration from the portal's ticket section: the ticket library's
 * settings (the licence's DQA id, the campaign and the configuration's version a new ticket names,
 * the purge days, the questionnaire when the survey map knows the ticket's survey test, two-way
 * tickets, the status shown, the location taken) under the roaming mode of the data collection.
 * It is active when the portal enables tickets, the agent runs as usual, the user allows the
 * collection and the access policy allows the ticket library. The ticket type is the ticket KPI's
 * test type value, TestType.TICKET (17).
 */
class TicketConfigurator {
    private final ServerConfiguration serverConfig;
    private final SettingsController settings;
    private final InformationSource licence;

    TicketConfigurator(ServerConfiguration serverConfig, SettingsController settings, InformationSource licence) {
        this.serverConfig = serverConfig;
        this.settings = settings;
        this.licence = licence;
    }

    /**
     * Null without a configuration, or without the licence's DQA id (no licence yet) that the
     * ticket library requires, so the ticket manager is left out. A null policy allows all.
     */
    ConfigKey buildTicketManager(AccessPolicy featureFlags, ActivationMode serverMode, ConditionMap surveys) {
        if (serverConfig == null || licence.getIdentifier() == null) {
            return null;
        }
        Ticket ticket = serverConfig.getConfiguration().getTicket();
        Questionnaire questionnaire = null;
        if (ticket.getSurveyTest() != null && surveys != null) {
            CellDescriptor survey = surveys.getCondition(ticket.getSurveyTest().getId());
            if (survey != null) {
                questionnaire = new Questionnaire(ticket.getSurveyTest().getId());
            }
        }
        TicketConfiguration configuration = new TicketConfiguration(licence.getIdentifier(),
                serverConfig.getConfiguration().getCampaignid(), serverConfig.getConfiguration().getVersion(),
                ticket.getTicketParams().getPurge(), questionnaire, ticket.getTicketParams().isTwoways(),
                ticket.getTicketParams().isShowstatus(), new TicketConfiguration.State(ticket.getGps().isEnable()));
        boolean active = ticket.isEnable() && serverMode.equals(ActivationMode.DISABLED) && settings.isAdvertisingAllowed()
                && (featureFlags == null || featureFlags.allowsTicketActivity(TicketManager.class));
        RoamingMode roamingMode = settings.isReady() ? serverConfig.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF;
        return new ConfigKey(configuration, TestType.TICKET.getValue(), active, roamingMode);
    }
}
