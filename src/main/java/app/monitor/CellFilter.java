package app.monitor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cellular.band.CellInformation;
import cellular.band.RadioInformation;

/**
 * The cells of one subscription that the provider manager's radio and neighbour fillers take:
 * each cell once. A cell that the radio lists several times (the same technology and identity:
 * cell id, else PSC/PCI, with its TAC/LAC, else its channel) is kept as its registered report,
 * else its latest one; radio information without a cell, or with a cell of unknown identity, is kept as it is, in its place. The
 * filter is built on the data database, of which its callers tell no use: it reads nothing from it.
 */
public class CellFilter {
    public CellFilter(CubeDatabase database) {
    }

    /** The cells to fill from, in the order of their first report; a null list gives none. */
    public List<RadioInformation> filter(List<RadioInformation> radios) {
        Map<Object, RadioInformation> kept = new LinkedHashMap<>();
        if (radios != null) {
            for (RadioInformation radio : radios) {
                CellInformation cell = radio.getCellInformation();
                Object id = cell == null ? null : cell.getCid() != null ? (Object) cell.getCid() : cell.getPscOrPci();
                Object area = cell == null ? null : cell.getTacOrLac() != null ? cell.getTacOrLac() : cell.getEarfcn();
                Object key = id == null && area == null ? radio : cell.getTechnology() + "/" + id + "/" + area;
                RadioInformation other = kept.get(key);
                if (other == null || prefer(radio, other)) {
                    kept.put(key, radio);
                }
            }
        }
        return new ArrayList<>(kept.values());
    }

    private static boolean prefer(RadioInformation radio, RadioInformation other) {
        boolean registered = radio.getCellInformation().isRegistered();
        if (registered != other.getCellInformation().isRegistered()) {
            return registered;
        }
        return radio.getCellInformation().getTimestamp() > other.getCellInformation().getTimestamp();
    }
}
