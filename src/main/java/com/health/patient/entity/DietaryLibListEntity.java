/*
 * Describes one ingredient entry: an int IngredientsClass, a name, five double values (Pw, Cho,
 * Fat, Pro and Fiber) and an image URL string. Each field has a plain getter and setter, and
 * toString prints all eight. Nothing here computes or checks any of the values.
 */
package com.health.patient.entity;

public class DietaryLibListEntity {
    /**
     * An int code whose meanings are not defined here. DietaryPrescriptionsBase also has an int
     * IngredientsClass, but in that class it is paired with a name string.
     */
    private int    IngredientsClass ;
    private String IngredientsName ;
    /**
     * The five numeric values are primitive doubles, so one that is never set reads as 0.0 instead
     * of being absent.
     */
    private double IngredientsPw ;
    private double IngredientsCho ;
    private double IngredientsFat ;
    private double IngredientsPro ;
    private double IngredientsFiber ;
    /**
     * Stored only as a String; nothing here loads it or checks its form.
     */
    private String IngredientsImageUrl ;
    public int getIngredientsClass() {
        return IngredientsClass;
    }
    public void setIngredientsClass(int ingredientsClass) {
        IngredientsClass = ingredientsClass;
    }
    public String getIngredientsName() {
        return IngredientsName;
    }
    public void setIngredientsName(String ingredientsName) {
        IngredientsName = ingredientsName;
    }
    public double getIngredientsPw() {
        return IngredientsPw;
    }
    public void setIngredientsPw(double ingredientsPw) {
        IngredientsPw = ingredientsPw;
    }
    public double getIngredientsCho() {
        return IngredientsCho;
    }
    public void setIngredientsCho(double ingredientsCho) {
        IngredientsCho = ingredientsCho;
    }
    public double getIngredientsFat() {
        return IngredientsFat;
    }
    public void setIngredientsFat(double ingredientsFat) {
        IngredientsFat = ingredientsFat;
    }
    public double getIngredientsPro() {
        return IngredientsPro;
    }
    public void setIngredientsPro(double ingredientsPro) {
        IngredientsPro = ingredientsPro;
    }
    public double getIngredientsFiber() {
        return IngredientsFiber;
    }
    public void setIngredientsFiber(double ingredientsFiber) {
        IngredientsFiber = ingredientsFiber;
    }
    public String getIngredientsImageUrl() {
        return IngredientsImageUrl;
    }
    public void setIngredientsImageUrl(String ingredientsImageUrl) {
        IngredientsImageUrl = ingredientsImageUrl;
    }

    /**
     * The output includes the image URL string in full.
     */
    @Override
    public String toString() {
        return "DietaryLibListEntity [IngredientsClass=" + IngredientsClass
                + ", IngredientsName=" + IngredientsName + ", IngredientsPw="
                + IngredientsPw + ", IngredientsCho=" + IngredientsCho
                + ", IngredientsFat=" + IngredientsFat + ", IngredientsPro="
                + IngredientsPro + ", IngredientsFiber=" + IngredientsFiber
                + ", IngredientsImageUrl=" + IngredientsImageUrl + "]";
    }

}
