package cellinfo;

/**
 * Where the radio KPI part's cell measure came from (its "source"), mapped by CellInfoTypeMapper
 * from the cell information's source of the same name and kept, in the database and the KPI
 * messages, as the ordinal: the constants stand in that source's order, NOT_AVAILABLE first.
 */
public enum CellInfoType {
    NOT_AVAILABLE,
    CELL_INFO,
    CELL_LOCATION,
    CELL_LOCATION_SIGNAL_STRENGTH,
    MULTIPLE
}
