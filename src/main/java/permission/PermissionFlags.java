package permission;

/**
 * The permissions the device KPI reports as bits of a mask (DeviceKpiService sets a flag's bit
 * when its permission is granted; DeviceInformationKpiPart keeps the mask). NONE, the empty mask,
 * is the only flag the agent's code names.
 */
public final class PermissionFlags {

    public enum PermissionFlag {
        NONE(null);

        private final String permissionName;

        PermissionFlag(String permissionName) {
            this.permissionName = permissionName;
        }
    }

    private PermissionFlags() {
    }

    /**
     * The flag's bit: none for NONE, else one bit a flag, in the order the flags are declared.
     */
    public static long toMask(PermissionFlag flag) {
        return flag == PermissionFlag.NONE ? 0L : 1L << (flag.ordinal() - 1);
    }

    /**
     * The mask of the given flags.
     */
    public static long toFlags(PermissionFlag... flags) {
        long mask = 0L;
        for (PermissionFlag flag : flags) {
            mask |= toMask(flag);
        }
        return mask;
    }

    /**
     * The Android permission a flag stands for, null for one that stands for none.
     */
    public static String getPermissionName(PermissionFlag flag) {
        return flag.permissionName;
    }
}
