package vallelix;

import com.v3d.android.library.mscore.passive_information.PassiveInformation;

/**
 * Wraps a plain value in the mScore device-information messages' value wrappers
 * (UdpShooterScenario's answers to the engine).
 */
public final class ProtoValues {

    private ProtoValues() {
    }

    public static PassiveInformation.Int32Value ofInt(int value) {
        return PassiveInformation.Int32Value.newBuilder().setValue(value).build();
    }

    public static PassiveInformation.Int64Value ofLong(long value) {
        return PassiveInformation.Int64Value.newBuilder().setValue(value).build();
    }

    public static PassiveInformation.StringValue ofString(String value) {
        return PassiveInformation.StringValue.newBuilder().setValue(value).build();
    }
}
