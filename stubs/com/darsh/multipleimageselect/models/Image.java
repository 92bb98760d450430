// Stand-in for the MultipleImageSelect library's image model (not served).
package com.darsh.multipleimageselect.models;

/**
 * Keeps only path, unlike the library's model with id, name and selection.
 */
public class Image {
    public String path;

    public Image(String path) {
        this.path = path;
    }
}
