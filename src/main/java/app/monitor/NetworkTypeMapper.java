package app.monitor;

public abstract class NetworkTypeMapper {

    /**
     * Maps a value to its category.
     *
     * @return the category, or -1 when the value is not handled
     */
    public static int mapCategory(int networkType) {
        // Inputs 1, 3 and 4 all map to 1; 2, 5 and 6 map to themselves; any other value gives -1.
        int mode;
        switch (networkType) {
            case 1:
                mode = 1;
                break;
            case 2:
                mode = 2;
                break;
            case 3:
            case 4:
                mode = 1;
                break;
            case 5:
                mode = 5;
                break;
            case 6:
                mode = 6;
                break;
            default:
                mode = -1;
        }
        return mode;
    }
}
