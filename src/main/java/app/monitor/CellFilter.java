package app.monitor;

import java.util.ArrayList;
import java.util.List;

import cellular.band.RadioInformation;

/**
 * The cells of one subscription that the provider manager's radio and neighbour fillers take,
 * built on the data database. The callers tell what goes in (the radio information the radio
 * provider holds for the subscription) and what comes out (the cells to fill from; none leaves the
 * part unfilled); no file tells which cells the database would set aside, so every cell given is
 * kept.
 */
public class CellFilter {
    public CellFilter(CubeDatabase database) {
    }

    /** The cells to fill from, in the given order; a null list gives none. */
    public List<RadioInformation> filter(List<RadioInformation> radios) {
        return radios == null ? new ArrayList<>() : new ArrayList<>(radios);
    }
}
