package app.monitor;

import cellinfo.CellInfoType;
import cellular.band.CellInformation;

public abstract class CellInfoTypeMapper {
  /**
   * Map {@link CellInformation.CellSource} to {@link CellInfoType}.
   *
   * @param source cell source to map
   * @return maped value
   */
  static CellInfoType toCellInfoType(CellInformation.CellSource source) {
    // A null source throws NullPointerException at the switch. An unlisted source value throws
    // IllegalArgumentException.
    switch (source) {
      case CELL_INFO:
        return CellInfoType.CELL_INFO;
      case CELL_LOCATION_SIGNAL_STRENGTH:
        return CellInfoType.CELL_LOCATION_SIGNAL_STRENGTH;
      case CELL_LOCATION:
        return CellInfoType.CELL_LOCATION;
      case NOT_AVAILABLE:
        return CellInfoType.NOT_AVAILABLE;
      case MULTIPLE:
        return CellInfoType.MULTIPLE;
      default:
        throw new IllegalArgumentException();
    }
  }
}
