/*
 * Key of request parameters made up of a nullable slot, start and end time and a parts list.
 * equals and hashCode both cover all four fields, so two keys with equal contents select the same
 * map entry.
 */
package query.keys;

import java.util.ArrayList;

import request.RequestParams;

public final class QueryKey implements RequestParams {
    public final Integer slot;
    public final Long startTime;
    public final ArrayList parts;
    public final Long endTime;

    public QueryKey(Integer slot, Long startTime, ArrayList parts, Long endTime) {
        this.slot = slot;
        this.startTime = startTime;
        this.parts = parts;
        this.endTime = endTime;
    }

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }

        if(object != null && QueryKey.class == object.getClass()) {
            QueryKey other = (QueryKey)object;
            if(this.slot != null ? !this.slot.equals(other.slot) : other.slot != null) {
                return false;
            }

            Long startTime = this.startTime;
            if(startTime != null ? !startTime.equals(other.startTime) : other.startTime != null) {
                return false;
            }

            // parts is used without a null check, so a key whose parts is null throws
            // NullPointerException here and in hashCode.
            if(!this.parts.equals(other.parts)) {
                return false;
            }

            return this.endTime != null ? this.endTime.equals(other.endTime) : other.endTime == null;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int endHash = 0;
        Integer slot = this.slot;
        int hashCode = (slot != null ? slot.hashCode() : 0) * 31;
        Long startTime = this.startTime;
        // Combines the fields with the usual multiplier of 31, and a null field contributes 0. For
        // example, slot 1, null times and an empty list give ((1·31+0)·31+1)·31 = 29822.
        int i = ((hashCode + ((startTime != null) ? startTime.hashCode() : 0)) * 31 + this.parts.hashCode()) * 31;
        Long endTime = this.endTime;
        if (endTime != null) {
            endHash = endTime.hashCode();
        }
        return i + endHash;
    }
}
