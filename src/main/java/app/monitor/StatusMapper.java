/*
 * Maps status 0 to 2, statuses 1, 3 and 4 to 0, and every other value to 1.
 */
package app.monitor;

public class StatusMapper {
    int mapStatus(int status) {
        if (status != 0) {
            return (status == 1 || status == 3 || status == 4) ? 0 : 1;
        }
        return 2;
    }
}
