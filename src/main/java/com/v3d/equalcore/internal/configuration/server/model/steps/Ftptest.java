/*
 * FTP test step holding the list of Ftptesturl targets under "ftptesturl", plus the user-activity
 * flag inherited from Step. The list starts empty, and setFtptesturl swaps in the given list
 * object.
 */
package com.v3d.equalcore.internal.configuration.server.model.steps;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Ftptest extends Step {

    @Expose
    @SerializedName("ftptesturl")
    @NonNull
    private List<Ftptesturl> ftptesturl = new ArrayList<>();

    @NonNull
    public List<Ftptesturl> getFtptesturl() {
        return ftptesturl;
    }

    public void setFtptesturl(@NonNull List<Ftptesturl> ftptesturl) {
        this.ftptesturl = ftptesturl;
    }
}
