/*
 * Process-wide singleton that keeps the latest battery readings in one place so different screens
 * and services can share them. Writers store values through the setters and readers fetch them
 * through the getters.
 */
package com.brirovia.battery360booster.utils;

public class SharedData {
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final SharedData ourInstance = new SharedData();

    public static SharedData getInstance() {
        return ourInstance;
    }

    private SharedData() {
    }

    private String health = "", battery_tech = "";
    /**
     * Until a setter runs, readers see these starting values: temperature 27, other numbers 0 and
     * both strings empty.
     */
    private float temp = 27f, ampere = 0;
    private int full_capacity = 0, level = 0, voltage = 0;

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public float getTemp() {
        return temp;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public int getFull_capacity() {
        return full_capacity;
    }

    public void setFull_capacity(int full_capacity) {
        this.full_capacity = full_capacity;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getAmpere() {
        return ampere;
    }

    public void setAmpere(float ampere) {
        this.ampere = ampere;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public String getBattery_tech() {
        return battery_tech;
    }

    public void setBattery_tech(String battery_tech) {
        this.battery_tech = battery_tech;
    }
}
