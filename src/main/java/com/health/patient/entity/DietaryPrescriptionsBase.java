/*
 * Describes one prescribed item. Each int class code for the mealtime and for the ingredient is
 * stored next to a matching name string. The item also has a double DietaryCopies, an ingredient
 * string and DietaryPw, which here is a String. Each field has a getter and setter, and toString
 * prints all seven.
 */
package com.health.patient.entity;

public class DietaryPrescriptionsBase {
    /**
     * The code and its name are set separately, and nothing here keeps them matching, so a caller
     * that changes one must also change the other.
     */
    private int MealtimeClass;
    private String MealtimeClassName;
    private int IngredientsClass;
    private String IngredientsClassName;
    /**
     * The only numeric value besides the two class codes; it is a double, so fractional amounts
     * such as 0.5 can be stored.
     */
    private double DietaryCopies;
    private String DietaryIngredient;
    /**
     * A String here, while IngredientsPw in DietaryLibListEntity is a double, so moving values
     * between the two classes needs an explicit conversion.
     */
    private String DietaryPw;
    public int getMealtimeClass() {
        return MealtimeClass;
    }

    public void setMealtimeClass(int mealtimeClass) {
        MealtimeClass = mealtimeClass;
    }

    public String getMealtimeClassName() {
        return MealtimeClassName;
    }

    public void setMealtimeClassName(String mealtimeClassName) {
        MealtimeClassName = mealtimeClassName;
    }

    public int getIngredientsClass() {
        return IngredientsClass;
    }

    public void setIngredientsClass(int ingredientsClass) {
        IngredientsClass = ingredientsClass;
    }

    public String getIngredientsClassName() {
        return IngredientsClassName;
    }

    public void setIngredientsClassName(String ingredientsClassName) {
        IngredientsClassName = ingredientsClassName;
    }

    public double getDietaryCopies() {
        return DietaryCopies;
    }

    public void setDietaryCopies(double dietaryCopies) {
        DietaryCopies = dietaryCopies;
    }

    public String getDietaryIngredient() {
        return DietaryIngredient;
    }

    public void setDietaryIngredient(String dietaryIngredient) {
        DietaryIngredient = dietaryIngredient;
    }

    public String getDietaryPw() {
        return DietaryPw;
    }

    public void setDietaryPw(String dietaryPw) {
        DietaryPw = dietaryPw;
    }

    @Override
    public String toString() {
        return "DietaryPrescriptionsBase [MealtimeClass=" + MealtimeClass
                + ", MealtimeClassName=" + MealtimeClassName
                + ", IngredientsClass=" + IngredientsClass
                + ", IngredientsClassName=" + IngredientsClassName
                + ", DietaryCopies=" + DietaryCopies + ", DietaryIngredient="
                + DietaryIngredient + ", DietaryPw=" + DietaryPw + "]";
    }


}
