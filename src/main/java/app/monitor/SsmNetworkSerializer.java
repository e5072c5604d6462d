/*
 * Converts FTP test parameters to and from flat JSON, storing the network and direction enums as
 * ordinals. toJson returns null for a null entity. On a JSON error, toJson returns the fields
 * written so far and fromJson logs a warning and returns null.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.enums.EQDirection;

import ftp.FtpParameter;
import network.ParameterKey;
import logging.Log2;

import org.json.JSONException;
import org.json.JSONObject;

public class SsmNetworkSerializer
{
    public String toJson(FtpParameter entity)
    {
        if (entity != null)
        {
            JSONObject json = new JSONObject();

            try
            {
                // Ordinal encoding ties saved data to the enum's declaration order; reordering
                // ParameterKey or EQDirection changes what stored values mean.
                json.put("network_norm", entity.getNetwork().ordinal());
                json.put("size", entity.getSize());
                json.put("timeout", entity.getTimeout());
                json.put("login", entity.getLogin());
                json.put("password", entity.getPassword());
                json.put("direction", entity.getDirection().ordinal());
                json.put("url", entity.getUrl());
            }
            catch (JSONException e)
            {
                Log2.warning("SsmStepEntitySerializer", e.getMessage());
            }

            return json.toString();
        }

        return null;
    }

    public FtpParameter fromJson(String json)
    {
        try
        {
            JSONObject param = new JSONObject(json);

            // Every key is required, so a missing one throws JSONException and yields null. An
            // ordinal outside an enum's range throws ArrayIndexOutOfBoundsException, which is not
            // caught. The arguments follow the FtpParameter constructor's order.
            return new FtpParameter(
                ParameterKey.values()[param.getInt("network_norm")],
                param.getInt("size"),
                param.getInt("timeout"),
                param.getString("login"),
                param.getString("password"),
                EQDirection.values()[param.getInt("direction")],
                param.getString("url")
            );
        }
        catch (JSONException e)
        {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
        }

        return null;
    }
}
