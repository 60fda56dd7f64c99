/*
 * Pairs a level's fixed name with a selection flag that only setSelecteed can change after
 * construction.
 */
package app.cytetec.model;

/**
 * A level of the picker and whether it is selected.
 */
public class Level {
    private final String name;
    private boolean selected;

    public Level(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public void setSelecteed(boolean selected) {
        this.selected = selected;
    }
}
