/*
 * Wraps a list of DietaryPrescriptionsBase rows in one holder. The setter stores the caller's list
 * reference as is, and toString prints that list in its own format.
 */
package com.health.patient.entity;

import java.util.List;

public class AndroidDietaryPrescriptions {
    private List<DietaryPrescriptionsBase> lst;

    public List<DietaryPrescriptionsBase> getLst() {
        return lst;
    }

    public void setLst(List<DietaryPrescriptionsBase> lst) {
        this.lst = lst;
    }

    @Override
    public String toString() {
        return "AndroidDietaryPrescriptions [lst=" + lst + "]";
    }
}
