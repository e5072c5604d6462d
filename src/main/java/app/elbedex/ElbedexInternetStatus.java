/*
 * Elbedex session part recording whether the internet state is up; the no-argument constructor
 * sets it to false.
 */
package app.elbedex;

public final class ElbedexInternetStatus extends ElbedexInfo {

    public final boolean mInternetStateUp;

    public ElbedexInternetStatus() {
        super(0);
        mInternetStateUp = false;
    }

    /**
     * The field is final, so the state is fixed for the object's lifetime, and a change needs a
     * new instance.
     */
    public ElbedexInternetStatus(boolean internetStateUp) {
        mInternetStateUp = internetStateUp;
    }

    public String toString() {
        // Output ends with the Object identity string from ElbedexInfo.
        final StringBuilder sb = (new StringBuilder("ElbedexInternetStatus{")).append("mInternetStateUp=").append(mInternetStateUp);
        sb.append('}');
        sb.append(' ').append(super.toString());
        return sb.toString();
    }
}
