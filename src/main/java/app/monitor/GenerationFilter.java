package app.monitor;

import java.util.ArrayList;

import network.NetworkTechnology;

public class GenerationFilter implements ListTransformer {

    private final NetworkTechnology targetGeneration;

    public GenerationFilter(NetworkTechnology targetGeneration) {
        this.targetGeneration = targetGeneration;
    }

    @Override
    public ArrayList transform(ArrayList records) {
        ArrayList filtered = new ArrayList();
        if (this.targetGeneration != NetworkTechnology.UNKNOWN) {
            for (Object entity : records) {
                CellRecord cell = (CellRecord) entity;
                if (cell.getGeneration() == NetworkTechnology.NORM_GSM) {
                    filtered.add(new CellRecord(
                        cell.getCellId(),
                        cell.getLac(),
                        cell.getMcc(),
                        cell.getMnc(),
                        cell.getSignalStrength(),
                        cell.getTimestamp(),
                        this.targetGeneration,
                        cell.getSimSlot(),
                        cell.getPci(),
                        cell.getFrequency(),
                        cell.getBandwidth(),
                        cell.getRssi(),
                        cell.getBer(),
                        cell.getLatitude(),
                        cell.getLongitude()));
                } else {
                     filtered.add(cell);
                }
            }
            return filtered;
        }
        return records;
    }
}
