package appointment;

import java.io.Serializable;
import java.util.Date;

import accounts.DateFormats;

/**
 * One appointment slot as the appointment web service sends it ("refCreneau", "dateDebut",
 * "dateFin", dates as yyyy-MM-dd'T'HH:mm:ss), with the start and end read as dates and the labels
 * the screens show.
 */
public class AppointmentSlot implements Serializable {
    private static final long serialVersionUID = 1L;

    private String refCreneau;
    private String dateDebut;
    private String dateFin;

    public String getRefCreneau() {
        return refCreneau;
    }

    public void setRefCreneau(String refCreneau) {
        this.refCreneau = refCreneau;
    }

    public String getDateDebut() {
        return dateDebut;
    }

    public void setDateDebut(String dateDebut) {
        this.dateDebut = dateDebut;
    }

    public String getDateFin() {
        return dateFin;
    }

    public void setDateFin(String dateFin) {
        this.dateFin = dateFin;
    }

    /** The start, or null when "dateDebut" is missing or not a date. */
    public Date getStartDate() {
        return DateFormats.parseDate(dateDebut, DateFormats.isoDateTimeTFormat);
    }

    /** The end, or null when "dateFin" is missing or not a date. */
    public Date getEndDate() {
        return DateFormats.parseDate(dateFin, DateFormats.isoDateTimeTFormat);
    }

    /** The day of the start, e.g. "mardi 12 mars"; "" without a start. */
    public String getFormattedDate() {
        Date start = getStartDate();
        return start != null ? DateFormats.formatDate(start, DateFormats.weekdayDayMonthFormat) : "";
    }

    /** The start time, e.g. "14h05"; "" without a start. */
    public String getStart() {
        Date start = getStartDate();
        return start != null ? DateFormats.formatDate(start, DateFormats.hourMinuteFormat) : "";
    }

    /** The end time, e.g. "16h00"; "" without an end. */
    public String getEnd() {
        Date end = getEndDate();
        return end != null ? DateFormats.formatDate(end, DateFormats.hourMinuteFormat) : "";
    }
}
