package com.bradazo.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An album of the device's photos: its name and its photos' paths, newest first.
 */
public class PhotoDirectory {

    public String id;
    public String name;
    /**
     * Final list, filled in place by whoever builds the album.
     */
    public final List<String> photoPaths = new ArrayList<>();

    public PhotoDirectory(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
