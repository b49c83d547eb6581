/*
 * Gson model of each reply envelope, mapped from the status, msg and data keys.
 */
package app.net.callback;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<E> {
    @SerializedName("status")
    public int status = 0;

    @SerializedName("msg")
    public String msg = null;

    @SerializedName("data")
    public E data = null;
}
