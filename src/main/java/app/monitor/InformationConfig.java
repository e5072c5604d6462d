package app.monitor;

import com.v3d.equalcore.external.manager.information.Information;

import java.util.List;
import java.util.Objects;

/**
 * Settings of the information manager ("information_manager"): on when the server's
 * configuration carries an informations section, the agent's identifier (dqa id) its updates are
 * sent under, and the informations the server asks for. All fields take part in matches(), which
 * equals is: ManagerRegistry keeps its information manager, and the values set and not yet sent,
 * while the configuration it is handed equals the manager's.
 */
public class InformationConfig implements Matchable {
    private final boolean enabled;
    private final String identifiers;
    private final List<Information> informations;

    public InformationConfig(boolean enabled, String identifiers, List<Information> informations) {
        this.enabled = enabled;
        this.identifiers = identifiers;
        this.informations = informations;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean matches(Matchable other) {
        if (!(other instanceof InformationConfig)) {
            return false;
        }
        InformationConfig config = (InformationConfig) other;
        return this.enabled == config.enabled
                && (this.identifiers == null ? config.identifiers == null : this.identifiers.equals(config.identifiers))
                && (this.informations == null ? config.informations == null : this.informations.equals(config.informations));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof InformationConfig && matches((InformationConfig) other);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.enabled, this.identifiers, this.informations);
    }

    public String getIdentifiers() {
        return this.identifiers;
    }

    public List<Information> getInformations() {
        return this.informations;
    }
}
