/*
 * Maps one Group object from the configuration JSON, carrying an id, a label and a list of integer
 * values, with setters for building or changing one in code.
 */
package com.v3d.equalcore.internal.configuration.server.model.tbm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * All informations contain in the object "Group"
 */
public class Group
{

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("label")
    private String label;

    /**
     * Begins empty so getValue returns a list when value is absent from the JSON; setValue
     * replaces it with whatever list it is given.
     */
    @Expose
    @SerializedName("value")
    private List<Integer> value = new ArrayList<Integer>();

    /**
     * Default constructor for parsing
     */
    public Group() {
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public List<Integer> getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(List<Integer> value) {
        this.value = value;
    }

}
