package ru.pelverel.adrenalin.models;

public class MainButton{

    public int btnId; //id кнопки
    public int btnName; //наименование кнопки
    public int btnImage; //изображение кнопки
    public int btnColor; //цвет кнопки

    /**
     * All four values are plain ints, stored as given without any checks.
     */
    public MainButton(int btnId, int btnName, int btnImage, int btnColor){
        this.btnId=btnId;
        this.btnName=btnName;
        this.btnImage=btnImage;
        this.btnColor=btnColor;
    }

}
