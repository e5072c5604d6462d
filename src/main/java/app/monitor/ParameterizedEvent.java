/*
 * Abstract event carrying an arbitrary payload and a Bundle of parameters, which toString prints
 * together.
 */
package app.monitor;

import android.os.Bundle;

public abstract class ParameterizedEvent
{

    private Object payload;

    private Bundle params = new Bundle();

    public ParameterizedEvent(Object object)
    {
        super();
        this.payload = object;
    }

    public ParameterizedEvent(Object object, Bundle params)
    {
        this(object);
        // Replaces the empty Bundle the one-argument constructor created; a null argument is
        // stored as is.
        this.params = params;
    }


    /**
     * @return the params
     */
    public Bundle getParams()
    {
        return params;
    }

    /**
     * @return the payload
     */
    public Object getPayload()
    {
        return payload;
    }


    @Override
    public String toString()
    {
        return "Object = " + payload + "; Bundle params = " + params;
    }

}
