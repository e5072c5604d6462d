/*
 * Maps an HTTP status code to a short English reason phrase for six error codes.
 */
package app.monitor;

import java.net.HttpURLConnection;

public abstract class HttpStatusText
{
    public static String describeHttpStatus(int status)
    {
        String desc = "";

        // 429 has no HttpURLConnection constant here, so it is written as a number. Any code not
        // listed, including success codes such as 200, gives "Unknown".
        switch (status)
        {
            case HttpURLConnection.HTTP_BAD_REQUEST:
                desc = "Bad Request";
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                desc = "Internal Server Error";
                break;
            case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
                desc = "Not Implemented";
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                desc = "Not Found";
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                desc = "Unauthorized";
                break;
            case 429:
                desc = "Too Many Requests";
                break;
            default:
                desc = "Unknown";
                break;
        }

        return desc;
    }
}
